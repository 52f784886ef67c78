package com.ralmefen.digi.iserveffi.helper;

public class AutoCompleteUtil {

    /**
     * The search term for an autocomplete field, taken at the edit position given by a
     * TextWatcher's start. It runs from just after the last '@' before that position (or from the
     * beginning when there is none) to the end of the text, trimmed; for example, "Jakarta Sel"
     * gives "Jakarta Sel" and "hi @bud" gives "bud". A position past the end is taken as the end,
     * and a null text gives "".
     */
    public static String getToken(CharSequence text, int cursor) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        int i = Math.max(0, Math.min(cursor, end));
        while (i > 0 && text.charAt(i - 1) != '@') {
            i--;
        }
        return text.subSequence(i, end).toString().trim();
    }
}
