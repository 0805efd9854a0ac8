/*
 * Tells an array pool how to handle int arrays: 4 bytes per element, length taken from the array,
 * new arrays by size, and the tag it reports under.
 */
package app.core;

public final class IntArrayPool implements ArrayPoolAdapter<int[]> {

    @Override
    public int getElementSizeInBytes() {
        return 4;
    }

    @Override
    public int getLength(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int length) {
        return new int[length];
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }

}
