package com.obsanix.fmriadios.tool.util;

import java.util.Locale;

public class ToolUtil {

    /**
     * A time in milliseconds as "mm:ss", e.g. 65000 gives "01:05".
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
