/*
 * Holds the criteria for one log search: setCriteria takes raw start and end date strings plus
 * text filters, then process() parses the dates in the application's configured time zone and
 * decides whether any criterion was given. Callers set the date pattern and app name before
 * process(), because it builds its parse pattern from datePattern and looks up the TIME_ZONE
 * property by appName. After process(), getStartDateTime, getEndDateTime and isBlankSearch reflect
 * the parsed input, while the other accessors expose the text filters as stored.
 */
package com.solranor.log;

import com.solranor.log.util.AppProperty;
import com.solranor.log.util.LogUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class LogPattern implements Cloneable{
	
	/**
	 * Per-instance logger handed out through getLogWriter; process() writes date parse failures to
	 * it.
	 */
	private Logger LOG = Logger.getLogger(LogPattern.class);

	public static final String YYYY_MMDD_HHMMSS_Z = "yyyy-MM-dd HH:mm:ss z";
	private Date startDateTime;
	private Date endDateTime;
	private String category;
	private String log;
	private String type;
	private String className;
	private String threadName;
	private String ndc;
	/**
	 * Starts true and is only cleared, by process() or setIsBlankSearch; process() never sets it
	 * back to true.
	 */
	private boolean isBlankSearch = true;
	private String appName;
	private String datePattern;
	/**
	 * Raw date text as entered; process() appends the zone code to these fields in place before
	 * parsing them.
	 */
	private String startDateTimeFromForm;
	private String endDateTimeFromForm;

	private Boolean isLiveSearch = true;
	private String logsCatergory = null;

	public LogPattern() {
		category = "";
		log = "";
		type = "";
		className = "";
		threadName = "";
		ndc = "";
	}

	/**
	 * Same empty-string defaults as the no-argument constructor, with the app name set first.
	 */
	@Deprecated
	public LogPattern(String appName) {
		this.setAppName(appName);
		category = "";
		log = "";
		type = "";
		className = "";
		threadName = "";
		ndc = "";
	}

	/**
	 * Parses the stored date strings and clears isBlankSearch when any date parses or any text
	 * filter has content; the fields it reads come from setCriteria or the setters.
	 */
	public void process() {
		try {
			// This zone code is both appended to the date text and used as the parse time zone;
			// "IST" is passed as the fallback argument.
			String zoneCode = AppProperty.getProperties(this.appName, "TIME_ZONE", "IST");
			if (startDateTimeFromForm != null && !"".equals(startDateTimeFromForm.trim())) {
				startDateTimeFromForm += " "+ zoneCode;
			}

			// The parse pattern is datePattern plus " z": with datePattern "yyyy-MM-dd HH:mm:ss"
			// and zone IST it becomes "yyyy-MM-dd HH:mm:ss z", matching the text with its trailing
			// " IST".
			Date sd = LogUtil.getDatePattern(getDatePattern() + " z", startDateTimeFromForm, TimeZone.getTimeZone(zoneCode));
			if (sd != null) {
				Calendar sdc = Calendar.getInstance();
				sdc.setTime(sd);
				sd = sdc.getTime();
			}
			String chd = null;
			Date edt1 = null;
			if (endDateTimeFromForm != null && !endDateTimeFromForm.trim().equals("")) {
				endDateTimeFromForm += " "+ zoneCode;
				edt1 = LogUtil.getDatePattern(getDatePattern() + " z", endDateTimeFromForm, TimeZone.getTimeZone(zoneCode));
				DateFormat df = new SimpleDateFormat(getDatePattern());
				chd = df.format(edt1);
			}

			if (chd != null && !"".equals(chd.trim())) {
				chd += " "+ zoneCode;
			}

			// Both dates are assigned only after both parses succeed, so a failed parse leaves the
			// earlier start and end values in place.
			startDateTime = sd;
			if (startDateTime != null) {
				isBlankSearch = false;
			}

			endDateTime = edt1;
			if (endDateTime != null) {
				isBlankSearch = false;
			}

			// A filter counts only if non-null and non-blank after trimming, so a category of "
			// " leaves the flag unchanged.
			if (category != null && !"".equals(category.trim())) {
				isBlankSearch = false;
			}

			if (log != null && !"".equals(log.trim())) {
				isBlankSearch = false;
			}

			if (type != null && !"".equals(type.trim())) {
				isBlankSearch = false;
			}

			if (className != null && !"".equals(className.trim())) {
				isBlankSearch = false;
			}

			if (threadName != null && !"".equals(threadName.trim())) {
				isBlankSearch = false;
			}

			if (ndc != null && !"".equals(ndc.trim())) {
				isBlankSearch = false;
			}
		}
		catch (ParseException ex) {
			// A date that does not match the pattern is logged, then rethrown as an unchecked
			// IllegalArgumentException naming the expected pattern.
			this.getLogWriter().error("Error while processing the values :" + ex.getMessage());
			throw new IllegalArgumentException("The date is not in the form " + getDatePattern(), ex);
		}

	}

	/**
	 * Stores the raw criteria only; nothing is parsed or checked until process() runs.
	 */
	public void setCriteria(String startDate, String endDate, String category, String log, String type, String className,
			String threadName, String ndc) {
		this.startDateTimeFromForm = startDate;
		this.endDateTimeFromForm = endDate;
		this.category = category;
		this.log = log;
		this.type = type;
		this.className = className;
		this.threadName = threadName;
		this.ndc = ndc;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getNdc() {
		return ndc;
	}

	public void setNdc(String ndc) {
		this.ndc = ndc;
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public boolean isBlankSearch() {
		return isBlankSearch;
	}

	public void setIsBlankSearch(boolean isBlankSearch) {
		this.isBlankSearch = isBlankSearch;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the Date objects and the logger with
	 * the original.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public Logger getLogWriter() {
		return this.LOG;
	}

	public Boolean isLiveSearch() {
		return isLiveSearch;
	}

	public void setIsLiveSearch(Boolean isLiveSearch) {
		this.isLiveSearch = isLiveSearch;
	}

	public String getLogsCatergory() {
		return logsCatergory;
	}

	public void setLogsCatergory(String logsCatergory) {
		this.logsCatergory = logsCatergory;
	}

}
