/*
 * Lists the two editions a build can be; AppConfig.edition picks one of them.
 */
package com.obnolia.hbls;

public enum AppEdition {
    xzh_hbls, /* 红包猎手 */
    xzh_hblr; /* 红包猎人 */
}
