/*
 * Declares a fluent builder for starting an Activity through an Intent. A Navigation is configured
 * with flags and query parameters, then either started directly or switched by thenExtra() to an
 * Extra chain that adds intent extras before its own terminal call. Builder methods are marked
 * @CheckResult because callers are expected to keep chaining on the returned object. getIntent may
 * yield null, so ifIntentNonNullSendTo is the guarded way to hand the intent elsewhere.
 */
package com.milavan.phoenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

public interface Navigation {

    /**
     * 设置intent的关联目标是否成功
     */
    boolean hasTarget();

    /**
     * Set flags for this Navigator
     *
     * @see Intent#setFlags(int)
     */
    @CheckResult
    @NonNull
    Navigation setFlags(int flags);

    /**
     * Returns an invocation chain for adding data to intent
     */
    @CheckResult
    @NonNull
    Extra thenExtra();

    /**
     * Second stage of the chain: it adds typed extras and ends with start, getIntent or
     * ifIntentNonNullSendTo, the same terminal calls that Navigation offers.
     */
    interface Extra {

        /**
         * Start the requested Activity if possible
         */

        void start();

        /**
         * 添加Bundle中的所有数据
         */
        @CheckResult
        @NonNull
        Extra putExtras(@NonNull Bundle value);

        /**
         * Each typed put stores a value under the key and returns an Extra for further chaining;
         * String, CharSequence, Serializable and Parcelable values may be null, while primitives
         * cannot be.
         */
        @CheckResult
        @NonNull
        Extra putInt(@NonNull String key, int value);

        @CheckResult
        @NonNull
        Extra putLong(@NonNull String key, long value);

        @CheckResult
        @NonNull
        Extra putDouble(@NonNull String key, double value);

        @CheckResult
        @NonNull
        Extra putString(@NonNull String key, @Nullable String value);

        @CheckResult
        @NonNull
        Extra putCharSequence(@NonNull String key, @Nullable CharSequence value);

        @CheckResult
        @NonNull
        Extra putSerializable(@NonNull String key, @Nullable Serializable value);

        @CheckResult
        @NonNull
        Extra putParcelable(@NonNull String key, @Nullable Parcelable value);

        @CheckResult
        @NonNull
        Extra putBoolean(@NonNull String key, boolean value);

        @CheckResult
        @NonNull
        Extra putByte(@NonNull String key, byte value);

        @CheckResult
        @NonNull
        Extra putShort(@NonNull String key, short value);

        @CheckResult
        @NonNull
        Extra putFloat(@NonNull String key, float value);

        /**
         * Marked nullable, so callers must check the result or use ifIntentNonNullSendTo instead.
         */
        @CheckResult
        @Nullable
        Intent getIntent();

        /**
         * Hands the built intent to the receiver only when getIntent would not return null.
         */
        void ifIntentNonNullSendTo(@NonNull IntentReceiver intentReceiver);
    }

    /**
     * Append query parameter */
    @CheckResult
    @NonNull
    public Navigation appendQueryParameter(@NonNull String name, @NonNull String value);

    /**
     * Start the requested Activity if possible
     */

    void start();

    @CheckResult
    @Nullable
    Intent getIntent();

    /**
     * 如果intent非空，将intent分发给receiver
     */
    void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver);
}
