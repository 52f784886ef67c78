/*
 * Tokenizer for a MultiAutoCompleteTextView in which a token starts just after the nearest '@'
 * before the cursor and ends at the next space. A finished token gets one trailing space, and its
 * spans are carried over when the text is Spanned.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class UserTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i;
        for (i = text.length(); (i > 0) && (text.charAt(i - 1) == ' '); i--) {
        }
        if ((text instanceof Spanned)) {
            // Spans are copied over the original length onto the text plus a space, so any styling
            // on the chosen token survives.
            SpannableString spannableString = new SpannableString(text + " ");
            TextUtils.copySpansFrom((Spanned) text, 0,
                    text.length(), Object.class, spannableString, 0);
            return spannableString;
        }
        return text + " ";
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i;
        // For "hi @bo" with the cursor at 6, the scan stops at i = 4 because index 3 is '@', so
        // the token is "bo".
        for (i = cursor; (i > 0) && (text.charAt(i - 1) != '@'); i--) {
        }
        // no '@' before the cursor: the token starts at the cursor
        if ((i < 1) || (text.charAt(i - 1) != '@')) {
            i = cursor;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int len = text.length();
        // For "bo al" from cursor 0 this returns 2; with no later space the token runs to the end
        // of the text.
        for (int i = cursor; i < len; i++) {
            if (text.charAt(i) == ' ') {
                return i;
            }
        }
        return len;
    }
}
