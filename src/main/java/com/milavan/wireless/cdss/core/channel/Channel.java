package com.milavan.wireless.cdss.core.channel;

/**
 * Carries upward frames to the server. The data id of a frame is its topics joined by SEP1,
 * then SEP2 and the transaction id (AbstractChannel.genDataId).
 */
public interface Channel {
    String SEP1 = ",";
    String SEP2 = "#";

    void sendData(byte[] content, String transId, String... topics);
}
