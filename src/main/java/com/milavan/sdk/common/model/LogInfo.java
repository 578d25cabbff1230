/*
 * Record object for remote logging, stamped with its creation time; toString lists the key, name,
 * description and api_name.
 */
package com.milavan.sdk.common.model;

/**
 * One remote log record (see RLog). api_name names what the record is about: the caller's log
 * name when it gives one.
 */
public class LogInfo {
    private String log_key;
    private String log_name;
    private String log_desc;
    private String usr_id;
    /**
     * Set once at construction, in epoch milliseconds, with no setter.
     */
    private long timestamp = System.currentTimeMillis();
    private String api_name;

    public LogInfo(String log_key, String log_name, String log_desc) {
        this.log_key = log_key;
        this.log_name = log_name;
        this.log_desc = log_desc;
        // The three-argument form copies log_name into api_name, so the name login also gives the
        // api_name login.
        this.api_name = log_name;
    }

    /**
     * This form leaves log_name and api_name null, and toString prints them as null.
     */
    public LogInfo(String log_key, String log_desc) {
        this.log_key = log_key;
        this.log_desc = log_desc;
    }

    public String getLog_key() {
        return log_key;
    }

    public void setLog_key(String log_key) {
        this.log_key = log_key;
    }

    public String getLog_name() {
        return log_name;
    }

    public String getLog_desc() {
        return log_desc;
    }

    public void setLog_desc(String log_desc) {
        this.log_desc = log_desc;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getApi_name() {
        return api_name;
    }

    @Override
    public String toString() {
        return "LogInfo{log_key='" + log_key + "', log_name='" + log_name + "', log_desc='" + log_desc
                + "', api_name='" + api_name + "'}";
    }
}
