package com.tools.dbattery.xutils.exception;

/**
 * Thrown by the database layer (app.util.DbAccess) for every SQLite or mapping error.
 */
public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
