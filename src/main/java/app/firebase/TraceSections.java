package app.firebase;

import android.os.Trace;

public final class TraceSections {
    private TraceSections() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
