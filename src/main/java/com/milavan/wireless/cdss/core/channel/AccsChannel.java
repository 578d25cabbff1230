/*
 * Sends upward frames over the push client and turns its asynchronous callbacks into per-topic
 * listener results. sendData encodes the topics and transaction id into the push data id.
 * onResponse splits that id apart again, decides success from the transport code and the JSON
 * reply, and calls each topic's ChannelResponseListener. Downward pushes are decoded as UTF-8 and
 * handed to SyncFacade.notifyUpdate, tagged "accs".
 */
package com.milavan.wireless.cdss.core.channel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.utils.LOG;

import java.nio.charset.Charset;

import pushclient.PushClient;

/**
 * The default channel: the push (ACCS) client on service getServiceId(). Upward frames go out
 * with sendData; the server's answer ({"success":true} or {"success":false,"errorCode":..})
 * reaches the topics' ChannelResponseListener, and downward messages of the service go to
 * SyncFacade.notifyUpdate.
 */
public class AccsChannel extends AbstractChannel implements Channel {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final PushClient.Listener listener = new PushClient.Listener() {
        @Override
        public void onData(String serviceId, String userId, String dataId, byte[] data) {
            SyncFacade.notifyUpdate(new String(data, UTF8), "accs");
        }

        @Override
        public void onResponse(String serviceId, String dataId, int errorCode, byte[] response) {
            // A null response becomes empty text, so listeners never receive null.
            String answer = response == null ? "" : new String(response, UTF8);
            String errCode = String.valueOf(errorCode);
            boolean success = false;
            // The reply is read only for transport code 200; any other code fails every topic,
            // with that code as text.
            if (errorCode == 200) {
                try {
                    JSONObject reply = JSON.parseObject(answer);
                    success = reply.getBooleanValue("success");
                    // A server errorCode replaces "200" whether or not success is true.
                    if (reply.containsKey("errorCode")) {
                        errCode = reply.getString("errorCode");
                    }
                } catch (Exception e) {
                    // Non-JSON text, or an empty answer whose parse yields null, lands here and is
                    // reported as bad_reply.
                    errCode = "bad_reply";
                }
            }
            // Reverses the data id: "a,b#42" gives transId "42" and topics a and b, and each topic
            // is notified once.
            int sep = dataId.indexOf(SEP2);
            String transId = dataId.substring(sep + SEP2.length());
            for (String topic : dataId.substring(0, sep).split(SEP1)) {
                ChannelResponseListener l = ChannelContainer.getChannelResponseListener(topic);
                if (success) {
                    l.onSuccess(topic, transId, answer);
                } else {
                    l.onFail(topic, errCode, transId, answer);
                }
            }
        }
    };

    public AccsChannel() {
        client();
    }

    private PushClient client() {
        PushClient client = PushClient.get(CDSSContext.appContext);
        // registerService is called every time the client is fetched, so each send repeats the
        // registration.
        client.registerService(getServiceId(), listener);
        return client;
    }

    @Override
    public void sendData(byte[] content, String transId, String... topics) {
        String dataId = genDataId(transId, topics);
        if (LOG.debugMode) {
            LOG.i("AccsChannel.sendData dataId=" + dataId);
        }
        client().sendData(getServiceId(), dataId, content);
    }
}
