/*
 * Base class for API request models. It offers four ways to send the request through the SDK's
 * shared HTTP engine: connect() sends it at once, startAction() gives a supplier task for the head
 * of a workflow stream, and action() and fullAction() wrap it as tasks that ignore their input.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import workflow.function.SupplierTask;
import workflow.function.Task2;

public abstract class ApiAction<T> extends ApiParam<T> {

    public TopDataWrap<T> connect() {
        return CourierSDK.instance().getHttpEngine().connectOptData(this);
    }

    public SupplierTask<TopDataWrap<T>> startAction() {
        return CourierSDK.instance().getHttpEngine().createDataAction(this);
    }

    /**
     * The input p is ignored, and each call sends the request again.
     */
    public <P> Task2<P, TopDataWrap<T>> action() {
        return new Task2<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return CourierSDK.instance().getHttpEngine().connectOptData(ApiAction.this);
            }
        };
    }

    /**
     * Uses engine.connect, so it returns the plain TopData instead of the TopDataWrap from
     * connectOptData.
     */
    public <P> Task2<P, TopData<T>> fullAction() {
        return new Task2<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return CourierSDK.instance().getHttpEngine().connect(ApiAction.this);
            }
        };
    }

}
