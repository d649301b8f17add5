// Replacement for the RxLife library's RxLife: a converter that ties an Observable to a lifecycle
// owner.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public class h_2 {

    /** Use as observable.to(h_2.c(owner)). */
    public static <T> ObservableConverter<T, f_2<T>> c(LifecycleOwner owner) {
        return upstream -> new f_2<>(upstream, owner);
    }
}
