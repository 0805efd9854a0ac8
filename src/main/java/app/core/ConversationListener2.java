/*
 * Joins ConversationListener and BaseCallback into one type that a single object can implement.
 */
package app.core;

public interface ConversationListener2 extends ConversationListener, BaseCallback {}
