/*
 * Builds one of two book list screens, chosen by the section number stored in the fragment's
 * arguments: section 1 lists books saved in SQLite with status "Downloaded", and section 2
 * requests the full catalogue from the server. The server reply comes back through processResponse
 * under the key "GET_BOOKS". It is parsed with Jackson, books already downloaded are removed, and
 * the rest are shown in the same RecyclerView layout. Both screens fall back to a text card when
 * there is nothing to list. The SQLite helper and the book handler are created lazily and kept in
 * fields, and the handler is passed on to each BookListAdapter.
 */
package com.galtetro.awgp.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.adaptors.BookListAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.BookAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.BookLibrary;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.BookLibraryHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IBookLibraryHandler;
import com.galtetro.awgp.dto.Book;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.helper.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class BookPlaceholderFragment extends Fragment implements ICallBack{

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Root of whichever layout was inflated last; processBrowseNewBooks looks up the message text
     * view inside it.
     */
    private View  user_library_book;
    /**
     * Set by both onAttach overloads; used as the context for the request, the layout managers and
     * the toasts.
     */
    private Activity mActivity;
    private static final String TAG = BookPlaceholderFragment.class.getSimpleName();
    private AWGPSqliteHelper awgpSqliteHelper;
    /**
     * Only getAllBooks assigns this field and recyclerView; getMyLibrary uses locals of the same
     * names, so processBrowseNewBooks works with the views of the section 2 layout.
     */
    private CardView cardView;
    private RecyclerView recyclerView;
    /**
     * Created on the first SQLite read and reused afterwards; it stays null until
     * getBooksFromSqlite runs, and each BookListAdapter receives it as it stands at that moment.
     */
    private IBookLibraryHandler bookLibraryHandler=null;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static BookPlaceholderFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments bundle, which Android keeps when the fragment
        // is recreated, so onCreateView can read it back later.
        BookPlaceholderFragment fragment = new BookPlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView=null;
        // Any section other than 1 or 2 leaves rootView null, so the fragment gets no view.
        switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
            case 1:
                rootView = getMyLibrary(inflater,container,savedInstanceState);
                break;
            case 2:
                rootView = getAllBooks(inflater,container,savedInstanceState);
                break;
        }
        return rootView;
    }

    private View getAllBooks(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        user_library_book = inflater.inflate(R.layout.book_mylibrary_fragment,container,false);
        cardView = (CardView) user_library_book.findViewById(R.id.card_view);
        // The card stays hidden while the request runs; processBrowseNewBooks chooses between the
        // card and the list once the reply arrives.
        cardView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) user_library_book.findViewById(R.id.epub_list);
        try {
            recyclerView.setHasFixedSize(true);
            // The key "GET_BOOKS" routes the reply to processBrowseNewBooks through
            // processResponse, with this fragment as the callback.
            AsyncCommon asyncCommon = new AsyncCommon(this, "GET_BOOKS", mActivity);
            asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
            asyncCommon.setLoaderRequired(false);
            // When offline, no request is sent and the screen stays blank, with neither an adapter
            // nor a card.
            if (CommonUtils.isInternetOn(getActivity())) {
                asyncCommon.setUrl(URLConstants.GET_BOOKS);
                VolleyLoader.getInstance().execute(asyncCommon);
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return user_library_book;
    }
    /**
     * Returns the handler's books with the given status, or null if opening the database or
     * running the query throws; callers treat null the same as an empty list.
     */
    private List<BookLibrary> getBooksFromSqlite(String status){
        List<BookLibrary> lstBookLibrary=null;
        try{
            if(awgpSqliteHelper==null){
                awgpSqliteHelper=AWGPSqliteHelper.getInstance(getContext());
            }
            if(bookLibraryHandler==null){
                bookLibraryHandler=new BookLibraryHandler(awgpSqliteHelper.getReadableDatabase(),awgpSqliteHelper.getWritableDatabase());
            }
            lstBookLibrary=bookLibraryHandler.getBooks(status);
        }catch(Exception ex){
            Log.e(TAG,ex.toString());
        }
        return lstBookLibrary;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            mActivity=(Activity)context;
        }
    }
    /**
     * Copies each BookLibrary into a Book field by field; the input list must not be null, which
     * the caller checks first.
     */
    private  List<Book> convertListBookLibraryTOBook(List<BookLibrary> lstBookLibrary){
        List<Book> lstBook=new ArrayList<Book>();
        for (BookLibrary bookLibrary : lstBookLibrary) {
            Book book = new Book(bookLibrary.getId(), bookLibrary.getSid(),
                    bookLibrary.getCoverPageURL(),bookLibrary.getName(),
                    bookLibrary.getUrl(),bookLibrary.getDescription(),
                    bookLibrary.getStatus(),bookLibrary.getPriority());
            lstBook.add(book);
        }
        return lstBook;
    }

    private View getMyLibrary(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        user_library_book = inflater.inflate(R.layout.book_mylibrary_fragment,container,false);
        CardView cardView = (CardView) user_library_book.findViewById(R.id.card_view);
        cardView.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) user_library_book.findViewById(R.id.epub_list);
        try {
            recyclerView.setHasFixedSize(true);
            // Example: two rows with status "Downloaded" give a two-item list, while zero rows or
            // a failed query show the no_book card instead.
            List<BookLibrary> alreadyDownloadedBooks = getBooksFromSqlite("Downloaded");
                if (alreadyDownloadedBooks != null && alreadyDownloadedBooks.size() > 0) {
                    List<Book> downloadedBooks = convertListBookLibraryTOBook(alreadyDownloadedBooks);
                    cardView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    BookListAdapter bookListAdapter = new BookListAdapter(downloadedBooks, this,bookLibraryHandler);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(bookListAdapter);
                }else{
                    cardView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    TextView textView = (TextView)user_library_book.findViewById(R.id.plain_text_card_textview);
                    textView.setText(getString(R.string.no_book));
                }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return user_library_book;
    }

    @Override
    public void processResponse(String key, String response) {
        // Only "GET_BOOKS" is handled; any other key is ignored.
        switch(key){
            case "GET_BOOKS":
                processBrowseNewBooks(response);
        }
    }
    private void processBrowseNewBooks(String response) {
        ObjectMapper objectMapper =  new ObjectMapper();
        List<Book> lstBooks=null;
        try {
            // Any reply containing the text "errorMessage" is treated as a server error; if it
            // does not parse as CommonErrorCode, the catch block shows a toast instead of the
            // error card.
            if (response.contains("errorMessage")) {
                CommonErrorCode readValue = objectMapper.readValue(response,
                        new TypeReference<CommonErrorCode>() {
                        });
                cardView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                TextView textView = (TextView)user_library_book.findViewById(R.id.plain_text_card_textview);
                textView.setText(getString(R.string.INTERNAL_SERVER_ERROR));
            } else {

                // An empty reply skips parsing and leaves lstBooks null, so the no_browse_new card
                // is shown below.
                if (!response.equals(null) && !response.equals("")) {
                    // Jackson needs the collection type built explicitly so that the JSON array
                    // becomes a List of Book rather than a list of maps.
                    lstBooks = objectMapper.readValue(response, TypeFactory.collectionType(List.class, Book.class));
                    // This call also creates bookLibraryHandler if it is still null, so the
                    // adapter built below receives a handler.
                    List<BookLibrary> alreadyDownloadedBooks = getBooksFromSqlite("Downloaded");
                    if (alreadyDownloadedBooks != null && alreadyDownloadedBooks.size() > 0) {
                        List<Book> downloadedBooks = new ArrayList<Book>();
                        for(BookLibrary book: alreadyDownloadedBooks){
                            Book book1 = BookAssembler.convertFromBookLibraryTOBook(book);
                            // List.remove drops the first entry that Book's equality matches to
                            // the converted book, and a downloaded book absent from the reply
                            // changes nothing. Example: 5 books from the server, 2 of them
                            // downloaded, leaves 3 to show.
                            lstBooks.remove(book1);
                        }
                    }
                }

                if (lstBooks != null && lstBooks.size()>0){
                    cardView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    BookListAdapter bookListAdapter = new BookListAdapter(lstBooks, this,bookLibraryHandler);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(bookListAdapter);
                }else{
                    cardView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    TextView textView = (TextView)user_library_book.findViewById(R.id.plain_text_card_textview);
                    textView.setText(getString(R.string.no_browse_new));
                }

            }

        } catch (Exception e) {
            // Parse failures and any other exception raised while handling the reply end here with
            // a toast rather than a card.
            Log.e("Internal error :", e.toString());
            Toast.makeText(mActivity, getString(R.string.INTERNAL_SERVER_ERROR), Toast.LENGTH_SHORT).show();
        }

    }



}
