/*
 * Extracts a generic pattern element by its index, using that element's start and end characters
 * when both are configured, else cutting at the pattern's split character.
 */
package com.solranor.log.patterntype;

import com.solranor.log.AppInfo;
import com.solranor.log.engine.LiveObjects;

import java.util.List;

public class UnivarsalPattern extends PatternType implements TypeOfPattern {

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
        // Element i names the attribute whose start and end characters are looked up.
        String item = cList.get(i);
        if (aiP.getAttributeStart(item) != null && !aiP.getAttributeStart(item).equals("") && aiP.getAttributeEnd(item) != null && !aiP.getAttributeEnd(item).equals("")) {
            s = splitWithStartAndEndChar(message, aiP.getAttributeStart(item), aiP.getAttributeEnd(item));
        } else {
            s = split(message, aiP.getLogSplitChar().charAt(0));
        }
        // The three-slot array built above is always replaced by the helper's two-slot {field,
        // rest} result.
        message = s[1];
        return s;
    }

    @Override
    public String getType() {
        return "UNIVERSAL";
    }

    @Override
    public void postParse() {
        liveObj = null;
    }
}
