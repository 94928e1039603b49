package app.registry;

public final class VersionUtil {
    public static String readVersion() {
        // Returns null instead of throwing when z8.f_2 cannot be loaded.
        try {
            return z8.f_2.t.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
