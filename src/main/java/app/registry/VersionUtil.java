package app.registry;

public final class VersionUtil {
    public static String readVersion() {
        // Returns null instead of throwing when KotlinVersion cannot be loaded.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
