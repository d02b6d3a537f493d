/*
 * Maps pattern type names to pattern class names and builds a fresh pattern object for a requested
 * type. getInstance lazily creates the single factory and registers five built-in classes.
 * register instantiates each class only to read its getType() key, so a later registration under
 * the same type replaces an earlier one. getPattern looks up that key, falls back to the class
 * registered as UNIVERSAL, and reflectively constructs a new instance on every call. Reflection
 * failures are logged and swallowed, so register adds no entry and getPattern returns null.
 */
package com.solranor.log.patterntype;

import com.solranor.log.exception.LogViewerConfigException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PatternFactory {

    /**
     * Created on the first getInstance call; no other code assigns it.
     */
    private static PatternFactory PATTERN_FACTORY = null;

    private PatternFactory() {
    }

    public static PatternFactory getInstance() {
        if (PATTERN_FACTORY == null) {
            PATTERN_FACTORY = new PatternFactory();
            PATTERN_FACTORY.register(TimeStampPattern.class.getName());
            PATTERN_FACTORY.register(MessagePattern.class.getName());
            PATTERN_FACTORY.register(ConstantPattern.class.getName());
            PATTERN_FACTORY.register(NewLinePattern.class.getName());
            PATTERN_FACTORY.register(UnivarsalPattern.class.getName());
        }
        return PATTERN_FACTORY;
    }
    /**
     * Type key from getType() to fully qualified class name; a repeated key keeps the last class
     * registered.
     */
    private Map<String, String> registerPattern = new HashMap<String, String>();

    /**
     * Register a pattern class by its class name under its type.
     */
    public void register(String patternClasssName) {
        try {
            // Needs a public no-argument constructor, because Class.newInstance is used here
            // rather than an accessible declared constructor.
            Class<?> theClass = Class.forName(patternClasssName);
            Object pattern = theClass.newInstance();
            // Classes that are not both TypeOfPattern and PatternType are rejected here and
            // reported by the ClassCastException handler below, so they never enter the map.
            if (pattern != null && (!(pattern instanceof TypeOfPattern) || !(pattern instanceof PatternType))) {
                throw new ClassCastException();
            }
            registerPattern.put(((TypeOfPattern) pattern).getType(), patternClasssName);
        } catch (InstantiationException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassCastException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, "Only Log/AbstractLogs type class can be register here", ex);
        }
    }

    /**
     * Create a new instance of the pattern registered under the given type,
     * falling back to the UNIVERSAL pattern.
     */
    public TypeOfPattern getPattern(String patternName) throws LogViewerConfigException {
        String obj = null;
        TypeOfPattern result = null;
        try {
            // A null type is reported as a configuration error instead of being resolved to the
            // fallback.
            if (patternName == null) {
                throw new LogViewerConfigException("Config pattern type for app : " + patternName);
            }
            obj = registerPattern.get(patternName);
            // An unknown type, e.g. a config naming FOO, resolves to the class registered under
            // UNIVERSAL.
            if (obj == null) {
                obj = registerPattern.get("UNIVERSAL");
            }
            Class<TypeOfPattern> theClass = (Class<TypeOfPattern>) Class.forName(obj);
            // The constructor is made accessible so pattern classes with non-public no-arg
            // constructors can still be built.
            Constructor<TypeOfPattern> ctor = theClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            result = ctor.newInstance();
        } catch (InstantiationException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(PatternFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Null when any reflection step failed.
        return result;
    }
}
