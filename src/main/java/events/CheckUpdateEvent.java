package events;

/**
 * Posted as the result grid scrolls: the next page may be due.
 */
public class CheckUpdateEvent {
}
