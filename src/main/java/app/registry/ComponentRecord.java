/*
 * Holds one name and version pair, fixed at creation, and instances come only from of. It defines
 * no equals, so a set keeps two records with the same fields apart.
 */
package app.registry;

/**
 * A component's name and version.
 */
public final class ComponentRecord {
    private final String name;
    private final String version;

    private ComponentRecord(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static ComponentRecord of(String name, String version) {
        return new ComponentRecord(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
