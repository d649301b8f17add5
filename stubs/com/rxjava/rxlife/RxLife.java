// Replacement for the RxLife library's RxLife: a converter that ties an Observable to a lifecycle
// owner.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public class RxLife {

    /** Use as observable.as(RxLife.asOnMain(owner)). */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
