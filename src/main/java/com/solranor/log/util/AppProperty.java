/*
 * Loads one properties file from the classpath when the class is first used, validates it, and
 * answers lookups keyed "<appname>.<key>". The resource name is read from
 * LogHelper.getConfigInfo() only at that moment, so LogHelper.setConfigInfo must run before
 * anything touches this class; later changes are never seen. A failed load is logged and leaves
 * the properties empty, so string lookups then return null and getIntProperties throws.
 */
package com.solranor.log.util;

import com.solranor.log.validation.ValidationProperty;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class AppProperty {

    public static final String DOT = ".";
    public static final String PROPERTIES_FILE = "LogViewer.properties";
    /**
     * Filled by getAppNamesTree and shared by all callers; entries are only ever added, never
     * removed.
     */
    private static Collection<String> applicationNameList = new ArrayList<String>();
    private static Properties properties = new Properties();

    static { // before call any other method, Configuration File must read.
        try {
            init();
        } catch (IOException ex) {
            Logger.getLogger(AppProperty.class.getName()).fatal(ex.getMessage(), ex);
        }
    }

    private static Properties getProperties() {
        return properties;
    }

    private static void loadAppProperty() throws IOException {
        InputStream input = null;
        try {
            // A missing resource becomes a FileNotFoundException, which the catch below logs like
            // any other read error instead of propagating.
            input = AppProperty.class.getClassLoader().getResourceAsStream(LogHelper.getConfigInfo());
            if (input == null) {
                throw new FileNotFoundException(LogHelper.getConfigInfo() + " is not found on the classpath");
            }
            properties.load(input);
            input.close();
            ValidationProperty val = new ValidationProperty();
            val.validate(properties);
        } catch (IOException e) {
            Logger.getLogger(AppProperty.class.getName()).error(e.getMessage(), e);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Default method : no need to pass application name only key
     */
    public static String getProperties(String key) {
        return (String) getProperties().get(key);
    }

    /**
     * passing application name and key name as parameter.
     */
    public static String getProperties(String appname, String key) {
        return getProperties(appname + DOT + key);
    }
    
    public static String getProperties(String appname, String key, String defaultValue) {
        String value = getProperties(appname + DOT + key);
        return value != null ? value : defaultValue;
    }

    /**
     * key is values Integer
     */
    public static int getIntProperties(String appname, String key) {
        // A missing key passes null to Integer.parseInt, which throws NumberFormatException.
        String va = (String) properties.get(appname + DOT + key);
        return Integer.parseInt(va);
    }

    /**
     * key is values Character
     */
    public static Character getCharProperties(String appname, String key) {
        String va = (String) properties.get(appname + DOT + key);
        Character value = null;
        if (va != null && va.trim().length() > 0) {
            // Only the first character of the untrimmed value is kept, so a value of " x" yields a
            // space.
            value = va.charAt(0);
        }
        return value;
    }

    /**
     * Collects application names from the keys ending in ".Group".
     */
    private static Collection<String> getAppNamesTree(){
        List<String> appList = new ArrayList<String>((Collection) getProperties().keySet());
        for(String key : appList){
            if(key.endsWith(".Group")){
                // remove .Group from application
                String appName= key.substring(0, key.lastIndexOf('.'));
                if(!applicationNameList.contains(appName)){
                    applicationNameList.add(appName);
                }
            }
        }
        return applicationNameList;
    }
    
    public static Collection<String> getApplicationNameList(){
        // Callers get the shared static list itself, not a copy, so they all see, and can change,
        // the same instance.
        getAppNamesTree() ;
        return applicationNameList;
    }
    
    private static void init() throws IOException {
        loadAppProperty();
    }
}
