/*
 * Configures the React Native host: it adds two app packages to the autolinked ones and loads the
 * index bundle with developer support off, Hermes on and the new architecture off. Startup
 * installs the caching HTTP client factory, then loads native libraries and forwards lifecycle
 * events to Expo's dispatcher.
 */
package com.dalrevio.skycards

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      ReactNativeHostWrapper(
          this,
          object : DefaultReactNativeHost(this) {
            override fun getPackages(): List<ReactPackage> {
              // Copies the autolinked package list into a mutable list so the splash-screen and
              // cache-clearing packages can be appended.
              val packages = PackageList(this).packages.toMutableList()
              packages.add(SplashScreenPackage())
              packages.add(ClearCachePackage())
              return packages
            }

            override fun getJSMainModuleName(): String = "index"

            override fun getUseDeveloperSupport(): Boolean = false

            override val isNewArchEnabled: Boolean = false
            override val isHermesEnabled: Boolean = true
          })

  override val reactHost: ReactHost
    get() = ReactNativeHostWrapper.createReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // Registered first in onCreate so the factory is in place before React Native's networking
    // module asks the provider for a client.
    OkHttpClientProvider.setOkHttpClientFactory(CustomOkHttpClientFactory(cacheDir))
    SoLoader.init(this, OpenSourceMergedSoMapping)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
