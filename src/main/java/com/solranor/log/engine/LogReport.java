/*
 * Builds a frequency report for one log file. Each non-blank line is mapped through
 * EngineHelper.populatReportMap. Rows that pass the search, or that continue a row already
 * counted, are tallied by value for each column. When reading ends, even after a failure, the
 * nested tally map is published through setOutput. isLastLineIsincludedforDisplay carries
 * continuation state from line to line, so lines must be handled in file order.
 */
package com.solranor.log.engine;

import com.solranor.log.exception.LogViewerConfigException;
import com.solranor.log.exception.PatternNotSatisfiedException;
import com.solranor.log.util.LogParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogReport extends LogSearchEngine {

	/**
	 * Maps column name to value to tally. For example, rows LEVEL=ERROR, LEVEL=ERROR and
	 * LEVEL=WARN give {LEVEL: {ERROR: 2, WARN: 1}}.
	 */
	Map<String, Map<String, GroupByCount>> count = new HashMap<String, Map<String, GroupByCount>>();

	public LogReport(HashMap<String, Object> input, Object output,
			String sLogPath, Object resultSize) {
		super(input, output, sLogPath, resultSize);
	}

	public LogReport(HashMap<String, Object> input, Object output,
			Object resultSize) {
		super(input, output, resultSize);

	}

	public LogReport(HashMap<String, Object> input, Object output,
			String sLogPath) {
		super(input, output, sLogPath);
	}

	@Override
	public void run() {
		System.out.println("Start : " + sLogPath);
		toLogs(sLogPath);
		System.out.println("End :" + sLogPath);
	}

	private void toLogs(String sLogPath) {
		FileReader fr = null;
		try {
			fr = new FileReader(sLogPath);
			BufferedReader br = new BufferedReader(fr);
			LogParser logparser = new LogParser(appInfo);

			String s;
			// The reader is shared through LiveObjects with the helper.
			engineHelper.getLiveObj().setBufferedReader(br);
			
			while ((s = br.readLine()) != null) {
				try{
					if ("".equals(s.trim())) {
						continue;
					}
					Map<String, String> lRecs = populatReportMap(s);
					// A row is counted if it is a continuation line and the previous row was
					// counted, or if LogParser accepts it for the search.
					if (lRecs.size() > 0 && ((lRecs.get("IS_LAST_LINE").equals("true") && isLastLineIsincludedforDisplay)
							|| logparser.parse(searchLog, lRecs))){
						// The shared counter goes up only for continuation rows.
						if(lRecs.get("IS_LAST_LINE").equals("true") ){ 
							Integer size = ((Integer) getSharedAttributes()) + 1;
							setSharedAttributes(size);
							
						}
						// The marker is removed so it is not tallied as a column.
						lRecs.remove("IS_LAST_LINE");
						isLastLineIsincludedforDisplay = true;
						processRowValue(lRecs);
					} else if(lRecs.get("IS_LAST_LINE").equals("false")) {
						isLastLineIsincludedforDisplay = false;
					}
					if(isNeedtoBreak())
						break;
					
				}catch (Exception e) {
					// An error on one line is logged and reading continues with the next line.
					getLOG().error("While processing the line : \"" + s + "\" it's failed : "+e.getMessage());
				}	
			}
		} catch (FileNotFoundException e) {
			getLOG().error("File not found : " + e.getMessage() + sLogPath);
			getLOG().error(e);
		} catch (IOException e) {
			getLOG().error("IO Exception : " + e.getMessage() + sLogPath);
			getLOG().error(e);
		} catch (Exception e) {
			getLOG().error("Exception : " + e.getMessage() + sLogPath);
			getLOG().error(e);
		} finally {
			try {
				// Set in finally so that partial counts are published even after an error.
				setOutput(count);
				if (fr != null)
					fr.close();
			} catch (IOException e) {
				getLOG().error("IO Exception : " + sLogPath);
				getLOG().error(e);
			}
		}
	}

	protected Map<String, String> populatReportMap(String s)
			throws PatternNotSatisfiedException, LogViewerConfigException {
		return engineHelper.populatReportMap(s,isLastLineIsincludedforDisplay, appInfo, (List<Map>) getOutput());
	}

	public Map<String, Map<String, GroupByCount>> getCount() {
		return count;
	}

	/**
	 * Adds one to the tally of each (column, value) pair in the row, creating inner maps and
	 * tallies with a count of 1 on first sight.
	 */
	public void processRowValue(Map<String, String> rowData) {
		Iterator<String> keySetitr = rowData.keySet().iterator();
		while (keySetitr.hasNext()) {
			String key = keySetitr.next();
			if (count.get(key) == null) {
				Map<String, GroupByCount> tempM = new HashMap<String, LogReport.GroupByCount>();
				String tempS = rowData.get(key);
				tempM.put(tempS, new GroupByCount(tempS));
				count.put(key, tempM);
			} else {
				Map<String, GroupByCount> tempM = count.get(key);
				String tempS = rowData.get(key);
				GroupByCount g = tempM.get(tempS);
				if (g == null)
					tempM.put(tempS, new GroupByCount(tempS));
				else
					g.add(tempS);
			}
		}
	}

	/**
	 * A value and how many times it was seen. It starts at 1 because it is created for the first
	 * occurrence.
	 */
	public class GroupByCount {
		private Object key;
		private long count;

		public GroupByCount(Object key) {
			this.key = key;
			this.count = 1;
		}

		public Object getKey() {
			return key;
		}

		public long getCount() {
			return count;
		}

		/**
		 * Increments and returns true only when the given value equals this key; otherwise the
		 * count is left unchanged.
		 */
		public boolean add(String key) {
			if (this.key.equals(key)) {
				count++;
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean equals(Object o) {
			// Two tallies are equal only when both keys are Strings and those Strings are equal.
			if (o instanceof GroupByCount) {
				if (key instanceof String
						&& ((GroupByCount) o).key instanceof String)
					return this.key.equals(((GroupByCount) o).key);
				else
					return false;
			}
			return false;
		}

		@Override
		public int hashCode() {
			// The hash is 41*7 plus the key's hash, so 287 + key.hashCode(), or 287 for a null
			// key.
			int hash = 7;
			hash = 41 * hash + (this.key != null ? this.key.hashCode() : 0);
			return hash;
		}

		/**
		 * Adds an arbitrary amount to the count instead of 1.
		 */
		public void updateCount(long count) {
			this.count = this.count + count;
		}

	}
}
