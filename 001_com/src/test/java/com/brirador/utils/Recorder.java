/*
 * Builds dynamic proxies for any listener interface and logs each call into two parallel lists:
 * one for method names and one for first arguments. Tests can then assert on both the order of
 * events and their contents.
 */
package com.brirador.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A listener of any interface that records the name and first argument of each call (test helper). */
final class Recorder implements InvocationHandler {

    final List<String> calls = new ArrayList<String>();
    final List<Object> events = new ArrayList<Object>();

    @SuppressWarnings("unchecked")
    <T> T as(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        // Methods declared by Object are answered here instead of being recorded. equals compares
        // by identity, hashCode returns the identity hash, and toString returns "Recorder", so
        // none of these calls appear in calls.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
        }
        calls.add(method.getName());
        // A call without arguments records null, which keeps events aligned index by index with
        // calls.
        events.add(args == null ? null : args[0]);
        return null;
    }
}
