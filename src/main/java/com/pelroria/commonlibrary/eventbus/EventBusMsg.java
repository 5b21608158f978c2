package com.pelroria.commonlibrary.eventbus;

import java.lang.reflect.Method;
import java.util.List;

/**
 * One EventBus subscriber: the registered object and its onEvent methods.
 */
public class EventBusMsg {

    private Object obj;

    private List<Method> methods;

    public EventBusMsg(Object obj, List<Method> methods) {
        this.obj = obj;
        this.methods = methods;
    }

    public Object getObj() {
        return obj;
    }

    public List<Method> getMethods() {
        return methods;
    }
}
