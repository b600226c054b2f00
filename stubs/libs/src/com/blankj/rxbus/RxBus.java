// Stand-in for RxBus 1.6 (com.blankj:rxbus): com.blankj.rxbus.RxBus.
// An event bus on RxJava 2: post(event) reaches every Callback subscribed for the event's type (or a supertype),
// on the posting thread; unregister(subscriber) ends all subscriptions of that subscriber.
package com.blankj.rxbus;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public final class RxBus {

    private static final String TAG = "RxBus";

    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();
    private final Map<Object, List<Disposable>> mSubscriptions = new HashMap<>();

    private RxBus() {
    }

    private static final class Holder {
        private static final RxBus BUS = new RxBus();
    }

    public static RxBus getDefault() {
        return Holder.BUS;
    }

    public void post(final Object event) {
        if (event == null) {
            Log.e(TAG, "event is null");
            return;
        }
        mBus.onNext(event);
    }

    public <T> void subscribe(final Object subscriber, final Callback<T> callback) {
        if (subscriber == null || callback == null) {
            Log.e(TAG, "subscriber or callback is null");
            return;
        }
        final Class<T> type = typeOf(callback);
        Disposable d = mBus.ofType(type).subscribe(
                callback::onEvent,
                e -> Log.e(TAG, "callback of " + subscriber + " failed", e));
        synchronized (mSubscriptions) {
            List<Disposable> list = mSubscriptions.get(subscriber);
            if (list == null) {
                list = new ArrayList<>();
                mSubscriptions.put(subscriber, list);
            }
            list.add(d);
        }
    }

    public void unregister(final Object subscriber) {
        List<Disposable> list;
        synchronized (mSubscriptions) {
            list = mSubscriptions.remove(subscriber);
        }
        if (list == null) return;
        for (Disposable d : list) {
            if (!d.isDisposed()) d.dispose();
        }
    }

    /** The event class a callback was declared for: the type argument of Callback<T>. */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> typeOf(Callback<T> callback) {
        Class<?> c = callback.getClass();
        while (c != null && c.getSuperclass() != Callback.class) c = c.getSuperclass();
        if (c != null) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                if (arg instanceof Class) return (Class<T>) arg;
            }
        }
        return (Class<T>) Object.class;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
