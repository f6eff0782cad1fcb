// Stand-in for the Google Mobile Ads SDK's feature flag: it keeps its default value.
package app.media;

public class mg<T> {
    public final T defaultValue;

    public mg(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T get() {
        return defaultValue;
    }
}
