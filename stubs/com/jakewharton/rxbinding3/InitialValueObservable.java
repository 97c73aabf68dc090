/*
 * Stand-in for rxbinding3's InitialValueObservable: rxbinding3 is served only as an AAR.
 * An Observable that first emits the widget's current value, then each change;
 * skipInitialValue() gives only the changes.
 */
package com.jakewharton.rxbinding3;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class InitialValueObservable<T> extends Observable<T> {

    protected abstract T getInitialValue();

    /** The widget's changes: sets the real listener on subscribe and removes it on dispose. */
    protected abstract Observable<T> changes();

    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        changes().startWith(getInitialValue()).subscribe(observer);
    }

    public final Observable<T> skipInitialValue() {
        return changes();
    }
}
