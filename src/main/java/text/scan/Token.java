package text.scan;

/**
 * One scanned token and its text.
 */
public class Token {
  public final String text;

  public Token(String text) {
    this.text = text;
  }

  public String text() {
    return text;
  }
}
