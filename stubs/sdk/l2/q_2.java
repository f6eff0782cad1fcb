// Stand-in for a request type of the Google Mobile Ads SDK.
package l2;

public class q_2 {
}
