package app.firebase;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import r6.d_2;
import r6.e_2;
import r6.j_2;

public class TracingComponentRegistrar implements j_2 {
    private static Object withTrace(String sectionName, d_2 dependency, e_2 container) {
        try {
            TraceSections.beginSection(sectionName);
            return dependency.f().a(container);
        } finally {
            // Runs in finally so the trace section is closed even when the component factory
            // throws.
            TraceSections.endSection();
        }
    }

    // Wraps every named component so that its creation runs inside a trace section.
    @Override
    public List<d_2<?>> a(ComponentRegistrar componentRegistrar) {
        List<d_2<?>> result = new ArrayList<>();
        for (d_2<?> dependency : componentRegistrar.getComponents()) {
            String name = dependency.g();
            // Components without a name are passed through unchanged, untraced.
            if (name != null) {
                // The loop variable is reassigned below, so the lambda captures this separate copy
                // of the unwrapped component.
                d_2 original = dependency;
                dependency = original.r((container) -> {
                    return withTrace(name, original, container);
                });
            }

            result.add(dependency);
        }

        return result;
    }
}
