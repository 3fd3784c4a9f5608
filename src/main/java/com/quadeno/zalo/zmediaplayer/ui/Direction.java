package com.quadeno.zalo.zmediaplayer.ui;

/** Direction of a fling on the video view. */
public enum Direction {
    up, down, left, right;

    /** True when angle (degrees) lies in [init, end). */
    public static boolean inRange(double angle, float init, float end) {
        return angle >= init && angle < end;
    }
}
