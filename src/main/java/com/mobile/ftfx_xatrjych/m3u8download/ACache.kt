package com.mobile.ftfx_xatrjych.m3u8download

import android.content.Context
import java.io.File

/** A small store of strings, one file a key in the app's cache folder. */
class ACache private constructor(private val dir: File) {
    /**
     * The key is the file name, so it must be a valid one.
     */
    fun put(key: String, value: String) = File(dir, key).writeText(value)

    /**
     * null for a key that was never put.
     */
    fun getAsString(key: String): String? = File(dir, key).takeIf { it.exists() }?.readText()

    companion object {
        fun get(ctx: Context) = ACache(File(ctx.cacheDir, "ACache").apply { mkdirs() })
    }
}
