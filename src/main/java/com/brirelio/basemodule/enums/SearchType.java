/*
 * Integer search categories; works uses -1, which is the default BaseSearchHotFragment reads.
 */
package com.brirelio.basemodule.enums;

public interface SearchType {

    int TYPE_WORKS = -1;
    int TYPE_YFS_SET = 1;
    int TYPE_PROFILE = 2;
    int TYPE_YFS_OUTPUT = 3;
    int TYPE_YFS_PROFILE_ACTIVITY = 4;
}
