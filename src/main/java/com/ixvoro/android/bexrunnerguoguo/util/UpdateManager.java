/*
 * Coordinates in-app updates on top of AutoUpdateApk. checkUpdate stores the Activity and
 * listener, configures the service paths and site code, and registers this object as the updater's
 * listener. Each AutoUpdateListener callback is then forwarded to the stored listener. The dialogs
 * read the updater's UpdateInfo, and installApkMaybeForResult finds a downloaded APK in internal
 * storage and opens the system installer through a FileProvider URI. Details of the latest update
 * go into default SharedPreferences so a downloaded file can be checked later.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixvoro.android.androidlibs.autoupdate.AutoUpdateApk;
import com.ixvoro.android.androidlibs.autoupdate.AutoUpdateListener;
import com.ixvoro.android.androidlibs.autoupdate.AutoUpdateStatus;
import com.ixvoro.android.androidlibs.autoupdate.FileProviderUtil;
import com.ixvoro.android.androidlibs.autoupdate.UpdateInfo;
import com.ixvoro.android.bexrunnerguoguo.BexApplication;
import com.ixvoro.android.bexrunnerguoguo.config.ServerConfig;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;

import java.io.File;
import java.util.List;

/**
 * 版本更新管理类。
 */
public class UpdateManager implements AutoUpdateListener {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static UpdateManager instance = null;
    private AutoUpdateApk apkUpdater;
    /**
     * When true, checkUpdate uses a fixed test base URL instead of ServerConfig's service URL.
     */
    private boolean testMode = false;
    /**
     * Replaced on every checkUpdate or setCallback call; isUpdateReady returns false until one has
     * been set.
     */
    private Activity activity;
    private AutoUpdateListener listener;

