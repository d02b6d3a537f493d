/*
 * Registers as NEW_LINE, reusing UnivarsalPattern parsing and clearing liveObj once parsing ends.
 */
package com.solranor.log.patterntype;

public class NewLinePattern extends UnivarsalPattern implements TypeOfPattern {

    @Override
    public String getType() {
        return "NEW_LINE";
    }

    @Override
    public void postParse() {
        liveObj = null;
    }
}
