/*
 * Holds a link address and its title in two public, mutable fields.
 */
package app.core;

public class ContentLink {

    public String linkUrl;

    public String linkTitle;
}
