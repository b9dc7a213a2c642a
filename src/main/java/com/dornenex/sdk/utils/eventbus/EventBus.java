/*
 * Dispatches events by reflection. post walks a snapshot of the registered objects. For each
 * object it invokes every public method, inherited ones included, that carries KyzhSubscribe and
 * has exactly one parameter whose type accepts the event. Delivery is synchronous on the posting
 * thread.
 */
package com.dornenex.sdk.utils.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 把事件交给已注册对象中带 @KyzhSubscribe、参数类型能接收该事件的方法
 */
public class EventBus {
    private static EventBus instance;
    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        // Iterating over a copy lets a handler register or unregister objects without a
        // ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(subscribers)) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(KyzhSubscribe.class) && params.length == 1 && params[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        // A handler's exception is rethrown unchecked, and this stops delivery to
                        // the remaining methods and subscribers.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
