/*
 * Returns fixed strings with one entry per line. Items 1 and 2 get their own texts, and any other
 * number, such as 0 or 3, gets the third text.
 */
package com.obnolia.hbls.ui;

/**
 * The default thank texts of the three thank items and the default key words, one per line.
 */
public class DefaultTexts {
    public static String thankTexts(int item) {
        if (1 == item) {
            return "谢谢老板\n感谢老板的红包\n老板大气";
        } else if (2 == item) {
            return "谢谢\n多谢\n谢了";
        }
        return "[抱拳]\n[玫瑰]\n[强]";
    }

    public static String blackKeywords() {
        return "测\n挂\n专属";
    }

    public static String whiteKeywords() {
        return "恭喜发财\n大吉大利";
    }
}
