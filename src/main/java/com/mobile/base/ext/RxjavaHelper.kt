package com.mobile.base.ext

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxjavaHelper {
    /** Runs the request on the io thread and hands the result to the main thread. */
    fun <T> applySchedulers(): ObservableTransformer<T, T> = ObservableTransformer {
        // subscribeOn picks where the request runs; observeOn moves only what follows it.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
