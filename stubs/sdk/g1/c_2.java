// Stand-in for the Google Mobile Ads SDK interface OnInitializationCompleteListener.
package g1;

public interface c_2 {
    void a(b_2 status);
}
