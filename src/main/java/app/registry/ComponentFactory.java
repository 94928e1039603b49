package app.registry;

import android.content.Context;

import r6.d_2;
import r6.e_2;
import r6.r_2;

public class ComponentFactory {

    /**
     * Registers a record whose version is known up front.
     */
    public static d_2<?> forIdentifier(String identifier, String version) {
        return d_2
                .j(ComponentRecord.of(identifier, version), ComponentRecord.class);
    }

    /**
     * The version is not fixed here; it comes from contextResolver applied to the container's
     * Context.
     */
    public static d_2<?> withContext(String identifier, Resolver<Context> contextResolver) {
        return d_2.k(ComponentRecord.class)
                .b(r_2.i(Context.class))
                .e(container -> build(identifier, contextResolver,
                        container)).c();
    }

    private static ComponentRecord build(String identifier, Resolver<Context> contextResolver,
                                         e_2 container) {
        // Needs a Context in the container. The resolver's result is used as the version
        // unchanged.
        Context context = container.a(Context.class);
        String version = contextResolver.resolve(context);
        return ComponentRecord.of(identifier, version);
    }

    /**
     * Turns a value into a version string.
     */
    public interface Resolver<T> {
        String resolve(T t);
    }
}
