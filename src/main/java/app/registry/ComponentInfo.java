/*
 * Builds a text listing component names and versions for InfoSource. createComponent registers a
 * Firebase component that depends on the set of all ComponentRecord entries. Its factory formats
 * that set once into sdkVersion and keeps the ComponentRegistry singleton. describe returns the
 * stored text, followed by the registry's components, which are read and formatted again on every
 * call when the registry is non-empty.
 */
package app.registry;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class ComponentInfo implements InfoSource {
    private final String sdkVersion;
    private final ComponentRegistry registry;

    ComponentInfo(Set<ComponentRecord> components, ComponentRegistry componentRegistry) {
        sdkVersion = formatSdkVersions(components);
        registry = componentRegistry;
    }

    public static Component<InfoSource> createComponent() {
        return Component.builder(InfoSource.class)
                .add(Dependency.setOf(ComponentRecord.class))
                .factory(container -> new ComponentInfo(
                        container.setOf(ComponentRecord.class),
                        ComponentRegistry.getInstance()))
                .build();
    }

    /**
     * Joins entries as name/version separated by single spaces. For example, records a at 1 and b
     * at 2 give "a/1 b/2", and an empty set gives "". Order follows the set's iterator.
     */
    private static String formatSdkVersions(Set<ComponentRecord> components) {
        StringBuilder sb = new StringBuilder();
        Iterator<ComponentRecord> iterator = components.iterator();
        while (iterator.hasNext()) {
            ComponentRecord component = iterator.next();
            sb.append(component.getName());
            sb.append('/');
            sb.append(component.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String describe() {
        // With an empty registry, only the text fixed at construction is returned, with no
        // trailing space.
        if (registry.getComponents().isEmpty()) {
            return sdkVersion;
        }
        return sdkVersion + " " + formatSdkVersions(registry.getComponents());
    }
}
