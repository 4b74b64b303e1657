// Replacement of the Gson copy inside the JMessage SDK (com.google.gson.jpush.reflect): a
// TypeToken subclassed anonymously to capture a generic type for Gson.fromJson(String, Type).
package com.google.gson.jpush.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        // Without a type argument the cast here throws ClassCastException, where Gson throws a
        // RuntimeException about the missing type parameter.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
