/*
 * Stand-in for the Snowplow Android tracker (not served here): a registry of trackers by
 * namespace. The app creates none, so getTracker answers null, as the library does for an
 * unknown namespace.
 */
package com.snowplowanalytics.snowplow;

import com.snowplowanalytics.snowplow.controller.TrackerController;

import java.util.HashMap;
import java.util.Map;

public class Snowplow {

    private static final Map<String, TrackerController> trackers = new HashMap<>();

    public static TrackerController getTracker(String namespace) {
        return trackers.get(namespace);
    }
}
