/*
 * BaseExtension subclass that adds no members or overrides of its own.
 */
package app.media;

public final class NoOpExtension extends BaseExtension {}
