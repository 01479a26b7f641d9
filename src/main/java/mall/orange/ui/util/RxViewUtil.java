/*
 * Turns view clicks into an RxBinding stream throttled with throttleFirst, so only the first click
 * in each window reaches the consumer. Callers keep the returned Disposable to stop listening.
 */
package mall.orange.ui.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * RxJava 的业务基础操作类
 */

public class RxViewUtil {

    public static Disposable timeClicks(int second, View view, Consumer onNext) {
        return RxView.clicks(view)
                .throttleFirst(second, TimeUnit.SECONDS)
                .subscribe(onNext);
    }

    public static Disposable timeClicks(View view, Consumer onNext) {
        return timeClicks(2, view, onNext);
    }

}
