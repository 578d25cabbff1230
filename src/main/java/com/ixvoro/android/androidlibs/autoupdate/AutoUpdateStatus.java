package com.ixvoro.android.androidlibs.autoupdate;

public class AutoUpdateStatus {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_DOWNLOADING = 2;
}
