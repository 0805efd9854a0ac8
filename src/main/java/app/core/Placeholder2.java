/*
 * Declares an empty public class in app.core with no members.
 */
package app.core;

public class Placeholder2 {
}
