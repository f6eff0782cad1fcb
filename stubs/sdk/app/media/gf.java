// Stand-in for the Google Mobile Ads SDK's flag reader.
package app.media;

public class gf {
    public static final gf d = new gf();

    public final Reader c = new Reader();

    public static class Reader {
        public <T> T a(mg<T> flag) {
            return flag.get();
        }
    }
}
