/*
 * Holds shared constants for the log code. Most are string keys used to look up configuration
 * entries. Some are fixed values: the stack trace types SINGLE and MULTIPLE, the identify codes JP
 * and NP, a numeric limit of 1000, a regex character class and the platform line separator.
 */
package com.solranor.log;

public class Constant {

	
	
	public static final String	IS_LAST_LINE		= "IS_LAST_LINE";
	/**
	 * A plain number, unlike CUT_OFF_LIMT below, which is only a key name.
	 */
	public static final int CUTOFFLIMT = 1000;

	public static final	String	STACKTRACE_TYPE 	= "STACKTRACE_TYPE";
	public static final String	STACKTRACE_TYPE_SINGLE	= "SINGLE";
	public static final String	STACKTRACE_TYPE_MULTIPLE	= "MULTIPLE";
	/**
	 * A regex character class matching one letter, space or whitespace character, not a key name.
	 */
	public final static String	APPNAME				= "[A-Za-z \\s]";
	/**
	 * Dotted START/END names come in pairs, and their string values are exactly the constant text.
	 */
	public static final String	CLASS_END			= "CLASS.END";
	public final static String	CLASS_START			= "CLASS.START";
	public final static String	CUT_OFF_LIMT		= "CUT_OFF_LIMT";
	public final static String	DATE_PATTERN		= "DATE_PATTERN";
	public final static String	DATE_TIMEEND		= "DATE_TIME.END";
	public final static String	DATE_TIMESTART		= "DATE_TIME.START";
	public final static String	LOG_PATH			= "LOG_PATH";
	public final static String	LOG_SPLIT_CHAR		= "LOG_SPLIT_CHAR";
	public final static String	LOG_TYPE			= "LOG_TYPE";
	public static final String	MESSAGE_END			= "MESSAGE.END";
	public static final String	MESSAGE_START		= "MESSAGE.START";
	public final static String	PATTERN				= "PATTERN";
	public final static String	TABLE				= "TABLE";
	public static final String	THREAD_END			= "THREAD.END";
	public static final String	THREAD_START		= "THREAD.START";
	public final static String	TYPESTART			= "TYPE.START";
	public final static String	TYPE_END			= "TYPE.END";
	/**
	 * Read from the running JVM at class load, so this is the actual separator text, unlike the
	 * NEW_LINE key name below.
	 */
	public final static String	SYSTEM_NEW_LINE		= System.getProperty("line.separator");
	public static final String CLASS = "CLASS";
	public static final String METHOD = "METHOD";
	public static final String LEVEL = "LEVEL";
	public static final String MESSAGE = "MESSAGE";
	public static final String NDC = "NDC";
	public static final String THREAD = "THREAD";
	public static final String TIMESTAMP = "TIMESTAMP";
	public static final String NEW_LINE = "NEW_LINE";
	public static final String CONSTANT = "CONSTANT";
	public static final String CONSTANT_IDENTIFY = "CONSTANT_IDENTIFY";
	public static final String CONSTANT_IDENTIFY_TYPE = "CONSTANT_IDENTIFY_TYPE";
	/**
	 * The value JP does not spell out its constant's name, so any comparison must use these
	 * two-letter codes.
	 */
	public static final String CONSTANT_IDENTIFY_JAVA_TYPE = "JP";
	public static final String CONSTANT_IDENTIFY_NORMAL_TYPE = "NP";
	/**
	 * The value NOOFPATTERN has no underscores, so it differs from the constant's name, and
	 * lookups must use this string.
	 */
	public static final String NO_OF_PATTERN = "NOOFPATTERN";
}
