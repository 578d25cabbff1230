package com.milavan.wireless.cdss.data;

/**
 * Control frame: commandType 1 update, 2 reinit.
 */
public class Command {
    public String protocol;
    public int commandType;
}
