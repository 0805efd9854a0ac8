/*
 * Immutable value holding a type code with a float width and height.
 */
package app.core;

public class Measure {
    public final int type;
    public final float width;
    public final float height;

    public Measure(int type, float width, float height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

}
