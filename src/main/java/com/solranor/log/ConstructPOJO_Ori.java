package com.solranor.log;

import com.solranor.log.exception.LogViewerConfigException;
import com.solranor.log.logs.Logs;
import com.solranor.log.logs.LogsFactory;
import com.solranor.log.report.HTMLOutput;
import com.solranor.log.report.ReportData;
import com.solranor.log.util.AppProperty;
import com.solranor.log.util.LogHelper;
import com.solranor.log.view.ApplicationNodeForView;
import com.solranor.log.view.LogRowForView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConstructPOJO_Ori{

	private Logger	LOG	= Logger.getLogger(ConstructPOJO.class);

	/**
	 * To get the Application Name and its child's in Tree structure
	 * 
	 * @return
	 */
	public ArrayList<ApplicationNodeForView> initTree() {
		Caching c = new Caching();
		return c.getAppTreeData();
	}

	/**
	 * To get the Log Files and Parse it and return as a List of Map. User can
	 * use this data as their need.
	 * 
	 * @param appname
	 * @param lp
	 * @return
	 */
	@Deprecated
	public List<Map> loadLogs(String appname, LogPattern lp) {
		LogHelper lh = new LogHelper();
		List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());
		LogsFactory logs = LogsFactory.getInstance();
		Logs lo = null;
		try {
			lo = logs.getLogs(appname);
		}
		catch (LogViewerConfigException ex) {
			LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
			return new ArrayList<Map>();
		}
		lo.process(fileList, lp);
		List<Map> list = lo.getValues();
		return list;
	}

	/**
	 * To get the Log Files and Parse it
	 * 
	 * @param appname
	 * @param lp
	 * @return
	 */
	public List<Map> getLogInfo(String appname, LogPattern lp) {
		ArrayList<String> l = new ArrayList<String>();
		l.add(appname);
		return getLogInfo(l, lp);
	}

	public List<Map> getLogInfo(List<String> appnameList, LogPattern lp) {
		LogHelper lh = new LogHelper();

		List<Map> list = new ArrayList<Map>();
		for (String appname : appnameList) {
			try {
				try {
					// The cutoff check runs before each application is read. It compares the rows
					// already collected from earlier applications with this application's cutoff
					// limit. Once the limit is reached, the rows gathered so far are returned and
					// the remaining applications are skipped.
					if (isNeedtoBreak(list, LogHelper.getAppInfoByAppName(appname))) {
						return list;
					}
				}
				catch (LogViewerConfigException ex) {
					// If this application's info cannot be loaded, the cutoff check is skipped and
					// its logs are still read.
					LOG.error(ex.getMessage());
				}
				List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());
				LogsFactory logs = LogsFactory.getInstance();
				Logs lo = null;
				try {
					// Live search picks the log source by application name alone. Otherwise the
					// category held on the pattern also takes part in the choice.
					if (lp.isLiveSearch()) {
						lo = logs.getLogs(appname);
					}
					else {
						lo = logs.getLogs(lp.getLogsCatergory(), appname);
					}
				}
				catch (LogViewerConfigException ex) {
					LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
					// An application whose log source cannot be built is skipped, and the
					// remaining applications are still read.
					continue;
				}
				// Each application gets its own copy of the pattern. process() appends the zone
				// code to the date strings, so running it on the shared pattern would append it
				// again for every application.
				LogPattern temp = (LogPattern) lp.clone();
				temp.setAppName(appname);
				temp.process();
				lo.process(fileList, temp);
				list.addAll(lo.getValues());
			}
			catch (CloneNotSupportedException ex) {
				LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
			}
		}
		return list;
	}

	/**
	 * To get the Log Files and Parse it return as a List of JavaBean
	 * 
	 * @param appname
	 * @param lp
	 * @return
	 */
	@Deprecated
	public List<LogRowForView> loadLogsAsObject(String appname, LogPattern lp) {
		LogHelper lh = new LogHelper();
		List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());
		LogsFactory logs = LogsFactory.getInstance();
		Logs lo = null;
		try {
			lo = logs.getLogs(appname);
		}
		catch (LogViewerConfigException ex) {
			LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
			return new ArrayList<LogRowForView>();
		}

		lo.process(fileList, lp);

		List<Map> list = lo.getValues();
		List<LogRowForView> rows = new ArrayList<LogRowForView>(list.size());
		for (Map e : list) {
			rows.add(new LogRowForView(e));
		}
		return rows;
	}

	public List<LogRowForView> loadLogsAsObjectForUnique(List<String> appnameList, LogPattern lp) {
		Long startTime = 0L;
		if (LOG.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
			LOG.trace("Start Time for : " + lp.toString() + " " + startTime);
		}
		List<Map> list = getLogInfo(appnameList, lp);
		List<LogRowForView> rows = new ArrayList<LogRowForView>(list.size());
		// Only columns present in every listed application are passed on to each row.
		List<String> unique = constructResultListColumns(appnameList);
		for (Map e : list) {
			rows.add(new LogRowForView(e, unique));
		}
		list = null;
		if (LOG.isTraceEnabled()) {
			LOG.trace("Ent Time for : " + lp.toString() + " " + (System.currentTimeMillis() - startTime));
		}
		return rows;
	}

	public ReportData loadReportData(List<String> appnameList, ReportData report) {
		LogHelper lh = new LogHelper();

		List<Map> list = new ArrayList<Map>();
		for (String appname : appnameList) {
			try {
				// Unlike getLogInfo, reaching the cutoff here stops the loop with break. The
				// report is still finalised by manuplateData afterwards.
				if (!isNeedtoBreak(list, LogHelper.getAppInfoByAppName(appname))) {

					List<String> fileList = lh.getListofFiles(appname);
					LogsFactory logs = LogsFactory.getInstance();
					Logs lo = null;
					try {
						lo = logs.getLogs(appname);
					}
					catch (LogViewerConfigException ex) {
						LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
					}
					// The search criteria object is shared by all applications, not copied, so its
					// app name is overwritten on each pass.
					LogPattern temp = report.getSearchCriteria();
					temp.setAppName(appname);
					report.process(lo, fileList);
				}
				else {
					break;
				}
			}
			catch (Exception ex) {
				// Any exception for one application is logged, and the loop moves on to the next
				// one.
				LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
			}
		}
		report.manuplateData();
		return report;
	}

	/**
	 * Returns true once the collected rows reach or pass the cutoff. For example, with a limit of
	 * 500, 500 rows stops the loop and 499 continues.
	 */
	private boolean isNeedtoBreak(List<Map> list, AppInfo appInfoByAppName) {
		if (list.size() < appInfoByAppName.getCutoffLimt()) {
			return false;
		}
		return true;
	}

	/**
	 * To get the Log Files and Parse it and write the HTML content to the
	 * process file and return as a List of Map
	 * 
	 * @param appname
	 * @param lp
	 * @param htmlFile
	 * @return
	 */
	public List<Map> loadLogsToHTML(String appname, LogPattern lp, String htmlFile) {
		LogHelper lh = new LogHelper();

		List fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());

		LogsFactory logs = LogsFactory.getInstance();
		Logs lo = null;

		try {
			lo = logs.getLogs(appname);
		}
		catch (LogViewerConfigException ex) {
			LOG.error("Error while loading/parasing/generating the HTML file the Log file : " + ex.getMessage(), ex);
			return new ArrayList<Map>();
		}
		lo.processHTML(fileList, lp, htmlFile);
		List<Map> list = lo.getValues();

		return list;
	}

	/**
	 * To get the Log Files and Parse it and write the HTML content to the
	 * process file and return as a path to the process log.
	 * 
	 * @param appnameList
	 * @param lp
	 * @param htmlFile
	 * @return
	 */
	public String loadLogsToHTML(List<String> appnameList, LogPattern lp, String htmlFile) {
		LogHelper lh = new LogHelper();
		try {

			// The given file name is resolved against the report directory, and this full path is
			// what the method returns.
			htmlFile = LogHelper.getReportPath() + htmlFile;
			// One output is shared by all applications, so their rows land in a single file, which
			// is closed after the loop.
			HTMLOutput out = new HTMLOutput(htmlFile);
			for (String appname : appnameList) {
				try {
					List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());
					LogsFactory logs = LogsFactory.getInstance();
					Logs lo = null;
					try {
						lo = logs.getLogs(appname);
					}
					catch (LogViewerConfigException ex) {
						LOG.error(
								"Error while loading/parasing/generating the HTML file the Log file : " + ex.getMessage(), ex);
						continue;
					}
					LogPattern temp = (LogPattern) lp.clone();
					temp.setAppName(appname);
					temp.process();
					lo.processHTML(fileList, temp, out);
				}
				catch (CloneNotSupportedException ex) {
					LOG.error("Error while loading/parasing/generating the HTML file the Log file : " + ex.getMessage(), ex);
				}

			}
			out.close();
		}
		catch (IOException ex) {
			LOG.error("Error while generating the HTML file the Log file : " + ex.getMessage(), ex);
		}
		return htmlFile;
	}

	public List<ApplicationNodeForView> getAppLeafListByRole(List<String> role) {
		List<ApplicationNodeForView> result = new ArrayList<ApplicationNodeForView>();

		for (ApplicationNodeForView cNode : initTree()) {
			// An application is listed only if it defines a PATTERN.1 property.
			if (AppProperty.getProperties(cNode.getId(), "PATTERN.1") != null) {
				result.add(cNode);
			}
		}
		return result;
	}

	/**
	 * To Construct the unique columns name from List of Application name
	 * 
	 * @param appnameList
	 * @return
	 */
	public List<String> constructResultListColumns(List<String> appnameList) {
		List<String> result = new ArrayList<String>();
		List<String> uniqueSet = new ArrayList<String>();
		for (String appName : appnameList) {
			AppInfo app = null;
			try {
				app = LogHelper.getAppInfoByAppName(appName);
				result.addAll(app.getResultAttribute());
			}
			catch (LogViewerConfigException ex) {
				LOG.error(ex.getMessage(), ex);
			}
		}

		// The LinkedHashSet drops duplicates but keeps the order in which columns were first seen.
		LinkedHashSet<String> unique = new LinkedHashSet<String>(result);
		int appnameListSize = appnameList.size();
		for (String key : unique) {
			// A column is kept only if its count equals the number of application names. For three
			// apps, a column found in all three counts 3 and is kept, while one found in two
			// counts 2 and is dropped.
			if (Collections.frequency(result, key) == appnameListSize) {
				uniqueSet.add(key);
			}
		}
		return uniqueSet;
	}

	public static List<String> getAppListFromPropertyFile() {
		LogHelper lh = new LogHelper();
		return lh.getAppListFromPropertyFile();
	}

	public List<String> getPattern(String appname) {
		List<String> result = new ArrayList<String>();
		LogsFactory logs = LogsFactory.getInstance();
		Logs lo = null;
		try {
			lo = logs.getLogs(appname);
			// The log source is destroyed as soon as its pattern list has been read. If it cannot
			// be built, the empty list is returned.
			result = lo.getPattern();
			lo.destroy();
		}
		catch (LogViewerConfigException e) {
		}
		return result;
	}

	public List<String> getPatterns(List<String> appNames) {
		List<String> result = new ArrayList<String>();
		for (String appName : appNames) {
			List<String> data = getPattern(appName);
			if (!data.isEmpty()) {
				// The merge keeps first-seen order and drops duplicates. Applications with no
				// patterns add nothing.
				if (result.isEmpty()) {
					result.addAll(data);
				}
				else {
					for (String key : data) {
						if (!result.contains(key)) {
							result.add(key);
						}
					}
				}
			}
		}
		return result;
	}

}
