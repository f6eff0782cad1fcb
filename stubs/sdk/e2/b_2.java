// Stand-in for the Google Mobile Ads SDK's wrapper of an object handed to its remote side.
package e2;

public class b_2<T> {
    public b_2(T object) { }
}
