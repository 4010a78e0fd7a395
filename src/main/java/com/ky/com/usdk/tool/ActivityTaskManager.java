/*
 * An eagerly built singleton mapping names to activities. Putting a name again replaces its
 * activity, and removing an unknown name returns null.
 */
package com.ky.com.usdk.tool;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own open activities by name.
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager instance = new ActivityTaskManager();
    private final Map<String, Activity> activities = new HashMap<>();

    public static ActivityTaskManager getInstance() {
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public Activity removeActivity(String name) {
        return activities.remove(name);
    }
}
