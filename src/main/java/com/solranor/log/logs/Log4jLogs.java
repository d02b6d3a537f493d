/*
 * Turns a Log4J pattern layout into an ordered list of field names that the parsing code inherited
 * from AbstractLogs works from. The AppInfo constructor takes the first configured pattern and
 * runs it through Log4J's own PatternParser. It then maps each resulting converter to a field
 * name, notes where the timestamp and message sit, and hands the list to initPatterClasses. The
 * view, report and per-line methods only forward to AbstractLogs, so they depend on the list the
 * constructor builds.
 */
package com.solranor.log.logs;

import com.solranor.log.AppInfo;
import com.solranor.log.LogPattern;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.pattern.ClassNamePatternConverter;
import org.apache.log4j.pattern.DatePatternConverter;
import org.apache.log4j.pattern.FileLocationPatternConverter;
import org.apache.log4j.pattern.FullLocationPatternConverter;
import org.apache.log4j.pattern.LevelPatternConverter;
import org.apache.log4j.pattern.LineLocationPatternConverter;
import org.apache.log4j.pattern.LineSeparatorPatternConverter;
import org.apache.log4j.pattern.LoggerPatternConverter;
import org.apache.log4j.pattern.LoggingEventPatternConverter;
import org.apache.log4j.pattern.MessagePatternConverter;
import org.apache.log4j.pattern.MethodLocationPatternConverter;
import org.apache.log4j.pattern.NDCPatternConverter;
import org.apache.log4j.pattern.PatternParser;
import org.apache.log4j.pattern.PropertiesPatternConverter;
import org.apache.log4j.pattern.RelativeTimePatternConverter;
import org.apache.log4j.pattern.SequenceNumberPatternConverter;
import org.apache.log4j.pattern.ThreadPatternConverter;

/**
 * 
 * 
 * Usage :- Can be used to parse Log4J generated log files.
 * 
 */
public class Log4jLogs extends AbstractLogs implements Logs {

    /**
     * Field names in layout order, such as TIMESTAMP, THREAD, MESSAGE; filled during construction
     * and handed out by getPattern.
     */
    private List<String> patterns = new ArrayList<String>();

    /**
     * Leaves patterns empty and passes no app info; LogsFactory.register creates instances this
     * way only to read getType.
     */
    Log4jLogs() {
    }

    protected Log4jLogs(AppInfo logAppinfo) {
        super(logAppinfo);
        // Only the pattern at index 0 is read, so an AppInfo with several patterns still yields a
        // single field list here.
        this.getLogFormatFromLayout(appInfo.getPatterns(0).getLogPattern());
        // Must run after the list is filled, since it receives this same list object.
        this.initPatterClasses(0, patterns);
    }

    @Override
    protected void getLogFormatFromLayout(String patternLayout) {
        // Turns escape sequences written in the configured text, such as a backslash followed by
        // n, into the real characters before parsing.
        String input = OptionConverter.convertSpecialChars(patternLayout);

        List converters = new ArrayList();
        List fields = new ArrayList();
        Map converterRegistry = null;

        // With a null registry only the standard PatternLayout rules apply; the fields list of
        // formatting info is filled but not used here.
        PatternParser.parse(input, converters, fields, converterRegistry,
                PatternParser.getPatternLayoutRules());
        this.loadFormatFromConverters(converters);
    }

    /**
     * i counts every converter, including literal text between specifiers and the line separator,
     * while patterns grows only for recognised ones. With %d [%t] %m%n the converters are date,
     * literal, thread, literal, message, separator, so patterns becomes TIMESTAMP, THREAD, MESSAGE
     * while dateTimeIndex is 0 and messageIndex is 4.
     */
    protected void loadFormatFromConverters(List converters) {
        int i = 0;
        for (Iterator iter = converters.iterator(); iter.hasNext();) {
            LoggingEventPatternConverter converter = (LoggingEventPatternConverter) iter.next();

            if (converter instanceof DatePatternConverter) {
                patterns.add("TIMESTAMP");
                // A layout with two date specifiers keeps the index of the later one.
                dateTimeIndex = i;
            } else if (converter instanceof MessagePatternConverter) {
                patterns.add("MESSAGE");
                messageIndex = i;
            } else if (converter instanceof LoggerPatternConverter) {
                patterns.add("LOGGER");
            } else if (converter instanceof ClassNamePatternConverter) {
                patterns.add("CLASS");
            } else if (converter instanceof RelativeTimePatternConverter) {
                patterns.add("PROP(RELATIVETIME)");
            } else if (converter instanceof ThreadPatternConverter) {
                patterns.add("THREAD");
            } else if (converter instanceof NDCPatternConverter) {
                patterns.add("NDC");
            } else if (converter instanceof SequenceNumberPatternConverter) {
                patterns.add("PROP(log4jid)");
            } else if (converter instanceof LevelPatternConverter) {
                patterns.add("LEVEL");
            } else if (converter instanceof MethodLocationPatternConverter) {
                patterns.add("METHOD");
            } else if (converter instanceof FullLocationPatternConverter) {
                patterns.add("PROP(locationInfo)");
            } else if (converter instanceof LineLocationPatternConverter) {
                patterns.add("LINE");
            } else if (converter instanceof FileLocationPatternConverter) {
                patterns.add("FILE");
            } else if (converter instanceof PropertiesPatternConverter) {
                patterns.add("PROP(PROPERTIES)");
            } else if (converter instanceof LineSeparatorPatternConverter) {
                // line separators add no field
            }
            i++;
        }
    }

    @Override
    public String getType() {
        return "LOG4J";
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
        // Returns the field itself, not a copy, so a caller that changes the list changes this
        // parser's field list.
        return patterns;
    }

    @Override
    public Map<String, String> getPatternData(String currentLine) {
        return constructDataMap(currentLine);
    }
}
