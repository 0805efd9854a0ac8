/*
 * Declares two index conversions: one from the index alone, one also taking a float offset.
 */
package app.core;

public interface IndexMapper {
    int toDisplayIndex(int index);

    int toOffsetIndex(int index, float offset);
}
