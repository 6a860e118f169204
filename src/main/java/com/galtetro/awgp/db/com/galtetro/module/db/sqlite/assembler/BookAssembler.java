package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.BookLibrary;
import com.galtetro.awgp.dto.Book;

import java.io.Serializable;

/**
 * Class to convert BookLibrary to Book
 */

public class BookAssembler implements Serializable {
    /**
     * Method to convert BookLibrary to Book DTO
     *
     * @param bookLibrary
     * @return Book DTO
     */
    public static Book convertFromBookLibraryTOBook(BookLibrary bookLibrary) {

        // This is a plain field-by-field copy with no null checks. A null bookLibrary throws
        // NullPointerException at the first getter, and null fields pass through unchanged.
        Book book = new Book();

        book.setDescription(bookLibrary.getDescription());
        book.setId(bookLibrary.getId());
        book.setCoverPageURL(bookLibrary.getCoverPageURL());
        book.setName(bookLibrary.getName());
        book.setSid(bookLibrary.getSid());
        book.setStatus(bookLibrary.getStatus());
        book.setPriority(bookLibrary.getPriority());
        book.setUrl(bookLibrary.getUrl());

        return book;
    }
}
