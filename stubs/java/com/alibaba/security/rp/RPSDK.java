/* Plain stand-in for the face-auth SDK (not served): needs no set-up; a verification started here
 * never passes (AUDIT_NOT), as no face can be taken on this machine. */
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public enum RPSDKEnv { RPSDKEnv_DAILY, RPSDKEnv_ONLINE }

    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    public static void start(String verifyToken, Context context, RPCompletedListener listener) {
        listener.onAuditResult(AUDIT.AUDIT_NOT);
    }

    public static void initializeHasWv(RPSDKEnv e, Context context) {
    }

    public static void setAppInfo(String name, String version) {
    }
}
