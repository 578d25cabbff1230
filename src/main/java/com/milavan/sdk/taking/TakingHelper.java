/*
 * Helpers that let a courier screen phone an order's sender or navigate to the sender's address.
 * callAliPhone picks one of four outcomes: a toast, a blocking error dialog, a one-time notice, or
 * dialing straight away. The grab-success dialog leads into callAliPhone. navigationMap and
 * navigationMapByType read the SDK's latest location and the sender's coordinates. They pass both
 * points to a private chooser, which either picks among the installed map apps or uses the map
 * type the caller gives.
 */
package com.milavan.sdk.taking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;

public class TakingHelper {


    /**
     * The map types navigationChooseByType checks.
     */
    public static final int MAP_BAIDU = 1;
    public static final int MAP_GAODE = 2;

    /**
     * 拨打消费者电话
     */
    public static void callAliPhone(final ToolbarActivity activity, final Custom sender) {
        // The checks run in this order: missing sender, then a phone that isAliTinyPhoneValid
        // rejects, then the first-call notice, and otherwise a direct call.
        if (sender == null) {
            activity.toast("未获取到寄件人信息");
        } else if (!sender.isAliTinyPhoneValid()) {
            // The dialog cannot be cancelled and closes only by its button, so the user must
            // acknowledge that the order has ended.
            activity.dialogBuilder(R.drawable.cn_error_icon, "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else if (PreferencesUtils.getBoolean("aliphone", true)
                && sender.isAliTinyPhoneValid()) {
            // The aliphone preference defaults to true, so the notice shows on the first call.
            // Confirming it stores false, so later calls go straight to callAliPhoneDirectly.
            new CustomDialog.Builder(activity)
                    .setTitle("沟通须知")
                    .setMessage(activity.getString(R.string.cn_aliphone_tips))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleIcon(R.drawable.cn_icon_error)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PreferencesUtils.putBoolean("aliphone", false);
                            callAliPhoneDirectly(activity, sender);
                        }
                    })
                    .create().show();
        } else {
            callAliPhoneDirectly(activity, sender);
        }
    }

    private static void callAliPhoneDirectly(final ToolbarActivity activity, final Custom sender) {
        // Does nothing when there is no number. Otherwise it hands a tel: URI to whichever
        // activity handles ACTION_VIEW.
        if (sender != null && !TextUtils.isEmpty(sender.getAliPhoneNo())) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + sender.getAliPhoneNo()));
            activity.startActivity(intent);
        }
    }


    /**
     * The negative button only closes the dialog. The positive one runs the full callAliPhone
     * checks, so the user may still see the notice or the error dialog before any call.
     */
    public static void showSuccessGrabOrderDialog(final ToolbarActivity activity, final Custom sender) {
        new CustomDialog.Builder(activity)
                .setTitle(activity.getString(R.string.cn_dialog_grasp_order_success_title))
                .setMessage(activity.getString(R.string.cn_dialog_grasp_order_success_msg))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(activity.getString(R.string.cn_dialog_grasp_order_success_positiveText), null)
                .setPositiveButton(activity.getString(R.string.cn_dialog_get_order_success_call_sender), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callAliPhone(activity, sender);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    public static void navigationMap(final ToolbarActivity activity, final Order order) {
        // A null location is not used; it is reported by a toast further down instead of starting
        // navigation.
        Location location = CourierSDK.instance().getLatestLocation();
        Location endLocation = null;
        String targetName = null;
        if (order.getSender() != null) {
            targetName = order.getSender().getAddress();
            // The end point is built only when a sender exists, so a null endLocation below means
            // the order has no sender. The provider name plays no part here.
            endLocation = new Location("");
            endLocation.setLatitude(order.getSender().getLatitude());
            endLocation.setLongitude(order.getSender().getLongitude());
        }
        // The current location is checked first, so when both points are missing only the
        // current-location toast appears.
        if (location == null) {
            activity.toast("未获取到当前位置");
        } else if (endLocation == null) {
            activity.toast("未获取到寄件人位置");
        } else {
            navigationChoose(activity, location.getLatitude(), location.getLongitude(), endLocation.getLatitude(), endLocation.getLongitude(), targetName);
        }


    }

    /**
     * Same lookup as navigationMap, but it skips the installed-app check and passes mapType on
     * unchanged.
     */
    public static void navigationMapByType(final ToolbarActivity activity, final Order order, int mapType) {
        Location location = CourierSDK.instance().getLatestLocation();
        Location endLocation = null;
        String targetName = null;
        if (order.getSender() != null) {
            targetName = order.getSender().getAddress();
            endLocation = new Location("");
            endLocation.setLatitude(order.getSender().getLatitude());
            endLocation.setLongitude(order.getSender().getLongitude());
        }
        if (location == null) {
            activity.toast("未获取到当前位置");
        } else if (endLocation == null) {
            activity.toast("未获取到寄件人位置");
        } else {
            navigationChooseByType(activity, location.getLatitude(), location.getLongitude(), endLocation.getLatitude(), endLocation.getLongitude(), targetName, mapType);
        }


    }


    private static void navigationChooseByType(final ToolbarActivity activity,
                                               final double lat1, final double lng1, final double lat2, final double lng2,
                                               final String targetName, int mapType) {
        // Only the Baidu branch uses the converted coordinates; the Gaode branch gets the raw
        // start and end points. A mapType other than MAP_BAIDU or MAP_GAODE does nothing.
        final double[] latlngs = MapNavigateUtil.marsToBaidu(lat2, lng2);
        if (mapType == MAP_BAIDU) {
            MapNavigateUtil.baiduNavigate(activity, latlngs[0], latlngs[1], targetName);
        } else if (mapType == MAP_GAODE) {
            MapNavigateUtil.aMapNavigate(activity, lat1, lng1, lat2, lng2);
        }

    }


    private static void navigationChoose(final ToolbarActivity activity,
                                         final double lat1, final double lng1, final double lat2, final double lng2,
                                         final String targetName
    ) {
        final double[] latlngs = MapNavigateUtil.marsToBaidu(lat2, lng2);

        // Neither app installed shows an install prompt, one app installed is opened directly, and
        // both installed lets the user choose.
        boolean isGaode = MapNavigateUtil.isAmapInstalled();
        boolean isBaidu = MapNavigateUtil.isBaiduMapInstalled();

        if (!isGaode) {
            if (!isBaidu) {
                activity.dialogBuilder("未安装导航应用", "请安装高德地图或者百度地图")
                        .setPositiveButton(R.string.sdk_dialog_close, null)
                        .create()
                        .show();
            } else {
                MapNavigateUtil.baiduNavigate(activity, latlngs[0], latlngs[1], targetName);
            }
        } else

        {
            if (!isBaidu) {
                MapNavigateUtil.aMapNavigate(activity, lat1, lng1, lat2, lng2);
            } else

            {
                new AlertDialog.Builder(activity).setTitle("选择导航地图")
                        .setItems(new String[]{"高德地图导航", "百度地图导航"
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first list entry, the Gaode option; any other
                                // index goes to Baidu.
                                if (which == 0) {
                                    MapNavigateUtil.aMapNavigate(activity, lat1, lng1, lat2, lng2);
                                } else {
                                    MapNavigateUtil.baiduNavigate(activity, latlngs[0], latlngs[1], targetName);

                                }
                            }
                        }).create().show();
            }
        }
    }
}
