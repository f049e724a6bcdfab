/*
 * Exposes a promise-based JavaScript method that deletes the app's internal and external cache
 * directories, resolving true or rejecting with the thrown exception.
 */
package com.dalrevio.skycards

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ClearCacheModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "ClearCache"
    }

    @ReactMethod
    fun clearAppCache(promise: Promise) {
        try {
            val context = reactApplicationContext

            // Either directory can be null; the boolean from deleteRecursively is not checked, so
            // the promise resolves whenever nothing throws.
            context.cacheDir?.deleteRecursively()
            context.externalCacheDir?.deleteRecursively()
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ERROR_CLEARING_CACHE", e)
        }
    }
}
