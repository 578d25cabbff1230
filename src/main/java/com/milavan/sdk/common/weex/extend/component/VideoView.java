/*
 * Weex component that hosts a VideoPlayer view and passes the src and autoPlay attributes on to
 * it. The player is created in initComponentHostView and kept in mVideoPlayer, which setSrc,
 * setAutoPlay and destroy all use afterwards, so those calls depend on the host view having been
 * created first. setProperty sends each known attribute key to its setter and skips values that
 * convert to null. Unknown keys go to the base component. Each bindData call registers the appear
 * event again.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.devilthrone.videoplayer.player.VideoPlayer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoView extends WXComponent<VideoPlayer> {

    /**
     * The same object is returned as the host view; it is kept in a field so the setters can reach
     * the player without casting getHostView().
     */
    private VideoPlayer mVideoPlayer;
    private boolean mAutoPlay;
    private boolean mStopped;

    public VideoView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected VideoPlayer initComponentHostView(@NonNull Context context) {
        mVideoPlayer = new VideoPlayer(context);

         return mVideoPlayer;
    }

    /**
     * Fires a component event through the SDK manager. detail carries the status and the current
     * wall-clock time in milliseconds, and params carries an attrs map with the same status; for
     * example, notify(name, "play") sends detail {playStatus: play, timeStamp: now}.
     */
    private void notify(String eventName, String playStatus) {
        Map<String, Object> detail = new HashMap<String, Object>(2);
        detail.put("playStatus", playStatus);
        detail.put("timeStamp", System.currentTimeMillis());

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("playStatus", playStatus);
        params.put("attrs", attrs);

        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), eventName, detail, params);
    }


    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        addEvent("appear");
    }

    @Override
    public void notifyAppearStateChange(String wxEventType, String direction) {
        super.notifyAppearStateChange(wxEventType, direction);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base teardown and uses the player field, which is only set once
        // initComponentHostView has run.
        mVideoPlayer.e();

    }


    @Override
    protected boolean setProperty(String key, Object param) {
        // Handled keys report true even when their value converts to null and is ignored; only
        // unknown keys take their result from the base class.
        boolean ret = true;
        switch (key) {
            case "src":
                // A null default means a null or unconvertible param skips setSrc instead of
                // passing null into it.
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                break;

            case "playStatus":
                String playStatus = WXUtils.getString(param, null);
                if(playStatus != null) {
                    setPlaystatus(playStatus);
                }
                break;

            case "autoPlay":
                // A null default tells a missing value apart from false, so only a real Boolean
                // reaches setAutoPlay.
                Boolean autoPlay = WXUtils.getBoolean(param, null);
                if(autoPlay != null) {
                    setAutoPlay(autoPlay.booleanValue());
                }
                break;
            default:
                ret = super.setProperty(key,param);
                break;
        }
        return ret;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        // Needs a non-empty src and an existing host view; if either is missing, the call does
        // nothing.
        if (!TextUtils.isEmpty(src) && getHostView() != null && !TextUtils.isEmpty(src)) {
            getInstance();
            mVideoPlayer.a(src,"");
        }
    }

    @WXComponentProp(name = "playStatus")
    public void setPlaystatus(String playstatus) {
    }

    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        // The flag is stored either way, but the player is only called when it is true; setting
        // false afterwards makes no player call.
        mAutoPlay = autoPlay;
        if(mAutoPlay) {
            mVideoPlayer.a();
        }
    }
}
