/*
 * Turns each configured log pattern into an ordered list of field names and stores it by pattern
 * index, while noting where the MESSAGE and TIMESTAMP fields sit. Parsing, viewing and reporting
 * are handed to the inherited processView, processReportData and constructDataMap.
 */
package com.solranor.log.logs;

import com.solranor.log.AppInfo;
import com.solranor.log.LogPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 
 * 
 * Note: This can be used for logs with multiple patterns.
 * 
 */
public class MultiplePatternLog extends AbstractLogs implements Logs {

    /**
     * Keys are the Integer pattern indices 0 to getNoOfPatterns() - 1.
     */
    Hashtable<Object,List<String>> pattern = new Hashtable<Object, List<String>>();

    public MultiplePatternLog() {
    }

    protected MultiplePatternLog(AppInfo logAppinfo) {
        super(logAppinfo);
        // The method loads every pattern from appInfo, not just the first.
        this.getLogFormatFromLayout(appInfo.getPatterns(0).getLogPattern());
    }

    protected void getLogFormatFromLayout(String patternLayout) {
        int noOfPattern = appInfo.getNoOfPatterns();
        for (int index = 0; index < noOfPattern; index++) {
            String patternText = appInfo.getPatterns(index).getLogPattern();
            // Pattern.quote makes a split char such as "|" match literally rather than as regex
            // alternation.
            String parts[] = patternText.split(Pattern.quote(appInfo.getPatterns(index).getLogSplitChar()));

            List<String> formats = loadFormatFromConverters(Arrays.asList(parts));
            this.initPatterClasses(index, formats);
            pattern.put(index, formats);
        }
    }

    protected List<String> loadFormatFromConverters(List<String> converters) {
        List<String> pattern = new ArrayList<String>();
        int i = 0;
        for (Iterator<String> iter = converters.iterator(); iter.hasNext();) {
            String converter = iter.next();

            if (converter != null) {
                // For example, "MESSAGE\\ " becomes "MESSAGE".
                converter = converter.replace('\\', ' ').trim();
                // empty parts are skipped without advancing the field index
                if (converter.equals("")) {
                    continue;
                }
                // Matching ignores case, and both indices are shared fields, so a later pattern
                // overwrites an earlier one's positions.
                if (converter.toUpperCase().equals("MESSAGE")) {
                    messageIndex = i;
                } else if (converter.toUpperCase().equals("TIMESTAMP")) {
                    dateTimeIndex = i;
                }
                pattern.add(converter);
            }
            // Parts ["DATE", "", "MESSAGE"] give messageIndex 1, since the empty part is not
            // counted.
            i++;
        }
        return pattern;
    }

    @Override
    public String getType() {
        return "MULTILINE";
    }

    @Override
    public void process(List<String> lines, LogPattern logPattern) {
       processView(lines, logPattern);
    }

    @Override
    public void processReport(List<String> lines, LogPattern logPattern) {
         processReportData(lines, logPattern);
    }

    @Override
    public List<String> getPattern() {
        // Only the first pattern's field list is returned.
        if(pattern != null && pattern.size() > 0){
            return pattern.get(0);
        }else{
            return null;
        }
    }

    @Override
    public Map<String, String> getPatternData(String currentLine) {
      return constructDataMap(currentLine);
    }
}
