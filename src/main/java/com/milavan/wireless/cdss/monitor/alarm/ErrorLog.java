/*
 * JSON payload of one alarm, filled and serialized by addFailTrack.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import java.io.Serializable;

public class ErrorLog implements Serializable{
    public String tp;//topic
    public String ec;//告警类型编码
    public String ex;
    public String u;

}
