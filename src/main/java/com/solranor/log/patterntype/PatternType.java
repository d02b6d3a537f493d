/*
 * Shared splitting helpers and state for pattern element parsers. Subclasses store the LiveObjects
 * in parse, cut one field off the front of the text with these helpers, and clear it in postParse.
 * A field still open at the end of the text makes the helpers read more lines from the reader held
 * by LiveObjects.
 */
package com.solranor.log.patterntype;

import com.solranor.log.AppInfo;
import com.solranor.log.Constant;
import com.solranor.log.engine.LiveObjects;

import java.io.IOException;

import org.apache.log4j.Logger;

public abstract class PatternType implements TypeOfPattern {

    Logger LOG = Logger.getLogger(this.getClass());
    LiveObjects liveObj;

    /**
     * Both branches return a two-slot {field, rest} array; the rest is the whole text when no
     * field is found.
     */
    protected String[] splitWithStartAndEndChar(String message, Character sc, Character ec) {
        if (!Character.isDigit(ec.charValue())) {
            return splitWithStartAndEndCharNonSpace(message, sc, ec);
        } else {
            return splitWithStartAndEndSpaceCount(message, sc, ec);
        }
    }

    private String[] splitWithStartAndEndCharNonSpace(String message, Character sc, Character ec) {
        String[] result = new String[]{"", ""};
        int start = message.indexOf(sc);
        if (start < 0) {
            result[1] = message;
            return result;
        }
        // Tracks nesting depth: each start character opens a level and each end character closes
        // one, so start '[', end ']' and "[a[b]c] x" give field "a[b]c" and rest " x". An
        // unbalanced line gets the next line appended, and the scan restarts.
        int charSeq = 1;
        while (charSeq != 0) {
            for (int i = start + 1; i < message.length(); i++) {
                char ch = message.charAt(i);
                if (ch == ec) {
                    charSeq--;
                } else if (ch == sc) {
                    charSeq++;
                }
                if (charSeq == 0) {
                    result[0] = message.substring(start + 1, i);
                    result[1] = message.substring(i + 1);
                    break;
                }
            }
            if (charSeq != 0) {
                String nextLine = getNextLine();
                if (nextLine == null) {
                    result[1] = message; // no end character: no field
                    break;
                }
                message = message + Constant.SYSTEM_NEW_LINE + nextLine;
                charSeq = 1;
            }
        }
        return result;
    }

    // A digit end character means: take the text up to that many spaces.
    private String[] splitWithStartAndEndSpaceCount(String message, Character sc, Character ec) {
        String[] result = new String[]{"", ""};
        // The start character is unused; the field begins after the first space. With end '3', "L
        // a b c" gives field "a b" and rest "c"; with end '1' the loop never runs and the field is
        // empty.
        int start = message.indexOf(' ');
        if (start < 0) {
            result[1] = message;
            return result;
        }
        result[1] = message.substring(start + 1);
        int charSeq = 1;
        int spaceCount = Integer.parseInt(ec.toString());
        while (charSeq != spaceCount) {
            for (int i = start + 1; i < message.length(); i++) {
                char ch = message.charAt(i);
                if (ch == ' ') {
                    charSeq++;
                }
                if (charSeq == spaceCount) {
                    result[0] = message.substring(start + 1, i);
                    result[1] = message.substring(i + 1);
                    break;
                }
            }
            if (charSeq != spaceCount) {
                String nextLine = getNextLine();
                if (nextLine == null) {
                    result[1] = message.substring(start + 1);
                    break;
                }
                message = message + Constant.SYSTEM_NEW_LINE + nextLine;
                charSeq = 1;
            }
        }
        return result;
    }

    protected String[] split(String message, Character ec) {
        String[] result = new String[]{"", ""};
        // Leading whitespace is dropped first; if the split character never occurs, both parts are
        // returned empty.
        message = message.replaceAll("^\\s+", "");
        for (int i = 0; i < message.length(); i++) {
            char ch = message.charAt(i);
            if (ch == ec) {
                result[0] = message.substring(0, i);
                result[1] = message.substring(i + 1);
                break;
            }
        }
        return result;
    }

    protected void getDateValue(AppInfo.Pattern aiP, String message, String[] s) {
        // Takes as many space-ended words as the date pattern has space-separated parts: two parts
        // and "A B rest" give "A B" and "rest". The text must hold that many spaces, or substring
        // throws.
        int spaceCount = aiP.getDatePattern().split(" ").length;
        message = message.replaceAll("^\\s+", "");
        String dateString = "";
        int bi = 0;
        for (int datei = 0; datei < spaceCount; datei++) {
            int tillIndex = message.indexOf(' ', bi);
            dateString = dateString + (datei == 0 ? message.substring(bi, tillIndex) : " " + message.substring(bi, tillIndex));
            bi = tillIndex + 1;
        }
        s[0] = dateString;
        s[1] = message.substring(bi, message.length());
    }
    protected Boolean isValid = null;

    protected String getNextLine() {
        try {
            // On a read failure the error is logged and null is returned, which the split helpers
            // treat as end of input.
            return liveObj.getBufferedReader().readLine();
        } catch (IOException ex) {
            LOG.error(ex.getMessage(), ex);
        }
        return null;
    }

    @Override
    public boolean isValid() {
        return this.isValid;
    }
}
