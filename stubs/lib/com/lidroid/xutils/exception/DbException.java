// Stand-in for the com.lidroid.xutils library (xUtils 2 DbUtils): own code written from the app's
// callers, not the maker's code.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
