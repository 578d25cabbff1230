package com.milavan.phoenix;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** Opens http(s) targets, which have no intent of their own. */
public interface HttpTargetFoundObserver {
    void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer requestCode);
}
