/*
 * Stand-in for Crashlytics (com.crashlytics.android, not served): a kit that does nothing; crash
 * reports go through ACRA.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
