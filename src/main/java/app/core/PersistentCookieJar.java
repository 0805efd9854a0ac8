/*
 * Keeps an OkHttp client's cookies in a map from host to cookie list, and writes each host's
 * persistent cookies to a file named after that host in the directory. Every save or load first
 * goes through hostCookies, which fills a host's map entry from its file the first time that host
 * is used. saveCookies and loadCookies are synchronized on the jar, change the shared list in
 * place, then rewrite that host's file; the request and response hooks forward to them.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the HTTP client. Cookies are kept per host; persistent ones (with an expiry) are
 * also written to one file per host in the given directory, so they survive a restart.
 */
public class PersistentCookieJar implements CookieStore {

    public final File directory;
    /**
     * Keyed by the request URL's host, not the cookie's domain; each list is the same object the
     * file is written from.
     */
    public final Map<String, List<Cookie>> cookies = new HashMap<>();

    public PersistentCookieJar(File directory) {
        this.directory = directory;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        saveCookies(url, cookieList);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return loadCookies(url);
    }

    /**
     * A cookie replaces the stored one with the same name, domain and path.
     */
    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookieList) {
        List<Cookie> stored = hostCookies(url.host());
        for (Cookie cookie : cookieList) {
            // Removing before adding keeps at most one cookie per name, domain and path: a new sid
            // for the same domain and path replaces the old one, and when one response holds two
            // equal keys the later one wins.
            stored.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path()));
            stored.add(cookie);
        }
        write(url.host(), stored);
    }

    /**
     * Drops expired cookies and returns those that match the URL.
     */
    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> stored = hostCookies(url.host());
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        boolean expired = false;
        for (Iterator<Cookie> it = stored.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // A cookie expires only when its expiry is strictly before now, and expired cookies
            // are dropped whether or not they match the URL.
            if (cookie.expiresAt() < now) {
                it.remove();
                expired = true;
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        // The file is rewritten only when something expired, so a plain request causes no disk
        // write.
        if (expired) {
            write(url.host(), stored);
        }
        return matching;
    }

    public List<Cookie> hostCookies(String host) {
        List<Cookie> stored = cookies.get(host);
        if (stored == null) {
            // A host with no file gets an empty list, and that list is cached too, so the file is
            // checked only once.
            stored = read(host);
            cookies.put(host, stored);
        }
        return stored;
    }

    public List<Cookie> read(String host) {
        List<Cookie> result = new ArrayList<>();
        File file = new File(directory, host);
        if (!file.isFile()) {
            return result;
        }
        // Cookie.parse needs a URL to resolve each stored line; any line it rejects is skipped.
        HttpUrl url = new HttpUrl.Builder().scheme("https").host(host).build();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    result.add(cookie);
                }
            }
        } catch (IOException e) {
            Log.w("PersistentCookieJar", "cookie file unreadable: " + file, e);
        }
        return result;
    }

    /**
     * Only persistent cookies go to the file; session cookies stay in memory.
     */
    public void write(String host, List<Cookie> stored) {
        StringBuilder text = new StringBuilder();
        for (Cookie cookie : stored) {
            if (cookie.persistent()) {
                text.append(cookie).append('\n');
            }
        }
        try {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("cannot create " + directory);
            }
            Files.write(new File(directory, host).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("PersistentCookieJar", "cookie file unwritable: " + directory, e);
        }
    }
}
