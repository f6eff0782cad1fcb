// Stand-in for the Google Mobile Ads SDK class VideoOptions and its Builder.
package a1;

public class o_2 {
    public o_2(a_2 builder) { }

    public static class a_2 {
        public boolean a;
    }
}
