/*
 * Parses a timestamp string into a Date with a SimpleDateFormat built from the given pattern, and
 * returns null when the pattern or the value is null or empty.
 */
package com.solranor.log.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {
    
    
    
    public static Date getDatePattern(String pattern, String value, TimeZone zone) throws ParseException{
        if(pattern != null && !pattern.equals("") && value != null && !value.equals("")){
            
            DateFormat  formatter = new SimpleDateFormat(pattern);
            Date d = null;
            try {
                
                // With no zone, the formatter keeps the JVM default time zone. Parse errors are
                // logged and rethrown so that callers such as LogParser can handle them.
                if (zone != null) {
                    formatter.setTimeZone(zone);
                }
                d = formatter.parse(value)  ;
            } catch (ParseException ex) {
                Logger.getLogger(LogUtil.class.getName()).log(Level.SEVERE, ex.getMessage());
                throw ex;
            }
            
            return d ;
        }
        
        return null;
        
    }
    
    
}
