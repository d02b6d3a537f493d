/*
 * Checks a Properties set in place, removing every property of an application whose validator
 * fails; each key's last dot segment picks the validator through the factory.
 */
package com.solranor.log.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 *
 * @(#) ValidationProperty.java
 */
public class ValidationProperty {

    private Logger log = Logger.getLogger(ValidationProperty.class);

    /**
     * Validates every property and removes all properties of an application whose validation fails
     *
     * @param prop properties to validate
     */
    public void validate(Properties prop) {
        log.debug("Validation Starting.....");

        // stringPropertyNames is a snapshot, so removing keys inside the loop is allowed;
        // containsKey skips keys already removed by an earlier failure.
        for (String key : prop.stringPropertyNames()) {
            if (prop.containsKey(key)) {
                validate(key, prop.getProperty(key), prop);
            }
        }
        log.debug("Validation completed.....");
    }

    private Boolean validate(String key, String value, Properties prop) {
        Boolean result = null;
        Sariparthal sariParthil = ValidationFactory.getInstance().getVaidation(key, value);
        if (sariParthil != null) {
            result = sariParthil.sarisei();
            // result is null when no validator is registered for the key, and only a false result
            // removes anything.
            if (result == false) {
                log.debug(new StringBuilder("Skiping : ").append(key).toString());
                skipFailedApp(sariParthil.getKey(), sariParthil.getAppAttribute(), prop);
            }
        }
        return result;
    }

    private List<String> skippedList = new ArrayList<String>();

    private void skipFailedApp(String key, String appAttribute, Properties prop) {
        for (String keys : prop.stringPropertyNames()) {

            // Appending the dot keeps prefix logs from also removing logs2.x; the name is added
            // once per removed key, so the list can repeat it.
            if (keys.startsWith(appAttribute + ".")) {
                skippedList.add(appAttribute);
                prop.remove(keys);
            }
        }
    }

    private List<String> getSkippedList() {
        return Collections.unmodifiableList(skippedList);

    }
}
