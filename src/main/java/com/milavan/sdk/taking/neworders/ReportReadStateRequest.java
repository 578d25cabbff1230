/*
 * Builds a POST to the HTTPS API that reports orders as read. It sends the given ids as one
 * comma-joined "order_ids" parameter under the "milavan.guoguo.task.readtask" method, and parses a
 * single success flag from the reply.
 */
package com.milavan.sdk.taking.neworders;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class ReportReadStateRequest extends ApiPostParam<ReportReadStateRequest.ResponseData> {
    private static final String TAG = ReportReadStateRequest.class.getSimpleName();
    /**
     * Only substituted into the {url} placeholder of the URI; it is not sent as a form parameter.
     */
    @NonHttpParam
    @HttpReplace("url")
    String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("order_ids")
    final String orderIds;

    public ReportReadStateRequest(String... orderIds) {
        // With no ids, the parameter is left null and an error is logged instead of sending an
        // empty list.
        if (orderIds.length==0){
            this.orderIds=null;
            Log.e(TAG,"Reporting order id == null");
        }else {
            // join the ids with commas
            StringBuilder builder=new StringBuilder();
            for (String orderId:orderIds){
                builder.append(orderId).append(",");
            }
            // Trims the trailing comma: ("a", "b") builds "a,b," and becomes "a,b".
            this.orderIds=builder.substring(0,builder.length()-1);
        }
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.task.readtask";
    }

    public static class ResponseData {
        @JSONField(name="success")
        public boolean success;
    }
}
