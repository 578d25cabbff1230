package com.ixvoro.android.androidlibs.autoupdate;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The reply of the update check.
 */
public class UpdateInfo {
    @JsonProperty("hasupdate")
    public boolean hasUpdate;
    @JsonProperty("versioncode")
    public int versionCode;
    @JsonProperty("apkfilename")
    public String apkFileName;
    /** Hash of the whole package, as FileHashUtil gives it. */
    @JsonProperty("md5")
    public String md5;
    @JsonProperty("forced")
    public boolean forced;
    @JsonProperty("updatelog")
    public String updateLog;
    @JsonProperty("filesize")
    public long fileSize;
    /** Size of a patch from the installed version; 0 when none is offered. */
    @JsonProperty("patchsize")
    public long patchSize;
}
