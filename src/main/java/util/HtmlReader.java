package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a page body line by line.
 */
public class HtmlReader {
    private final BufferedReader reader;

    public HtmlReader(InputStream in) {
        reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** The next line, or null at the end of the body. */
    public StringBuilder readLine() throws IOException {
        String line = reader.readLine();
        return line == null ? null : new StringBuilder(line);
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException ignored) {
        }
    }
}
