/*
 * Mutable holder that bundles a reader with per-line parsing state (two pattern indexes and a
 * validity flag), exchanged through plain getters and setters that do no checks.
 */
package com.solranor.log.engine;

import java.io.BufferedReader;

public class LiveObjects {

	/**
	 * Stored as given; this class never opens, reads or closes it.
	 */
	private BufferedReader fileReference;
	
	/**
	 * Both pattern indexes start at 0 until their setters are called.
	 */
	private int patternIndexUsedForThatLine = 0;
	private int lastPatternIndexUsedForIncludedForDisplay = 0; 
	/**
	 * Boxed Boolean, so it stays null until setLastLineParsedValid is first called, and a caller
	 * that unboxes it before then gets a NullPointerException.
	 */
	private Boolean isLastLineParsedValid;
	
	public void setBufferedReader(BufferedReader br){
		this.fileReference = br;
	}
	public BufferedReader getBufferedReader(){
		return fileReference;
	}
	public int getPatternIndexUsedForThatLine() {
		return patternIndexUsedForThatLine;
	}
	public void setPatternIndexUsedForThatLine(int patternIndexUsedForThatLine) {
		this.patternIndexUsedForThatLine = patternIndexUsedForThatLine;
	}
	public int getLastPatternIndexUsedForIncludedForDisplay() {
		return lastPatternIndexUsedForIncludedForDisplay;
	}
	public void setLastPatternIndexUsedForIncludedForDisplay(int lastPatternIndexUsedForIncludedForDisplay) {
		this.lastPatternIndexUsedForIncludedForDisplay = lastPatternIndexUsedForIncludedForDisplay;
	}
	
	
	public Boolean isLastLineParsedValid() {
		return isLastLineParsedValid;
	}
	public void setLastLineParsedValid(Boolean isLastLineParsedValid) {
		this.isLastLineParsedValid = isLastLineParsedValid;
	}
	
}
