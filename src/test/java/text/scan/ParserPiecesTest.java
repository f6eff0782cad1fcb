/*
 * Drives the text scanner through a short tag-like string, where each read starts where the last
 * one stopped, and checks its string interning and buffer refilling, then token normalisation, the
 * error list's room and case-sensitive token matching.
 */
package text.scan;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

/** TextScanner, WhitespaceNormalizer, BoundedList and TokenMatcher on jsoup. */
public class ParserPiecesTest {
    @Test
    public void scansText() {
        TextScanner scanner = new TextScanner(new StringReader("Hello world<b>x"), 4096);
        assertEquals("Hello", scanner.readLetters());
        assertEquals(' ', scanner.readChar());
        assertEquals("world", scanner.readUntilAnyOf('<'));
        // Counts from the current position on '<', where '>' lies two characters on, without
        // moving it.
        assertEquals(2, scanner.indexOfSequence(">x"));
        // This match is case-sensitive, so it fails on '<b' and leaves the position for the next
        // try.
        assertFalse(scanner.consumeString("<B"));
        assertTrue(scanner.consumeIgnoreCase("<B"));
        assertEquals(">", scanner.readUntilAnyOfSorted('x'));
        assertEquals("x", scanner.readUntilChar('#'));
        assertTrue(scanner.atEnd());
        // Past the end, readChar returns the U+FFFF marker.
        assertEquals('\uFFFF', scanner.readChar());

        char[] text = "abab".toCharArray();
        String[] cache = new String[512];
        // Equal runs at different offsets, "ab" at 0 and at 2, give the same cached String.
        assertSame(TextScanner.intern(text, cache, 0, 2), TextScanner.intern(text, cache, 2, 2));
    }

    @Test
    public void refillsSmallBuffer() {
        // With an 8-char buffer and 16 characters of input, ten reads must cross a refill, yet the
        // position still counts from the input's start and the last six come back whole.
        TextScanner scanner = new TextScanner(new StringReader("abcdefghijklmnop"), 8);
        for (int n = 0; n < 10; n++) {
            scanner.readChar();
        }
        assertEquals(10, scanner.absolutePosition());
        assertEquals("klmnop", scanner.readRemaining());
    }

    @Test
    public void normalizesTokens() {
        assertEquals("div", WhitespaceNormalizer.DEFAULT.normalize("  DIV "));
        // These flags keep the case but still trim, unlike DEFAULT.
        assertEquals("DIV", new WhitespaceNormalizer(true, false).normalize(" DIV "));

        // With these arguments a single token already uses up the room.
        BoundedList errors = new BoundedList(2, 1);
        assertTrue(errors.hasRoom());
        errors.add(new Token("a"));
        assertFalse(errors.hasRoom());

        assertTrue(TokenMatcher.isTokenEqual(() -> new Token("div"), "div"));
        // Matching is case-sensitive.
        assertFalse(TokenMatcher.isTokenEqual(() -> new Token("div"), "DIV"));
    }
}
