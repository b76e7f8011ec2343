package com.mobile.ftfx_xatrjych.http.repository

import io.reactivex.Observer

/** An Observer that hands on each value, the error's message, and the end of either. */
abstract class OtherObserver<T : Any> : Observer<T> {
    abstract fun onSuccess(t: T?)
    abstract fun onError(t: String?)
    abstract fun onFinish()

    override fun onNext(t: T) = onSuccess(t)

    /**
     * onFinish follows onError too, so it runs once whether the stream ends or fails.
     */
    override fun onError(e: Throwable) {
        onError(e.message)
        onFinish()
    }

    override fun onComplete() = onFinish()
}
