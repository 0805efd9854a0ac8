/*
 * Holds two values of one type; setValues stores only first and second, ignores its five floats
 * and returns this.
 */
package app.core;

import androidx.annotation.RestrictTo;

public class ValuePair<T> {
    public T first;
    public T second;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ValuePair<T> setValues(float f, float f2, T first, T second, float f3, float f4, float f5) {
        this.first = first;
        this.second = second;
        return this;
    }
}
