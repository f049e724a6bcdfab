/*
 * Checks what MainApplication sets up at start: the host's package list and dev support, the
 * OkHttp client that React Native's networking builds, and the ClearCache module wiping the cache
 * directories.
 */
package com.dalrevio.skycards

import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.devsupport.ReleaseDevSupportManager
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.modules.network.ReactCookieJarContainer
import com.facebook.react.shell.MainReactPackage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun hostServesTheAutolinkedAndTheOwnPackagesWithoutDevSupport() {
        val manager = startedApp().reactNativeHost.reactInstanceManager
        val own = listOf(MainReactPackage::class.java, SplashScreenPackage::class.java, ClearCachePackage::class.java)
        // Only the last three packages are compared, in order; whatever comes before them is not
        // checked.
        assertEquals(own, manager.packages.map { it.javaClass }.takeLast(3))
        assertTrue(manager.devSupportManager is ReleaseDevSupportManager)
    }

    @Test
    fun networkingClientCachesUpTo200MbInHttpCacheWithReactsCookieJar() {
        val app = startedApp()
        // createClient uses the factory the app installs at startup, which is why startedApp runs
        // first.
        val client = OkHttpClientProvider.createClient()
        assertEquals(File(app.cacheDir, "http-cache"), client.cache!!.directory)
        // 200 MiB, that is 209,715,200 bytes.
        assertEquals(200L * 1024 * 1024, client.cache!!.maxSize())
        assertTrue(client.cookieJar is ReactCookieJarContainer)
    }

    @Test
    fun clearAppCacheDeletesTheCacheDirsAndResolvesTrue() {
        val app = startedApp()
        // One file sits under the http-cache folder, one at the internal cache root and one in the
        // external cache dir, so all three locations must be emptied.
        val files = listOf(File(app.cacheDir, "http-cache/journal"), File(app.cacheDir, "image"), File(app.externalCacheDir, "x"))
        files.forEach { it.parentFile!!.mkdirs(); it.writeText("cached") }
        val results = mutableListOf<Any?>()
        // Only the resolve callback is given; results collects its first argument.
        val promise = PromiseImpl(Callback { results += it[0] }, null)
        (nativeModule(BridgeReactContext(app), "ClearCache") as ClearCacheModule).clearAppCache(promise)
        assertEquals(listOf(true), results)
        files.forEach { assertFalse(it.path, it.exists()) }
    }
}
