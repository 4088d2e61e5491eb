/*
 * Stand-in for ViewBindingKTX's ViewBindingUtil (com.github.DylanCaiCoding.ViewBindingKTX,
 * not served here): inflates the binding named by the generic type argument of an activity's or
 * fragment's superclass through the binding's static inflate methods.
 */
package com.dylanc.viewbinding.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ViewBindingUtil {

    private ViewBindingUtil() {
    }

    /** Inflates with the binding's static inflate(LayoutInflater). */
    public static <VB> VB inflateWithGeneric(Object genericOwner, LayoutInflater inflater) {
        return invoke(genericOwner, new Class<?>[]{LayoutInflater.class}, inflater);
    }

    /** Inflates with the binding's static inflate(LayoutInflater, ViewGroup, boolean). */
    public static <VB> VB inflateWithGeneric(Object genericOwner, LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        return invoke(genericOwner, new Class<?>[]{LayoutInflater.class, ViewGroup.class, boolean.class},
                inflater, parent, attachToParent);
    }

    @SuppressWarnings("unchecked")
    private static <VB> VB invoke(Object genericOwner, Class<?>[] types, Object... args) {
        // The nearest parameterized superclass wins: its first type argument that has a matching
        // static inflate method is the binding class.
        for (Class<?> clazz = genericOwner.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Type superType = clazz.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                if (!(arg instanceof Class)) {
                    continue;
                }
                Method inflate;
                try {
                    inflate = ((Class<?>) arg).getMethod("inflate", types);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                try {
                    return (VB) inflate.invoke(null, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause
                            : new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No view binding type argument on " + genericOwner.getClass());
    }
}
