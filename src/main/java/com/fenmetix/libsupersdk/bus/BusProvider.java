package com.fenmetix.libsupersdk.bus;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The SuperSDK event bus. Objects register their {@link Subscribe} methods; post calls, in
 * registration order and on the calling thread, every handler whose parameter type accepts the
 * event. OpenSDK's bus is the same bus over its own {@code Subscribe} annotation.
 */
public class BusProvider {
    private static final BusProvider BUS = new BusProvider(Subscribe.class);

    protected final List<Object[]> handlers = new ArrayList<>();
    private final Class<? extends Annotation> subscribe;

    protected BusProvider(Class<? extends Annotation> subscribe) {
        this.subscribe = subscribe;
    }

    public static BusProvider getInstance() {
        return BUS;
    }

    public synchronized void register(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(subscribe) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                handlers.add(new Object[]{object, method});
            }
        }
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
