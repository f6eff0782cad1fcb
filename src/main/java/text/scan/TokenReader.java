package text.scan;

/**
 * Source of tokens, read one at a time.
 */
public interface TokenReader {
  Token current();
}
