/*
 * Captures a generic reply type from an anonymous subclass, e.g.
 * object : TypeReference<HttpListData<Foo>>() {}, so a reply can be parsed into it.
 */
package httpmodel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReference<T> {
    private final Type type;

    protected TypeReference() {
        Type superType = getClass().getGenericSuperclass();
        type = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
    }

    public Type getType() {
        return type;
    }
}
