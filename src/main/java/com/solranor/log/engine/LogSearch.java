/*
 * Searches one log file and collects every matching record into the output list. Each line is
 * tried against the configured patterns by processLine. A line that no pattern claims is appended
 * to the MESSAGE of the last shown record. Patterns with a NEW_LINE column join the next line to
 * the current one, and processLine reports whether that read-ahead line was used up. The read loop
 * then either reads a fresh line or treats the read-ahead line as the next current line.
 */
package com.solranor.log.engine;

import com.solranor.log.AppInfo;
import com.solranor.log.Constant;
import com.solranor.log.util.LogParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogSearch extends LogSearchEngine {
	public LogSearch(HashMap<String, Object> input, Object output,
			String sLogPath, Object resultSize) {
		super(input, output, sLogPath, resultSize);
	}

	public LogSearch(HashMap<String, Object> input, Object output,
			Object resultSize) {
		super(input, output, resultSize);
	}

	public LogSearch(HashMap<String, Object> input, Object output,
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

		String s = "";
		try {
			fr = new FileReader(sLogPath);
			BufferedReader br = new BufferedReader(fr);

			LogParser logparser = new LogParser(appInfo);
			engineHelper.getLiveObj().setBufferedReader(br);
			Boolean pFound = null;
			s = br.readLine();
			while (s != null && !isNeedtoBreak()) {
				try {

					// Returns [whether a pattern claimed the line, the read-ahead line or null,
					// the read-ahead status 0/1/2].
					List<Object> res = processLine(logparser, s, br, null);

					pFound = (Boolean) res.get(0);
					String nxtLineUsed = (String) res.get(1);// next line read ahead by processLine, if any

					Integer nxtLinePattenFound = (Integer) res.get(2); // 2 when the read-ahead line was consumed by a match

					if (!pFound) {
						appendWithLastlineMessage(s); // this s is without NEW_LINE line
					}
					// If the read-ahead line was not consumed by a match, it becomes the next
					// current line so it is not lost.
					if (nxtLinePattenFound == 2 || nxtLineUsed == null)
						s = br.readLine();
					else
						s = nxtLineUsed;
				} catch (Exception e) {
					// The failing line is logged and skipped by reading a fresh line.
					getLOG().error("Error while Processing So Skiping that line..." + s);
					s = br.readLine();
				}
			}
		} catch (FileNotFoundException e) {
			getLOG().error("File not found : " + e.getMessage() + sLogPath);
			getLOG().error(e);
		} catch (IOException e) {
			getLOG().error("IO Exception : " + e.getMessage() + sLogPath);
			getLOG().error(e);
		} catch (Exception e) {
			getLOG().error("Exception : " + e.getMessage() + sLogPath + " " + s);
			getLOG().error(e);
		} finally {
			try {
				if (fr != null)
					fr.close();
			} catch (IOException e) {
				getLOG().error("IO Exception : " + sLogPath);
				getLOG().error(e);
			}
		}
	}

	/**
	 * Appends the line to the MESSAGE of the last output record, but only when the previous record
	 * was shown and that record has a MESSAGE field.
	 */
	public void appendWithLastlineMessage(String s) {

		if (isLastLineIsincludedforDisplay) {
			int siz = ((List) getOutput()).size();
			if (siz >= 1)
				siz = siz - 1;

			Map<String, String> lastRef = (Map<String, String>) ((List) getOutput()).get(siz);

			String ms = (String) lastRef.get("MESSAGE");
			if (ms != null) {

				lastRef.put("MESSAGE", ms + Constant.SYSTEM_NEW_LINE + s);
			}

		}

	}

	/**
	 * Tries every pattern in order on the line. The loop does not stop at a match, so a line that
	 * matches several patterns adds one record for each.
	 */
	private List<Object> processLine(LogParser logparser, String s, BufferedReader br, String nextLine)
	{
		String originals = s;
		Boolean pcfound = false;
		Integer isNextLineFoundStatus = 0;
		
		if(s.contains("14 Jun 2017 10:52:42,431")){
			System.out.println("start debug.");
		}
		
		Map<String, String> lRecs = null;
		for (int patternIndex = 0; patternIndex < appInfo.getPatterns().size(); patternIndex++) {
			AppInfo.Pattern aiP = appInfo.getPatterns(patternIndex);

			// multi-line pattern: join the next line to the current one
			List<String> cList = aiP.getPattern();
			if (cList.contains("NEW_LINE")) {
				try {
					// The next line is read at most once and reused for every later NEW_LINE
					// pattern.
					if (nextLine == null)
						nextLine = br.readLine();
					// The joined text carries a ~NEW_LINE~ marker between the two lines.
					s = s + " ~NEW_LINE~ " + nextLine;
					isNextLineFoundStatus = 1; // Next line is valid and we are looking at it, so for next pattern we
												// must igonre the given line
				} catch (IOException e1) {
					getLOG().error("Error in readinge the file for Next line. " + e1.getMessage());
				}
			}
			if (aiP.getConstant() != null) {
				// On a mismatch the original line is restored and a pending status of 1 is cleared
				// before the next pattern is tried.
				if (!engineHelper.identifyPattern(s, aiP)) {
					s = originals;
					if (isNextLineFoundStatus == 1) // match fail by s
						isNextLineFoundStatus = 0;
					continue;
				} else {
					isNextLineFoundStatus = (isNextLineFoundStatus == 1) ? 2 : 0; // current matching pattern exist in
																					// second line
				} // only line pattern found scucess , not mean line is valid
				pcfound = true;
			}
			// The index must be set before mapping, because split reads it from LiveObjects.
			liveObj.setPatternIndexUsedForThatLine(patternIndex);
			liveObj.setLastLineParsedValid(null); // before start reset to null
			
			try {
				if (!"".equals(s.trim())) {
					try {
						lRecs = populatStructureMap(s);
					} catch (IndexOutOfBoundsException e) { // Reset pcfound to start again to identify if more
															// pattern on this line
						isNextLineFoundStatus = (isNextLineFoundStatus == 2) ? 1 : 0;
						pcfound = false;
						s = originals;
						continue;
					}
					// A pattern with no constant claims the line only if parsing did not flag a
					// field invalid.
					if (aiP.getConstant() == null) {
						if (Boolean.FALSE.equals(liveObj.isLastLineParsedValid())) { // no record of its own: joins the one before
							s = originals;
							continue;
						}
						isNextLineFoundStatus = (isNextLineFoundStatus == 1) ? 2 : 0;
						pcfound = true;
					}
					// Records that pass the search are counted in the shared attribute and added
					// to the output list, and the flag is set so that following unclaimed lines
					// join them.
					if (lRecs.size() > 0) {
						if (!logparser.parse(searchLog, lRecs)) {
							isLastLineIsincludedforDisplay = false;
						} else {
							Integer size = ((Integer) getSharedAttributes()) + 1;
							setSharedAttributes(size);
							isLastLineIsincludedforDisplay = true;
							
							engineHelper.getLiveObj().setLastPatternIndexUsedForIncludedForDisplay(patternIndex);
							((List) getOutput()).add(lRecs);
						}
					} else {
						isLastLineIsincludedforDisplay = false;
					}
					if (isNeedtoBreak())
						break;
				}
			} catch (Exception e) {
				getLOG().error("While processing the line : \"" + s + "\" it's failed (" + aiP.getLogPattern() + ") :- - " + e.getMessage());
				pcfound = false;
			}
		}
		// The triple is read by position in toLogs: found flag, read-ahead line, status.
		ArrayList<Object> result = new ArrayList<Object>(2);
		result.add(pcfound);
		result.add(nextLine);

		result.add(isNextLineFoundStatus);

		return result;
	}

	private Map<String, String> populatStructureMap1(String s) {

		return engineHelper.populatStructureMap(s, isLastLineIsincludedforDisplay, appInfo, (List<Map>) getOutput());
	}

	/**
	 * Uses the overload that does not select a pattern and relies on the index processLine has
	 * just set.
	 */
	private Map<String, String> populatStructureMap(String s) {
		return engineHelper.populatStructureMap(s, appInfo);
	}
}
