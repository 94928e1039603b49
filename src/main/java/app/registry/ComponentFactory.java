/*
 * Creates Firebase components that each add one ComponentRecord, an identifier paired with a
 * version, to the set of all ComponentRecord entries. forIdentifier uses a version fixed when the
 * component is built. withContext declares a required Context dependency and computes the version
 * only when the container creates the component, by passing that Context to the given Resolver.
 */
package app.registry;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {

    public static Component<?> forIdentifier(String identifier, String version) {
        return Component
                .intoSet(ComponentRecord.of(identifier, version), ComponentRecord.class);
    }

    public static Component<?> withContext(String identifier, Resolver<Context> contextResolver) {
        return Component.intoSetBuilder(ComponentRecord.class)
                .add(Dependency.required(Context.class))
                .factory(container -> build(identifier, contextResolver,
                        container)).build();
    }

    /**
     * Runs as the component factory, so the required Context dependency is already available from
     * the container.
     */
    private static ComponentRecord build(String identifier, Resolver<Context> contextResolver,
                                         ComponentContainer container) {
        Context context = container.get(Context.class);
        String version = contextResolver.resolve(context);
        return ComponentRecord.of(identifier, version);
    }

    public interface Resolver<T> {
        String resolve(T t);
    }
}
