/*
 * Loads log rows as plain Java objects for one or more applications. For each app it lists the log
 * files, gets that app's Logs handler from LogsFactory, and runs a search pattern copy over the
 * files, gathering the rows into one list. Per-app row cutoffs can stop the loop early. Other
 * methods reuse this flow to build view rows, fill a ReportData or stream HTML through one shared
 * HTMLOutput. Result columns are reduced to those that every app in the list configures.
 */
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

public class ConstructPOJO {

	private Logger	LOG	= Logger.getLogger(ConstructPOJO.class);

	public
			ArrayList<ApplicationNodeForView> initTree() {
		Caching c = new Caching();
		return c.getAppTreeData();
	}

	@Deprecated
	public
			List<Map> loadLogs(String appname, LogPattern lp) {

		LogHelper lh = new LogHelper();
		List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());

		LogsFactory logs = LogsFactory.getInstance();
		Logs lo = null;
		try {
			lo = logs.getLogs(appname);
		} catch (LogViewerConfigException e) {
			LOG.error("Error while loading/parasing the Log file : " + e.getMessage(), e);
			return new ArrayList<Map>();
		}
		lo.process(fileList, lp);

		List<Map> list = lo.getValues();
		return list;
	}

	public
			List<Map> getLogInfo(List<String> appnameList, LogPattern lp) {
		LogHelper lh = new LogHelper();

		List<Map> list = new ArrayList<Map>();
		for (String appname : appnameList) {

			try {
				try {
					// Checked before each app. Once the rows gathered so far reach this app's
					// cutoff, this app and all later ones are skipped. If the app's settings
					// cannot be loaded, the error is logged and the app is still searched.
					if (isNeedtoBreak(list, LogHelper.getAppInfoByAppName(appname))) {
						break;
					}
				} catch (LogViewerConfigException e1) {
					LOG.error(e1.getMessage());
				}
				List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());
				LogsFactory logs = LogsFactory.getInstance();
				Logs lo = null;
				try {
					// A live search uses the app's default handler. Otherwise the handler is
					// picked by the pattern's logs category.
					if (lp.isLiveSearch()) {
						lo = logs.getLogs(appname);
					} else {

						lo = logs.getLogs(lp.getLogsCatergory(), appname);
					}
				} catch (LogViewerConfigException ex) {
					LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
					continue;
				}
				// Each app gets its own clone, so setting the app name and calling process() do
				// not change the caller's pattern.
				LogPattern temp = (LogPattern) lp.clone();
				temp.setAppName(appname);
				temp.process();
				lo.process(fileList, temp);
				list.addAll(lo.getValues());

			} catch (CloneNotSupportedException c1) {
				LOG.error("Error while loading/parasing the Log file : " + c1.getMessage(), c1);
			}

		}
		return list;

	}

	public
			List<LogRowForView> loadLogsAsObjectForUnique(List<String> appnameList, LogPattern lp) {

		// Timing is measured and logged only when trace logging is on.
		Long startTime = 0L;
		if (LOG.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
			LOG.trace("Start Time for : " + lp.toString() + " " + startTime);
		}

		List<Map> list = getLogInfo(appnameList, lp);

		List<LogRowForView> rows = new ArrayList<LogRowForView>(list.size());

		// Each view row is built with only the columns common to all requested apps.
		List<String> unique = constructResultListColumns(appnameList);

		for (Map line : list) {
			rows.add(new LogRowForView(line, unique));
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
				// The local list is never added to here, so this check breaks only when the app's
				// cutoff is zero or less.
				if (!isNeedtoBreak(list, LogHelper.getAppInfoByAppName(appname))) {

					List<String> fileList = lh.getListofFiles(appname);

					LogsFactory logs = LogsFactory.getInstance();
					Logs lo = null;
					try {
						lo = logs.getLogs(appname);
					} catch (LogViewerConfigException ex) {
						LOG.error("Error while loading/parasing the Log file : " + ex.getMessage(), ex);
					}
					// The report's own search criteria object is reused, so its app name is left
					// set to the last app processed.
					LogPattern temp = report.getSearchCriteria();
					temp.setAppName(appname);
					report.process(lo, fileList);
				} else {
					break;
				}

			} catch (Exception c1) {
				LOG.error("Error while loading/parasing the Log file : " + c1.getMessage(), c1);
			}

		}
		// Runs once after every app has been fed into the report.
		report.manuplateData();
		return report;
	}

	private
			boolean isNeedtoBreak(List<Map> list, AppInfo appInfoByAppName) {
		// Returns true when the row count has reached the cutoff. For example, 100 rows against a
		// cutoff of 100 gives true.
		if (list.size() < appInfoByAppName.getCutoffLimt()) {
			return false;
		}

		return true;
	}

	public
			String loadLogsToHTML(List<String> appnameList, LogPattern lp, String htmlFile) {

		LogHelper lh = new LogHelper();
		try {
			// The returned path includes the report directory prefix.
			htmlFile = LogHelper.getReportPath() + htmlFile;
			// One HTMLOutput collects the output of all apps and is closed only after the loop. An
			// IOException is logged and the path is still returned.
			HTMLOutput out = new HTMLOutput(htmlFile);

			for (String appname : appnameList) {
				try {
					List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());

					LogsFactory logs = LogsFactory.getInstance();
					Logs lo = null;
					try {
						lo = logs.getLogs(appname);
					} catch (LogViewerConfigException ex) {
						LOG.error(
								"Error while loading/parasing/generating the HTML file the Log file : " + ex.getMessage(), ex);
						continue;
					}
					LogPattern temp = (LogPattern) lp.clone();
					temp.setAppName(appname);
					temp.process();
					lo.processHTML(fileList, temp, out);
				} catch (CloneNotSupportedException c1) {
					LOG.error("Error while loading/parasing/generating the HTML file the Log file : " + c1.getMessage(), c1);
				}

			}
			out.close();
		} catch (IOException e) {
			LOG.error("Error while generating the HTML file the Log file : " + e.getMessage(), e);
		}

		return htmlFile;
	}

	public
			List<ApplicationNodeForView> getAppLeafListByRole(List<String> role) {
		List<ApplicationNodeForView> result = new ArrayList<ApplicationNodeForView>();
		for (ApplicationNodeForView cNode : initTree()) {

			// Keeps only nodes whose id has a first log pattern configured.
			if (AppProperty.getProperties(cNode.getId(), Constant.PATTERN + ".1") != null) {
				result.add(cNode);
			}
		}
		return result;
	}

	public
			List<String> constructResultListColumns(List<String> appnameList) {
		List<String> result = new ArrayList<String>();
		List<String> uniqueSet = new ArrayList<String>();

		for (String appName : appnameList) {
			AppInfo app = null;
			try {
				app = LogHelper.getAppInfoByAppName(appName);
				result.addAll(app.getResultAttribute());
			} catch (LogViewerConfigException ex) {
				LOG.error(ex.getMessage(), ex);
			}
		}

		// keep only the columns configured for every app in the list
		LinkedHashSet<String> unique = new LinkedHashSet<String>(result);
		int appnameListSize = appnameList.size();
		for (String key : unique) {
			// Counts come from the combined list, so a column that one app lists twice counts
			// twice.
			if (Collections.frequency(result, key) == appnameListSize) {
				uniqueSet.add(key);
			}
		}

		return uniqueSet;
	}
}
