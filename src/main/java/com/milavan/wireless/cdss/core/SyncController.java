/*
 * Tracks which topics have a request outstanding, as topic-to-start-time marks in one static map
 * guarded by the class lock. addTopics marks topics, removeTopics clears them, and filterTopics
 * drops topics still marked so that a topic is not requested twice. Expiry is checked lazily
 * inside filterTopics, not by a timer.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topics with a request in flight. A mark older than TIMEOUT_MS is dropped (and an alarm
 * recorded), so a lost answer does not stop the topic for good. Null entries are skipped.
 */
public class SyncController {

    /**
     * 30 000 ms; an older mark counts as lost.
     */
    static final long TIMEOUT_MS = 30 * 1000;

    private static final Map<String, Long> IN_FLIGHT = new HashMap<String, Long>();

    public static synchronized void addTopics(String[] topics) {
        for (String t : topics) {
            if (t != null) {
                IN_FLIGHT.put(t, System.currentTimeMillis());
            }
        }
    }

    public static synchronized void removeTopics(String[] topics) {
        for (String t : topics) {
            if (t != null) {
                IN_FLIGHT.remove(t);
            }
        }
    }

    /**
     * Not synchronized itself; it is called only from the synchronized filterTopics, which hold
     * the lock for the read and the removal.
     */
    private static boolean inFlight(String topic) {
        Long since = IN_FLIGHT.get(topic);
        // Strictly greater: a mark set at t=1 000 is still in flight at t=31 000 but expires at
        // t=31 001. Removing it here raises the alarm once per expired mark.
        if (since != null && System.currentTimeMillis() - since > TIMEOUT_MS) {
            IN_FLIGHT.remove(topic);
            AlarmMonitor.addFailTrack(AlarmType.data_sync_timeout, topic, "no answer in {} ms", TIMEOUT_MS);
            return false;
        }
        return since != null;
    }

    /**
     * Returns the free topics in input order without marking them; marking is left to addTopics.
     */
    public static synchronized String[] filterTopics(String[] topics) {
        List<String> result = new ArrayList<String>();
        for (String t : topics) {
            if (t != null && !inFlight(t)) {
                result.add(t);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * The same filter for sync entries; entries with a null topic are dropped as well.
     */
    public static synchronized List<SyncTopic> filterTopics(List<SyncTopic> topics) {
        List<SyncTopic> result = new ArrayList<SyncTopic>();
        for (SyncTopic st : topics) {
            if (st != null && st.topic != null && !inFlight(st.topic)) {
                result.add(st);
            }
        }
        return result;
    }
}
