/*
 * Binds a list of Book entries to RecyclerView cards and turns each card's button into a
 * read-or-download action. onBindViewHolder fills the title, description and cover, labels the
 * button from the book's status, and installs a click listener. The listener looks for
 * "<sid>.epub" in the app's external downloads directory. If the file is there, it updates or
 * creates the library record and opens the book through openBook. If not, it records the book in
 * the library and, when online, hands the URL to the system DownloadManager. addBook and
 * removeBook edit the shared list and redraw every row.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.BookPlaceholderFragment;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.BookLibrary;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IBookLibraryHandler;
import com.galtetro.awgp.dto.Book;
import com.galtetro.awgp.epub3reader.MainActivity;
import com.galtetro.awgp.helper.CommonUtils;

import java.io.File;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BookListAdapter.class.getName();
    BookPlaceholderFragment context;
    List<Book> lstBook;
    private DownloadManager dm;
    /**
     * Id returned by the latest DownloadManager.enqueue call; each new download overwrites it, and
     * this class only logs it.
     */
    private long enqueue;
    private IBookLibraryHandler iBookLibraryHandler;

    public BookListAdapter(List<Book> lstBook, BookPlaceholderFragment activity, IBookLibraryHandler iBookLibraryHandler) {
        this.lstBook = lstBook;
        context = activity;
        this.iBookLibraryHandler = iBookLibraryHandler;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView does not hand a
     * holder made for one position to another. onCreateViewHolder ignores the type and inflates
     * the same layout anyway.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_list, parent, false);
        RecyclerView.ViewHolder pvh = new BookListView(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        BookListView viewHolder = (BookListView) holder;

        final Book book = lstBook.get(position);

        viewHolder.bookTitle.setText(book.getName());
        viewHolder.bookDesc.setText(book.getDescription());
        viewHolder.ebookIcon.setImageURI(Uri.parse(book.getCoverPageURL()));

        // Only an exact, case-sensitive "Downloaded" status gives "Read". A null, empty or any
        // other status shows "Download".
        if (!CommonUtils.isEmpty(book.getStatus())) {
            if (book.getStatus().equals("Downloaded")) {
                viewHolder.downloadButton.setText("Read");
                viewHolder.downloadButton.setClickable(true);
            } else {
                viewHolder.downloadButton.setText("Download");
            }
        } else {
            viewHolder.downloadButton.setText("Download");
        }

        // setOnClickListener makes a view clickable, so the state is captured first and restored
        // after the listener is set. A button that a previous download tap made non-clickable
        // therefore stays non-clickable.
        final boolean wasClickable = viewHolder.downloadButton.isClickable();
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Example: for sid "b12" this is <external files dir>/Download/b12.epub. The
                // download request below writes to the same name, so a finished download is found
                // on the next tap.
                final String strEpubDirectory = context.getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator +
                        book.getSid().concat(".epub");

                final File file = new File(strEpubDirectory);

                if (file.exists()) {
                    try {
                        // An AWGPSqliteException from the lookup is treated as "no record", and a
                        // new record built from the Book is saved. Other exceptions are only
                        // logged. In every case the book is opened afterwards. A record already
                        // marked downloaded, compared case-insensitively, is left unchanged.
                        BookLibrary bookLibrary = iBookLibraryHandler.getBookbySId(book.getSid());
                        if (bookLibrary != null && !bookLibrary.getStatus().equalsIgnoreCase("Downloaded")) {
                            bookLibrary.setPriority(book.getPriority());
                            bookLibrary.setStatus("Downloaded");

                            iBookLibraryHandler.updateBook(bookLibrary);
                        }
                    } catch (AWGPSqliteException e) {
                        BookLibrary bookLibrary = new BookLibrary();
                        bookLibrary.setSid(book.getSid());
                        bookLibrary.setDescription(book.getDescription());
                        bookLibrary.setUrl(book.getUrl());
                        bookLibrary.setStatus("Downloaded");
                        bookLibrary.setCoverPageURL(book.getCoverPageURL());
                        bookLibrary.setName(book.getName());
                        bookLibrary.setPriority(book.getPriority());
                        try {
                            iBookLibraryHandler.saveBook(bookLibrary);
                        } catch (Exception es) {
                            Log.e(TAG, es.toString());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    openBook(strEpubDirectory, book.getSid(), book.getName());
                } else {
                    // The flag becomes true only when an existing record was found and updated. A
                    // null lookup result throws at setPriority, goes to the generic catch, and
                    // leaves the flag false. The flag is carried inside the download description.
                    boolean isOpenBookDefault = false;
                    try {
                        BookLibrary bookLibrary = iBookLibraryHandler.getBookbySId(book.getSid());

                        bookLibrary.setPriority(book.getPriority());
                        bookLibrary.setStatus("Downloaded");
                        iBookLibraryHandler.updateBook(bookLibrary);
                        isOpenBookDefault = true;

                    } catch (AWGPSqliteException e) {
                        isOpenBookDefault = false;
                        BookLibrary bookLibrary = new BookLibrary();
                        bookLibrary.setSid(book.getSid());
                        bookLibrary.setDescription(book.getDescription());
                        bookLibrary.setUrl(book.getUrl());
                        bookLibrary.setStatus("Downloaded");
                        bookLibrary.setCoverPageURL(book.getCoverPageURL());
                        bookLibrary.setName(book.getName());
                        bookLibrary.setPriority(book.getPriority());
                        try {
                            iBookLibraryHandler.saveBook(bookLibrary);
                        } catch (Exception es) {
                            Log.e(TAG, es.toString());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    if (CommonUtils.isInternetOn(context.getActivity())) {
                        // The tapped button is disabled so repeated taps do not enqueue the same
                        // file again. Offline taps leave it clickable.
                        v.setClickable(false);
                        Log.i(TAG, strEpubDirectory);
                        dm = (DownloadManager) context.getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(book.getUrl());
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setVisibleInDownloadsUi(true);
                        request.setTitle(book.getName());
                        // Three fields joined by "@@". For example, sid "b12", flag false and name
                        // "Gita" give "b12@@false@@Gita".
                        String bookDescriptionManipulator = book.getSid() + "@@" + String.valueOf(isOpenBookDefault) + "@@" + book.getName();
                        request.setDescription(bookDescriptionManipulator);

                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        // The file name is the item's sid plus ".epub", matching the path the
                        // listener checks before deciding to download.
                        request.setDestinationInExternalFilesDir(context.getActivity(), Environment.DIRECTORY_DOWNLOADS,
                                lstBook.get(position).getSid().concat(".epub"));

                        enqueue = dm.enqueue(request);

                        Log.i(TAG, "Book Sid is " + book.getSid() + " enqueue is -->" + enqueue);
                    } else {
                        Toast.makeText(context.getActivity(), "you are in offline", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        viewHolder.downloadButton.setClickable(wasClickable);
    }

    @Override
    public int getItemCount() {

        return lstBook.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. This adapter writes only to
     * the icon, title, description and button.
     */
    public static class BookListView extends RecyclerView.ViewHolder {

        CardView cv;
        RelativeLayout akandjyothiRelativeLayout;
        SimpleDraweeView ebookIcon;
        TextView bookTitle;
        TextView bookDesc;
        Button downloadButton;

        BookListView(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.bookCardView);
            akandjyothiRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.akandjyothiRelativeLayout);
            ebookIcon = (SimpleDraweeView) itemView.findViewById(R.id.ebook_icon);
            bookTitle = (TextView) itemView.findViewById(R.id.book_title);
            bookDesc = (TextView) itemView.findViewById(R.id.book_desc);
            downloadButton = (Button) itemView.findViewById(R.id.downloadButton);
        }

    }

    /**
     * Starts the epub reader with the extras "bpath", "bsid" and "bTitle", and sets the same
     * intent as the host activity's OK result. UnsatisfiedLinkError and NoClassDefFoundError are
     * caught along with exceptions, so a device that cannot load the reader gets the
     * unsupported-device toast.
     */
    public void openBook(String strFilePath, String sid, String title) {
        try {
            Intent resultIntent = new Intent(this.context.getActivity(), MainActivity.class);
            resultIntent.putExtra("bpath", strFilePath);
            resultIntent.putExtra("bsid", sid);
            resultIntent.putExtra("bTitle", title);
            this.context.getActivity().setResult(Activity.RESULT_OK, resultIntent);
            this.context.getActivity().startActivity(resultIntent);
        } catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e) {
            Toast.makeText(context.getActivity(), R.string.unsupported_epub_device, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Membership is decided by Book.equals, so a book that is already present is ignored. Any
     * change redraws the whole list.
     */
    public void addBook(Book book) {
        if (!lstBook.contains(book)) {
            lstBook.add(book);
            notifyDataSetChanged();
        }
    }

    public void removeBook(Book book) {
        if (lstBook.contains(book)) {
            lstBook.remove(book);
            notifyDataSetChanged();
        }
    }

    public List<Book> getLstBook() {
        return lstBook;
    }

    /**
     * Replaces the list without notifying the RecyclerView. Callers must call notifyDataSetChanged
     * to redraw.
     */
    public void setLstBook(List<Book> lstBook) {
        this.lstBook = lstBook;
    }

}
