package com.dalrevio.skycards

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {

  private var splashView: View? = null
  private var splashRemoved = false
  private val mainHandler = Handler(Looper.getMainLooper())
  private val hideSplashRunnable = Runnable {
    if (!splashRemoved) {
      hideSplashScreen()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set the theme to AppTheme before onCreate.
    installSplashScreen()
    setTheme(R.style.AppTheme);
    // Passing null discards saved instance state, so nothing from a previous instance is restored.
    super.onCreate(null)

    // The overlay is its own window above the activity, so it covers the React root view until
    // removed.
    splashView = layoutInflater.inflate(R.layout.splash_screen, null)
    
    val windowParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,        // Normal application window
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or      // Makes it non-focusable
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or   // Ensures it stays on screen
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        PixelFormat.TRANSLUCENT                     // Supports transparency
    ).apply {
        gravity = Gravity.TOP or Gravity.START              // Starts from the screen's top-left
    }
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(splashView, windowParams)

    // Fallback: if JS never calls hideSplashScreen, the overlay fades out after 10,000 ms.
    mainHandler.postDelayed(hideSplashRunnable, 10000)
  }

  override fun onDestroy() {
    // The pending timeout is cancelled first so it cannot fire after destruction, then the overlay
    // window is detached before the activity goes away.
    mainHandler.removeCallbacks(hideSplashRunnable)
    forceRemoveSplashView()
    super.onDestroy()
  }

  fun hideSplashScreen() {
    // splashRemoved lets the JS call and the timeout both reach here while only the first one
    // acts.
    if (splashRemoved) return

    // An ending activity gets no fade; the view is removed at once.
    if (isFinishing || isDestroyed) {
      splashRemoved = true
      forceRemoveSplashView()
      return
    }

    // Set before the 500 ms fade starts, so a call during the fade does nothing; removal happens
    // when the fade ends.
    splashRemoved = true
    splashView?.animate()?.alpha(0f)?.setDuration(500L)?.withEndAction {
        forceRemoveSplashView()
    }?.start()
  }

  private fun forceRemoveSplashView() {
    val view = splashView ?: return
    // Clearing the field first makes later calls from the fade end action or onDestroy return
    // early.
    splashView = null
    if (!view.isAttachedToWindow) return

    try {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.removeViewImmediate(view)
    } catch (e: IllegalArgumentException) {
        // Ignore if already removed
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "FlightDeck"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return ReactActivityDelegateWrapper(
          this,
          false,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ){})
  }

  /**
   * On Android R and below, move root activities to the background instead of finishing them.
   */
  override fun invokeDefaultOnBackPressed() {
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
          if (!moveTaskToBack(false)) {
              // For non-root activities, use the default implementation to finish them.
              super.invokeDefaultOnBackPressed()
          }
          return
      }

      // Use the default back button implementation on Android S and above.
      super.invokeDefaultOnBackPressed()
  }
}
