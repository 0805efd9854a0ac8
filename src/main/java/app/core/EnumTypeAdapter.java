/*
 * Serializes an enum value as its constant name and turns a name back into that constant.
 */
package app.core;

import java.lang.reflect.Type;

/**
 * 实现Enum 类型字段的序列化 name名反序列化
 */
public final class EnumTypeAdapter implements TypeConverter, ValueSerializer {

    @Override
    public final boolean supports(Class<?> type) {
        return Enum.class.isAssignableFrom(type);
    }

    @Override
    public final Object serialize(final Object value) {
        return ((Enum<?>) value).name();
    }

    @Override
    public final Object deserialize(final Object jsonValue, final Type type) {
        Class<? extends Enum> enumType = (Class<? extends Enum>) type;
        // type must be an enum Class; a string that matches no constant makes Enum.valueOf throw
        // IllegalArgumentException.
        return Enum.valueOf(enumType, jsonValue.toString());
    }
}
