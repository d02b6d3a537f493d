/*
 * Searches a set of log files, named relative to appInfo.getLogFilePath(), for records matching a
 * LogPattern. Matches are collected three ways: as maps in a value list, as rows of an HTML
 * report, or as group-by counts merged across threads. processView starts one LogSearch thread per
 * file for a real search, or reuses one engine file by file for a blank search. processReportData
 * always runs one LogReport thread per file and merges their maps. Every loop stops early once the
 * value list reaches the cutoff from AppInfo. Each public entry point sets the search pattern
 * first.
 */
package com.solranor.log.logs;

import com.solranor.log.AppInfo;
import com.solranor.log.LogPattern;
import com.solranor.log.engine.EngineHelper;
import com.solranor.log.engine.LiveObjects;
import com.solranor.log.engine.LogReport;
import com.solranor.log.engine.LogReport.GroupByCount;
import com.solranor.log.engine.LogSearch;
import com.solranor.log.engine.LogSearchEngine;
import com.solranor.log.exception.LogViewerConfigException;
import com.solranor.log.patterntype.PatternFactory;
import com.solranor.log.patterntype.TypeOfPattern;
import com.solranor.log.report.HTMLOutput;
import com.solranor.log.util.LogHelper;
import com.solranor.log.util.LogParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractLogs implements Logs {

	private static final String SPACE = " ";
	private Logger LOG = Logger.getLogger(getClass());
	/**
	 * Matching records found so far, one map per record, and the size that the cutoff check
	 * measures.
	 */
	private List<Map> jsonArray = new ArrayList<Map>();
	private LogPattern searchLog;
	private EngineHelper engineHelper = new EngineHelper();
	private boolean isLastLineIsincludedforDisplay = false;

	/**
	 * Field positions within the layout, set by subclasses while parsing it. -1 means the field is
	 * absent.
	 */
	protected int messageIndex = -1;
	protected int dateTimeIndex = -1;
	protected AppInfo appInfo = null;

	public AbstractLogs() {
		this.appInfo = null;
	}

	public AbstractLogs(AppInfo logAppinfo) {
		this.appInfo = logAppinfo;
	}
	
	protected abstract void getLogFormatFromLayout(String layout) ;

	

	/**
	 * Reads one file line by line. Each line is split into a record map using the previous line's
	 * match flag and the records collected so far. The match flag carries from line to line, so a
	 * continuation line is written only when its head record matched. A line that fails is logged
	 * and skipped, and reading goes on.
	 */
	private void logsToHTML(String sLogPath, HTMLOutput out) throws IOException {

		FileReader fr = null;
		try {
			fr = new FileReader(sLogPath);
			BufferedReader br = new BufferedReader(fr);
			
			LogParser logparser = new LogParser(this.appInfo);
			
			engineHelper.setLiveObj(new LiveObjects());
			engineHelper.getLiveObj().setBufferedReader(br);
			String s;
			while ((s = br.readLine()) != null) {
				try {
					Map<String, String> lRecs = populatStructureMap(s);
					if ("true".equals(lRecs.remove("IS_LAST_LINE"))) { // no record of its own: joins the one before
						if (isLastLineIsincludedforDisplay) {
							out.add(null, s);
						}
						continue;
					}
					// A line whose map is empty never counts as a match, even if the parser would
					// accept it.
					isLastLineIsincludedforDisplay = lRecs.size() > 0 && logparser.parse(this.getSearchLog(),lRecs);
					if (isLastLineIsincludedforDisplay) {
						addToHTML(out, lRecs);
						getValues().add(lRecs);
					}
				} catch (Exception e) {
					getLog().error(
							"While processing the line : \"" + s + "\" it's failed : " + e.getMessage());
				}
			}
		} catch (FileNotFoundException e) {
			getLog().error("File not found : " + e.getMessage() + sLogPath);
			getLog().error(e);
		} catch (IOException e) {
			getLog().error("IO Exception : " +e.getMessage() +  sLogPath);
			getLog().error(e);
		} catch (Exception e) {
			getLog().error("Exception : " +e.getMessage() +  sLogPath);
			getLog().error(e);
		}finally{
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				getLog().error("IO Exception : " + sLogPath);
				getLog().error(e);
			}
		}
	}

	/**
	 * Joins the record's fields in getPattern() order, each preceded by a space. For the pattern
	 * [TIMESTAMP, LEVEL, MESSAGE] this gives " ts lvl msg". A key missing from the map appends the
	 * text "null".
	 */
	protected void addToHTML(HTMLOutput out, Map<String, String> lRecs) throws IOException {
		String className = lRecs.get("CLASS");
		StringBuilder messFullLog = new StringBuilder();
		for (String key : getPattern()) {
			messFullLog.append(SPACE).append(lRecs.get(key));
		}

		out.add(className, messFullLog.toString());
	}

	private Map<String, String> populatStructureMap(String s) {
		return engineHelper.populatStructureMap(s,this.isLastLineIsincludedforDisplay, this.appInfo, this.getValues());
	}
	
	protected Map<String, String> constructDataMap(String s) {
		return engineHelper.populatStructureMapForSingleLine(s,this.appInfo,this.getPattern());
	}

	/**
	 * Counts only records in the value list. For example, with a cutoff of 100, the 100th
	 * collected record stops every loop.
	 */
	protected boolean isNeedtoBreak() {
		if (jsonArray.size() < appInfo.getCutoffLimt()) {
			return false;
		} else {
			return true;
		}
	}
	
	protected void processView(List<String> l,LogPattern lp) {
		setSearchLog(lp);

		List<Thread> threadList = new ArrayList<Thread>();
		List<LogSearchEngine> threadListVal = new ArrayList<LogSearchEngine>();

		// These keys must match the ones LogSearchEngine reads in its constructors.
		HashMap<String, Object> val = new HashMap<String, Object>();
		val.put("appInfo", appInfo);
		val.put("searchLog", this.getSearchLog());
		// Passed to every engine as the shared count that the engines' cutoff check reads.
		Integer resultSize = 0;

		if (!lp.isBlankSearch()) {
			getLog().info("Using multiple Thread's to process log "
					);
			parallelSearch(l, val, resultSize, threadList, threadListVal);
		} else {
			getLog().info("Using SINGLE Thread's to process log "
					);
			sequenceSearch(val, resultSize, l);
		}
	}

	private void parallelSearch(List<String> l, HashMap<String, Object> val, Integer resultSize,
			List<Thread> threadList, List<LogSearchEngine> threadListVal) {
		Thread t;
		// All threads are started before any is joined, so files are searched at once. Values are
		// filled only in the join loop, so this check reflects only records collected before this
		// call.
		for (String s : l) {
			if (isNeedtoBreak()) {
				break;
			}
			getLog().info("================================== " + s + "========================================");
			LogSearchEngine r = new LogSearch(val, new ArrayList<String>(), appInfo.getLogFilePath() + s, resultSize);
			t = new Thread(r);
			t.start();
			threadList.add(t);
			threadListVal.add(r);

		}
		int i = 0;
		LogSearchEngine le;
		// Joins in start order. Index i stays aligned with threadListVal because both lists were
		// appended together. Once the cutoff is reached, the remaining threads are not joined and
		// their output is not collected.
		for (Thread r : threadList) {
			if (isNeedtoBreak()) {
				break;
			}

			try {
				r.join();
			} catch (InterruptedException ex) {
				getLog().error(
						"Error while waiting for thread(Parallel Search) to complete the job : " + r.getName() + ":"
								+ ex.getMessage(),
						ex);
			}
			le = threadListVal.get(i++);
			this.getValues().addAll((List) le.getOutput());
		}
	}

	private void sequenceSearch(HashMap<String, Object> val, Integer resultSize, List<String> l) {
		Thread t;
		// One engine serves every file, and this object's value list is its output list.
		LogSearchEngine r = new LogSearch(val, this.getValues(), resultSize);

		for (String s : l) {
			if (isNeedtoBreak()) {
				break;
			}

			r.setPath(appInfo.getLogFilePath() + s);

			// A new Thread wraps the same engine for each file. Joining before the next file means
			// the engine is never run by two threads at once.
			t = new Thread(r);
			t.start();
			try {
				t.join();
			} catch (InterruptedException ex) {
				getLog().error(
						"Error while waiting for thread(Seq Search) to complete the job : " + r.getName() + ":"
								+ ex.getMessage(),
						ex);
			}
		}
	}

	@Override
	public void processHTML(List<String> l, LogPattern lp, String pa) {
		HTMLOutput out = null;
		try {
			setSearchLog(lp);
			// The report file name is resolved under the report folder. The output is closed in
			// finally even when writing fails, so that file always gets closed.
			pa = LogHelper.getReportPath() + pa;
			out = new HTMLOutput(pa);
			processHTML(l, lp, out);
		} catch (IOException ex) {
			getLog().error(ex.getMessage(), ex);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				getLog().error(ex.getMessage(), ex);
			}
		}
	}

	@Override
	public void processHTML(List<String> l, LogPattern lp, HTMLOutput out) {
		try {
			setSearchLog(lp);
			// Files are written in list order into the same output. An IO error on one file is
			// logged and the next file is still processed.
			for (String s : l) {
				try {
					logsToHTML(appInfo.getLogFilePath() + s, out);
				} catch (IOException ex) {
					getLog().error(ex.getMessage(), ex);
				}
			}
		} catch (Exception ex) {
			getLog().error(ex.getMessage(), ex);
		}
	}

	@Override
	public List<Map> getValues() {
		return this.jsonArray;
	}

	void showJson() {
		LOG.info(jsonArray);
	}

	 public Logger getLog() {
		 return LOG;
	 }
	
	protected void processReportData(List<String> l, LogPattern lp) {
		setSearchLog(lp);

		List<Thread> threadList = new ArrayList<Thread>();
		List<LogSearchEngine> threadListVal = new ArrayList<LogSearchEngine>();

		HashMap<String, Object> val = new HashMap<String, Object>();
		val.put("appInfo", appInfo);
		val.put("searchLog", this.getSearchLog());
		Integer resultSize = 0;

		getLog().info("Using multiple Thread's to process log "
				);
		parallelSearchForReport(l, val, resultSize, threadList, threadListVal);
	}
	
	private void parallelSearchForReport(List<String> l, HashMap<String, Object> val, Integer resultSize,
			List<Thread> threadList, List<LogSearchEngine> threadListVal) {
		Thread t;
		// Starts empty and holds the merged counts of all threads, keyed by top-level key and then
		// by group key.
		Map<String, Map<String, GroupByCount>> result = new HashMap<String, Map<String,GroupByCount>>();
		for (String s : l) {
			if (isNeedtoBreak()) {
				break;
			}
			getLog().info("================================== For Report's" + s + "========================================");
			LogSearchEngine r = new LogReport(val, new ArrayList<Map<String,Map<String,GroupByCount>>>(), appInfo.getLogFilePath() + s, resultSize);
			t = new Thread(r);
			t.start();
			threadList.add(t);
			threadListVal.add(r);

		}
		int i = 0;
		LogSearchEngine le;
		for (Thread r : threadList) {
			if (isNeedtoBreak()) {
				break;
			}

			try {
				r.join();
			} catch (InterruptedException ex) {
				getLog().error(
						"Error while waiting for thread(Parallel Search) to complete the job : " + r.getName() + ":"
								+ ex.getMessage(),
						ex);
			}
			le = threadListVal.get(i++);
			/*
			 * le.getOutput() will give you a list,
			 * since we are appending each record to the list inside the Thread
			 */
			mergeGroupData(result,(Map<String, Map<String, GroupByCount>>) (((List) le.getOutput()).get(0)));
		}
		
		this.resultReportInfo = result;
	}
	
	/**
	 * Stays null until processReportData has run.
	 */
	private Map<String, Map<String, GroupByCount>> resultReportInfo = null;
	
	@Override
	public Map<String, Map<String, GroupByCount>> getReportValues() {
		return this.resultReportInfo;
	}
	
	/**
	 * Combines one thread's map into result. A new top-level key takes the thread's inner map as
	 * is, so later merges change that map in place. For an existing key, each group is added if
	 * missing, or else its count is passed to updateCount. For example, result {ERROR:{A}} merged
	 * with {ERROR:{A, B}} updates A and adds B.
	 */
	private void mergeGroupData(Map<String, Map<String, GroupByCount>> result,Map<String, Map<String, GroupByCount>> data) {
		Iterator<String> itr = data.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			Map<String,GroupByCount> value = result.get(key);
			if (value == null) {
				result.put(key, data.get(key));
			} else {
				Map<String,GroupByCount> threadReportCount = data.get(key);
				
				Iterator<String> groupItr = threadReportCount.keySet().iterator();
				while(groupItr.hasNext()){
					String groupKey = groupItr.next();
					GroupByCount threadGBC = threadReportCount.get(groupKey);
					GroupByCount resultGBC = value.get(groupKey);
					if(resultGBC == null) {
						value.put(groupKey, threadGBC);
					} else {
						resultGBC.updateCount(threadGBC.getCount());
				 	}
				
				}
			}

		}
		
	}

	protected LogPattern getSearchLog() {
		return searchLog;
	}

	protected void setSearchLog(LogPattern searchLog) {
		this.searchLog = searchLog;
	}

	/**
	 * After this, getValues() returns null and the object cannot search again.
	 */
	@Override
	public void destroy() {
		jsonArray.clear();
		jsonArray = null;
		searchLog = null;
		engineHelper = null;
		appInfo=null;
	}
	/**
	 * Stores the converter names on pattern idx and maps each one to its TypeOfPattern from
	 * PatternFactory. A name the factory rejects is printed and gets no entry. With an empty list,
	 * setPatternTypeList is never called.
	 */
	protected void initPatterClasses(int idx,List<String> list){
		appInfo.getPatterns(idx).setPattern(list);
		
		Map<String, TypeOfPattern> patternTypeList = new HashMap<String, TypeOfPattern>();
    	for( String v : list ){
    		try {
    			patternTypeList.put(v,PatternFactory.getInstance().getPattern(v));
    		} catch (LogViewerConfigException e) {
				e.printStackTrace();
			}
    		this.appInfo.getPatterns(idx).setPatternTypeList(patternTypeList);
    	}
	}

}
