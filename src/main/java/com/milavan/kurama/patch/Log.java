/*
 * Holds one optional, process-wide Logging sink in a static field; it starts as null, so callers
 * must null-check before logging through it.
 */
package com.milavan.kurama.patch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.logging.Level;

public class Log {

    public static
    @Nullable
    Logging logging = null;

    public interface Logging {

        void log(@NonNull Level level, @NonNull String message);

        void log(@NonNull Level level, @NonNull String message, @Nullable Throwable ex);

        boolean isLoggable(@NonNull Level level);
    }
}
