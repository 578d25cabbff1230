/*
 * Client configuration held as nested plain objects. ConfigData holds a KlitPostmanConfig, whose
 * data is a KConfigData with a version and an official phone number plus its title, and each
 * level's toString prints the level below it.
 */
package com.milavan.sdk.user.entity;

/**
 * App配置信息
 */

public class ConfigData {
    public static class KConfigData {
        public int version;
        public String milavan_official_tel_title;
        public String milavan_official_tel;

        @Override
        public String toString() {
            return "KConfigData{" +
                    "version=" + version +
                    ", milavan_official_tel_title='" + milavan_official_tel_title + '\'' +
                    ", milavan_official_tel='" + milavan_official_tel + '\'' +
                    '}';
        }
    }

    public static class KlitPostmanConfig {
        public KConfigData data;

        @Override
        public String toString() {
            return "KlitPostmanConfig{" +
                    "data=" + data +
                    '}';
        }
    }

    /**
     * Declares no members, and nothing in ConfigData refers to it.
     */
    public static class NewConfig{};

    public KlitPostmanConfig klitPostmanConfig;

    @Override
    public String toString() {
        return "ConfigData{" +
                "klitPostmanConfig=" + klitPostmanConfig +
                '}';
    }
}
