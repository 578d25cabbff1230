package com.milavan.wireless.cdss;

/**
 * A topic to subscribe, with the version its init request carries.
 */
public class Topic {
    public String name;
    public String version;

    public Topic(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
