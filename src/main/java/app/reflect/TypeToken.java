/*
 * Captures a generic type at runtime in Gson's manner: an anonymous subclass such as new
 * TypeToken<List<String>>(){} lets the no-argument constructor read the type argument from its
 * generic superclass. Both constructors canonicalize the type, derive its raw class and cache the
 * hash. Two tokens are equal when their canonical types match.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {

    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    @SuppressWarnings("unchecked")
    public TypeToken() {
        Type superClass = getClass().getGenericSuperclass();
        // Creating a TypeToken without a subclass that supplies a type argument leaves a plain
        // Class superclass and fails here.
        if (superClass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType paramType = (ParameterizedType) superClass;
        type = $Gson$Types.canonicalize(paramType.getActualTypeArguments()[0]);
        // The raw class drops type arguments, e.g. List<String> gives List.class.
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        hash = type.hashCode();
    }

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        // A null type fails at once with a NullPointerException.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) obj).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }

}
