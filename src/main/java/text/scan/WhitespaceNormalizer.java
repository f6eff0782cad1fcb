package text.scan;

public class WhitespaceNormalizer {

  public static final WhitespaceNormalizer DEFAULT = new WhitespaceNormalizer(false, false);
  
  public final boolean escape;
  public final boolean allowRaw;

  public WhitespaceNormalizer(boolean _escape, boolean _allowRaw) {
    escape = _escape;
    allowRaw = _allowRaw;
  }

  /**
   * Trimming always happens. The lower-case step runs only when escape is false, as in DEFAULT.
   */
  public String normalize(String datum) {
    String str = datum.trim();
    if (!escape) {
      str = org.jsoup.internal.Normalizer.lowerCase(str);
    }
    return str;
  }
}
