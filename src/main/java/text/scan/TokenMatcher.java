/*
 * Checks whether the current token's text of a TokenReader exactly equals a string.
 */
package text.scan;

public final class TokenMatcher
{
  public static boolean isTokenEqual(TokenReader r, String str)
  {
    return r.current().text().equals(str);
  }
}
