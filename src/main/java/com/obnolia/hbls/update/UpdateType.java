/*
 * Chooses how UpdateCheckTask acts on a matching server reply.
 */
package com.obnolia.hbls.update;

public enum UpdateType {
    UPDATE_AUTO, /* 自动升级 */
    UPDATE_MANU, /* 手动升级 */
    QQ_OFFLINE; /* QQ下线 */
}
