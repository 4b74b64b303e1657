// Replacement of rxbus2 (gorden.rxbus2): an event bus keyed by int codes. register(target) finds
// target's @Subscribe methods (the app's take no arguments); send(code[, obj]) calls those with that
// code on the main thread.
package gorden.rxbus2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized void register(Object target) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                // Only methods with no parameters are kept, so unlike the library, a subscriber
                // written to take the sent object is never called here.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 0) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        if (!methods.isEmpty()) {
            subscribers.put(target, methods);
        }
    }

    public synchronized void unRegister(Object target) {
        subscribers.remove(target);
    }

    public void send(int code, Object obj) {
        // obj is dropped; the library hands it to the subscribers that take it.
        send(code);
    }

    public void send(int code) {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
                final Object target = entry.getKey();
                for (final Method method : entry.getValue()) {
                    if (method.getAnnotation(Subscribe.class).code() != code) {
                        continue;
                    }
                    calls.add(new Runnable() {
                        @Override
                        public void run() {
                            invoke(target, method);
                        }
                    });
                }
            }
        }
        for (Runnable call : calls) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                mainHandler.post(call);
            }
        }
    }

    private void invoke(Object target, Method method) {
        try {
            method.invoke(target);
        } catch (IllegalAccessException e) {
            Log.e("RxBus", "cannot call " + method, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
