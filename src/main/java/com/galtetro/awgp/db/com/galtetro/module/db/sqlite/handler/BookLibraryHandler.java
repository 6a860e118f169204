/*
 * Keeps BookLibrary records in the book_library table. saveBook and updateBook write the same six
 * columns, sid, cover_page_url, description, name, status and url; saveBook adds a new row and
 * updateBook overwrites the row whose id matches. Reads find one book by sid or collect every book
 * with a given status, mapping each row through constructBookLibraryFromCursor. Both reads throw
 * AWGPSqliteException when nothing matches, so callers get an exception instead of null or an
 * empty list.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.BookLibrary;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IBookLibraryHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookLibraryHandler extends CoreAWGPDBHandler implements IBookLibraryHandler {

    @Override
    public int saveBook(BookLibrary bookLibrary) throws Exception {
	Log.d("BookLibraryHandler saveBook start time", new Date().toString());
	validateBookLibrary(bookLibrary);
	ContentValues contentValues = new ContentValues();

	contentValues.put("sid", bookLibrary.getSid());

	contentValues.put("cover_page_url", bookLibrary.getCoverPageURL());
	contentValues.put("description", bookLibrary.getDescription());
	contentValues.put("name", bookLibrary.getName());

	contentValues.put("status", bookLibrary.getStatus());

	contentValues.put("url", bookLibrary.getUrl());
	Long val = create(contentValues, "book_library");
	Log.d("BookLibraryHandler saveContact End time", new Date().toString());
	return val.intValue();
    }

    @Override
    public void saveBooks(List<BookLibrary> lstBookLibrary) throws Exception {
	for (BookLibrary bookLibrary : lstBookLibrary) {
	    saveBook(bookLibrary);

	}

    }

    @Override
    public List<BookLibrary> getBooks(String status) throws Exception {
	List<BookLibrary> lstbookLibrary = new ArrayList<BookLibrary>();
	String rawQuery = "select * from book_library where status = ?";

	Cursor bookCursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { status });
	if (bookCursor.moveToFirst()) {
	    do {
		BookLibrary bookLibrary = constructBookLibraryFromCursor(bookCursor);
		lstbookLibrary.add(bookLibrary);
	    } while (bookCursor.moveToNext());
	    // The cursor is closed on both the found and the not-found path before the method returns
	    // or throws.
	    bookCursor.close();
	} else {
	    bookCursor.close();
	    throw new AWGPSqliteException("No Book found with status " + status);
	}

	return lstbookLibrary;
    }

    @Override
    public int updateBook(BookLibrary bookLibrary) throws Exception {
	Log.d("BookLibraryHandler saveBook start time", new Date().toString());
	validateBookLibrary(bookLibrary);
	ContentValues contentValues = new ContentValues();

	contentValues.put("sid", bookLibrary.getSid());

	contentValues.put("cover_page_url", bookLibrary.getCoverPageURL());
	contentValues.put("description", bookLibrary.getDescription());
	contentValues.put("name", bookLibrary.getName());

	contentValues.put("status", bookLibrary.getStatus());

	contentValues.put("url", bookLibrary.getUrl());
	int val = getSqliteWriteDatabase().update("book_library", contentValues, "id = ?",
		new String[] { bookLibrary.getId() });
	Log.d("BookLibraryHandler saveBook End time", new Date().toString());
	return val;
    }

    @Override
    public BookLibrary getBookbySId(String sid) throws Exception {
	BookLibrary entity = null;
	String rawQuery = "select * from book_library where sid = ?";

	Cursor contCursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { sid });
	if (contCursor.moveToFirst()) {
	    entity = constructBookLibraryFromCursor(contCursor);
	    contCursor.close();
	} else {
	    contCursor.close();
	    throw new AWGPSqliteException("No Book found with id " + sid);
	}

	return entity;

    }

    private void validateBookLibrary(BookLibrary bookLibrary) throws Exception {
	if (bookLibrary == null)
	    throw new AWGPSqliteException("BookLibrary is null");
    }

    private String constructLimitQueryString(int startlimit, int endLimit) {
	String q = null;
	if (endLimit > 0 && startlimit < endLimit)
	    q = " id LIMIT " + startlimit + ", " + endLimit;
	else
	    Log.w("constructLimitQueryString : ", "Please check the limit conditions");
	return q;
    }

    private BookLibrary constructBookLibraryFromCursor(Cursor result) throws Exception {
	BookLibrary bookLibrary = new BookLibrary();
	// The integer id is stored in the entity as a string so updateBook can bind it as a where
	// argument.
	int id = result.getInt(result.getColumnIndex("id"));
	bookLibrary.setId(Integer.valueOf(id).toString());
	bookLibrary.setSid(result.getString(result.getColumnIndex("sid")));
	bookLibrary.setName(result.getString(result.getColumnIndex("name")));

	bookLibrary.setCoverPageURL(result.getString(result.getColumnIndex("cover_page_url")));
	bookLibrary.setDescription(result.getString(result.getColumnIndex("description")));

	bookLibrary.setStatus(result.getString(result.getColumnIndex("status")));

	bookLibrary.setUrl(result.getString(result.getColumnIndex("url")));

	return bookLibrary;

    }

    public BookLibraryHandler(SQLiteDatabase sqliteReadDatabase, SQLiteDatabase sqliteWriteDatabase) throws Exception {
	super(sqliteReadDatabase, sqliteWriteDatabase);
    }

}
