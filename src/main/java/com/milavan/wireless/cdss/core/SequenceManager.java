package com.milavan.wireless.cdss.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps, in the preferences "milavan_cdss.sequence", the registered topics, the no-login topics,
 * the app version, and per topic the server's (remote) and the applied (local) sequence.
 * A topic without a remote sequence still needs its init. Null topic entries are skipped.
 */
public class SequenceManager {

    private static final String PREFS = "milavan_cdss.sequence";
    private static final String ALL_TOPICS = "all_topics";
    private static final String NO_LOGIN_TOPICS = "no_login_topics";
    private static final String APP_VERSION = "app_version";
    private static final String REMOTE = "remote.";
    private static final String LOCAL = "local.";

    private static SharedPreferences prefs() {
        return CDSSContext.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized void addToSet(String key, String[] topics, boolean add) {
        Set<String> set = new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
        for (String t : topics) {
            if (t != null) {
                if (add) {
                    set.add(t);
                } else {
                    set.remove(t);
                }
            }
        }
        prefs().edit().putStringSet(key, set).commit();
    }

    public static void registerNoLoginTopics(String... topics) {
        addToSet(NO_LOGIN_TOPICS, topics, true);
    }

    public static void saveAllTopics(String[] topics) {
        addToSet(ALL_TOPICS, topics, true);
    }

    public static void removeFromAllTopics(String[] topics) {
        addToSet(ALL_TOPICS, topics, false);
    }

    public static synchronized List<String> getAllTopics() {
        return new ArrayList<String>(prefs().getStringSet(ALL_TOPICS, new HashSet<String>()));
    }

    public static void saveRemoteTopicSequence(List<SyncTopic> topics) {
        saveSequence(REMOTE, topics);
    }

    public static void saveLocalTopicSequence(List<SyncTopic> topics) {
        saveSequence(LOCAL, topics);
    }

    private static synchronized void saveSequence(String prefix, List<SyncTopic> topics) {
        if (topics == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (SyncTopic st : topics) {
            if (st != null && st.topic != null) {
                editor.putLong(prefix + st.topic, st.sequence);
            }
        }
        editor.commit();
    }

    /**
     * True once the local sequence has reached the server's.
     */
    public static synchronized boolean isDataSyncFinish(String topic) {
        SharedPreferences p = prefs();
        return p.contains(REMOTE + topic) && p.getLong(LOCAL + topic, 0) >= p.getLong(REMOTE + topic, 0);
    }

    /**
     * The topics never initialised (no server sequence yet).
     */
    public static synchronized String[] getInitTopic(String[] topics) {
        List<String> result = new ArrayList<String>();
        for (String t : topics) {
            if (t != null && !prefs().contains(REMOTE + t)) {
                result.add(t);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Topic and local sequence of the topics whose server sequence is ahead.
     */
    public static synchronized List<SyncTopic> getSyncTopicSequence(String[] topics) {
        List<SyncTopic> result = new ArrayList<SyncTopic>();
        for (String t : topics) {
            if (t != null && prefs().contains(REMOTE + t) && prefs().getLong(REMOTE + t, 0) > prefs().getLong(LOCAL + t, 0)) {
                result.add(syncTopic(t));
            }
        }
        return result;
    }

    /**
     * Topic and local sequence of every topic given.
     */
    public static synchronized List<SyncTopic> getForceSyncTopicSequence(String[] topics) {
        List<SyncTopic> result = new ArrayList<SyncTopic>();
        for (String t : topics) {
            if (t != null) {
                result.add(syncTopic(t));
            }
        }
        return result;
    }

    private static SyncTopic syncTopic(String topic) {
        SyncTopic st = new SyncTopic();
        st.topic = topic;
        st.sequence = prefs().getLong(LOCAL + topic, 0);
        return st;
    }

    public static synchronized void clearTopics(String[] topics) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String t : topics) {
            if (t != null) {
                editor.remove(REMOTE + t).remove(LOCAL + t);
            }
        }
        editor.commit();
    }

    /**
     * Forgets every sequence; the topics are initialised again.
     */
    public static synchronized void clear() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith(REMOTE) || key.startsWith(LOCAL)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    public static synchronized String getAppVersion() {
        return prefs().getString(APP_VERSION, "");
    }

    public static synchronized void saveAppVersion(String appVersion) {
        prefs().edit().putString(APP_VERSION, appVersion).commit();
    }

    /**
     * Drops the sequences of the user's topics (no-login topics keep theirs) and their in-flight
     * marks, so the next user syncs from the start.
     */
    public static synchronized void unbindUser() {
        List<String> topics = getAllTopics();
        topics.removeAll(prefs().getStringSet(NO_LOGIN_TOPICS, new HashSet<String>()));
        String[] arr = topics.toArray(new String[topics.size()]);
        clearTopics(arr);
        SyncController.removeTopics(arr);
    }
}
