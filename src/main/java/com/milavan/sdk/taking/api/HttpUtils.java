/*
 * A lazily created singleton that fetches a cabinet code for an order through the SDK's HTTP
 * engine. It passes the nested GetCabinetCodeResponse, or the error, to a Callback.
 */
package com.milavan.sdk.taking.api;

import android.app.Activity;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.ApiHandler;

import workflow.Chain2;
import workflow.ErrorHandler;
import workflow.function.EndTask;
import workflow.function.SupplierTask;

public class HttpUtils {
    private static HttpUtils instance;

    public static HttpUtils getInstance() {
        // The second check inside the lock ensures that two threads racing past the first test
        // still create only one instance.
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    private HttpUtils() {

    }

    public interface Callback {
        void onSuccess(GetCabinetCodeResponse body);

        void onFail(Throwable reason);
    }

    public void getCabinetCode(final Activity activity, final String orderId, final Callback callback) {
        // The chain supplies the request action, sends the result to onSuccess and errors to
        // onFail. It is made cancelable through ApiHandler.defaultCancelable for the activity, and
        // getWorkflow is called last.
        Chain2.empty().supply(getCabinetCode(orderId)).end(new EndTask<TopData<GetCabinetCodeResponseWrapper>>() {
            @Override
            public void end(TopData<GetCabinetCodeResponseWrapper> result) {
                // Unwraps two levels, TopData and then the wrapper, so onSuccess receives null
                // when the reply has no data object.
                callback.onSuccess(result.modelData.data);
            }
        }).filterWith(new ErrorHandler() {
            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }
        }).setCancelable(ApiHandler.defaultCancelable(activity)).getWorkflow();
    }

    private SupplierTask<TopData<GetCabinetCodeResponseWrapper>> getCabinetCode(String orderId) {
        return CourierSDK.instance().getHttpEngine().createAction(new GetCabinetCodeParam(orderId));
    }
}
