/*
 * The abstract API a host app calls on the courier SDK. instance() returns whatever
 * CourierSDK.instance() gives, and callers work only with these abstract methods.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.content.Context;

import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.OrderChangeListener;
import com.milavan.sdk.user.entity.UserInfo;

/**
 * What a host app calls on the courier SDK: init, login, the SDK's pages, its hooks and logout.
 */
public abstract class CNCourierSDK {

    public static CNCourierSDK instance() {
        return CourierSDK.instance();
    }

    public abstract void init(Context context, String channel);

    public abstract void initWithType(Context context, String channel, SDKType sdkType);

    public abstract void login(UserInfo userinfo, LoginListener listener);

    public abstract void navigateToTakingOrder(Activity activity);

    public abstract void navigateToDeliveryOrder(Activity activity);

    public abstract void navigateToDeliveryMap(Activity activity);

    public abstract void navigateToWaitCollect(Activity activity);

    /**
     * unRegisterOrderChangeListener takes no listener, so it is not tied to a particular
     * registration made here.
     */
    public abstract void registerOrderChangeListener(OrderChangeListener orderChangeListener);

    public abstract void initOrderContact(OrderContactContract orderContactContract);

    public abstract void unRegisterOrderChangeListener();

    public abstract void logout();

    public abstract boolean isLogin();
}
