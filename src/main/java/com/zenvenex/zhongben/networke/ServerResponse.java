package com.zenvenex.zhongben.networke;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer with empty defaults, so callers override only the callbacks they need.
 */
public class ServerResponse<T> implements Observer<T> {
    /**
     * Every callback does nothing, so an error is dropped silently unless onError is overridden.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
