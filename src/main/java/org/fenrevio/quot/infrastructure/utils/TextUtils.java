/*
 * Turns every occurrence of a given phrase inside spannable text into a clickable link to a single
 * URL.
 */
package org.fenrevio.quot.infrastructure.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
    public static void linkify(SpannableString spannable, String linkText, String url) {
        Matcher linkTextMatcher = getLinkTextPattern(linkText).matcher(spannable);
        // Each match gets its own URLSpan, so a phrase that appears twice yields two links to the
        // same URL.
        while (linkTextMatcher.find()) {
            spannable.setSpan(new URLSpan(url), linkTextMatcher.start(), linkTextMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Pattern getLinkTextPattern(String linkText) {
        // LITERAL makes characters like '.' or '(' match themselves instead of acting as regex
        // syntax, and CASE_INSENSITIVE lets 'About' match 'about'.
        return Pattern.compile(linkText, Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
    }
}
