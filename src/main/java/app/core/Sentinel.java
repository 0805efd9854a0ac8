/*
 * Final class with no members; instances carry no state, only identity.
 */
package app.core;

public final class Sentinel {}
