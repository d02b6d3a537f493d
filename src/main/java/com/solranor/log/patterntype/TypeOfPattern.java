/*
 * Contract for each pattern element; getType supplies the key PatternFactory registers it under.
 */
package com.solranor.log.patterntype;

import com.solranor.log.AppInfo;
import com.solranor.log.engine.LiveObjects;

import java.util.List;

public interface TypeOfPattern {

    String[] parse(String message, AppInfo appInfo, List<String> result, Integer i, LiveObjects liveObj);

    void postParse();

    String getType();

    boolean isValid();
}
