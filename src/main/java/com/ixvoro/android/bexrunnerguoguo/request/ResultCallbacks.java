/*
 * Holds the generic Callback that requests use to report results.
 */
package com.ixvoro.android.bexrunnerguoguo.request;

public class ResultCallbacks {
    public interface Callback<T> {
        void onSuccess(T result);

        void onError(String msg);
    }
}
