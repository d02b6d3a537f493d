package com.solranor.log.exception;

class LogViewerException extends Exception {

    /**
     * Creates a new instance of <code>LogViewerException</code> without detail
     * message.
     */

	
    public LogViewerException() {
    }

    /**
     * Constructs an instance of <code>LogViewerException</code> with the specified
     * detail message.
     *
     * @param msg the detail message.
     */
    public LogViewerException(String msg) {
        super(msg);
    }
}
