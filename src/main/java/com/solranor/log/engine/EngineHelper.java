/*
 * Turns one raw log line into a map from column name to value, using the patterns held by AppInfo.
 * A pattern index is chosen first, either by selectPattern or by a caller, and kept in the shared
 * LiveObjects. split and parse read that index again, so it must be set before any mapping call.
 * split either cuts the line on the pattern's split characters or lets each column's TypeOfPattern
 * take its field in turn, and it records a failed field in LiveObjects. The populat methods then
 * pair fields with columns by position.
 */
package com.solranor.log.engine;

import com.solranor.log.AppInfo;
import com.solranor.log.patterntype.TypeOfPattern;
import com.solranor.log.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class EngineHelper {
	private Logger LOG = Logger.getLogger(this.getClass()); 
	/**
	 * Shared run state: the chosen pattern index, the last line's validity flag and the reader. It
	 * must be set through setLiveObj before split, selectPattern or the populat methods are
	 * called, because they all dereference it.
	 */
	private LiveObjects liveObj;
	
	/**
	 * Handles a line that does not look like a record, in one of two ways. If the stack trace type
	 * is not SINGLE (case-insensitive), the line becomes a row of its own marked IS_LAST_LINE
	 * "true". If it is SINGLE, the line is appended to the previous output record, and lRecs is
	 * left empty.
	 */
	private void constructStackTrace(List<String> fList, int i, Map<String, String> lRecs,boolean isLastLineIsincludedforDisplay, AppInfo appInfo, List<Map> jsonArray, int patternIndexUsedForThisLine){
		
		List<String> cList = appInfo.getPatterns(patternIndexUsedForThisLine).getPattern();
		
		if(! appInfo.getStackTraceTpe().equalsIgnoreCase("SINGLE")){	
			for (int k = 0; k < cList.size(); k++) {
				String currentCol = cList.get(k);
				// Every column gets "" except MESSAGE, which gets the trimmed field.
				lRecs.put(currentCol, ! "MESSAGE".equals(currentCol)? "": fList.get(i).trim());
			}
			lRecs.put("IS_LAST_LINE", "true");
			return;
		}else { 
			
				// The line is joined only when the previous line was shown and there is a record
				// to join. The join uses the platform line separator and the untrimmed field.
				// Otherwise lRecs stays empty.
				if(jsonArray.size() >= 1 && isLastLineIsincludedforDisplay ){
					Map lastMessageRef =  jsonArray.get(jsonArray.size() -1);
					String lastmess = (String) lastMessageRef.get("MESSAGE");
					lastMessageRef.put("MESSAGE", lastmess+System.getProperty("line.separator")+fList.get(i));
					return;
				}
			
		}
		return ;
	}
	
	
	/**
	 * Does not select a pattern; it maps by position using the index already stored in liveObj.
	 * NEW_LINE columns take no entry.
	 */
	public Map<String, String> populatStructureMap(String s, AppInfo ai){
		String[] fields = split(s, ai);
		List<String> fList = Arrays.asList(fields);
		int patternIndexUsedForThisLine =  liveObj.getPatternIndexUsedForThatLine();
		Map<String, String> lRecs = new LinkedHashMap<String, String>();
		List<String> cList = ai.getPatterns(patternIndexUsedForThisLine).getPattern();
		for (int i = 0; i < fList.size(); i++) {
			if(i < cList.size()){	
				if (! cList.get(i).equals("NEW_LINE"))
					lRecs.put(cList.get(i), fList.get(i).trim());
			}else{	
				// Each extra field overwrites the last column's value. For example, columns
				// [TIMESTAMP, LEVEL, MESSAGE] and fields [a, b, c, d] end with MESSAGE=d.
				lRecs.put(cList.get(cList.size()-1), fList.get(i).trim());
			}		
		}
		
		return lRecs;
	}
	
	public Map<String, String> populatStructureMap(String s, boolean isLastLineIsincludedforDisplay,AppInfo appInfo, List<Map> jsonArray){
		boolean isRecord = selectPattern(s, appInfo);
		String[] fields = split(s, appInfo);
		List<String> fList = Arrays.asList(fields);
		int patternIndexUsedForThisLine =  liveObj.getPatternIndexUsedForThatLine();
		Map<String, String> lRecs = new LinkedHashMap<String, String>();
		List<String> cList = appInfo.getPatterns(patternIndexUsedForThisLine).getPattern();
		for (int i = 0; i < fList.size(); i++) {
			if(i < cList.size()){	
				if (! cList.get(i).equals("NEW_LINE"))
					lRecs.put(cList.get(i), fList.get(i).trim());
			}else{	
				lRecs.put(cList.get(cList.size()-1), fList.get(i).trim());
			}		
		}
		
		// IS_LAST_LINE is "false" when a pattern matched and parsing did not flag a field invalid
		// (the flag is null or true). Otherwise it is "true".
		if(! lRecs.containsKey("IS_LAST_LINE"))
			lRecs.put("IS_LAST_LINE", isRecord && ! Boolean.FALSE.equals(liveObj.isLastLineParsedValid()) ? "false" : "true");
		
		return lRecs;
	}
	
	
	/**
	 * Builds a report row. Lines that match a pattern and pass validate become normal rows; all
	 * other lines go through constructStackTrace.
	 */
	public Map<String, String> populatReportMap(String s, boolean isLastLineIsincludedforDisplay,AppInfo appInfo, List<Map> jsonArray){
		boolean isRecord = selectPattern(s, appInfo);
		String[] fields = split(s, appInfo);
		List<String> fList = Arrays.asList(fields);
		int patternIndexUsedForThisLine =  liveObj.getPatternIndexUsedForThatLine();
		Map<String, String> lRecs = new LinkedHashMap<String, String>();
		
		
		// a line that does not fit the pattern is treated as a continuation (e.g. stack trace) line
		if(isRecord && ! validate(fList,  appInfo,  patternIndexUsedForThisLine)){
			List<String> cList = appInfo.getPatterns(patternIndexUsedForThisLine).getPattern();
			for (int i = 0; i < fList.size(); i++) {
				if(i < cList.size()){	
					if (! cList.get(i).equals("NEW_LINE"))
						lRecs.put(cList.get(i), fList.get(i).trim());
				}else{	
					lRecs.put(cList.get(cList.size()-1), fList.get(i).trim());
				}		
			}
		}else{	
			// Index 0 means only the first split field is carried into MESSAGE.
			constructStackTrace(fList, 0, lRecs, isLastLineIsincludedforDisplay, appInfo, jsonArray, patternIndexUsedForThisLine);
		}
		
		// The default also applies to the empty map, so callers always find the key.
		if(! lRecs.containsKey("IS_LAST_LINE"))
			lRecs.put("IS_LAST_LINE", "false");
		
		return lRecs;
	}

	
	/**
	 * Uses the caller's column list for mapping, but split still reads the pattern index in
	 * liveObj for its split character or column types.
	 */
	public Map<String, String> populatStructureMapForSingleLine(String s, AppInfo appInfo,  List<String> cList){
		String[] fields = split(s, appInfo);
		List<String> fList = Arrays.asList(fields);
		Map<String, String> lRecs = new LinkedHashMap<String, String>();
		for (int i = 0; i < fList.size(); i++) {
			if(i < cList.size()){	
				if (! cList.get(i).equals("NEW_LINE"))
					lRecs.put(cList.get(i), fList.get(i).trim());
			}else{	
				lRecs.put(cList.get(cList.size()-1), fList.get(i).trim());
			}		
		}
		return lRecs;
	}

	/**
	 * Picks the pattern of the line: the first whose CONSTANT_IDENTIFY the line
	 * holds, or that has none. Returns false when no pattern fits the line.
	 */
	public boolean selectPattern(String s, AppInfo ai) {
		liveObj.setLastLineParsedValid(null);
		for (int i = 0; i < ai.getPatterns().size(); i++) {
			// A pattern with no constant accepts any line, so patterns after it are never reached.
			if (ai.getPatterns(i).getConstant() == null || identifyPattern(s, ai.getPatterns(i))) {
				liveObj.setPatternIndexUsedForThatLine(i);
				return true;
			}
		}
		return false;
	}

	public boolean identifyPattern(String s, AppInfo.Pattern aiP) {
		boolean r = false;
		if ("JP".equals(aiP.getConstantIdentifyType())) {
			// The regex is compiled on every call and may match anywhere in the line. Otherwise
			// the constant is a plain substring test.
			Pattern patt = Pattern.compile(aiP.getConstant());
			r = patt.matcher(s).find();
		} else {
			r = s.contains(aiP.getConstant());
		}
		return r;
	}

	/**
	 * Returns true when the line does not look like a record. For example, with 4 columns, fields
	 * ["x", "", ""] have one non-blank value, so the result is true. It is also true when the
	 * first column is TIMESTAMP and LogUtil.getDatePattern throws on the first field.
	 */
	private boolean validate(List<String> fList,  AppInfo appInfo,  int patternIndexUsedForThisLine){
		List<String> cList = appInfo.getPatterns(patternIndexUsedForThisLine).getPattern();
		if(fList.size() < cList.size() && getListSize(fList) == 1) return true;
		if(cList.get(0).equals("TIMESTAMP") ){
			try {
				LogUtil.getDatePattern(appInfo.getPatterns(patternIndexUsedForThisLine).getDatePattern(), fList.get(0), null);
			} catch (Exception e) {
				getLog().error("First Element is not look like Date/Time.");
				return true;
			}
		}
		return false;
	}
	/**
	 * Counts fields that are neither null nor blank after trimming.
	 */
	private int getListSize(List<String> fList){
		int i = 0;
		for (String val : fList) {
			if(val == null || "".equals(val.trim()) )
				continue;
			i++;
		}
		return i;
	}
	
	
	public String[] split(String message, AppInfo ai){
		String[] fields = null;
		AppInfo.Pattern aiP = ai.getPatterns(liveObj.getPatternIndexUsedForThatLine());
		// A null or blank split character switches to column-by-column parsing. The message is
		// passed with one space appended.
		if (aiP.getLogSplitChar() == null || aiP.getLogSplitChar().trim().equals("") ) {
			fields = parse(message + ' ', ai);
		} else {
			// The split string is used as a regex character class, so "|," splits on either
			// character. The selected date pattern is recorded only on this branch.
			fields = message.split("[" + aiP.getLogSplitChar() + "]");
			ai.setSelectedDatepattern(aiP.getDatePattern());
		}
		return fields;
	}
	
	private String[] parse(String message, AppInfo ai) {
		List<String> result = new ArrayList<String>();
		AppInfo.Pattern aiP =    ai.getPatterns(getLiveObj().getPatternIndexUsedForThatLine());
		List<String> cList = aiP.getPattern();
		
		for (int i = 0; i < cList.size(); i++) {
			TypeOfPattern pa = getTypeOfPattern(aiP, cList.get(i));
			// Each type returns its field in s[0] and the unconsumed rest of the message in s[1].
			// It also sees the fields collected so far and the column position.
			String[] s = pa.parse(message, ai, result, i, getLiveObj());
			// An invalid timestamp ends the loop after this column. With columns [TIMESTAMP,
			// LEVEL, MESSAGE], a bad date yields a single field.
			if(cList.get(i).equalsIgnoreCase("TIMESTAMP") && ! pa.isValid()){
				i = cList.size(); // an invalid date ends the fields of the line
			}
			
			// The flag is only ever set to false here, so one bad field marks the whole line
			// invalid until selectPattern or the caller resets it.
			if(! pa.isValid()){
				liveObj.setLastLineParsedValid( pa.isValid());
			}
			message = s[1];
			// A null field is stored as "" so field positions stay aligned with the columns.
			if (s[0] != null)
				result.add(s[0]);

			else
				result.add("");

		}
		String[] items = new String[result.size()];
		int i = 0;
		for (String item : result) {
			items[i++] = item;
		}

		return items;
	}
	
	private TypeOfPattern getTypeOfPattern(AppInfo.Pattern aiP, String string ){
		// Looks up the parser type by column name.
		return aiP.getPatternTypeList().get(string);
	}
	
	

	public LiveObjects getLiveObj() {
		return liveObj;
	}

	public void setLiveObj(LiveObjects liveObj) {
		this.liveObj = liveObj;
	}

	public Logger getLog() {
		return LOG;
	}

}
