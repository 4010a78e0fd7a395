package com.fenmetix.libopensdk.bus;

import android.app.Application;

import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.libsupersdk.util.ClassUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The OpenSDK event bus. Objects register their {@link Subscribe} methods; post calls, in
 * registration order and on the calling thread, every handler whose parameter type accepts the
 * event. The plugins of {@link #PLUGIN_PATH} register themselves when initPlugin creates them.
 */
public class BusProvider {
    public static final String PLUGIN_PATH = "com.fenmetix.opensdk.plugin";

    private static final BusProvider BUS = new BusProvider();

    private final List<Object[]> handlers = new ArrayList<>();
    private final List<String> plugins = new ArrayList<>();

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

    public synchronized void register(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Object[]{object, method});
            }
        }
    }

    public synchronized void unregister(Object object) {
        handlers.removeIf(handler -> handler[0] == object);
    }

    public void post(Object event) {
        List<Object[]> targets;
        synchronized (this) {
            targets = new ArrayList<>(handlers);
        }
        for (Object[] handler : targets) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Could not dispatch event: " + event.getClass() + " to " + method, e.getCause());
                }
            }
        }
    }
}
