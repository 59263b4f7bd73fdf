/*
 * Parses everything after the first "json=" as one JSON object. A parse failure is logged, and
 * both stored values stay as they were.
 */
package com.obnolia.hbls.update;

import android.text.TextUtils;

import com.obnolia.hbls.HbSettings;

import org.json.JSONObject;

/**
 * Reads the part of update_info after "json=", which the update dialog does not show: the official
 * notice (title, content) and the force-update date.
 */
class UpdateInfoHandler {

    void handle(String updateInfo) {
        if (TextUtils.isEmpty(updateInfo) || !updateInfo.contains("json=")) {
            return;
        }
        try {
            // 5 is the length of "json=", so the substring starts right after the marker.
            JSONObject json = new JSONObject(updateInfo.substring(updateInfo.indexOf("json=") + 5));
            if (json.has("notice_title")) {
                HbSettings.getInstance().setGwNoticeTitleContent(json.getString("notice_title"),
                        json.optString("notice_content"));
            }
            // The date is set on every successful parse, so a missing key resets it to 0.
            VersionTable.forceUpdateDate = json.optInt("force_update_date", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
