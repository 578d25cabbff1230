package com.milavan.wireless.cdss;

/**
 * Asked whether the data of its topic may be cleared on a reinit command.
 */
public interface CommandReceiveListener {
    boolean onClearDataCommand(String topic);
}
