package com.solranor.log.validation;

public class PatternSariparthal extends PodhuSariparthal implements Sariparthal {

    PatternSariparthal() {
    }

    PatternSariparthal(String key, String value) {
        super(key, value);
    }

    @Override
    public Boolean sarisei() {
        //TODO:we need to implement the Pattern validation here
        boolean result = true;
        return result;
    }
}
