/*
 * Matches the configured application constant at the front of a log line for a CONSTANT element of
 * the line's pattern. It returns the matched prefix and the remaining text, and flags the line
 * invalid when the prefix is absent.
 */
package com.solranor.log.patterntype;

import com.solranor.log.AppInfo;
import com.solranor.log.engine.LiveObjects;

import java.util.List;

public class ConstantPattern extends PatternType implements TypeOfPattern {

    @Override
    public String[] parse(String message, AppInfo appInfo, List<String> result, Integer i, LiveObjects liveObj) {
        this.liveObj = liveObj;
        isValid = true;
        String[] s = new String[3];
        s[0] = "";
        s[1] = "";
        s[2] = "";
        AppInfo.Pattern aiP = appInfo.getPatterns(liveObj.getPatternIndexUsedForThatLine());
        List<String> cList = aiP.getPattern();
        // This only acts when element i is CONSTANT (any case) and a non-empty constant is set;
        // otherwise all three slots stay empty and the line stays valid.
        if (cList.get(i).equalsIgnoreCase("CONSTANT") && appInfo.getConstant() != null && !appInfo.getConstant().equals("")) {
            if (message.startsWith(appInfo.getConstant())) {
                s[0] = message.substring(0, appInfo.getConstant().length());
                s[1] = message.substring(appInfo.getConstant().length());
                message = s[1];
            } else { // no record of its own
                s[1] = message;
                isValid = false;
            }
        }
        return s;
    }

    @Override
    public String getType() {
        return "CONSTANT";
    }

    /**
     * Mark this Type's LiveObjects to null.
     */
    @Override
    public void postParse() {
        liveObj = null;
    }
}
