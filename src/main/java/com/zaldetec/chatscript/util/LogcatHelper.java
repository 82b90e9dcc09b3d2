/*
 * Builds names for log files, one per day.
 */
package com.zaldetec.chatscript.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件，每天一个。
 */
public class LogcatHelper {

    /**
     * 今天的日志文件名（日期）。
     */
    public static String getFileName() {
        // Formats the current time as yyyy-MM-dd, so two calls on the same day give the same name
        // and a call after midnight gives a new one.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
