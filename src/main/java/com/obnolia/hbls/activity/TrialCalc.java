/*
 * Maps between VIP levels and the days a first activation gives. vipFirstDays is a lookup table
 * indexed by level.
 */
package com.obnolia.hbls.activity;

/**
 * Version levels and the days an activation gives.
 */
public class TrialCalc {
    /** Version levels: 1 ordinary, 2 advanced. */
    public static final int[] versionCodes = {1, 2};
    /** Days the first activation gives, by VIP level. */
    public static final int[] vipFirstDays = {365, 730};

    /** The level whose first-activation days are given; 0 for an unknown value. */
    public static int vipLevel(int vipFirstDay) {
        // This is a linear search: 730 gives level 1 and 365 gives level 0. Any other value, such
        // as 100, also falls through to 0.
        for (int i = 0; i < vipFirstDays.length; i++) {
            if (vipFirstDays[i] == vipFirstDay) {
                return i;
            }
        }
        return 0;
    }

    /** Days of a VIP level, whatever the packets grabbed since activation. */
    public static int vipDays(int vipLevel, int hbAmount, float hbMoneyAverage) {
        // vipLevel indexes the table directly, so it must be 0 or 1; for example, level 1 gives
        // 730.
        return vipFirstDays[vipLevel];
    }
}
