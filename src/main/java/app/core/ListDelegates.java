/*
 * Static one-line pass-throughs that hand a Section, and for saving a list, to a CookieStore's
 * load and save calls.
 */
package app.core;

import java.util.List;

/**
 * 转发到 CookieStore 对应方法的静态方法
 */
public final class ListDelegates {
    public static List getSectionItems(CookieStore store, Section sect) {
        return store.loadCookies(sect);
    }

    public static void setSectionItems(CookieStore store, Section sect, List list) {
        store.saveCookies(sect, list);
    }
}
