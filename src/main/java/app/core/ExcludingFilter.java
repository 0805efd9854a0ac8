/*
 * Inverts the parent filter: an event name or parameter value passes only when it is absent from
 * the given set, so an empty set lets everything through.
 */
package app.core;

import java.util.HashMap;
import java.util.HashSet;

public class ExcludingFilter extends EventFilter
{
    @Override
    public boolean isEventAllowed(String eventName) {
        return !this.events.contains(eventName);
    }
    
    @Override
    public boolean matchesParam(HashSet<String> events, String eventValue) {
        return !events.contains(eventValue);
    }
    
    public ExcludingFilter(final HashSet<String> events, final HashMap<String, HashSet<String>> paramFilters) {
        super(events, paramFilters);
    }
}
