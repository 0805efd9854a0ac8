/*
 * Extends OkHttp's CookieJar with explicit methods to save and load cookies for a request URL.
 */
package app.core;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public interface CookieStore extends CookieJar {
    void saveCookies(HttpUrl url, List<Cookie> cookie);

    List<Cookie> loadCookies(HttpUrl url);
}
