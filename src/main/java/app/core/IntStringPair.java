/*
 * A mutable holder that pairs an int count with a String label, both with default values.
 */
package app.core;

public class IntStringPair {
    public int count = 0;
    public String label = "";
}
