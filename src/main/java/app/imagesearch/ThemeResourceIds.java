/*
 * Holds a fixed set of five integer resource identifiers as one shared static array.
 */
package app.imagesearch;

public final class ThemeResourceIds {
    public final static int[] resourceIds = {
            2130903098,
            2130903099,
            2130903460,
            2130903511,
            2130903549};
}
