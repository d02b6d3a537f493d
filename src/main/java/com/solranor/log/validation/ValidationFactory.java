/*
 * Keeps a registry from short validation names to validator class names and builds validators from
 * property keys. getInstance creates the one shared factory on first call and registers LOG_TYPE
 * and PATTERN. register type-checks a class before recording it. getVaidation selects a class by
 * the key's last dot segment and builds it reflectively from the full key and value.
 */
package com.solranor.log.validation;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * @(#) ValidationFactory.java
 */
public class ValidationFactory {

    /**
     * Null until the first getInstance call; afterwards every call returns this object, so
     * registrations made by callers persist.
     */
    private static ValidationFactory VAL_FACTORY = null;

    private ValidationFactory() {
    }

    /**
     * Returns the single factory instance, registering the default validations on first use
     *
     * @return Singleton of the validation factory
     */
    public static ValidationFactory getInstance() {

        if (VAL_FACTORY == null) {
            VAL_FACTORY = new ValidationFactory();
            VAL_FACTORY.register("LOG_TYPE", MunirupuSariparthal.class.getName());
            VAL_FACTORY.register("PATTERN", PatternSariparthal.class.getName());
        }
        return VAL_FACTORY;
    }

    /**
     * Maps a registration key such as LOG_TYPE to a fully qualified class name; registering the
     * same key again replaces the earlier name.
     */
    private Map<String, String> sariparkum_Pattiyal = new HashMap<>();

    /**
     * Register the validator class
     *
     * @param key Key value
     * @param validationClasssName Name of the validation class
     */
    public void register(String key, String validationClasssName) {

        try {
            @SuppressWarnings("unchecked")
            Class<Sariparthal> theClass = (Class<Sariparthal>) Class.forName(validationClasssName);
            // The instance exists only for the type check below and is then discarded; the class
            // needs a no-arg constructor reachable from this package.
            Object validation = theClass.newInstance();
            // Accepts only classes that are both Sariparthal and PodhuSariparthal; otherwise the
            // ClassCastException thrown below is caught and logged, leaving the map unchanged.
            if (validation == null || (validation instanceof Sariparthal) && (validation instanceof PodhuSariparthal)) {

                sariparkum_Pattiyal.put(key, validationClasssName);
            } else {
                throw new ClassCastException();
            }
        } catch (InstantiationException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassCastException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, "Only Log/AbstractLogs type class can be register here", ex);
        }
    }

    /**
     * Retrieving the regestered class
     *
     * @param key Property key; the part after the last dot selects the validation
     * @param value Actual Value for which it required
     * @return the validation for the key, or null if none is registered
     */
    public Sariparthal getVaidation(String key, String value) {

        Sariparthal validation = null;
        try {

            String attribute = null;
            if (key != null) {
                // For logs.LOG_TYPE, lastIndexOf gives 4 and the attribute is LOG_TYPE; a key
                // without a dot gives -1, so the whole key is used.
                int beginIndex = key.lastIndexOf('.');
                attribute = key.substring(beginIndex + 1);
            }

            String validationClassName = null;
            if (attribute != null) {
                validationClassName = sariparkum_Pattiyal.get(attribute);
                // An unregistered attribute, such as the path part of logs.path, returns null
                // quietly without logging.
                if (validationClassName == null) {
                    return validation;
                }
            }
            @SuppressWarnings("unchecked")
            Class<Sariparthal> theClass = (Class<Sariparthal>) Class.forName(validationClassName);
            // Validators are built through the key-and-value constructor, not the no-arg one that
            // register uses; setAccessible allows calling it even though it is not public.
            Constructor<Sariparthal> ctor = theClass.getDeclaredConstructor(String.class, String.class);
            ctor.setAccessible(true);
            // The full key is passed on, so the validator splits it again into its key and
            // application parts.
            validation = ctor.newInstance(key, value);
        } catch (InstantiationException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ValidationFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        return validation;
    }

}
