/*
 * Holds one application's log-viewer settings, which the constructor loads through AppProperty
 * lookups keyed by the app name. The constructor builds one inner Pattern for each index from 1 to
 * the configured pattern count. Each Pattern gets its own log pattern, split character, date
 * pattern, identify constant and per-token start and end characters. The constructor then reads
 * the app-level constant, the result columns and the table name. Time zone, column names,
 * connection details and the Logs handler are not touched by the constructor and are filled only
 * through setters.
 */
package com.solranor.log;

import com.solranor.log.exception.LogViewerConfigException;
import com.solranor.log.logs.Logs;
import com.solranor.log.patterntype.TypeOfPattern;
import com.solranor.log.util.AppProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class AppInfo {

	

	private String					appName;
	private String					logFilePath;
	private TimeZone				timeZone;

	private String					stackTraceTpe;
	private String					logType;
	private int						cutoffLimt;
	/**
	 * Filled in index order by the constructor, so element 0 comes from the keys with suffix ".1".
	 */
	private List<Pattern>			patterns	= new ArrayList<Pattern>();
	
	private String					query;
	private String					typeColumn;
	private String					classColumn;
	private String					threadColumn;
	private String					ndcColumn;
	private String					messageColumn;

	private String					tableName;
	private List<String>			searchAttribute;
	private List<String>			resultAttribute;
	
	private String selectedDatepattern;
	private String constant;
	
	
	private Integer noOfPatterns;

	private Logs		logs;
	private String					URL;
	private String					driver;
	private String					userName;
	private String					password;
	
	/**
	 * Per-pattern settings. The enclosing constructor writes its package-level fields directly
	 * rather than through setters.
	 */
	public class Pattern {
		
		String	logPattern;
		String	datePattern;
		String	logSplitChar;
		String constant;
		
		
		String				constantIdentifyType; // JP or NP (default)
		
		/**
		 * 
		 * @return The type of the constant whether its JAVACA type or the
		 *         normal text which specifies that Comment has a new Log Record
		 */
		public
				String getConstantIdentifyType() {
			return constantIdentifyType;
		}

		private
				void setConstantIdentifyType(String constantIdentifyType) {
			// A missing type setting falls back to Constant.CONSTANT_IDENTIFY_NORMAL_TYPE, so the
			// getter never returns null for patterns built by the constructor.
			if (constantIdentifyType == null) {
				constantIdentifyType = Constant.CONSTANT_IDENTIFY_NORMAL_TYPE;
			}
			this.constantIdentifyType = constantIdentifyType;
		}

		
		
		
		/**
		 * Cached line count of the log pattern. Zero or less means it has not been computed yet.
		 */
		private int							numberLine	= 0;
		private List<String>				pattern		= new ArrayList<String>();
		private Map<String, TypeOfPattern>	patternTypeList = new HashMap<String, TypeOfPattern>();
		/**
		 * Keys are "<token>.START" and "<token>.END". An entry exists only when that character was
		 * configured.
		 */
		private Map<String, Character>	attributeSE;

		
		public
				Map<String, TypeOfPattern> getPatternTypeList() {
			return patternTypeList;
		}

		public
				void setPatternTypeList(Map<String, TypeOfPattern> patternTypeList) {
			this.patternTypeList = patternTypeList;
		}

		
		
		public
				List<String> getPattern() {
			return pattern;
		}

		public
				void setPattern(List<String> pattern) {
			this.pattern = pattern;
		}

		public
				String getLogPattern() {
			return logPattern;
		}

		public
				String getDatePattern() {
			return datePattern;
		}

		public
				void setDatePattern(String datePattern) {
			this.datePattern = datePattern;
		}

		public
				String getLogSplitChar() {
			// A null or blank split character is replaced by a single space and stored back, so
			// later calls and the constructor's split use the same value.
			if (logSplitChar == null || "".equals(logSplitChar.trim())) {
				logSplitChar = " ";
			}
			return logSplitChar;
		}

		public
				void setLogSplitChar(String logSplitChar) {
			this.logSplitChar = logSplitChar;
		}

		public Character getAttributeStart(String key) {
			// Returns null when no start character was configured for this token.
			return attributeSE.get(key + ".START");
		}

		public Character getAttributeEnd(String key) {
			return attributeSE.get(key + ".END");
		}

		public int getNumberLine() {
			// Counts lines by turning each Constant.NEW_LINE match into "~" and splitting on it. A
			// pattern with one NEW_LINE between two parts gives 2. Because split drops trailing
			// empty strings, a trailing NEW_LINE adds no line.
			if (numberLine <= 0) {
				String s = getLogPattern();
				s = s.replaceAll(Constant.NEW_LINE, "~");
				numberLine = s.split("~").length;
			}
			return numberLine;

		}

		public String getConstant() {
			// A null or whitespace-only constant is reported as null, so callers test only for
			// null.
			return (constant!=null && !constant.trim().equals(""))?constant:null;
		}

	}

	/**
	 * @return the noOfPatterns
	 */
	public
			Integer getNoOfPatterns() {
		return noOfPatterns;
	}

	public
			AppInfo(String appName) throws LogViewerConfigException {

		// The pattern count must parse as an int, or Integer.parseInt throws
		// NumberFormatException. A count of 0 leaves patterns empty.
		int count = Integer.parseInt(AppProperty.getProperties(appName, Constant.NO_OF_PATTERN));
		noOfPatterns = count;
		for (int nofPatern = 1; nofPatern <= count; nofPatern++) {
			Pattern p = new Pattern();
			// Every per-pattern key carries the suffix "." plus the index. With a count of 2 the
			// code reads, for example, PATTERN.1 and then PATTERN.2.
			p.logPattern = AppProperty.getProperties(appName, Constant.PATTERN + "." + nofPatern);
			p.logSplitChar = AppProperty.getProperties(appName, Constant.LOG_SPLIT_CHAR + "." + nofPatern);
			p.datePattern = AppProperty.getProperties(appName, Constant.DATE_PATTERN + "." + nofPatern);
			p.constant = AppProperty.getProperties(appName, Constant.CONSTANT_IDENTIFY + "." + nofPatern);
			p.setConstantIdentifyType(
					AppProperty.getProperties(appName, Constant.CONSTANT_IDENTIFY_TYPE + "." + nofPatern));

			p.attributeSE = new HashMap<String, Character>();

			String s = p.logPattern;
			// The split character is quoted so it is taken literally, not as a regex. For a
			// pattern "DATE LEVEL" split on a space, the tokens DATE and LEVEL are looked up as
			// "DATE.START.1", "DATE.END.1" and so on.
			String[] res = s.split(java.util.regex.Pattern.quote(p.getLogSplitChar()));
			for (String k : res) {
				Character value = AppProperty.getCharProperties(appName, k + ".START" + "." + nofPatern);
				if (value != null) {
					p.attributeSE.put(k + ".START", value);
				}

				value = AppProperty.getCharProperties(appName, k + ".END" + "." + nofPatern);
				if (value != null) {
					p.attributeSE.put(k + ".END", value);
				}
			}
			patterns.add(p);
		}
		setConstant(AppProperty.getProperties(appName, Constant.CONSTANT));

		String result_Pattern = AppProperty.getProperties(appName, "RESULT_PATTERN");
		// RESULT_PATTERN must be longer than one character, or construction fails. A value "A~B"
		// becomes the columns [A, B]. The table name is read only on this path.
		if (result_Pattern != null && result_Pattern.length() > 1) {

			String[] result_Pattern1 = result_Pattern.trim().split("~");
			resultAttribute = Arrays.asList(result_Pattern1);
			setTableName(AppProperty.getProperties(appName, Constant.TABLE));
		} else {
			throw new LogViewerConfigException(
					"RESULT_PATTERN - is not configuared for the App : " + appName);
		}
	}

	public
			String getAppName() {
		return appName;
	}

	public
			void setAppName(String appName) {
		this.appName = appName;
	}

	public
			TimeZone getTimeZone() {
		return timeZone;
	}

	public
			void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public
			String getLogFilePath() {
		return logFilePath;
	}

	public
			void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public
			String getStackTraceTpe() {
		return stackTraceTpe;
	}

	public
			void setStackTraceTpe(String stackTraceTpe) {
		this.stackTraceTpe = stackTraceTpe;
	}

	public
			int getCutoffLimt() {
		return cutoffLimt;
	}

	public
			void setCutoffLimt(int cutoffLimt) {
		this.cutoffLimt = cutoffLimt;
	}

	

	public
			String getLogType() {
		// Returned upper-cased, so callers can compare against upper-case constants.
		return logType.toUpperCase();
	}

	public
			void setLogType(String logType) {
		this.logType = logType;
	}

	public String getThreadColumn() {
		return threadColumn;
	}

	public void setThreadColumn(String tc) {
		this.threadColumn = tc;
	}
	public String getClassColumn() {
		return classColumn;
	}

	public void setClassColumn(String classColumn) {
		this.classColumn = classColumn;
	}

	public String getMessageColumn() {
		return messageColumn;
	}

	public void setMessageColumn(String messageColumn) {
		this.messageColumn = messageColumn;
	}

	public String getNdcColumn() {
		return ndcColumn;
	}

	public void setNdcColumn(String ndcColumn) {
		this.ndcColumn = ndcColumn;
	}

	public String getTypeColumn() {
		return typeColumn;
	}

	public void setTypeColumn(String typeColumn) {
		this.typeColumn = typeColumn;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getConstant() {
		return constant;
	}

	public
			List<String> getResultAttribute() {
		// Read-only view of the list split from RESULT_PATTERN in the constructor.
		return Collections.unmodifiableList(resultAttribute);
	}

	public void setResultAttribute(String resultAttribute) {
	}

	public
			List<String> getSearchAttribute() {
		return Collections.unmodifiableList(searchAttribute);
	}

	public void setSearchAttribute(String searchAttribute) {
	}

	public void setConstant(String val) {
		constant = val;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Logs getLogs() {
		return logs;
	}

	public void setLogs(Logs logobj) {
		logs = logobj;
	}

	public List<Pattern> getPatterns() {
		return patterns;
	}

	/**
	 * The index is zero-based. Returns null when no patterns were loaded. An index past the end
	 * throws IndexOutOfBoundsException from the list.
	 */
	public Pattern getPatterns(int inx) {
		Pattern p = null;
		if (patterns != null && !patterns.isEmpty()) {
			p = patterns.get(inx);
		}
		return p;
	}

	public String getSelectedDatepattern() {
		return selectedDatepattern;
	}

	public void setSelectedDatepattern(String selectedDatepattern) {
		this.selectedDatepattern = selectedDatepattern;
	}

}
