/*
 * Declares an image loader interface type that defines no methods at all.
 */
package com.brirelio.baselib.loader;

public interface IImageLoader {
}
