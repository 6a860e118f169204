/*
 * Declares single and bulk saves, a list filtered by status, an update, and a lookup by sid for
 * library books.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.BookLibrary;

import java.util.List;

/**
 * The user's e-book library (table "book_library"). Lookups throw when nothing matches.
 */
public interface IBookLibraryHandler {

    /**
     * saveBook returns an int while saveBooks returns nothing, so only the single save reports a
     * result to its caller.
     */
    public int saveBook(BookLibrary bookLibrary) throws Exception;

    public void saveBooks(List<BookLibrary> lstBookLibrary) throws Exception;

    public List<BookLibrary> getBooks(String status) throws Exception;

    public int updateBook(BookLibrary bookLibrary) throws Exception;

    public BookLibrary getBookbySId(String sid) throws Exception;
}
