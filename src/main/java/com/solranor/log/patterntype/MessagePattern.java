/*
 * Extracts the MESSAGE element of a log line using the pattern chosen for that line: by start and
 * end characters when both are set, else by the split character, or the whole text when MESSAGE is
 * the pattern's final element.
 */
package com.solranor.log.patterntype;

import com.solranor.log.AppInfo;
import com.solranor.log.engine.LiveObjects;

import java.util.List;

public class MessagePattern extends PatternType implements TypeOfPattern {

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
        if (cList.get(i).equalsIgnoreCase("MESSAGE")) {
            if (aiP.getAttributeStart(cList.get(i)) != null && !aiP.getAttributeStart(cList.get(i)).equals("") && aiP.getAttributeEnd(cList.get(i)) != null && !aiP.getAttributeEnd(cList.get(i)).equals("")) {
                s = splitWithStartAndEndChar(message, aiP.getAttributeStart(cList.get(i)), aiP.getAttributeEnd(cList.get(i)));
            } else {
                boolean isMessageLast = (i == cList.size() - 1);
                if (!isMessageLast) {
                    s = split(message, aiP.getLogSplitChar().charAt(0));
                } else {
                    s[0] = message;
                }
            }
            message = s[1];
            // The field is joined with the remainder, so s[0] holds all text after the consumed
            // part; for example, split of "hello|rest" on '|' gives "hello" and "rest", and s[0]
            // becomes "hellorest".
            s[0] = s[0] + s[1];
        }
        return s;
    }

    @Override
    public String getType() {
        return "MESSAGE";
    }

    @Override
    public void postParse() {
        liveObj = null;
    }

}
