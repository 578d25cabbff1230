/*
 * Maps each upward request state to the integer stored for it (WAIT 1, SENT 2, SUCCESS 3, CUSTOM
 * 4) and turns a stored integer back into its constant.
 */
package com.milavan.wireless.cdss.core.enums;

public enum UpwardRequestStatus {

    WAIT(1),//等待请求状态
    SENT(2),//已发送状态
    SUCCESS(3),//请求成功状态
    CUSTOM(4),//业务自定义维护状态
    ;


    UpwardRequestStatus(int status) {
        this.status = status;
    }

    /**
     * 状态值
     */
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * 根据值拿枚举对象
     * @param status
     * @return
     */
    public static UpwardRequestStatus get(int status){
        // Scans the four constants in order; get(5) or any other unmatched value returns null.
        for(UpwardRequestStatus upwardRequestStatus : values()){
            if(upwardRequestStatus.getStatus() == status){
                return upwardRequestStatus;
            }
        }
        return null;
    }
}
