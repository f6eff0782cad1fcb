/*
 * Abstract base for main-thread coroutine dispatchers whose two constructors do nothing; the
 * marker argument is ignored.
 */
package app.dispatch;

import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract public class DispatcherBase extends MainCoroutineDispatcher {

    public DispatcherBase(DefaultConstructorMarker marker) {
    }

    public DispatcherBase() {
    }
}
