/*
 * Constant flags that other code branches on; only isDoubleMapApp returns true, so every other
 * check is false.
 */
package com.pelvitro.iu.helpers;

public class BuildConfigUtils {
    public static boolean isDoubleMapApp() {
        return true;
    }

    public static boolean isLynxApp() {
        return false;
    }

    public static boolean isLagunaBeachApp() {
        return false;
    }

    public static boolean isOneTwoPruApp() {
        return false;
    }
}
