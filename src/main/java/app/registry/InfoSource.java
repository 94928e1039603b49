/*
 * Lets a component be asked for a text description through describe.
 */
package app.registry;

public interface InfoSource {
    String describe();
}
