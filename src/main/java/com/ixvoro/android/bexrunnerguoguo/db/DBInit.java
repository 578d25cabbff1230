/*
 * Data initialization entry point: initAll runs the message template setup step.
 */
package com.ixvoro.android.bexrunnerguoguo.db;

public class DBInit {

    private static final String TAG = "DBInit";

    /**
     * 运行该方法以进行数据初始化
     */
    public static void initAll() {
        initMessageTemplate();
    }


    private static void initMessageTemplate() {
    }

}
