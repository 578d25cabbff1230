/*
 * Error codes, each pairing a number with a name equal to its constant. For example, toString on
 * the second constant gives "code=3,Name=" followed by its name.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

public enum  GprsErrorCode{
    该用户未登录("该用户未登录", 1),
    Token失效请重新获取("Token失效请重新获取", 3);
    private int errorCode;
    private String errorName;
    GprsErrorCode(String errorName,int errorCode) {
        this.errorCode = errorCode;
        this.errorName = errorName;
    }

    @Override
    public String toString() {
        return "code="+String.valueOf(errorCode)+",Name="+errorName;
    }
    public String getErrorName() {
        return errorName;
    }
    public int getErrorcode() {
        return errorCode;
    }
}
