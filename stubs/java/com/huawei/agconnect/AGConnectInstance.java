// Stand-in for the AGConnect core instance (outside code, not served): holds the app context, the options
// read from assets/agconnect-services.json and the services the modules look up by type.
package com.huawei.agconnect;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AGConnectInstance {
    /** Creates a service for an instance when it is first asked for. */
    public interface ServiceFactory<T> {
        T create(AGConnectInstance instance);
    }

    private static final Map<Class<?>, ServiceFactory<?>> FACTORIES = new HashMap<>();

    private static AGConnectInstance instance;

    private final Context context;

    private final AGConnectOptions options;

    private final Map<Class<?>, Object> services = new HashMap<>();

    private AGConnectInstance(Context context) {
        this.context = context;
        this.options = new AGConnectOptionsBuilder().build(context);
    }

    /** Registers how a service type is made (the modules register theirs when the SDK starts). */
    public static synchronized <T> void registerService(Class<T> type, ServiceFactory<? extends T> factory) {
        FACTORIES.put(type, factory);
    }

    /** Binds the instance to the app; a new application (a new process of the app) gets a new instance. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AGConnectInstance(app);
        }
    }

    public static synchronized AGConnectInstance getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AGConnectInstance.initialize(context) has not been called");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public AGConnectOptions getOptions() {
        return options;
    }

    /** The key the modules store this instance's data under. */
    public String getIdentifier() {
        return "DEFAULT_INSTANCE";
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<? super T> type) {
        synchronized (AGConnectInstance.class) {
            Object service = services.get(type);
            if (service == null) {
                ServiceFactory<?> factory = FACTORIES.get(type);
                if (factory == null) {
                    return null;
                }
                service = factory.create(this);
                services.put(type, service);
            }
            return (T) service;
        }
    }
}
