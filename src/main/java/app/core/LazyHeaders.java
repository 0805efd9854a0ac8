/*
 * Builds a read-only map of header strings from lists of OaidSupplier values. The strings are
 * computed on the first getHeaders call and then cached. For each header, the suppliers' non-empty
 * values are joined with commas, and a header whose joined value is empty is left out.
 * StringHeaderFactory supplies one fixed string. LazyHeadersBuilder starts from a default map that
 * holds a sanitized User-Agent taken from the http.agent system property. Equality and hashing use
 * only the supplier map, never the cached strings.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map of strings to be used as url headers that lazily converts the objects in the map to their
 * String values.
 */
public final class LazyHeaders implements HeaderProvider {
  public final Map<String, List<OaidSupplier>> headers;
  public volatile Map<String, String> resolvedHeaders;

  public LazyHeaders(Map<String, List<OaidSupplier>> headers) {
    // Wraps the caller's map in a read-only view, not a copy, so later changes the caller makes to
    // that map still show through.
    this.headers = Collections.unmodifiableMap(headers);
  }

  @Override
  public Map<String, String> getHeaders() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside the lock stops two threads from both building the map.
    if (resolvedHeaders == null) {
      synchronized (this) {
        if (resolvedHeaders == null) {
          resolvedHeaders = Collections.unmodifiableMap(buildHeaders());
        }
      }
    }
    return resolvedHeaders;
  }

  @NonNull
  public final String joinHeaderValues(@NonNull List<OaidSupplier> factories) {
    StringBuilder sb = new StringBuilder();
    // A comma follows each non-empty value except the one at the last index, so suppliers giving
    // "a", null and "b" produce "a,b".
    for (int i = 0, size = factories.size(); i < size; i++) {
      OaidSupplier factory = factories.get(i);

      String headerValue = factory.getOaid();
      if (!TextUtils.isEmpty(headerValue)) {
        sb.append(headerValue);
        if (i != factories.size() - 1) {
          sb.append(',');
        }
      }
    }

    return sb.toString();
  }

  public final Map<String, String> buildHeaders() {
    Map<String, String> result = new HashMap<>();
    for (Map.Entry<String, List<OaidSupplier>> requestHeaderEntry : headers.entrySet()) {
      String headerValue = joinHeaderValues(requestHeaderEntry.getValue());

      // A header whose suppliers all give null or empty strings is dropped rather than sent with
      // an empty value.
      if (!TextUtils.isEmpty(headerValue)) {
        result.put(requestHeaderEntry.getKey(), headerValue);
      }
    }

    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof LazyHeaders) {
      LazyHeaders other = (LazyHeaders) o;
      return headers.equals(other.headers);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return headers.hashCode();
  }

  @Override
  public String toString() {
    return "LazyHeaders{" + "headers=" + headers + '}';
  }

  /**
   * Returns the same fixed string from every getOaid call; equality and hash follow that string.
   */
  public static final class StringHeaderFactory implements OaidSupplier {
    @NonNull public final String value;

    public StringHeaderFactory(@NonNull String value) {
      this.value = value;
    }

    @Override
    public String getOaid() {
      return value;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof StringHeaderFactory) {
        StringHeaderFactory other = (StringHeaderFactory) o;
        return value.equals(other.value);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return value.hashCode();
    }

    @Override
    public String toString() {
      return "StringHeaderFactory{" + "value='" + value + '\'' + '}';
    }
  }

  /**
   * A builder for creating new instances of {@link app.core.LazyHeaders}.
   */
  public static final class LazyHeadersBuilder {
    public static final String userAgent = getDefaultUserAgent();

    public static final Map<String, List<OaidSupplier>> defaultHeaders;

    static {
      // Gets a User-Agent entry only when the property is non-empty; otherwise the default map is
      // empty.
      Map<String, List<OaidSupplier>> temp = new HashMap<>(2);
      if (!TextUtils.isEmpty(userAgent)) {
        temp.put("User-Agent", Collections.<OaidSupplier>singletonList(new StringHeaderFactory(userAgent)));
      }
      defaultHeaders = Collections.unmodifiableMap(temp);
    }

    @VisibleForTesting
    public static String getDefaultUserAgent() {
      String agent = System.getProperty("http.agent");
      if (!TextUtils.isEmpty(agent)) {
        final int length = agent.length();
        StringBuilder sb = new StringBuilder(agent.length());
        for (int i = 0; i < length; i++) {
          char c = agent.charAt(i);
          // Keeps printable ASCII (0x20 to 0x7E) and tab, and replaces anything else with '?', so
          // "a\nb" becomes "a?b"; a null or empty property is returned unchanged.
          if ((c > '\u001f' || c == '\t') && c < '\u007f') {
            sb.append(c);
          } else {
            sb.append('?');
          }
        }
        agent = sb.toString();
      }
      return agent;
    }

    /**
     * Starts out as the shared defaults, so build() with no changes yields just the User-Agent
     * header.
     */
    public Map<String, List<OaidSupplier>> headers = defaultHeaders;

    public LazyHeaders build() {
      return new LazyHeaders(headers);
    }
  }
}
