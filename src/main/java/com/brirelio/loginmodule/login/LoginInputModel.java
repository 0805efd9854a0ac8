/*
 * Lists four login input modes: PHONE, CODE, BIND and BIND_CODE.
 */
package com.brirelio.loginmodule.login;

public enum LoginInputModel {

    PHONE,
    CODE,
    BIND,
    BIND_CODE


}
