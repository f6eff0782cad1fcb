package events;

/**
 * A tap on a result of the grid.
 */
public class ItemClickEvent {
    public final String hash;
    public final int position;

    public ItemClickEvent(String hash, int position) {
        this.hash = hash;
        this.position = position;
    }
}
