/*
 * Keeps one map from log type names to parser class names and builds parsers for an application by
 * reflection. getInstance creates the factory on its first call and registers five parser classes.
 * register instantiates each class with its no-argument constructor only to ask its getType. The
 * two getLogs methods pick the class for a type, falling back to the CUSTOM entry for unknown
 * types, and call its AppInfo constructor; reflection failures are logged rather than thrown, so
 * callers receive null instead.
 */
package com.solranor.log.logs;

import com.solranor.log.AppInfo;
import com.solranor.log.exception.LogViewerConfigException;
import com.solranor.log.util.LogHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Factory class which to create instance of underlying log parsing.
 * 
 */
public class LogsFactory {

    /**
     * Created lazily by getInstance; stays null until the first call.
     */
    private static LogsFactory LOG_FACTORY = null;

    private LogsFactory() {
    }

    public static LogsFactory getInstance() {
        if (LOG_FACTORY == null) {
            LOG_FACTORY = new LogsFactory();
            
            // Each registration is keyed on the instance's getType value, so a later class
            // reporting the same type replaces an earlier one in the map.
            LOG_FACTORY.register(Log4jLogs.class.getName());
            LOG_FACTORY.register(Log4NetLogs.class.getName());
            LOG_FACTORY.register(JDBCLog.class.getName());
            LOG_FACTORY.register(CustomLog.class.getName());
            LOG_FACTORY.register(MultiplePatternLog.class.getName());
            
        }
        return LOG_FACTORY;
    }
    /**
     * Maps a type name such as LOG4J to a fully qualified class name; filled only by register.
     */
    private Map<String, String> registerLogs = new HashMap();

    public void register(String logsClasssName) {
        try {
            Class theClass = Class.forName(logsClasssName);
            // Needs an accessible no-argument constructor; a class without one fails here, is
            // logged and is not registered.
            Object log = theClass.newInstance();
            // Rejects a class that is not both a Logs and an AbstractLogs; the ClassCastException
            // thrown is caught below and logged, so nothing is put in the map.
            if (log != null && (!(log instanceof Logs) || !(log instanceof AbstractLogs))) {
                throw new java.lang.ClassCastException();
            }
            registerLogs.put(((Logs) log).getType(), logsClasssName);

        } catch (InstantiationException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassCastException ex) {
            // Each failure ends in one of these catches, leaving the map unchanged and returning
            // normally.
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, "Only Log/AbstractLogs type class can be register here", ex);
        }
    }

    /**
     * 
     * Returns Logs instance for the log type configured for the given application.
     * 
     * @param appName - Application Name
     * @return the created Logs instance, or null if it could not be created
     * @throws LogViewerConfigException if no log type is configured
     */
    public Logs getLogs(String appName) throws LogViewerConfigException {
        Logs logobj = null;
        try {
            // Configuration comes from LogHelper by application name; the log type it holds
            // selects the parser class.
            AppInfo app = LogHelper.getAppInfoByAppName(appName);
            String type = app.getLogType();
            String logsClasssName = null;
            if (type != null) {
                logsClasssName = registerLogs.get(type);
                // A type with no registered class falls back to whatever class was registered
                // under CUSTOM.
                if (logsClasssName == null) {
                    logsClasssName = registerLogs.get("CUSTOM");
                }


                Class<Logs> theClass = (Class<Logs>) Class.forName(logsClasssName);
                Constructor ctor = theClass.getDeclaredConstructor(AppInfo.class);
                // The AppInfo constructors can be protected, as in Log4jLogs, so access checks are
                // turned off before calling one.
                ctor.setAccessible(true);
                // An exception thrown inside the parser's constructor arrives wrapped in
                // InvocationTargetException and is only logged, leaving logobj null.
                logobj = (Logs) ctor.newInstance(app);
                //cache logs obj in app info so that all its property can be accessed.
                app.setLogs(logobj);
            } else {
                // A missing type is the one failure that reaches the caller as an exception.
                throw new LogViewerConfigException("Congig Log type for app : " + appName);
            }
        } catch (InstantiationException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Null when any reflective step failed.
        return logobj;
    }

    /**
     * Returns Logs instance of the given log type for the given application.
     * 
     * @param logsClasssName - registered log type
     * @param appName - Application Name
     * @return the created Logs instance, or null if it could not be created
     * @throws com.solranor.log.exception.LogViewerConfigException if no log type is given
     */
    public Logs getLogs(String logsClasssName, String appName) throws LogViewerConfigException {
        Logs logobj = null;
        try {
            if (logsClasssName != null) {
                // The first argument is a type key, not a class name; it is replaced here by the
                // class name registered for that key.
                logsClasssName = registerLogs.get(logsClasssName);
                if (logsClasssName == null) {
                    logsClasssName = registerLogs.get("CUSTOM");
                }

                Class<Logs> theClass = (Class<Logs>) Class.forName(logsClasssName);
                Constructor ctor = theClass.getDeclaredConstructor(AppInfo.class);
                ctor.setAccessible(true);
                // Get application specific information mainly log pattern.
                AppInfo app = LogHelper.getAppInfoByAppName(appName);
                // Unlike the single-argument version, this does not store the new parser back on
                // the AppInfo.
                logobj = (Logs) ctor.newInstance(app);
            }else
                throw new LogViewerConfigException("Congig Log type for app : " + appName);
        } catch (InstantiationException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(LogsFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Null when a reflective step failed; a null type is reported by exception instead.
        return logobj;
    }
}
