// Replacement for the RxLife library's ObservableLife: subscribes with the results observed on the
// Android main thread, and disposes the subscription when the lifecycle owner is destroyed.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(new LifeObserver<>(observer, owner));
    }

    private static final class LifeObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, LifecycleEventObserver {

        private final Observer<? super T> downstream;
        private final LifecycleOwner owner;
        private final Handler main = new Handler(Looper.getMainLooper());

        LifeObserver(Observer<? super T> downstream, LifecycleOwner owner) {
            this.downstream = downstream;
            this.owner = owner;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                onMain(() -> {
                    owner.getLifecycle().addObserver(this);
                    downstream.onSubscribe(this);
                });
            }
        }

        @Override
        public void onNext(T t) {
            main.post(() -> {
                if (!isDisposed()) {
                    downstream.onNext(t);
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            main.post(() -> {
                if (!isDisposed()) {
                    owner.getLifecycle().removeObserver(this);
                    downstream.onError(e);
                }
            });
        }

        @Override
        public void onComplete() {
            main.post(() -> {
                if (!isDisposed()) {
                    owner.getLifecycle().removeObserver(this);
                    downstream.onComplete();
                }
            });
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            onMain(() -> owner.getLifecycle().removeObserver(this));
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        private void onMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                main.post(action);
            }
        }
    }
}
