/*
 * Lets JavaScript dismiss the native splash overlay by calling hideSplashScreen on the current
 * MainActivity.
 */
package com.dalrevio.skycards

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class SplashScreenModule(private val reactContext: ReactApplicationContext) : 
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "SplashScreenModule"

    @ReactMethod
    fun hideSplashScreen() {
        // A missing or non-MainActivity activity gives null, so the call does nothing.
        val activity = reactContext.currentActivity as? MainActivity
        activity?.runOnUiThread {
            activity.hideSplashScreen()
        }
    }
}
