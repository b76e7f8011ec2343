package com.mobile.ftfx_xatrjych.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Holds the app config (assets/config.json), loaded by App at start. */
class JsonReaderUtils private constructor() {
    /**
     * Empty until load, so every lookup gives null before then.
     */
    private var config = JsonObject()

    fun load(json: String) {
        // Replaces the whole config; JSON whose top level is not an object throws and keeps the
        // old one.
        config = JsonParser.parseString(json).asJsonObject
    }

    /** The value under key as JSON text, or null. */
    fun stringForKey(key: String): String? = config.get(key)?.toString()

    @Suppress("UNCHECKED_CAST")
    fun mapForKey(key: String): Map<String, Any>? =
        config.get(key)?.takeIf { it.isJsonObject }?.let { Gson().fromJson(it, Map::class.java) as Map<String, Any> }

    companion object {
        private val instance = JsonReaderUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
