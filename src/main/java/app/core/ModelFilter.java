/*
 * Predicate pair for accepting model node types and individual nodes.
 */
package app.core;

public interface ModelFilter {

    public boolean acceptsType(Class<?> type);

    public boolean accepts(ModelNode node);
}
