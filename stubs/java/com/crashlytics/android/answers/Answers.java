/*
 * Stand-in for Answers (com.crashlytics.android.answers, not served): logCustom records the events
 * in memory (events()); nothing is sent.
 */
package com.crashlytics.android.answers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private final List<CustomEvent> events = new CopyOnWriteArrayList<>();

    /** The kit registered with Fabric.with. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }

    public List<CustomEvent> events() {
        return events;
    }
}
