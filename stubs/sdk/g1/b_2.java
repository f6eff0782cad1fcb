// Stand-in for the Google Mobile Ads SDK interface InitializationStatus.
package g1;

public interface b_2 {
}
