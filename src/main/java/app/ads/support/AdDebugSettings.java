package app.ads.support;

import app.media.AdSettings;

import org.json.JSONObject;

/**
 * Start time, end time, duration, version and the log flag have both getters and setters. Verbose,
 * silent, level and status are only set.
 */
public interface AdDebugSettings {
    public boolean isLogEnabled();
    public long getStartTime();
    public int getVersion();
    public long getDuration();
    public void setDuration(long d);
    public void setLogEnabled(boolean b);
    public AdSettings getSettings();
    public void recordEvent(String cat, String event, boolean isUrgent);
    public long getEndTime();
    public void setVersion(int v);
    public JSONObject toJson();
    public void setStatus(int sts);
    public void setStartTime(long t);
    public void setEndTime(long t);
    public void setVerbose(boolean b);
    public void setSilent(boolean b);
    public void setLevel(int level);
    public void reset();
    public int getCount();
}
