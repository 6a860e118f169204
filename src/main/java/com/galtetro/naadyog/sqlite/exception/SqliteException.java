package com.galtetro.naadyog.sqlite.exception;

/**
 * Thrown when a database handle is missing.
 */
public class SqliteException extends Exception {

    public SqliteException(String message) {
        super(message);
    }
}
