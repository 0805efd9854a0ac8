/*
 * Singleton pending state whose only behavior is reporting itself as "Active".
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class ActiveState implements PendingState {

  public static final ActiveState ACTIVE = new ActiveState();

  @NotNull
  @Override
  public String toString() {
    return "Active";
  }
}
