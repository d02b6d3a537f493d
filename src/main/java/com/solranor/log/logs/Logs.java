package com.solranor.log.logs;

import com.solranor.log.LogPattern;
import com.solranor.log.engine.LogReport;
import com.solranor.log.report.HTMLOutput;

import java.util.List;
import java.util.Map;

/**
 * 
 * <b>Note :</b> Logs Class represent the log file format. Each new type of log
 * representation can extend LOGS base class. and should be responsible for
 * parsing given log file.
 * 
 */
public interface Logs {
    public String getType();
    public void process(List<String> lines, LogPattern logPattern);
    public void processReport(List<String> lines, LogPattern logPattern);
    public void processHTML(List<String> lines, LogPattern logPattern,String file);
    public void processHTML(List<String> lines, LogPattern logPattern,HTMLOutput htmlOut);
    public List<String> getPattern();
    public Map<String, String> getPatternData(String currentLine);
    public List<Map> getValues();
    public Map<String, Map<String,LogReport.GroupByCount>> getReportValues();
    public void destroy();

}
