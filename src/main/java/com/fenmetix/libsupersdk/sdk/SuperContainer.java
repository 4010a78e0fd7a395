/*
 * Resolves plugins and events by reflection. initSdkClass loads a class by name and caches the
 * instance. isSupported and call work on a plugin's public methods, while isSubscribed and post
 * work on the event class that an action name resolves to. A plugin can therefore answer an action
 * either with a public method of that name or with a @Subscribe method for the action's event.
 */
package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.SuperEvent;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes each plugin once and maps action names to bus events: action "submitData" is posted as
 * SubmitDataEvent, and a plugin supports an action when it subscribes to that event.
 */
public class SuperContainer {
    public static final String PLUGIN_PATH = "com.fenmetix.supersdk.plugin";
    private static final String EVENT_PATH = "com.fenmetix.libsupersdk.event.";
    private static final SuperContainer instance = new SuperContainer();

    /**
     * Maps a class name to its instance. A class that failed to load is stored as null, so it is
     * not tried again.
     */
    private final Map<String, Object> sdks = new HashMap<>();

    public static SuperContainer instance() {
        return instance;
    }

    /**
     * Returns the plugin of that class name, made on the first call; null if it can't be made.
     */
    public synchronized Object initSdkClass(String className) {
        // This uses containsKey rather than a null check on get, so a cached null also counts as a
        // hit.
        if (!sdks.containsKey(className)) {
            Object sdk = null;
            try {
                // Class.newInstance needs a public no-argument constructor. A failed load or
                // construction leaves sdk null and is logged below.
                sdk = Class.forName(className).newInstance();
            } catch (Exception | LinkageError e) {
                LogUtil.d("SuperContainer: no plugin " + className + " (" + e + ")");
            }
            sdks.put(className, sdk);
        }
        return sdks.get(className);
    }

    public boolean isSupported(Object userSDK, String name) {
        // getMethods lists public methods, inherited ones included, so a match may come from a
        // superclass.
        for (Method method : userSDK.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return isSubscribed(userSDK.getClass().getName(), name);
    }

    /**
     * Calls the user SDK's public method named action, with the data when it takes a map.
     */
    public void call(Object userSDK, String action, Map<String, String> data) {
        // Only the first method with this name that getMethods yields is tried. The return below
        // ends the loop even when its parameters fit neither case.
        for (Method method : userSDK.getClass().getMethods()) {
            if (!method.getName().equals(action)) {
                continue;
            }
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(userSDK);
                } else if (method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == Map.class) {
                    method.invoke(userSDK, data);
                }
            } catch (Exception e) {
                LogUtil.e("SuperContainer: call " + action + " failed", e);
            }
            return;
        }
    }

    public boolean isSubscribed(String originClassName, String event) {
        Class<?> eventClass = eventClass(event);
        if (eventClass == null) {
            return false;
        }
        try {
            for (Method method : Class.forName(originClassName).getMethods()) {
                // isAssignableFrom also accepts supertypes. For "submitData", a handler taking
                // SuperEvent counts, as does one taking SubmitDataEvent.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isAssignableFrom(eventClass)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            LogUtil.d("SuperContainer: no plugin " + originClassName);
        }
        return false;
    }

    public void post(String event, Map<String, String> data) {
        Class<?> eventClass = eventClass(event);
        if (eventClass == null) {
            LogUtil.d("SuperContainer: no event for " + event);
            return;
        }
        try {
            SuperEvent superEvent = (SuperEvent) eventClass.newInstance();
            // With null data, the event keeps whatever data its constructor set.
            if (data != null) {
                superEvent.setData(data);
            }
            BusProvider.getInstance().post(superEvent);
        } catch (InstantiationException | IllegalAccessException e) {
            LogUtil.e("SuperContainer: post " + event + " failed", e);
        }
    }

    private static Class<?> eventClass(String event) {
        if (event == null || event.isEmpty()) {
            return null;
        }
        try {
            // Only the first letter is upper-cased: "submitData" gives
            // com.fenmetix.libsupersdk.event.SubmitDataEvent, and an unknown name gives null.
            return Class.forName(EVENT_PATH + Character.toUpperCase(event.charAt(0)) + event.substring(1) + "Event");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
