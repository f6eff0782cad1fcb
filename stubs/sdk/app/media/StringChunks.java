// Stand-in for the Google Mobile Ads SDK's split result: the text in pieces of at most a given length.
package app.media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StringChunks implements Iterable<String> {
    private final List<String> chunks = new ArrayList<>();

    public StringChunks(String text, int length) {
        for (int start = 0; start < text.length(); start += length) {
            chunks.add(text.substring(start, Math.min(text.length(), start + length)));
        }
    }

    @Override
    public Iterator<String> iterator() {
        return chunks.iterator();
    }
}
