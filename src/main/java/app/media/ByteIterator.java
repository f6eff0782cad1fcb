/*
 * Adapts a primitive nextByte() source to Iterator, boxing each byte in next() and rejecting
 * remove().
 */
package app.media;

import java.util.Iterator;

abstract public class ByteIterator implements Iterator {
    public abstract byte nextByte();

    @Override
    public final Object next() {
        return Byte.valueOf(this.nextByte());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
