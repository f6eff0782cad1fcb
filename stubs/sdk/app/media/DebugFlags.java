// Stand-in for the Google Mobile Ads SDK's debug-logging flag: it keeps its default value.
package app.media;

public class DebugFlags {
    public static final mg<Boolean> ENABLED = new mg<>(false);
}
