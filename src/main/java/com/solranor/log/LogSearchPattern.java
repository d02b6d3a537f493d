/*
 * Keeps search criteria as a map from attribute name to a CritriaAttribute holding a value and a
 * data-type label, built from a list of column names. A TIMESTAMP column becomes two entries for
 * the start and end Date bounds, which the date getters and setters read and write; other columns
 * become String-typed entries that callers reach through getSearchAttribute.
 */
package com.solranor.log;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LogSearchPattern implements Cloneable {

	private Logger LOG = Logger.getLogger(LogSearchPattern.class);

	public static final String YYYY_MMDD_HHMMSS_Z = "yyyy-MM-dd HH:mm:ss z";

	
	/**
	 * One criterion: key repeats its map key, dataType is "TIMESTAMP" or "String", and value stays
	 * null until set.
	 */
	class CritriaAttribute{
		public String key;
		public Object value;
		public String dataType;
		
		public CritriaAttribute(String key,String dataType){
			this.key = key;
			this.dataType = dataType;
		}
	}
	
	private Map<String,CritriaAttribute> searchAttribute;
	private boolean isBlankSearch = true;
	private String datePattern;

	private Boolean isLiveSearch = true;
	private String logsCatergory = null;

	public LogSearchPattern() {

	}

	/**
	 * An empty list leaves searchAttribute null. Example: ["timestamp", "LEVEL"] yields
	 * TIMESTAMP_START, TIMESTAMP_END and LEVEL, since the match ignores case; a repeated key
	 * replaces the earlier entry.
	 */
	public LogSearchPattern(List<String> pattern) {
		if (!pattern.isEmpty()) {
			searchAttribute = new HashMap<String,CritriaAttribute>(); 
			for (String key : pattern) {
				// a timestamp column is split into a start and an end bound
				if (key.equalsIgnoreCase("TIMESTAMP")) {
					searchAttribute.put("TIMESTAMP_START",new CritriaAttribute("TIMESTAMP_START", "TIMESTAMP"));
					searchAttribute.put("TIMESTAMP_END",new CritriaAttribute("TIMESTAMP_END", "TIMESTAMP"));
				}else
				{
					searchAttribute.put(key,new CritriaAttribute(key, String.class.getSimpleName()));
				}
			}
		}
	}

	/**
	 * Needs a TIMESTAMP column in the constructor's list; without one the map or entry is null and
	 * this call throws NullPointerException.
	 */
	public Date getEndDateTime() {
		return (Date)searchAttribute.get("TIMESTAMP_END").value;
	}

	public void setEndDateTime(Date endDateTime) {
		searchAttribute.get("TIMESTAMP_END").value = endDateTime;
	}

	public Date getStartDateTime() {
		return (Date)searchAttribute.get("TIMESTAMP_START").value;
	}

	public void setStartDateTime(Date startDateTime) {
		searchAttribute.get("TIMESTAMP_START").value = startDateTime;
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

	/**
	 * Shallow copy: the clone shares the same criteria map, so values set through one show in the
	 * other.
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

	/**
	 * Returns the live map, so entries changed through it change this pattern.
	 */
	public Map<String, CritriaAttribute> getSearchAttribute() {
		return searchAttribute;
	}

	public void setSearchAttribute(Map<String, CritriaAttribute> searchAttribute) {
		this.searchAttribute = searchAttribute;
	}

}
