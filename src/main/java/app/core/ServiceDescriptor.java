/*
 * Immutable base record of a name, alias list and enabled flag, also implementing ExoPlayer's
 * FilterableManifest.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public abstract class ServiceDescriptor implements com.google.android.exoplayer2.offline.FilterableManifest<ServiceDescriptor> {

  public final String name;
  public final List<String> aliases;
  public final boolean enabled;

  public ServiceDescriptor(String name, List<String> aliases, boolean enabled) {
    this.name = name;
    // Wraps the caller's list in a read-only view: null throws NullPointerException, and later
    // changes to the original list still show through.
    this.aliases = Collections.unmodifiableList(aliases);
    this.enabled = enabled;
  }
}
