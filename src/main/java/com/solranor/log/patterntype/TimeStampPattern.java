/*
 * Parses the timestamp element of a log line. When the current pattern element is TIMESTAMP, it
 * cuts the timestamp text from the message into s[0] and the rest into s[1]. It can check that
 * text against the configured date pattern and records that pattern on the AppInfo. A failure
 * marks the parser invalid and pushes the leftover text into result.
 */
package com.solranor.log.patterntype;

import com.solranor.log.AppInfo;
import com.solranor.log.engine.LiveObjects;
import com.solranor.log.util.LogUtil;

import java.text.ParseException;
import java.util.List;

public class TimeStampPattern extends PatternType implements TypeOfPattern {

    @Override
    public String[] parse(String message, AppInfo appInfo, List<String> result, Integer i, LiveObjects liveObj) {
        this.liveObj = liveObj;
        // Reset on every call; only the two failure handlers set it to false.
        isValid = true;
        // Both halves start empty, so a non-TIMESTAMP element returns two empty strings.
        String[] s = new String[2];
        s[0] = "";
        s[1] = "";
        AppInfo.Pattern aiP = appInfo.getPatterns(liveObj.getPatternIndexUsedForThatLine());
        List<String> cList = aiP.getPattern();
        if (cList.get(i).equalsIgnoreCase("TIMESTAMP")) {
            try {
                // Splits on delimiters only when both the start and end attributes are non-empty;
                // otherwise getDateValue fills s.
                if (aiP.getAttributeStart(cList.get(i)) != null && !aiP.getAttributeStart(cList.get(i)).equals("") && aiP.getAttributeEnd(cList.get(i)) != null && !aiP.getAttributeEnd(cList.get(i)).equals("")) {
                    s = splitWithStartAndEndChar(message, aiP.getAttributeStart(cList.get(i)), aiP.getAttributeEnd(cList.get(i)));
                } else {
                    getDateValue(aiP, message, s);
                }
                message = s[1];
                if (cList.get(0).equals("TIMESTAMP")) {
                    // Validates that the value parses as a date; throws ParseException otherwise.
                    LogUtil.getDatePattern(aiP.getDatePattern(), s[0], null);
                }
                appInfo.setSelectedDatepattern(aiP.getDatePattern());
            } catch (StringIndexOutOfBoundsException e) {
                // Whitespace-only leftovers are not added to result.
                if (message != null && !"".equals(message.trim())) {
                    result.add(message);
                }
                isValid = false;
                i = cList.size();
            } catch (ParseException e) {
                LOG.error(i + "-Element is not look like Date/Time.");
                if (message != null && !"".equals(message.trim())) {
                    result.add(message);
                }
                i = cList.size();
                isValid = false;
            }
        }
        return s;
    }

    @Override
    public String getType() {
        return "TIMESTAMP";
    }

    @Override
    public void postParse() {
        liveObj = null;
    }
}
