package com.solranor.log.exception;

public class LogViewerConfigException extends LogViewerException {
    /**
     * Creates a new instance of <code>LogViewerConfigException</code> without detail
     * message.
     */
	
	public LogViewerConfigException() {
    }

    /**
     * Constructs an instance of <code>LogViewerConfigException</code> with the specified
     * detail message.
     *
     * @param msg the detail message.
     */
    public LogViewerConfigException(String msg) {
        super(msg);
    }

}
