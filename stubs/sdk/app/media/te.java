// Stand-in for the Google Mobile Ads SDK's converter of an ad request into its parcel form.
package app.media;

public class te {
    public static final te a = new te();
}
