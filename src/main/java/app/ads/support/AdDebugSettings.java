/*
 * Contract for ad debug settings: read and write whether logging is on, the start time, end time
 * and duration, the version, status, verbosity, silence and level. It also covers recording a
 * categorized event with an urgency flag, exporting to JSON, resetting, and reading a count.
 */
package app.ads.support;

import app.media.AdSettings;

import org.json.JSONObject;

public interface AdDebugSettings {
    public boolean isLogEnabled();
    public long getStartTime();
    public int getVersion();
    public long getDuration();
    public void setDuration(long duration);
    public void setLogEnabled(boolean enabled);
    public AdSettings getSettings();
    public void recordEvent(String category, String event, boolean isUrgent);
    public long getEndTime();
    public void setVersion(int version);
    public JSONObject toJson();
    public void setStatus(int status);
    public void setStartTime(long time);
    public void setEndTime(long time);
    public void setVerbose(boolean verbose);
    public void setSilent(boolean silent);
    public void setLevel(int level);
    public void reset();
    public int getCount();
}
