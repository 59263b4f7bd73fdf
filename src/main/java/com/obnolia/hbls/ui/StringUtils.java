/*
 * Stateless string helpers for counting, locating, joining, splitting and trimming.
 */
package com.obnolia.hbls.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /** How often sub occurs in text, without overlaps. */
    public static int countOf(String text, String sub) {
        int count = 0;
        // The search resumes after the whole match, so "aaaa" holds "aa" twice, not three times.
        // sub must not be empty, or the index never advances.
        for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }

    /** Index of the n-th (from 1) occurrence of sub, or -1. */
    public static int indexOfNth(String text, String sub, int n) {
        int index = -1;
        for (int i = 0; i < n; i++) {
            // Each search starts one past the last hit, so matches may overlap: in "aaa", the 2nd
            // "aa" is at index 1. An n of 0 or less returns -1.
            index = text.indexOf(sub, index + 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    public static String joinInts(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? separator : "").append(values[i]);
        }
        return sb.toString();
    }

    public static String joinList(List list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /** Empty parts are left out. */
    public static List splitToList(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            // Pattern.quote makes the separator literal, so "." or "|" split as text rather than
            // as regex.
            for (String part : text.split(Pattern.quote(separator))) {
                if (!part.isEmpty()) {
                    list.add(part);
                }
            }
        }
        return list;
    }

    /** Removes c from both ends. */
    public static String trimChar(String text, char c) {
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) {
            start++;
        }
        // The end > start bound means a text made only of c, such as "///", becomes empty.
        while (end > start && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(start, end);
    }
}
