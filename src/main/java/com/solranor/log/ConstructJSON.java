/*
 * Turns parsed log rows into JSON for a caller. initTree wraps the cached application tree as
 * JSON. The two load methods share one flow: list the app's files for the requested date range,
 * get the app's Logs handler from LogsFactory, process the files, then convert each row map into a
 * JSONObject.
 */
package com.solranor.log;

import com.solranor.log.exception.LogViewerConfigException;
import com.solranor.log.logs.Logs;
import com.solranor.log.logs.LogsFactory;
import com.solranor.log.util.LogHelper;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class ConstructJSON {

	private Logger	LOG	= Logger.getLogger(ConstructJSON.class);

	
	public JSONArray initTree() {
		Caching	c			= new Caching();
		JSONArray result	= c.getAppNamesJSONObject(c.getAppTreeData());
		return result;
	}

	public JSONArray loadLogs(String appname, LogPattern lp) {
		JSONArray jsonArray = new JSONArray();

		LogHelper lh = new LogHelper();
		// Files are picked by the start and end date-times carried in the search pattern.
		List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());

		LogsFactory logs = LogsFactory.getInstance();
		Logs lo = null;
		try {
			lo = logs.getLogs(appname);
		} catch (LogViewerConfigException e) {
			// A configuration failure is logged and yields an empty array rather than an
			// exception.
			LOG.error("Error while loading/parasing the Log file : " + e.getMessage(), e);
			return jsonArray;
		}

		lo.process(fileList, lp);

		List<Map> list = lo.getValues();

		for (Map valmap : list) {
			JSONObject json = new JSONObject();
			// Each key of the row map becomes a property of the JSON object.
			json.accumulateAll(valmap);
			jsonArray.add(json);

		}

		return jsonArray;
	}

	public JSONArray loadLogsToHTML(String appname, LogPattern lp, String  htmlFile) {
		LogHelper lh = new LogHelper();
		List<String> fileList = lh.getListofFiles(appname, lp.getStartDateTime(), lp.getEndDateTime());
		LogsFactory logs = LogsFactory.getInstance();
		Logs lo = null;
		try {
			lo = logs.getLogs(appname);
		} catch (LogViewerConfigException e) {
			LOG.error("Error while loading/parasing the Log file : " + e.getMessage(), e);
			return new JSONArray();
		}
		
		// Writes the HTML to htmlFile and still returns the same rows as JSON, read from the
		// handler after processing.
		lo.processHTML(fileList, lp,htmlFile);

		List<Map> list = lo.getValues();
		JSONArray jsonArray = new JSONArray();
		for (Map valmap : list) {
			JSONObject json = new JSONObject();
			json.accumulateAll(valmap);
			jsonArray.add(json);
		}

		return jsonArray;
	}
}
