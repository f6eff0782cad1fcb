/*
 * Single-method callback with no arguments and no result.
 */
package app.media;

public interface EventListener {
    void onEvent();
}
