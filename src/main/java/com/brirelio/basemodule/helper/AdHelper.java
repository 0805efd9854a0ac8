/*
 * An enum with no constants, so it has no instances and no members.
 */
package com.brirelio.basemodule.helper;

public enum AdHelper {
    ;
}
