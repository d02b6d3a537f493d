/*
 * Decides whether one parsed log entry, held as a map keyed by LEVEL, CLASS, THREAD, NDC, MESSAGE
 * and TIMESTAMP, matches a LogPattern search. parse stores the pattern and either accepts a blank
 * search outright or calls compare. compare checks each non-blank text criterion as a substring of
 * its field, then parses the entry's timestamp through LogUtil using the AppInfo's date pattern
 * and time zone, and requires it to lie strictly between the search start and end. The AppInfo
 * given to the constructor must be non-null before compare runs. The search and date fields are
 * overwritten on every call, so they hold state from the last entry checked.
 */
package com.solranor.log.util;

import com.solranor.log.AppInfo;
import com.solranor.log.LogPattern;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogParser{
    
    private Date searchStart;
    private Date searchEnd;
    private LogPattern search;
    private AppInfo appInfo = null;
    private Date valueStart;
    private Date valueEnd;
    
    public LogParser(AppInfo appInfo){ // use to take useful information if needed
      this.appInfo = appInfo ; 
    }
    
    
    /**
     * The pattern must be stored before compare runs, because compare reads it through getSearch;
     * a blank search returns true without looking at the map, even a null one.
     */
    public boolean parse(LogPattern pat, Map<String, String> log){
      this.search=pat;
      return getSearch().isBlankSearch()? true: compare(log);
    }
    
    
    private boolean compare(Map<String, String> log) {
        boolean status = false;
       // A null or empty map skips every check and returns the initial false.
       if(log!= null && log.size()>0) { 
       try  {
      // compare one by one; if any fails the entry does not match
      //compare logType
        if(getSearch().getType() != null && !search.getType().trim().equals("") && log.get("LEVEL") != null){
            if(!log.get("LEVEL").contains(getSearch().getType())) {
                status = false;
                return status;
            }
            status = true;
        }
        else status= true;
        
        if(getSearch().getClassName() != null && !search.getClassName().trim().equals("") && log.get("CLASS") != null){
            if(!log.get("CLASS").contains(getSearch().getClassName())) {
                status = false;
                return status;
            }
            status = true;
        }else status= true;
                
        if(getSearch().getThreadName() != null && !search.getThreadName().trim().equals("") && log.get("THREAD") != null){
            if(!log.get("THREAD").contains(getSearch().getThreadName())) {
                status = false;
                return status;
            }
            status = true;
        }else status= true;
        
        if(getSearch().getNdc() != null && !search.getNdc().trim().equals("") && log.get("NDC") != null){
            if(!log.get("NDC").contains(getSearch().getNdc())) {
                status = false;
                return status;
            }
            status = true;
        }else status= true;
        
        if(getSearch().getLog() != null && !search.getLog().trim().equals("") && log.get("MESSAGE") != null){
            if(!log.get("MESSAGE").contains(getSearch().getLog())) {
                status = false;
                return status;
            }
            status = true;
        }else status= true;
 

        // This gives null when TIMESTAMP is missing or empty or the date pattern is blank; an
        // unparsable timestamp throws to the catch below.
        valueStart = LogUtil.getDatePattern(getAppInfo().getSelectedDatepattern(), log.get("TIMESTAMP"),getAppInfo().getTimeZone());
        searchStart = getSearch().getStartDateTime();
        // The start bound is exclusive: an entry stamped exactly at searchStart fails. A null
        // timestamp sets false without returning, and the end check below then returns false as
        // well.
        if(valueStart!= null) {
            if(searchStart!= null){
                if(valueStart.after(searchStart)) status= true;
                else {
                    status = false;
                    return status;
                }   
            } else {
                status=true;
            }
        }else {
            status = false;
        }
        // The end check uses the same parsed instant. The end bound is exclusive, and a null
        // searchEnd accepts any parsed timestamp.
        valueEnd = valueStart;
        searchEnd = getSearch().getEndDateTime();
        if(valueEnd!= null) {
            if(searchEnd!= null){
                if(valueEnd.before(searchEnd)) {
                    status= true;
                    return status;
                }   
                else {
                    status = false;
                    return status;
                }
            } else {
            status = true;
               return status;
            }
        } else {
            status = false;
            return status;
        }
       }catch(ParseException ex){
           Logger.getLogger(LogParser.class.getName()).log(Level.SEVERE, null, ex);
           log.remove("IS_LAST_LINE");
           String s = log.toString();
           log.put("IS_LAST_LINE", "true");
           log.put("MESSAGE", s);
           return status;
       }
       }
       return status;
    }
         
       
    /**
     * This accepts every file, null included; the isFile call does not change the result.
     */
    public boolean isFileinRange(File file){
        
        if(file!= null ){
            file.isFile();
        }
     return true ;
    }
    
    public LogPattern getSearch() {
        return search;
    }


    public AppInfo getAppInfo() {
        return appInfo;
    }
}
