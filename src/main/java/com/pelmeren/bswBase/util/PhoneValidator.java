package com.pelmeren.bswBase.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneValidator {
    /**
     * Accepts exactly 11 digits starting with 1, e.g. "12345678901"; a null phone throws.
     */
    public boolean isPhoneNumber(String phone) throws PatternSyntaxException {
        String regExp = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(regExp);
        return p.matcher(phone).matches();
    }





}
