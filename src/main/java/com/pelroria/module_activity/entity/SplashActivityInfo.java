/*
 * Splash response data. A can_jump of 1 shows the skip label, and display_time is a count that
 * SplashDataModel raises by one and then decrements each tick.
 */
package com.pelroria.module_activity.entity;

public class SplashActivityInfo extends ActivityInfo {
    /**
     * 是否能跳过
     */
    private int can_jump;
    /**
     * 停留时间
     */
    private int display_time;

    public int getCan_jump() {
        return can_jump;
    }

    public void setCan_jump(int can_jump) {
        this.can_jump = can_jump;
    }

    public int getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(int display_time) {
        this.display_time = display_time;
    }
}
