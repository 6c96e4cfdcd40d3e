/*
 * Gates error output to logcat behind a switch. e writes the message and calls record only while
 * loggable is true, and because loggable starts false and nothing here changes it, calls stay
 * silent.
 */
package cn.velderia.util;

import android.util.Log;

public class LogInfo {
    // logcat输出
    private static boolean loggable = false;
    private static final boolean recordable = false;

 private static String logfilename = "Okbz_File.txt";

    private static final String tag = "OKBZ";
    public static void record(String text) {
    }
    public static void e(String ERROR_msg) {

        if (loggable) {
            Log.e(tag, ERROR_msg);
            record(ERROR_msg);
        }
    }

}
