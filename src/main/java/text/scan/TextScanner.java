/*
 * Reads characters from a markable Reader through a sliding window buffer, giving a tokenizer
 * peek, match and read-until operations. Most reads call fillBuffer first, which moves the window
 * forward once position passes fillLimit. position indexes the buffer, limit is how many chars it
 * holds, and bufferOffset plus position is the offset in the whole input. Token strings go through
 * intern, which reuses short strings from a 512-slot cache.
 */
package text.scan;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

public final class TextScanner {

  public final Reader reader;
  public final char[] buffer;
  public int position;
  public int limit;
  public int fillLimit;
  public int bufferOffset;
  public int markPos;
  public final String[] stringCache = new String[512];
  
  public TextScanner(Reader reader, int bufSize) {
    org.jsoup.helper.Validate.notNull(reader);
    org.jsoup.helper.Validate.isTrue(reader.markSupported());
    this.reader = reader;
    // The buffer never exceeds 32768 chars, matching the mark limit used in fillBuffer so reset
    // stays valid after a full read.
    buffer = new char[(bufSize > 32768 ? 32768 : bufSize)];
    fillBuffer();
  }

  public char readChar() {
    fillBuffer();
    char ch = isExhausted() ? '\uFFFF' : buffer[position];
    advance();
    return ch;
  }

  public String readLetters() {
    fillBuffer();
    int start = position;
    while (position < limit 
            && (inRange(buffer[position], 'A', 'Z') || inRange(buffer[position], 'a', 'z') || Character.isLetter(buffer[position]))) {
      advance();
    }
    return intern(buffer, stringCache, start, position - start);
  }

  public char peekChar() {
    fillBuffer();
    return isExhausted() ? '\uFFFF' : buffer[position];
  }

  public void advance() {
    position++;
  }

  public void retreat() {
    position--;
  }

  public boolean atEnd() {
    fillBuffer();
    return position >= limit;
  }

  public final boolean isExhausted() {
    return position >= limit;
  }

  public boolean nextIs(char ch) {
    return (!atEnd()) && (buffer[position] == ch);
  }
  
  public boolean nextIsAny(char... chars) {
    if (atEnd())
      return false;
    fillBuffer();
    char ch = buffer[position];
    for (char c : chars) {
      if (c == ch)
        return true;
    }
    return false;
  }
  
  public boolean nextIsLetter() {
    if (atEnd())
      return false;
    char ch = buffer[position];
    return inRange(ch, 'A', 'Z') || inRange(ch, 'a', 'z') || Character.isLetter(ch);
  }

  public String readUntilAnyOf(char... chars) {
    fillBuffer();
    int start = position;
    outer: while (position < limit) {
      for (char ch : chars) {
        if (buffer[position] == ch) {
          break outer;
        }
      }
      advance();
    }
    return position > start ? intern(buffer, stringCache, start, position - start) 
            : "";
  }

  public String readUntilAnyOfSorted(char... chars) {
    fillBuffer();
    int start = position;
    while ((position < limit) 
            && (Arrays.binarySearch(chars, buffer[position]) < 0)) {
      advance();
    }
    return position > start ? intern(buffer, stringCache, start, position - start) : "";
  }

  public String readUntilChar(char ch) {
    int charPos = -1;
    fillBuffer();
    for (int idx = position; idx < limit; idx++) {
      if (ch == buffer[idx]) {
        charPos = idx - position;
        break;
      }
    }
    // When found, position is left on ch itself so the caller can consume it; otherwise the rest
    // of the buffered window is returned.
    if (charPos != -1) {
      String consumed = intern(buffer, stringCache, position, charPos);
      position += charPos;
      return consumed;
    }
    return readRemaining();
  }

  public String readRemaining() {
    fillBuffer();
    String str = intern(buffer, stringCache, position, limit - position);
    position = limit;
    return str;
  }

