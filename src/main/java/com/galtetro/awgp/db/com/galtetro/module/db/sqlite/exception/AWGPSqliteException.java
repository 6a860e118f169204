package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception;

/**
 * Thrown by the handlers when a database handle is missing, when a lookup finds no row, or to
 * wrap a failed query. Callers catch it to mean "no such row".
 */
public class AWGPSqliteException extends Exception {

    public AWGPSqliteException(String message) {
        super(message);
    }
}
