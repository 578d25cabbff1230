/*
 * Formats log messages from a pattern and arguments and passes them to LOG under a tag prefixed
 * with "dorado.". debug and warn both build text through appendLogMessage, which fills "{}"
 * placeholders in order and turns each argument into text through getString. Debug output depends
 * on the shared LOG.debugMode flag, and warn messages are cut to 200 characters while that flag is
 * off.
 */
package com.milavan.wireless.cdss.utils;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class CDSSLogger {
    public static final String TAG_DB = "DB";
    public static final String TAG_SYNC_DATA = "DB_SYNC_DATA";
    public static final String TAG_DB_CONFIG = "DB_CONFIG";

    public static final String DATA_TAG = "DATA";

    public static final String DELAY = "DELAY";

    public static final String ACK_TAG = "ACK";

    public static final String UPWARD_TAG = "UPWARD";

    public static final String ERROR_TAG = "ERROR";

    public static final String ERROR_TRACK_TAG = "TRACK";

    public static final String SYNC_SEQUENCE_TAG = "SYNC_SEQUENCE";

    public static final String INIT_TAG = "INIT";

    public static final String MODULE = "dorado";

    /**
     * Logs at info level, not debug, and only while LOG.debugMode is set; otherwise the arguments
     * are never formatted.
     */
    public static void debug(String function, String logString, Object... logVals) {
        function = MODULE + "." + function;
        if(LOG.debugMode) {
            String message = appendLogMessage(logString, logVals);
            LOG.i(function, message);
        }
    }

    /**
     * Example: pattern "a {} b" with values "x" and "y" gives "a x b|y", since extra values are
     * appended after "|". A null or empty argument array returns the pattern unchanged and skips
     * the length cap.
     */
    private static String appendLogMessage(String logString, Object[] logVals) {
        if (logVals == null || logVals.length == 0) {
            return logString;
        }

        String msgPattern = logString;
        int len = logVals.length;
        for (int i = 0; i < len; ++i) {
            String result = getString(logVals[i]);
            if (msgPattern.contains("{}")) {
                // quoteReplacement keeps a "$" or "\" inside a value from being read as a group
                // reference by replaceFirst.
                msgPattern = msgPattern.replaceFirst("\\{\\}", Matcher.quoteReplacement(result));
            } else {
                msgPattern += "|" + result;
            }
        }

        // With debugMode off this is reached only through warn, because debug returns before
        // formatting.
        if(!LOG.debugMode && msgPattern.length() > 200) {
            msgPattern = msgPattern.substring(0, 200);
        }
        return msgPattern;
    }

    /**
     * Byte arrays are decoded with the platform default charset, and other non-String values go
     * through fastjson; a serializer failure yields "".
     */
    private static String getString(Object logVal) {
        if (logVal instanceof byte[]) {
            return new String((byte[]) logVal);
        }
        if (logVal instanceof String) {
            return (String) logVal;
        }
        String result = "";
        try {
            result = JSON.toJSONString(logVal);
        } catch (Throwable e) {
            ;
        }
        return result;
    }


    public static void warn(String function, String logString, Object... logVals) {
        String message = appendLogMessage(logString, logVals);
        LOG.w(MODULE + "." + function, message);
    }


    public static void error(String function, String error, Throwable t) {
        LOG.e(MODULE + "." + function, error, t);
    }

    /**
     * A null array gives an empty list; otherwise the result is a fixed-size view over the given
     * array.
     */
    public static <T> List<T> asList(T... array) {
        List<T> result;
        if (array == null) {
            result = Collections.emptyList();
        } else {
            try {
                result = Arrays.asList(array);
            } catch (Exception e) {
                result = Collections.emptyList();
            }
        }
        return result;
    }
}
