/*
 * Wraps each named component from a registrar so that its factory runs inside an Android trace
 * section labelled with the component name, while unnamed components are returned unchanged.
 */
package app.firebase;

import android.os.Trace;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    /**
     * The finally block ends the section even if the factory throws, so begin and end calls stay
     * paired.
     */
    private static Object withTrace(String sectionName, Component dependency, ComponentContainer container) {
        try {
            Trace.beginSection(sectionName);
            return dependency.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }

    // Wraps every named component so that its creation runs inside a trace section.
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> result = new ArrayList<>();
        for (Component<?> dependency : componentRegistrar.getComponents()) {
            String name = dependency.getName();
            if (name != null) {
                // Keeps the unwrapped component in its own local for the lambda, because the loop
                // variable is reassigned to the wrapper.
                Component original = dependency;
                dependency = original.withFactory((container) -> {
                    return withTrace(name, original, container);
                });
            }

            result.add(dependency);
        }

        return result;
    }
}
