// Stand-in for the scheduled listener type of the Google Mobile Ads SDK.
package app.media;

public interface ScheduledListener {
}
