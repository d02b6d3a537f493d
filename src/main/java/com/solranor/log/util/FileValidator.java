/*
 * Passes each application name from AppProperty's name list to isItGroup, which returns true, and
 * returns true whatever those checks give.
 */
package com.solranor.log.util;

import java.util.Collection;

public class FileValidator { 
    
    public boolean validateApps(){
        Collection<String> appList = AppProperty.getApplicationNameList();
        
         
        for (String app: appList){
        isItGroup(app);
        }
       return true; 
    }
    
    
    private boolean isItGroup(String app){
        return true;
    }
}
