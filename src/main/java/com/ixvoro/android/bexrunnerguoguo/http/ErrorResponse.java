package com.ixvoro.android.bexrunnerguoguo.http;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 统一错误信息返回格式 General Error Json Response
 */
public class ErrorResponse {

    /**
     * 异常类型
     */
    @JsonProperty("exceptiontype")
    public String ExceptionType;

    /**
     * 错误描述
     */
    @JsonProperty("message")
    public String Message;

    /**
     * 错误的详细信息
     */
    @JsonProperty("errormessage")
    public String ErrorMessage;

    /**
     * 错误码
     */
    @JsonProperty("errorcode")
    public int ErrorCode;

    /**
     * 错误详细堆栈
     */
    @JsonProperty("stacktrace")
    public String StackTrace;

    /**
     * 请求编号
     */
    @JsonProperty("requestid")
    public String RequestId;

}
