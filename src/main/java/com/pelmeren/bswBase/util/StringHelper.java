/*
 * Loads string resources by id and removes whitespace from text.
 */
package com.pelmeren.bswBase.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    public String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public String removeWhitespace(String str) {
        if (str != null) {
            // The \s* branch matches any run of whitespace, so every space, tab and line break is
            // deleted: " a b" becomes "ab". A null input gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);

            return m.replaceAll("");
        } else {
            return "";
        }
    }
}
