/*
 * Thread-local value that starts as a boxed Long zero in each thread until set.
 */
package app.data;

public final class LongThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return 0L;
    }
}
