/*
 * Binds a settings row that has a title, a subtitle and a check box, and sends each user toggle of
 * the box to the server as an auto-online update. bindView attaches a listener that calls
 * updateAutoWorkStatus. On success the new state is written to the "auto_work" preference. On
 * failure the box is set back to its old state, and its tag serves as a flag so the listener skips
 * that programmatic change.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Session;

import java.util.TreeMap;

import org.json.JSONObject;

public class CheckBoxItemProvider implements ViewProvider<CheckBoxItem> {
    @Override
    public int getLayoutId() {
        return R.layout.cn_setting_checkbox_list_item;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, final int position, CheckBoxItem item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.subTitle, item.getSubTitle());
        final CheckBox checkBox = (CheckBox) holder.findViewById(R.id.checkbox);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is non-null only while onResponseFailed reverts the box, so the revert
                // does not send a second request.
                if (buttonView.getTag() != null) return; // put back after a failed update, nothing to send
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", isChecked ? "autoWorkOn" : "autoWorkOff");
                updateAutoWorkStatus(checkBox, isChecked? 1: 0);
            }
        });
    }

    /**
     * autoOnline is 1 for checked and 0 for unchecked. Example: unchecking the box sends
     * auto_online=0; if that request fails, the box is checked again and a toast shows the
     * server's message.
     */
    private void updateAutoWorkStatus(final CheckBox checkBox, final int autoOnline) {
        final boolean autoWork = autoOnline == 1;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.REQUEST_AUTO_ONLINE_UPDATE, getWorkStatusParams(autoOnline), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                PreferencesUtils.putBoolean("auto_work", autoWork);
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                // The tag is set before setChecked and cleared after it, so the listener still
                // fires but returns at once.
                checkBox.setTag(Boolean.TRUE);
                checkBox.setChecked(!autoWork);
                checkBox.setTag(null);
                MessageUtils.showToast(msg.getMsg());
            }
        });
        // The request is marked not to be cached, so each toggle goes to the network.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * A TreeMap keeps the parameters sorted by key. When there is no session, courier_id and
     * session_code are left out, and only method and auto_online are sent.
     */
    private TreeMap<String, String> getWorkStatusParams(int autoOnline) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("method", CNApis.AUTO_ONLINE_UPDATE);
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            treeMap.put("courier_id", session.getCnUserID());
            treeMap.put("session_code", session.getSession());
        }
        treeMap.put("auto_online", String.valueOf(autoOnline));
        return treeMap;
    }
}
