package com.solranor.log.exception;

public class PatternNotSatisfiedException extends LogViewerException{

    /** Creates a new instance of <code>PatternNotSatisfiedException</code> without detail message. */
    public PatternNotSatisfiedException() {
    }

    /** Constructs an instance of <code>PatternNotSatisfiedException</code> with the specified detail message. 
     *  @param msg the detail message.
     */
    public PatternNotSatisfiedException(String msg) {
        super(msg);
    }

}
