/*
 * Thin wrappers over the default EventBus. register and unregister check isRegistered first, so
 * repeated calls are no-ops instead of errors. The IfAnnotated variants act only when the object's
 * runtime class carries AutoRegister, which is how BaseActivity and BaseFragment decide at onStart
 * and onDestroy.
 */
package com.lanvelix.maopai.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Eventbus工具类
 */
public class EventBusUtils {

    //注册事件
    public static void register(Object obj) {
        // EventBus throws when an object is registered twice, so the isRegistered check lets
        // lifecycle methods call this on every start.
        if (!EventBus.getDefault().isRegistered(obj))
            EventBus.getDefault().register(obj);
    }

    //解注册事件
    public static void unregister(Object obj) {
        if (EventBus.getDefault().isRegistered(obj))
            EventBus.getDefault().unregister(obj);
    }

    /**
     * 条件注册事件
     */
    public static void registerIfAnnotated(Object obj) {
        // getClass() gives the runtime class, and AutoRegister is not marked @Inherited, so a
        // subclass of an annotated screen is registered only if it carries the annotation itself.
        if (obj.getClass().isAnnotationPresent(AutoRegister.class))
            register(obj);
    }

    /**
     * 条件解注册事件
     */
    public static void unregisterIfAnnotated(Object obj) {
        if (obj.getClass().isAnnotationPresent(AutoRegister.class))
            unregister(obj);
    }

}
