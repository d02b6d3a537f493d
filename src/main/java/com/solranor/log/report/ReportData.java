/*
 * Holds log search criteria, per-application grouped counts and chart-style category and series
 * data for a report. process runs the criteria's own processing, has Logs build the report over
 * the given files, and stores the resulting values under the criteria's application name. addY
 * builds numeric series keyed by name, and resetCurrentSeriesLength pads every series with zeros
 * so they stay aligned to a shared length.
 */
package com.solranor.log.report;

import com.solranor.log.LogPattern;
import com.solranor.log.engine.LogReport;
import com.solranor.log.logs.Logs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public abstract class ReportData implements Serializable {
	private LogPattern search;

	public ReportData(){
		search = new LogPattern();
	}
	public ReportData(LogPattern sea){
		search = sea;
	}
	private Map<String, Map<String, Map<String, LogReport.GroupByCount>>> result = new HashMap<String, Map<String, Map<String, LogReport.GroupByCount>>>();

	public Map<String, Map<String, Map<String, LogReport.GroupByCount>>> getResult() {
		return result;
	}
	
	public abstract String getReportName();
	
	public abstract void init();

	public void process(Logs logs, List<String> fileList) {
		getSearchCriteria().process();
		logs.processReport(fileList, search);
		Map<String, Map<String, LogReport.GroupByCount>> l = logs.getReportValues();
		// A later run with the same application name replaces the values stored earlier.
		result.put(search.getAppName(), l);
	}

	public abstract void manuplateData();
	
	public LogPattern getSearchCriteria() {
		return search;
	}

	public JSONArray getAsJSON() {
		JSONArray jsonArray = new JSONArray();

		return jsonArray;
	}
	private ArrayList<String> xData;

	public void addX(String cat) {
		if (xData==null)
			xData = new ArrayList<String>();
		xData.add(cat);
	}

	int currentSeriesLength = 0;
	private HashMap<String, List<Long>> yName;

	public void addY(String cat, long data) {
		if (yName==null)
			yName = new HashMap<String, List<Long>>();
		
		if (!yName.containsKey(cat)){
			// A new series starts with currentSeriesLength zeros so its first value lines up with
			// the others; with length 2 it becomes [0, 0], then the value lands in slot three.
			yName.put(cat, constructList());
		}

		List<Long> l = yName.get(cat);
		
		l.add(data);
	}

	private ArrayList<Long> constructList() {
		ArrayList<Long> list = new ArrayList<Long>();
		for (int i = 1; i <= currentSeriesLength;i++){
			list.add((long)0);
		}
		
		return list;
	}
	
	/**
	 * Raises the shared length by one and pads any shorter series with zeros; for example, going
	 * from 2 to 3 turns [5] into [5, 0, 0].
	 */
	protected void resetCurrentSeriesLength(){
		currentSeriesLength++;
		
		for (Map.Entry<String, List<Long>> eachApp : yName.entrySet()){
			List<Long> ser = eachApp.getValue();
			if (currentSeriesLength > ser.size()){
				for (int i = ser.size(); i < currentSeriesLength; i++) {
					ser.add((long) 0);
				}

			}
		}
	}
	public ArrayList<String> getX() {
		return xData;
	}

	public HashMap<String, List<Long>> getY() {
		return yName;
	}
}
