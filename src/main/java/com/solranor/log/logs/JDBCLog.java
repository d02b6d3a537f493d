/*
 * Reads log records from a database table instead of from files. process wraps the configured
 * query in a filtered select and binds each search criterion as a parameter. It maps each result
 * column, by position, onto a pattern name and keeps the rows that LogParser accepts in
 * getValues(). processReport and processHTML each call process first, then pass the kept rows to a
 * LogReport or to addToHTML. processReport stores the counts in reportValues.
 */
package com.solranor.log.logs;

import com.solranor.log.AppInfo;
import com.solranor.log.LogPattern;
import com.solranor.log.engine.LogReport;
import com.solranor.log.engine.LogReport.GroupByCount;
import com.solranor.log.report.HTMLOutput;
import com.solranor.log.util.LogParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Log type for logs kept as rows of a database table (as log4j's JDBC appender
 * writes them): the rows of QUERY, its select list named by PATTERN.1.
 */
public class JDBCLog extends CustomLog implements Logs {

    /**
     * Stays null until processReport has run.
     */
    private Map<String, Map<String, GroupByCount>> reportValues;

    JDBCLog() {
    }

    protected JDBCLog(AppInfo logAppinfo) {
        super(logAppinfo);
    }

    @Override
    public String getType() {
        return "JDBC";
    }

    /**
     * The list of files is not used: the rows come from the database.
     */
    @Override
    public void process(List<String> l, LogPattern lp) {
        setSearchLog(lp);
        // Selects the first pattern's date pattern before the LogParser is built from appInfo.
        appInfo.setSelectedDatepattern(appInfo.getPatterns(0).getDatePattern());
        LogParser logparser = new LogParser(appInfo);
        String[] columns = {appInfo.getTypeColumn(), appInfo.getClassColumn(), appInfo.getThreadColumn(),
            appInfo.getNdcColumn(), appInfo.getMessageColumn()};
        String[] values = {lp.getType(), lp.getClassName(), lp.getThreadName(), lp.getNdc(), lp.getLog()};
        // Wraps the configured query as a derived table named LOGS, so the added WHERE clause can
        // filter on its columns whatever clauses the query has.
        StringBuilder sql = new StringBuilder("SELECT * FROM (").append(appInfo.getQuery()).append(") LOGS");
        List<String> params = new ArrayList<String>();
        for (int i = 0; i < columns.length; i++) {
            // A criterion is used only when both its column name and its value are non-blank. For
            // example, type column LEVEL with value ERROR adds " WHERE LEVEL LIKE ?"; any later
            // criterion adds " AND ..." instead.
            if (columns[i] != null && !"".equals(columns[i].trim()) && values[i] != null && !"".equals(values[i].trim())) {
                sql.append(params.isEmpty() ? " WHERE " : " AND ").append(columns[i]).append(" LIKE ?");
                // The surrounding % signs turn this into a substring match.
                params.add("%" + values[i] + "%");
            }
        }
        try {
            Class.forName(appInfo.getDriver());
            Connection con = DriverManager.getConnection(appInfo.getURL(), appInfo.getUserName(), appInfo.getPassword());
            try {
                PreparedStatement ps = con.prepareStatement(sql.toString());
                for (int i = 0; i < params.size(); i++) {
                    ps.setString(i + 1, params.get(i));
                }
                ResultSet rs = ps.executeQuery();
                // Reads only the first min(names, columns) columns. With 4 pattern names and 6
                // result columns, columns 1 to 4 are read.
                int count = Math.min(getPattern().size(), rs.getMetaData().getColumnCount());
                // isNeedtoBreak is checked before each next(), so reading can stop early.
                while (!isNeedtoBreak() && rs.next()) {
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    for (int i = 0; i < count; i++) {
                        String value = rs.getString(i + 1);
                        // A SQL NULL becomes an empty string.
                        row.put(getPattern().get(i), value == null ? "" : value.trim());
                    }
                    if (logparser.parse(lp, row)) {
                        getValues().add(row);
                    }
                }
            } finally {
                // Closing in finally also frees the connection when the query fails. Any exception
                // is logged rather than thrown, and the rows collected so far are kept.
                con.close();
            }
        } catch (Exception ex) {
            getLog().error("Error while reading the log rows of " + appInfo.getAppName() + " : " + ex.getMessage(), ex);
        }
    }

    @Override
    public void processReport(List<String> l, LogPattern lp) {
        process(l, lp);
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("appInfo", appInfo);
        LogReport report = new LogReport(input, new ArrayList<Object>(), 0);
        for (Map<String, String> row : (List<Map<String, String>>) (List) getValues()) {
            report.processRowValue(row);
        }
        // Each row was counted one at a time by processRowValue; the totals are kept for
        // getReportValues.
        reportValues = report.getCount();
    }

    @Override
    public Map<String, Map<String, GroupByCount>> getReportValues() {
        return reportValues;
    }

    @Override
    public void processHTML(List<String> l, LogPattern lp, HTMLOutput out) {
        process(l, lp);
        try {
            for (Map<String, String> row : (List<Map<String, String>>) (List) getValues()) {
                addToHTML(out, row);
            }
        } catch (Exception ex) {
            // Rows written before the failure stay in the output.
            getLog().error(ex.getMessage(), ex);
        }
    }
}
