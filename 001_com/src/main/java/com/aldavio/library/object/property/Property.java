/*
 * Reads and writes a named value of an object, through the given PropertyAccess when there is one,
 * or else by reflection on the public methods of ownerClass. In the reflection case, the getter is
 * looked up first as get<name> and then as is<name>. The setter is looked up only as set<name>
 * taking the getter's exact return type. Both methods are found on first use and cached, and
 * exceptions from an accessor reach the caller unwrapped when they are runtime exceptions.
 */
package com.aldavio.library.object.property;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A named property of a class, read and written either through the class's bean accessors
 * (getName/isName and setName) or through a given {@link PropertyAccess}.
 */
public class Property {

    private final String name;
    private final Class<?> ownerClass;
    private final boolean writable;
    private final PropertyAccess access;

    /**
     * Null until the first getValue or setValue finds the method; volatile so other threads see
     * the cached method once it is stored.
     */
    private volatile Method getter;
    private volatile Method setter;

    /**
     * A property reached through the bean accessors of ownerClass: "StrikePrice" uses
     * getStrikePrice() (or isStrikePrice()) and, when writable, setStrikePrice(value).
     */
    public Property(String name, Class<?> ownerClass, boolean writable) {
        this.name = name;
        this.ownerClass = ownerClass;
        this.writable = writable;
        // A null access is what makes getValue and setValue take the reflective path.
        this.access = null;
    }

    /**
     * A property read and written through the given access.
     */
    public Property(String name, Class<?> ownerClass, PropertyAccess access) {
        this.name = name;
        this.ownerClass = ownerClass;
        // Writes through an access are never refused here, so whether the value can be set is up
        // to the access itself.
        this.writable = true;
        this.access = access;
    }

    public String getName() {
        return name;
    }

    public Object getValue(Object obj) {
        if (access != null) {
            return access.getValue(obj);
        }
        return invoke(getGetter(), obj);
    }

    /**
     * Sets the value; a primitive property takes its wrapper (a Double for a double).
     */
    public void setValue(Object obj, Object value) {
        if (access != null) {
            access.setValue(obj, value);
            return;
        }
        // Checked before getSetter, so a read-only property fails without a setter search.
        if (!writable) {
            throw new UnsupportedOperationException("Property " + name + " of " + ownerClass.getName() + " is read-only");
        }
        invoke(getSetter(), obj, value);
    }

    private Method getGetter() {
        if (getter == null) {
            Method method = findMethod("get" + name, 0, null);
            if (method == null) {
                method = findMethod("is" + name, 0, null);
            }
            if (method == null) {
                throw new IllegalStateException("No getter for property " + name + " in " + ownerClass.getName());
            }
            getter = method;
        }
        return getter;
    }

    private Method getSetter() {
        if (setter == null) {
            // The setter lookup needs the getter, so a missing getter fails here too. The type
            // must match exactly: with a double getter, setStrikePrice(double) is found but
            // setStrikePrice(Double) is not.
            Method method = findMethod("set" + name, 1, getGetter().getReturnType());
            if (method == null) {
                throw new IllegalStateException("No setter for property " + name + " in " + ownerClass.getName());
            }
            setter = method;
        }
        return setter;
    }

    private Method findMethod(String methodName, int parameterCount, Class<?> parameterType) {
        // getMethods gives only public methods, inherited ones included; the first match wins.
        for (Method method : ownerClass.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == parameterCount
                    && (parameterType == null || method.getParameterTypes()[0] == parameterType)) {
                return method;
            }
        }
        return null;
    }

    private Object invoke(Method method, Object obj, Object... args) {
        try {
            // Method.invoke unboxes the wrapper, so a Double reaches a double parameter.
            return method.invoke(obj, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Runtime exceptions are rethrown as they are, so callers see the accessor's own
            // exception rather than the reflection wrapper.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Property " + name + ": " + cause, cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Property " + name + ": " + e, e);
        }
    }

    @Override
    public String toString() {
        return ownerClass.getSimpleName() + "." + name;
    }
}
