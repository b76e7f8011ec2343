/*
 * Builds a Retrofit client, parsing JSON with Gson and answering with RxJava 2 Observables;
 * getDialog fetches the popup from the "dialog" path, wrapped in BaseResp.
 */
package com.mobile.ftfx_xatrjych.http.repository

import com.blankj.utilcode.util.Utils
import com.mobile.base.data.protocol.BaseResp
import com.mobile.ftfx_xatrjych.data.bean.SettingMdule
import com.wy.ftfx_xatrjych.R
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The app's server, at the base URL of the string setting base_url. */
class Repository {
    interface Api {
        @GET("dialog")
        fun getDialog(): Observable<BaseResp<SettingMdule.DialogBean>>
    }

    /**
     * Built when a Repository is constructed, so Utils must already be initialised, as App does in
     * onCreate.
     */
    private val api = Retrofit.Builder()
        .baseUrl(Utils.getApp().getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(Api::class.java)

    fun getDialog() = api.getDialog()
}
