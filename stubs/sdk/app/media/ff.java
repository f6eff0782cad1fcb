// Stand-in for the Google Mobile Ads SDK's holder of the client API.
package app.media;

public class ff {
    public static final ff f = new ff();

    public final ef b = AdsSdkRegistry.INSTANCE.clientFactory;
}
