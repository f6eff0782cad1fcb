// Stand-in for the bit reader of the ExoPlayer copy bundled in the Google Mobile Ads SDK: it reads big-endian bit fields from data.
package app.media;

public final class BitReader {
    public final byte[] data;
    private int bitPosition;

    /** The limit and the third argument of the SDK's copy are not needed here. */
    public BitReader(byte[] data, int limit, int unused) {
        this.data = data;
    }

    public void setPosition(int bitPosition) {
        this.bitPosition = bitPosition;
    }

    public void skipBits(int count) {
        bitPosition += count;
    }

    public int readBits(int count) {
        int value = 0;
        for (int n = 0; n < count; n++, bitPosition++) {
            value = value << 1 | (data[bitPosition / 8] >> (7 - bitPosition % 8)) & 1;
        }
        return value;
    }
}
