// Stand-in for the Google Mobile Ads SDK's logging flags.
package app.media;

public class LogFlags {
    public static final mg<Boolean> VERBOSE = new mg<>(false);
}
