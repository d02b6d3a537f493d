/*
 * The "CUSTOM" log type, whose record layout comes from the first configured pattern. The layout
 * string is split on its split character, taken literally, into field names. The positions of
 * MESSAGE and TIMESTAMP are recorded, and the names are registered as pattern types. Search,
 * report and single-line parsing all go to the shared base-class routines using these field names.
 */
package com.solranor.log.logs;

import com.solranor.log.AppInfo;
import com.solranor.log.LogPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class CustomLog extends AbstractLogs implements Logs {

    private List<String> pattern = new ArrayList<String>();

    /**
     * Leaves appInfo null and the field list empty.
     */
    CustomLog() {
    }

    protected CustomLog(AppInfo logAppinfo) {
        super(logAppinfo);
        getLogFormatFromLayout(this.appInfo.getPatterns(0).getLogPattern());
    }

    @Override
    protected void getLogFormatFromLayout(String layout) {
        // Pattern.quote makes a split character such as "|" match itself, not act as regex
        // alternation. "TIMESTAMP|LEVEL|MESSAGE" yields three converters.
        String[] res1 = layout.split(Pattern.quote(this.appInfo.getPatterns(0).getLogSplitChar()));
        loadFormatFromConverters(Arrays.asList(res1));
    	initPatterClasses(0, this.pattern);	
    }

    /**
     * Appends to the field list without clearing it. Matching of MESSAGE and TIMESTAMP ignores
     * case, so the layout above sets dateTimeIndex 0 and messageIndex 2. A null entry still
     * advances the index but adds no field.
     */
    protected void loadFormatFromConverters(List<String> converters) {
        int i = 0;
        Iterator iter = converters.iterator();
        while (iter.hasNext()) {
            String converter = (String) iter.next();
            if (converter != null) {
                // Backslashes become spaces before trimming, so a name written with escapes keeps
                // only its letters.
                converter = converter.replace('\\', ' ').trim();
                // empty converters do not advance the index
                if (converter.equals("")) {
                    continue;
                }
                if (converter.toUpperCase().equals("MESSAGE")) {
                    messageIndex = i;
                } else if (converter.toUpperCase().equals("TIMESTAMP")) {
                    dateTimeIndex = i;
                }
                pattern.add(converter);
            }
            i++;
        }

    }

    @Override
    public String getType() {
        return "CUSTOM";
    }

    @Override
    public void process(List<String> l, LogPattern lp) {
     processView(l,lp);
    }

    @Override
    public void processReport(List<String> l, LogPattern lp) {
    	processReportData(l,lp);  	
    }

    @Override
    public List<String> getPattern() {
        return pattern;
    }

    @Override
    public Map<String, String> getPatternData(String currentLine) {
        return constructDataMap(currentLine);
    }

	@Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable ex) {
            Logger.getLogger(AbstractLogs.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
