/*
 * Caches one AppInfo per application name and builds it on first request from that application's
 * AppProperty entries. get returns a cached entry, or has put build and store one. put evicts the
 * oldest inserted entry once the map holds CACHE_SIZE entries. add reads each "<appname>.<key>"
 * setting into a new AppInfo. The map and the limit are static, so every caller shares one cache.
 */
package com.solranor.log.util;

import com.solranor.log.AppInfo;
import com.solranor.log.exception.LogViewerConfigException;

import java.util.LinkedHashMap;
import java.util.TimeZone;

/*
 *  Simple Helper class;
 */
class AppInfoCache extends Cache {

    public static final String TIME_ZONE = "TIME_ZONE";
    /**
     * LinkedHashMap keeps insertion order and get never reorders it, so eviction drops the
     * first-loaded entry, not the least recently used one.
     */
    private static LinkedHashMap<String, AppInfo> cache = null;
    private static int CACHE_SIZE = DEFAULT_SIZE;
    static {
        cache = new LinkedHashMap<String, AppInfo>();
    }

    private AppInfoCache() {
    
    }

   static AppInfo get(String key) throws LogViewerConfigException {
        if(cache.containsKey(key)){
            return cache.get(key);
        }else{
            put(key);
            return cache.get(key);
        }
    }
    
 private static void put(String key)throws LogViewerConfigException {
                
            // evict the oldest entry (insertion order) when full
            if(cache.size() >= CACHE_SIZE){
                // toArray()[0] is the first key in insertion order: with a limit of 2 holding A
                // then B, loading C removes A.
                cache.remove(cache.keySet().toArray()[0]);
            }
            
            cache.put(key, add(key));
        
    }

    private static AppInfo add(String appname) throws LogViewerConfigException {
        try {
            AppInfo app = new AppInfo(appname); 
            app.setAppName(appname);
            app.setLogFilePath(AppProperty.getProperties(appname, "LOG_PATH"));
            app.setStackTraceTpe(AppProperty.getProperties(appname, "STACKTRACE_TYPE"));
            app.setLogType(AppProperty.getProperties(appname, "LOG_TYPE"));
            // A missing or non-numeric CUT_OFF_LIMT makes Integer.parseInt throw
            // NumberFormatException, which is not a LogViewerConfigException and passes straight
            // out of get.
            app.setCutoffLimt(AppProperty.getIntProperties(appname, "CUT_OFF_LIMT"));
            
            // Default time zone is IST.
            app.setTimeZone(TimeZone.getTimeZone(AppProperty.getProperties(appname, TIME_ZONE, "IST")));
            
            // Pattern keys are numbered from 1 in the order getPatterns returns them, so the
            // second pattern reads <appname>.DATE_PATTERN.2 and <appname>.LOG_SPLIT_CHAR.2.
            int idx = 1;
            for(AppInfo.Pattern p : app.getPatterns()){ // loop for find all DATE_PATTERN
                p.setDatePattern(AppProperty.getProperties(appname, "DATE_PATTERN." + idx));
                p.setLogSplitChar(AppProperty.getProperties(appname, "LOG_SPLIT_CHAR." + idx));
                idx++;
            }
            
            app.setQuery(AppProperty.getProperties(appname, "QUERY"));
            app.setTypeColumn(AppProperty.getProperties(appname, "WHERE_TYPE"));
            app.setClassColumn(AppProperty.getProperties(appname,"WHERE_CLASS"));
            app.setThreadColumn(AppProperty.getProperties(appname,"WHERE_THREAD"));
            app.setNdcColumn(AppProperty.getProperties(appname,"WHERE_NDC"));
            app.setMessageColumn(AppProperty.getProperties(appname,"WHERE_MESSAGE"));
            app.setURL(AppProperty.getProperties(appname,"URL"));
            app.setDriver(AppProperty.getProperties(appname,"DRIVER"));
            app.setUserName(AppProperty.getProperties(appname,"USER"));
            app.setPassword(AppProperty.getProperties(appname,"PASS"));
            app.setConstant(AppProperty.getProperties(appname,"CONSTANT"));
            return app;
        } catch (LogViewerConfigException ex) {
            throw ex;
        }
    }
}
