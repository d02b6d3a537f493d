/*
 * Base class for search threads. Each engine takes the application settings and the search pattern
 * from the input map under the keys "appInfo" and "searchLog". It keeps the log file path it reads
 * and an EngineHelper bound to its own LiveObjects. Subclasses supply run(), and isNeedtoBreak
 * lets them stop once the shared count reaches the configured cutoff.
 */
package com.solranor.log.engine;

import com.solranor.log.AppInfo;
import com.solranor.log.LogPattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class LogSearchEngine extends Parallel {

    private Logger LOG = Logger.getLogger(getClass());
    /**
     * Per-engine list, reachable only through getcList().
     */
    private List<String> cList = new ArrayList<String>();
    protected LogPattern searchLog;
    protected AppInfo appInfo = null;
    /**
     * Whether the last record read matched the search, so that continuation lines after it can be
     * kept or dropped with it.
     */
    protected boolean isLastLineIsincludedforDisplay = Boolean.FALSE;
    /*
     * This is the path of the log. It is kept in the engine since every
     * thread may be searching in a different log path.
     */
    protected String sLogPath;
    protected EngineHelper engineHelper = new EngineHelper();
    protected LiveObjects liveObj = new LiveObjects();

    public LogSearchEngine(HashMap<String, Object> input, Object output, String sLogPath) {
        super(input, output);
        this.appInfo = (AppInfo) input.get("appInfo");
        this.searchLog = (LogPattern) input.get("searchLog");
        this.sLogPath = sLogPath;
        this.engineHelper.setLiveObj(liveObj);

    }

    /**
     * This form leaves sLogPath null, so setPath must be called before the thread runs.
     */
    public LogSearchEngine(HashMap<String, Object> input, Object output, Object sharedAttribs) {
        super(input, output, sharedAttribs);
        this.appInfo = (AppInfo) input.get("appInfo");
        this.searchLog = (LogPattern) input.get("searchLog");
        this.engineHelper.setLiveObj(liveObj);
    }

    public LogSearchEngine(HashMap<String, Object> input, Object output, String sLogPath, Object sharedAttribs) {
        super(input, output, sharedAttribs);
        this.appInfo = (AppInfo) input.get("appInfo");
        this.searchLog = (LogPattern) input.get("searchLog");
        this.sLogPath = sLogPath;
        this.engineHelper.setLiveObj(liveObj);
    }

    /**
     * Lets one engine be reused for several files in turn, as long as each run finishes before the
     * path changes.
     */
    public void setPath(String logPath) {
        this.sLogPath = logPath;
    }

    @Override
    public abstract void run();

    /**
     * Treats the shared attribute as an Integer count: with a cutoff of 500, a count of 499 keeps
     * searching and 500 stops.
     */
    protected boolean isNeedtoBreak() {
        if ((Integer) getSharedAttributes() < this.appInfo.getCutoffLimt()) {
            return false;
        } else {
            return true;
        }
    }

    public Logger getLOG() {
        return LOG;
    }

    public List<String> getcList() {
        return cList;
    }

}
