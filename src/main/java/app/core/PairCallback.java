/*
 * Callback interface that receives two strings together in one call.
 */
package app.core;

public interface PairCallback {
  void onPairReceived(String first, String second);
}