  public boolean consumeString(String str) {
    fillBuffer();

    boolean matches = true;
    int len = str.length();
    // Only buffered chars are compared; text longer than the remaining window never matches.
    if (len > limit - position) {
      matches = false;
    } else {
      for (int i = 0; (i < len) && matches; i++) {
        if (str.charAt(i) != buffer[position + i]) {
          matches = false;
        }
      }
    }
    if (matches) {
      position += str.length();
    }
    return matches;
  }

  public boolean consumeIgnoreCase(String str) {
    fillBuffer();
    boolean matches = true;
    int len = str.length();
    if (len > limit - position) {
      matches = false;
    } else {
      for (int i = 0; (i < len) && matches; i++) {
        if (Character.toUpperCase(str.charAt(i)) != Character.toUpperCase(buffer[(position + i)])) {
          matches = false;
        }
      }
    }
    if (matches) {
      position += str.length();
    }
    return matches;
  }

  public int indexOfSequence(CharSequence str) {
    fillBuffer();
    // str must be non-empty. The result is the offset from position, 3 if the match starts three
    // chars ahead, or -1 if it is not inside the window.
    char first = str.charAt(0);
    for (int pos = position; pos < limit; pos++) {
      if (first == buffer[pos]) {
        boolean found = true;
        int end = pos + 1;
        int mark = pos + str.length();
        if (mark > limit)
          continue;
        for (int i = 1; end < mark; i++) {
          if (str.charAt(i) != buffer[end]) {
            found = false;
            break;
          }
          end++;
        }
        if (found)
          return pos - position;
      }
    }
    return -1;
  }

  public int absolutePosition() {
    return bufferOffset + position;
  }

  public final void fillBuffer() {
    // Refills only when position has reached fillLimit, so unread chars up to limit stay
    // addressable between refills.
    if (position < fillLimit)
      return;
    try {
      // Skipping position chars and marking there makes each read start at the first unconsumed
      // char; reset returns the reader to that mark, so the next refill's skip is relative to this
      // window's start.
      reader.skip(position);
      reader.mark(32768);
      int len = reader.read(buffer);
      reader.reset();
      if (len != -1) {
        limit = len;
        // A 32768-char read sets fillLimit to 24576; at position 24576 the next fill adds 24576 to
        // bufferOffset and re-reads the 8192 unconsumed chars from index 0, so absolutePosition
        // stays continuous.
        bufferOffset += position;
        position = 0;
        markPos = 0;
        fillLimit = (len > 24576 ? 24576 : len);
      }
    } catch (IOException e) {
      throw new org.jsoup.UncheckedIOException(e);
    }
  }
  
  @Override
  public String toString() {
    return new String(buffer, position, limit - position);
  }
  
  private static boolean inRange(char ch, char a, char b) {
    return (ch >= a) && (ch <= b);
  }

  // Reuses cached strings for short tokens to avoid repeated allocations
  public static String intern(char[] buf, String[] cache, int start, int len) {
    // Strings over 12 chars are never cached.
    if (len > 12)
      return new String(buf, start, len);
    if (len < 1)
      return "";
    int hash = 0;

    for (int i = 0; i < len; i++) {
      hash = hash * 31 + buf[(start + i)];
    }

    // The cache length is a power of two (512), so masking gives an index 0..511; on a collision
    // with different text the slot is overwritten with the new string.
    int index = hash & cache.length - 1;
    String s = cache[index];
    String result;
    if (s == null) {
      s = new String(buf, start, len);
      cache[index] = s;
      result = s;
    } else {
      boolean eq = len == s.length();
      int p = start;
      int n = len;
      for (int idx = 0; eq && n-- != 0; idx++) {
        if (buf[(p++)] != s.charAt(idx)) {
          eq = false;
          break;
        }
      }

      if (eq) {
        result = s;
      } else {
        s = new String(buf, start, len);
        cache[index] = s;
        result = s;
      }
    }
    return result;
  }

}
