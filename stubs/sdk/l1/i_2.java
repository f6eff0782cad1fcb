// Stand-in for the mediation configuration of the Google Mobile Ads SDK.
package l1;

public class i_2 {
}
