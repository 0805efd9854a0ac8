/*
 * Deprecated interface that only joins CoreContract and ExtensionContract and adds no members of
 * its own.
 */
package app.core;

@Deprecated
public interface LegacyContract extends CoreContract, ExtensionContract {

}
