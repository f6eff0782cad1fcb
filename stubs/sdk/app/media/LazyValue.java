// Stand-in for the lazy value of the Google Mobile Ads SDK.
package app.media;

public interface LazyValue<T> {
    T get();
}
