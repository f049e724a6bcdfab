/*
 * Supplies React Native's networking layer with an OkHttp client that keeps a disk-backed HTTP
 * response cache under the given directory and manages cookies through React Native's cookie jar
 * container.
 */
package com.dalrevio.skycards

import android.util.Log
import com.facebook.react.modules.network.OkHttpClientFactory
import com.facebook.react.modules.network.ReactCookieJarContainer
import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class CustomOkHttpClientFactory(private val cacheDir: File) : OkHttpClientFactory {
    override fun createNewNetworkModuleClient(): OkHttpClient {
        Log.d("CustomOkHttpClientFactory", "CustomOkHttpClientFactory")
        // 200 × 1024 × 1024 = 209,715,200 bytes; OkHttp evicts least recently used entries once
        // stored responses exceed this.
        val cacheSize = 200L * 1024 * 1024 // 200 MB
        // The cache sits in an http-cache subfolder of cacheDir, so deleting that directory also
        // empties the HTTP cache.
        val cache = Cache(File(cacheDir, "http-cache"), cacheSize)

        // Logging interceptor; built but not attached to the client
        val interceptor = Interceptor { chain ->
            val request = chain.request()
            Log.d("CustomOkHttpClientFactory", "Request URL: ${request.url}")
            val response = chain.proceed(request)

            if (response.cacheResponse != null) {
                Log.d("CustomOkHttpClientFactory", "Response from cache")
            } else if (response.networkResponse != null) {
                Log.d("CustomOkHttpClientFactory", "Response from network")
            }
            response
        }

        return OkHttpClient.Builder()
            .cache(cache)
            .cookieJar(ReactCookieJarContainer()) // Ensuring cookies are still managed
            .build()
    }
}
