package com.ixvoro.android.bexrunnerguoguo.log;

/**
 * Static logging facade. Every public method forwards to a private write method with ignoreEnv
 * false.
 */
public class LogUtils {

    private static final String TAG = LogUtils.class.getName();
    /**
     * 记录信息
     *
     * @param msg 信息
     */
    private static void writeInfo(String tag, String source, String msg, Throwable exp, boolean ignoreEnv) {
    }

    /**
     * 记录信息
     *
     * @param msg 信息
     */
    public static void info(String msg) {
        writeInfo(null, null, msg, null, false);
    }

    /**
     * 记录调试信息
     *
     * @param msg 信息
     */
    private static void writeDebug(String tag, String source, String msg, Throwable exp, boolean ignoreEnv) {
    }

    /**
     * 记录调试信息
     *
     * @param msg 信息
     */
    public static void debug(String msg) {
        writeDebug(null, null, msg, null, false);
    }

    /**
     * 记录警告信息
     *
     * @param msg 警告信息
     */
    private static void writeWarn(String tag, String source, String msg, Throwable exp, boolean ignoreEnv) {
    }

    /**
     * 记录警告信息
     *
     * @param msg 警告信息
     */
    public static void warn(String msg) {
        writeWarn(null, null, msg, null, false);
    }

    /**
     * 记录错误信息
     *
     * @param msg 错误信息
     */
    private static void writeError(String tag, String source, String msg, Throwable exp, boolean ignoreEnv) {
    }

    /**
     * 发布系统跟踪信息（包含异常堆栈信息）
     *
     * @param tag    标签：通常为类名
     * @param source 来源：通常为方法名
     * @param msg    消息：用户输入的信息
     * @param exp    异常：输出的异常信息
     */
    public static void errorWithTrace(String tag, String source, String msg, Throwable exp) {
        writeError(tag, source, msg, exp, false);
    }

    /**
     * 记录错误信息
     *
     * @param msg 错误信息
     */
    public static void error(String msg, Throwable exp) {
        // Unlike errorWithTrace, this passes no tag or source.
        writeError(null, null, msg, exp, false);
    }

    /**
     * 发布系统跟踪
     *
     * @param tag    标签：通常为类名
     * @param source 来源：通常为方法名
     * @param msg    消息：用户输入的信息
     */
    public static void trace(String tag, String source, String msg) {
        // Traces go through writeError with no exception, so they share the error level.
        writeError(tag, source, msg, null, false);
    }


}
