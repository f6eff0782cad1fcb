package app.dispatch;

import u5.b1_2;

import x1.f0_2;

abstract public class DispatcherBase extends b1_2 {

    /**
     * The marker argument is not stored, so both constructors act the same.
     */
    public DispatcherBase(f0_2 marker) {
    }

    public DispatcherBase() {
    }
}
