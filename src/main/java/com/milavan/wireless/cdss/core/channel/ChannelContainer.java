/*
 * Keeps the process-wide channel, an AccsChannel until setChannel replaces it, and a string-keyed
 * registry of response listeners with a shared default. The getter and setter for the channel are
 * synchronized, and the listener map is a Hashtable, so each single call is thread-safe.
 */
package com.milavan.wireless.cdss.core.channel;

import android.text.TextUtils;

import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.listener.UpwardRequestChannelResponseListener;

import java.util.Hashtable;
import java.util.Map;

public class ChannelContainer {

    private static Channel channel = new AccsChannel();

    private static final Map<String, ChannelResponseListener> mChannelResponseListeners =
            new Hashtable<String, ChannelResponseListener>();
    private static final ChannelResponseListener DEFAULT_CHANNEL_RESPONSE_LISTENER
            = new UpwardRequestChannelResponseListener();

    /**
     * Null is ignored, so the channel field is never null.
     */
    public static synchronized void setChannel(Channel channel) {
        if (channel != null) {
            ChannelContainer.channel = channel;
        }
    }

    public static synchronized Channel getChannel() {
        return channel;
    }

    public static void addChannelResponseListener(String channelKey, ChannelResponseListener channelResponseListener) {
        if (!TextUtils.isEmpty(channelKey) && channelResponseListener != null) {
            mChannelResponseListeners.put(channelKey, channelResponseListener);
        }
    }

    public static void removeChannelResponseListener(String channelKey) {
        if (!TextUtils.isEmpty(channelKey) && mChannelResponseListeners.containsKey(channelKey)) {
            mChannelResponseListeners.remove(channelKey);
        }
    }

    /**
     * Empty, null or unregistered keys fall back to the shared
     * UpwardRequestChannelResponseListener; because add rejects null listeners, this method never
     * returns null.
     */
    public static ChannelResponseListener getChannelResponseListener(String channelKey) {
        if (!TextUtils.isEmpty(channelKey) && mChannelResponseListeners.containsKey(channelKey)) {
            return mChannelResponseListeners.get(channelKey);
        }

        return DEFAULT_CHANNEL_RESPONSE_LISTENER;
    }

}
