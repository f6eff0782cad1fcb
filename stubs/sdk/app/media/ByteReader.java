// Stand-in for the byte reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK: big-endian reads from data at position.
package app.media;

import java.nio.charset.Charset;

public final class ByteReader {
    public final byte[] data;
    public int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public int bytesLeft() {
        return data.length - position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return (long) readUnsignedShort() << 16 | readUnsignedShort();
    }

    /** Copies count bytes to the start of the bit reader and rewinds it. */
    public void readBytesInto(BitReader bits, int count) {
        System.arraycopy(data, position, bits.data, 0, count);
        position += count;
        bits.setPosition(0);
    }

    public String readString(int length, Charset charset) {
        String text = new String(data, position, length, charset);
        position += length;
        return text;
    }
}
