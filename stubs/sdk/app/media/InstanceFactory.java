// Stand-in for the factory interface of the Dagger copy in the Google Mobile Ads SDK.
package app.media;

public interface InstanceFactory<T> extends InstanceProvider<T> {
}
