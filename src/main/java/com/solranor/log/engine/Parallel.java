package com.solranor.log.engine;

import java.util.List;

/**
 * This class is base for the threads, which provides the inputs and out.
 *
 */
abstract class Parallel extends Thread {

    private Object in;
    private Object out;
    private Object sharedAttributes;

    /**
     *
     * @param input
     *            inputs that the threads needs to work with.
     * @param output
     *            Outputs that can be constructed.
     */
    public Parallel(Object input, Object output) {
        this.in = input;
        this.out = output;
        this.sharedAttributes = null;
    }

    /**
     *
     * @param input
     *            inputs that the threads needs to work with.
     * @param output
     *            Outputs that can be constructed.
     * @param sharedAttributes
     *            Data which is shared among the threads.
     */
    public Parallel(Object input, Object output, Object sharedAttributes) {
        this.in = input;
        this.out = output;
        this.sharedAttributes = sharedAttributes;
    }

    /**
     *
     * @return the input object, will be used inside Engine. This read operation
     *         is synchronised.
     */
    public Object getInput() {
        synchronized (this.in) {
            return this.in;
        }
    }

    public void setInput(Object input){
        synchronized (this.in) {
            this.in = input;
        }
    }
    
    /**
     *
     * @return the output object, will be used inside Engine. This read operation
     *         is synchronised.
     */
    public Object getOutput() {
        synchronized (this.out) {
            return this.out;
        }
    }

    public void setOutput(Object out) {
        synchronized (out) {
            ((List) this.out).add(out);
        }
    }


    /**
     *
     * @return the data shared among the engines.
     */
    public Object getSharedAttributes() {
        synchronized (this.sharedAttributes) {
            return sharedAttributes;
        }
    }

    /**
     *
     * @param sharedAttributes data shared among the engines.
     */
    public void setSharedAttributes(Object sharedAttributes) {
        synchronized (this.sharedAttributes) {
            this.sharedAttributes = sharedAttributes;
        }
    }
}
