package com.lzy.okrx;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for okrx's RxAdapter: a cold Observable that runs the request on Schedulers.io() when
 * subscribed, emits the converted body once and completes, or errors on a failed call or a non-2xx
 * status. Unsubscribing cancels the call.
 */
public class RxAdapter<T> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    public Observable<T> adapt(final BaseRequest request, final Converter<T> converter) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    Call call = request.newCall();
                    subscriber.add(Subscriptions.create(call::cancel));
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        result = converter.convertSuccess(response);
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
