package com.milavan.wireless.cdss.db.sqlite;

/**
 * Outcome of a statement: FAIL when SQLite refused it, EXCEPTION for anything else.
 */
public enum SqliteResult {
    SUCCESS, FAIL, EXCEPTION;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
