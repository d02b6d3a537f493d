/*
 * Inherits all behavior from Log4jLogs and changes only the type string that getType reports.
 */
package com.solranor.log.logs;

import com.solranor.log.AppInfo;

public class Log4NetLogs extends Log4jLogs implements Logs{

    Log4NetLogs() {
    }

    protected Log4NetLogs(AppInfo logAppinfo) {
        super(logAppinfo);
    }

    @Override
    public String getType() {
        return "LOG4NET";
    }


   
}