    private UpdateManager() {
        apkUpdater = new AutoUpdateApk(BexApplication.getInstance());
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 检查更新。
     */
    public void checkUpdate(Activity activity, AutoUpdateListener listener) {
        // The callback must be stored before the check starts, because the updater reports back
        // through this object's forwarding methods.
        setCallback(activity, listener);
        apkUpdater.setBaseUrl(testMode ? "http://test.example/runnerguoguoapi/" : ServerConfig.getServiceBaseUrl());
        apkUpdater.setCheckUpdatePath("v1/ApkCheckUpdateService/ApkCheckUpdate");
        apkUpdater.setDownloadPath("v1/ApkCheckUpdateService/ApkDownloadUpdateFile");
        apkUpdater.setSiteCode(UserSession.getSiteCode());
        apkUpdater.checkUpdate(this);
    }

    public void setCallback(Activity activity, AutoUpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 是否正在检查更新。
     */
    public boolean isChecking() {
        // Reflects only the updater's current status value.
        return apkUpdater.getStatus() == AutoUpdateStatus.STATUS_CHECKING;
    }

    /**
     * 是否正在下载更新文件。
     */
    public boolean isDownloading() {
        return apkUpdater.getStatus() == AutoUpdateStatus.STATUS_DOWNLOADING;
    }

    /**
     * 更新文件是否已下载并准备好安装。
     */
    public boolean isUpdateReady() {
        // Needs both a stored Activity and a downloaded file that isApkValid accepts.
        return activity != null && isApkValid(activity);
    }


    /**
     * 安装下载到的新版本。
     */
    public void installApk(Context context, String apkFileName) {
        installApkMaybeForResult(context, apkFileName, false);
    }

    /**
     * 安装下载到的新版本。
     *
     * @param apkFileName  安装包文件名。
     * @param forInstalled 是否以 startActivityForResult 启动安装。
     */
    public void installApkMaybeForResult(Context context, String apkFileName, boolean forInstalled) {
        String apkFilePath = null;
        // With no file name given, the highest-versioned .apk in the files directory is chosen
        // instead.
        if (TextUtils.isEmpty(apkFileName)) {
            apkFilePath = getLatestApkPath(context);
        } else {
            apkFilePath = findApkPath(context, apkFileName);
        }
        // If no file is found, no installer is launched.
        if (!TextUtils.isEmpty(apkFilePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(apkFilePath);
            // The file is exposed as a content URI. Read and write access is granted to the first
            // activity that handles the install intent, and is also set on the intent itself.
            Uri uri = FileProviderUtil.getUriForFile(context, file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!resInfoList.isEmpty()) {
                String packageName = resInfoList.get(0).activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With forInstalled set, the context must be an Activity, because it is cast to start
            // the installer for a result with request code 1.
            if (forInstalled) {
                ((Activity) context).startActivityForResult(intent, 1);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 得到应用程序目录下，最新的Apk文件路径。
     */
    public String getLatestApkPath(Context context) {
        String latestApkFilePath = null;
        // Starting at 0 means only files whose parsed version is above 0 are chosen; if none
        // qualify, null is returned.
        int maxVersion = 0;
        String filesDir = context.getFilesDir().getAbsolutePath() + "/";
        String[] fileNames = context.fileList();
        int version;
        for (String fileName : fileNames) {
            // Names are read like "app_57.apk": parseVersionCode takes the text between the first
            // underscore and the first dot, giving 57. Only a strictly larger version replaces the
            // current pick, so the first of equal versions is kept.
            if (fileName.endsWith(".apk")) {
                version = parseVersionCode(fileName);
                if (maxVersion < version) {
                    latestApkFilePath = filesDir + fileName;
                    maxVersion = version;
                }
            }
        }
        return latestApkFilePath;
    }

    private int parseVersionCode(String fileName) {
        String strVersion = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
        // Text there that is not a number makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(strVersion);
    }

    /**
     * 查找指定文件名的Apk文件路径。
     */
    public String findApkPath(Context context, String apkFileName) {
        String apkFilePath = null;
        if (context != null) {
            String filesDir = context.getFilesDir().getAbsolutePath() + "/";
            String[] fileNames = context.fileList();
            for (String fileName : fileNames) {
                // Only an exact name match counts; the path is built from the internal files
                // directory, and null is returned when nothing matches.
                if (TextUtils.equals(fileName, apkFileName)) {
                    apkFilePath = filesDir + fileName;
                }
            }
        }
        return apkFilePath;
    }

    /**
     * 保存更新信息。
     */
    public void saveUpdateInfo(Context context, UpdateInfo updateInfo) {
        if (context != null && updateInfo != null) {
            // The MD5 and file name are stored only when non-empty, while the version and forced
            // flag are always written.
            saveMd5(context, updateInfo.md5);
            saveVersion(context, updateInfo.versionCode);
            saveForced(context, updateInfo.forced);//保存是否强制更新
            saveFileName(context, updateInfo.apkFileName);
        }
    }

    /**
     * 弹出安装确认对话框。
     */
    public void showInstallDialog(Activity activity) {
        if (activity != null) {
            final UpdateInfo updateInfo = apkUpdater.getUpdateInfo();
            // Saved before showing the dialog, so the stored version matches what isApkValid
            // compares later.
            saveUpdateInfo(activity, updateInfo);
            // A forced update makes the dialog non-cancelable by back key or outside tap; the
            // positive button installs updateInfo.apkFileName.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(!updateInfo.forced).setTitle("安装更新").setMessage("更新已下载完成，请点击安装...").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    installApk(activity, updateInfo.apkFileName);
                }
            }).setNegativeButton("取消", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * 判断下载的文件是否有效。
     */
    private boolean isApkValid(Activity activity) {
        boolean isValid = false;
        UpdateInfo update = apkUpdater.getUpdateInfo();
        String apkFileName = update.apkFileName;
        if (!TextUtils.isEmpty(apkFileName)) {
            // The APK is looked up in the internal files directory by the name carried in
            // UpdateInfo.
            String apkFilePath = activity.getFilesDir() + File.separator + apkFileName;
            if (new File(apkFilePath).exists()) {
                try {
                    String apkMd5 = com.ixvoro.android.bsdiff.FileHashUtil.getFileHash(apkFilePath);
                    // Valid only when the file's hash is non-empty and equals UpdateInfo.md5, and
                    // the version saved in preferences equals UpdateInfo.versionCode. Any hashing
                    // exception is logged and the file counts as invalid.
                    if (!TextUtils.isEmpty(apkMd5) && TextUtils.equals(apkMd5, update.md5)
                            && getSavedVersion(activity) == update.versionCode) {
                        isValid = true;
                    }
                } catch (Exception e) {
                    LogUtils.error("apkFileExists Error", e);
                    e.printStackTrace();
                }
            }
        }
        return isValid;
    }

    /**
     * 弹出发现新版本提示对话框。
     */
    public void showUpdateDialog(Activity activity) {
        if (activity != null) {
            String updateLog = apkUpdater.getUpdateInfo().updateLog;
            long apkSizeFromPatch = apkUpdater.getUpdateInfo().patchSize;
            long apkSizeFromFile = apkUpdater.getUpdateInfo().fileSize;
            long apkSize = 0L;

            // When only one size is nonzero, that one is used; when both are positive, the smaller
            // wins. For example, a 5 MB file and a 1.2 MB patch show the patch size, and when both
            // are 0 no size text is shown.
            if (apkSizeFromFile == 0L && apkSizeFromPatch > 0L) {
                apkSize = apkSizeFromPatch;
            } else if (apkSizeFromFile > 0L && apkSizeFromPatch == 0L) {
                apkSize = apkSizeFromFile;
            } else if (apkSizeFromFile > 0L && apkSizeFromPatch > 0L) {
                apkSize = Math.min(apkSizeFromFile, apkSizeFromPatch);
            }
            boolean isCancelable = !apkUpdater.getUpdateInfo().forced; //强制更新时不可取消
            StringBuilder content = new StringBuilder();
            content.append("检测到新版本，");
            if (apkSize > 0) {
                content.append("更新包大小").append(FileSizeFormatter.formatSize(apkSize));
            }
            content.append("是否更新？");
            if (!TextUtils.isEmpty(updateLog)) {
                content.append("\n").append(updateLog);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(isCancelable).setTitle("更新提示").setMessage(content.toString()).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // When a valid file is already present, start and finish are reported at once,
                    // so the listener proceeds as after a finished download without fetching
                    // again.
                    if (!isApkValid(activity)) {
                        apkUpdater.startDownload();
                    } else {
                        onDownloadStart();
                        onDownloadFinish();
                    }
                }
            }).setNegativeButton("取消", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * 保存最新版本号。
     */
    public void saveVersion(Context context, int versionCode) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("latest_update_version", versionCode).apply();
        }
    }

    /**
     * 获取已保存的最新版本号。
     */
    public int getSavedVersion(Context context) {
        // Returns 0 when no version was saved or the context is null.
        return context != null ? PreferenceManager.getDefaultSharedPreferences(context).getInt("latest_update_version", 0) : 0;
    }

    /**
     * 保存最新安装包文件的MD5。
     */
    public void saveMd5(Context context, String md5) {
        if (context != null && !TextUtils.isEmpty(md5)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("latest_update_md5_apkfile", md5).apply();
        }
    }

    public void saveForced(Context context, boolean forced) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("latest_update_is_forced", forced).apply();
        }
    }

    public void saveFileName(Context context, String fileName) {
        if (context != null && !TextUtils.isEmpty(fileName)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("latest_update_apkfile_name", fileName).apply();
        }
    }

    public void cancelUpdate() {
        // Delegates to the updater, whose status then drives isChecking and isDownloading.
        apkUpdater.cancel();
    }

    @Override
    public void onCheckStart() {
        // Each callback is forwarded only when a listener has been stored; otherwise it is
        // dropped.
        if (listener != null) {
            listener.onCheckStart();
        }
    }

    @Override
    public void onCheckResult(boolean needUpdate) {
        if (listener != null) {
            listener.onCheckResult(needUpdate);
        }
    }

    @Override
    public void onCheckError(String errorCode, Throwable e) {
        if (listener != null) {
            listener.onCheckError(errorCode, e);
        }
    }

    @Override
    public void onDownloadStart() {
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    @Override
    public void onDownloadProgress(long currentBytes) {
        if (listener != null) {
            listener.onDownloadProgress(currentBytes);
        }
    }

    @Override
    public void onDownloadFinish() {
        if (listener != null) {
            listener.onDownloadFinish();
        }
    }

    @Override
    public void onDownloadError(String errorCode, Throwable e) {
        if (listener != null) {
            listener.onDownloadError(errorCode, e);
        }
    }
}
