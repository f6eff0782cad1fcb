// Stand-in for the provider interface of the Dagger copy in the Google Mobile Ads SDK.
package app.media;

public interface InstanceProvider<T> {
    T get();
}
