// Stand-in for the Google Mobile Ads SDK class AdSize.
package a1;

public class f_2 {
    // BANNER
    public static final f_2 h = new f_2();
}
