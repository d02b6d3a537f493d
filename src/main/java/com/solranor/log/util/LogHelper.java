/*
 * Holds the config resource name and the report path in a static Properties map, preset to
 * placeholder text until the setters run. It also lists an application's log files using that
 * application's AppProperty settings. AppInfo lookups go to AppInfoCache, which builds entries on
 * first request. AppProperty reads getConfigInfo() once, when it first loads, so setConfigInfo has
 * to be called before then.
 */
package com.solranor.log.util;

import com.solranor.log.AppInfo;
import com.solranor.log.exception.LogViewerConfigException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class LogHelper  {
    
    private static final String EXCLUDE_FILE_PATTERN = "EXCLUDEFILEPATTERN";
    private static final String CONFIG_FILE_PATH = "java:comp/env/config";
    private static final String REPORT_FILE_PATH = "java:comp/env/htmlOutput";
    private static Properties LVEInitProperty = new Properties();
    
    static{
        LVEInitProperty.setProperty(CONFIG_FILE_PATH, "initialization the LogViewerEngineInitialization object.");
        LVEInitProperty.setProperty(REPORT_FILE_PATH, "initialization the LogViewerEngineInitialization object.");
    }
    
    private Logger log = Logger.getLogger(this.getClass());
    
    
    public List<String> getListofFiles(String appname){
        return getListofFiles(appname,null,null) ; 
    }
    /**
     * Method get appname as input parameter and return list of files.
     */
    public List<String> getListofFiles(String appname, Date start, Date end){
        ArrayList<File> fileList = new ArrayList<File>();
        ArrayList<String> fileNames = new ArrayList<String>();
        getLog().info("LOG_PATH "+AppProperty.getProperties(appname, "LOG_PATH")+".");
        // LOG_PATH and FILEPATTERN are both required. If either is missing, or the path is not a
        // directory and list() returns null, the result is an empty list.
        if(AppProperty.getProperties(appname, "LOG_PATH")!= null && AppProperty.getProperties(appname, "FILEPATTERN")!= null){
      
      File file = new File(AppProperty.getProperties(appname, "LOG_PATH"));
      String[] files = file.list();
      if (files != null && files.length > 0) {
        for (String f : files) {
          if (f.contains(AppProperty.getProperties(appname, "FILEPATTERN"))) {
            // An absent or empty EXCLUDEFILEPATTERN excludes nothing; otherwise names containing
            // it are skipped.
            if (("".equals(AppProperty.getProperties(appname, EXCLUDE_FILE_PATTERN, ""))|| !f.contains(AppProperty.getProperties(appname, EXCLUDE_FILE_PATTERN)))) {
              // The path is joined by plain concatenation, so LOG_PATH needs a trailing separator:
              // "/logs/" plus "app.log" works, while "/logs" gives "/logsapp.log", which fails
              // isFile and is dropped.
              File f1 = new File(AppProperty.getProperties(appname, "LOG_PATH") + f);
              if(f1.isFile()){ 
                // With a start date, only files last modified at or after that date are kept.
                if(start == null || start.compareTo(new Date(f1.lastModified()))<= 0) fileList.add(f1);
              }
              
            }
          }
        }
      }
      getLog().info(fileList.toString());
      // Order comes from FileOrder; callers get bare file names, so they must prefix LOG_PATH
      // themselves to open them.
      Collections.sort(fileList, new FileOrder());
       getLog().info(fileList.toString());
      if (fileList != null && fileList.size() > 0) {
        for (File f : fileList) {
            fileNames.add(f.getName()) ; 
        }
        return fileNames;
        
      } else {
        return fileNames;
      }
    }else{
            return fileNames;
        }
}
     public List<String> getAppListFromPropertyFile() {
        // The cast holds because AppProperty keeps its names in an ArrayList; the shared instance
        // is returned, not a copy.
        return (List<String>) AppProperty.getApplicationNameList();
    }

    public static AppInfo getAppInfoByAppName(String appname) throws LogViewerConfigException  {
        try {
            return AppInfoCache.get(appname);
        } catch (LogViewerConfigException  ex) {
            throw ex;
        }
    }


    public static String getConfigInfo(){
       return LVEInitProperty.getProperty(CONFIG_FILE_PATH); 
    }
    
    public static void setConfigInfo(String s){
       LVEInitProperty.setProperty(CONFIG_FILE_PATH, s);
    }

    public static String getReportPath(){
       return LVEInitProperty.getProperty(REPORT_FILE_PATH); 
    }
    
    public static void setReportPath(String s){
       LVEInitProperty.setProperty(REPORT_FILE_PATH, s);
    }
    
    public Logger getLog() {
        return log;
    }
    }
