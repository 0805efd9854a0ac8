// Stand-in for the Downloader library (Justson, not served): DownloadingListener under its R8
// name `g`; `g.a` is its MainThread annotation.
package com.download.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface g {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface a {
    }
}
