package app.core;

import java.util.List;

/**
 * Adds saveCookies and loadCookies, both keyed by a RequestUrl, to BaseCookieJar.
 */
public interface CookieStore extends BaseCookieJar {
    void saveCookies(RequestUrl url, List<okhttp3.d> cookie);

    List<okhttp3.d> loadCookies(RequestUrl url);
}
