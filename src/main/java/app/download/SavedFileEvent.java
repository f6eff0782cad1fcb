package app.download;

/**
 * Posted when a download ends: the saved file's path, or null when it failed.
 */
public class SavedFileEvent {
    public final String path;

    public SavedFileEvent(String path) {
        this.path = path;
    }
}
