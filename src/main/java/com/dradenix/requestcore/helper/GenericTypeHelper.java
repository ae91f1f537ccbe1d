package com.dradenix.requestcore.helper;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 从请求子类的泛型声明中取出返回实体的类型
 */
public class GenericTypeHelper {

    /**
     * Walks from clazz up to the root request class, following how each class binds its parent's
     * type variables, and returns the class bound to the last type parameter of the topmost
     * generic superclass (M of BaseRequest&lt;T, M&gt;). For
     * "class A extends MJToEntityRequest&lt;Resp&gt;" this is Resp. Returns null when the chain
     * leaves M open.
     */
    public static Class getClassTypeStrong(Class clazz) {
        Map<TypeVariable, Type> bindings = new HashMap<>();
        Type last = null;
        Class current = clazz;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class raw = (Class) parameterized.getRawType();
                TypeVariable[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length && i < arguments.length; i++) {
                    bindings.put(variables[i], resolve(arguments[i], bindings));
                }
                if (arguments.length > 0) {
                    last = bindings.get(variables[variables.length - 1]);
                }
            }
            current = current.getSuperclass();
        }
        return toClass(last);
    }

    private static Type resolve(Type type, Map<TypeVariable, Type> bindings) {
        Type resolved = type;
        while (resolved instanceof TypeVariable && bindings.containsKey(resolved)) {
            resolved = bindings.get(resolved);
        }
        return resolved;
    }

    private static Class toClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class component = toClass(((GenericArrayType) type).getGenericComponentType());
            return component == null ? null : java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        return null;
    }
}
