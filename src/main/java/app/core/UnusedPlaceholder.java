/*
 * Empty class with only a public no-argument constructor, holding no state or behaviour.
 */
package app.core;

public class UnusedPlaceholder
{

    public UnusedPlaceholder()
    {
    }
}
