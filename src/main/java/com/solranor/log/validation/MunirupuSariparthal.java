/*
 * A validation that passes only when the parsed key and the value are present and the value is not
 * blank.
 */
package com.solranor.log.validation;

public class MunirupuSariparthal extends PodhuSariparthal implements Sariparthal {

    MunirupuSariparthal() {
    }

    MunirupuSariparthal(String key, String value) {
        super(key, value);
    }

    @Override
    public Boolean sarisei() {
        boolean result = true;
        // A value such as "  " trims to empty and so fails.
        if (this.getKey() == null || this.getValue() == null
                || "".equals(this.getValue().trim())) {
            result = false;
        }
        return result;

    }

}
