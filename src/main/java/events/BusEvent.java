package events;

/**
 * An event posted on EventBus.
 */
public interface BusEvent {
}
