/*
 * Runs face verification in two gateway chains: requestAuth fetches a token and starts the
 * face-auth SDK with it, and when that SDK reports its audit result, readStatus fetches the
 * verification state, writes its three values into the stored user and then hands audit and state
 * to the listener. Errors in either chain go to the default listener, which shows a message.
 */
package com.milavan.sdk.user.face;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.api.face.FaceAuthTokenResponse;
import com.milavan.sdk.user.entity.User;

import workflow.Chain2;
import workflow.function.EndTask;
import workflow.function.Task2;

/**
 * Face verification of the courier: a verify token from the gateway, the face-auth SDK's check, then
 * the courier's verification state read back and kept in his stored user.
 */
public class FaceAuthHelper {

    /**
     * Called once per completed check with the SDK's audit and the state read back afterwards.
     */
    public interface Listener {
        void onResult(RPSDK.AUDIT audit, FaceAuthStatusResponse status);
    }

    private final Context context;
    /**
     * May be null; results are then only stored, not reported.
     */
    private final Listener listener;

    public FaceAuthHelper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Parameterless gateway calls; only the method name and reply type differ.
     */
    public static class TokenParam extends ApiBaseParam<FaceAuthTokenResponse> {
        @Override
        public String methodName() {
            return CNApis.GET_FACE_AUTH_TOKEN;
        }
    }

    public static class StatusParam extends ApiBaseParam<FaceAuthStatusResponse> {
        @Override
        public String methodName() {
            return CNApis.GET_FACE_AUTH_STATUS;
        }
    }

    public void requestAuth() {
        Chain2.empty()
                .next(new TokenParam().startAction())
                .finish(new EndTask<TopDataWrap<FaceAuthTokenResponse>>() {
                    @Override
                    public void end(TopDataWrap<FaceAuthTokenResponse> wrap) {
                        // The token from the reply starts the SDK check, and its callback leads
                        // into the status read, so the state is read only after the check ends.
                        RPSDK.start(wrap.data.token, context, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit) {
                                readStatus(audit);
                            }
                        });
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .getWorkflow();
    }

    private void readStatus(final RPSDK.AUDIT audit) {
        Chain2.empty()
                .next(new StatusParam().startAction())
                .map(new Task2<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> wrap) {
                        // Read, change, save: the other stored user fields are kept, and only the
                        // three face values come from the reply.
                        User user = CourierSDK.instance().accountService().userInfo();
                        user.setFaceVerificationEnabled(wrap.data.isFaceAuthEnabled);
                        user.setFaceVerificationForced(wrap.data.isFaceAuthForced);
                        user.setFaceVerificationStatus(wrap.data.faceAuthStatus);
                        CourierSDK.instance().accountService().saveUserInfo(user);
                        // The inner data is passed on so the end step and the listener see the
                        // status alone.
                        return wrap.data;
                    }
                })
                .finish(new EndTask<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse status) {
                        if (listener != null) listener.onResult(audit, status);
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .getWorkflow();
    }
}
