package com.fenmetix.libopensdk.bus;

import android.app.Application;

import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.libsupersdk.util.ClassUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The OpenSDK event bus: SuperSDK's bus over OpenSDK's {@link Subscribe}. The plugins of
 * {@link #PLUGIN_PATH} register themselves when initPlugin creates them.
 */
public class BusProvider extends com.fenmetix.libsupersdk.bus.BusProvider {
    public static final String PLUGIN_PATH = "com.fenmetix.opensdk.plugin";

    private static final BusProvider BUS = new BusProvider();

    private final List<String> plugins = new ArrayList<>();

    private BusProvider() {
        super(Subscribe.class);
    }

    public static BusProvider getInstance() {
        return BUS;
    }

    /**
     * Creates each class of the plugin package once per process.
     */
    public static synchronized void initPlugin(Application application) {
        for (String cls : ClassUtil.getClassesOfPackage(application, PLUGIN_PATH)) {
            String name = PLUGIN_PATH + "." + cls;
            if (BUS.plugins.contains(name)) {
                continue;
            }
            try {
                Class.forName(name).newInstance();
                BUS.plugins.add(name);
            } catch (ReflectiveOperationException | LinkageError e) {
                LogUtil.e("initPlugin: " + name, e);
            }
        }
    }

    public synchronized void unregister(Object object) {
        handlers.removeIf(handler -> handler[0] == object);
    }
}
