package events;

/**
 * A failed search, with the string resource of its message.
 */
public class ErrorEvent {
    public final int message;

    public ErrorEvent(int message) {
        this.message = message;
    }
}
