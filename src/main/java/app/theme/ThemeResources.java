/*
 * Holds a single resource id constant for the app theme.
 */
package app.theme;

public final class ThemeResources {
    public static final int THEME = 2131820596;
}
