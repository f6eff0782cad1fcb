// Stand-in for the crash-report flag of the Google Mobile Ads SDK; reporting stays off.
package app.media;

import java.util.function.Supplier;

public final class ReportFlags {
    public static final Supplier<Boolean> ENABLED = () -> false;
}
