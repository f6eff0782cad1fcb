// Stand-in for the binder stub base of the Google Mobile Ads SDK.
package adsbinder;

public class BinderStub {
    public static int stubId;
}
