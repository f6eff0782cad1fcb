// Stand-in for the Google Mobile Ads SDK's parcel form of VideoOptions.
package app.media;

public class dg {
    public dg(a1.o_2 videoOptions) { }
}
