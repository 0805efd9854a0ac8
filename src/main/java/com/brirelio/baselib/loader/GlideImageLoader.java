/*
 * A class with one no-argument displayImage method whose body is empty.
 */
package com.brirelio.baselib.loader;

public class GlideImageLoader {

    public void displayImage() {

    }
}
