package com.milavan.wireless.cdss.core.enums;

/**
 * How a row changes: 1 add, 2 modify, 3 delete.
 */
public enum DataSyncMethod {
    ADD(1), MODIFY(2), DELETE(3);

    private final int method;

    DataSyncMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    /**
     * null for a value with no constant, such as 0.
     */
    public static DataSyncMethod get(int method) {
        for (DataSyncMethod m : values()) {
            if (m.method == method) {
                return m;
            }
        }
        return null;
    }
}
