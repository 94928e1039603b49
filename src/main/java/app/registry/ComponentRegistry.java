/*
 * One process-wide set of component records, kept in insertion order and synchronized per call.
 * getComponents hands out the live set itself, so callers add to it directly.
 */
package app.registry;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The records registered app-wide.
 */
public final class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();
    private final Set<ComponentRecord> components = Collections.synchronizedSet(new LinkedHashSet<>());

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public Set<ComponentRecord> getComponents() {
        return components;
    }
}
