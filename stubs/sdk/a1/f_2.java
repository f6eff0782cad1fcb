// Stands in for the Google Mobile Ads SDK class AdSize.
package a1;

public class f_2 {
}
