/*
 * Robolectric tests of MainActivity cover its FlightDeck root, the splash overlay window added at
 * launch, and each way that overlay goes: a JS call, the ten-second fallback, finishing or
 * destroying the activity. They also cover what back does. Frame callbacks are paused and the
 * looper is driven in 16 ms steps, so fades advance only as a test moves the clock. hideFromJs
 * reaches SplashScreenModule as JS would, through a bridge context resumed with a chosen activity.
 */
package com.dalrevio.skycards

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.BridgeReactContext
import java.time.Duration
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var context: BridgeReactContext
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private var launchedAt = 0L

    @Before
    fun launch() {
        context = BridgeReactContext(startedApp())
        // While paused, frame callbacks wait for the looper clock instead of running at once, so
        // animations step only when idle advances it.
        ShadowChoreographer.setPaused(true)
        // Taken before setup, so deadlines count from launch and include the time setup and the
        // first idle use.
        launchedAt = SystemClock.uptimeMillis()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle(100) // the first frames attach the windows
    }

    /** The windows above the activity's own: the splash overlay while it stands. */
    private fun overlays(): List<View> = WindowManagerGlobal.getInstance().windowViews - activity.window.decorView

    /** Runs the main looper for [millis], a frame (16 ms) at a time as the display would. */
    private fun idle(millis: Long) = repeat((millis / 16).toInt()) { ShadowLooper.idleMainLooper(16, MILLISECONDS) }

    /**
     * The module acts on the context's current activity, which onHostResume sets; one test passes
     * an activity that is not MainActivity.
     */
    private fun hideFromJs(current: Activity = activity) {
        context.onHostResume(current)
        (nativeModule(context, "SplashScreenModule") as SplashScreenModule).hideSplashScreen()
    }

    @Test
    fun launchAddsTheOverlayAboveFlightDeckAndTheFallbackFadesItAfterTenSeconds() {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertEquals("FlightDeck", (root as ReactRootView).jsModuleName)
        val overlay = overlays().single()
        // idle drops any remainder below one 16 ms frame, so this stops just under 9,999 ms after
        // launch, and the fallback must not have fired yet.
        idle(launchedAt + 9_999 - SystemClock.uptimeMillis())
        assertEquals(listOf(overlay), overlays())
        // By 10,800 ms after launch the fallback fade has run and the overlay window is detached.
        idle(launchedAt + 10_800 - SystemClock.uptimeMillis())
        assertEquals(emptyList<View>(), overlays())
        assertFalse(overlay.isAttachedToWindow)
    }

    @Test
    fun jsCallFadesTheOverlayWellBeforeTenSeconds() {
        overlays().single()
        hideFromJs()
        idle(1_000)
        assertEquals(emptyList<View>(), overlays())
    }

    @Test
    fun jsCallFromItsOwnThreadFadesEvenIfTheActivityLeftBeforeTheUiThreadRunsIt() {
        val overlay = overlays().single()
        context.onHostResume(activity)
        val module = nativeModule(context, "SplashScreenModule") as SplashScreenModule
        // The call runs and ends on another thread, and the host is destroyed before the looper
        // runs anything, so the fade must not rely on the activity still being current.
        Thread(module::hideSplashScreen).apply { start(); join() }
        context.onHostDestroy()
        idle(1_000)
        assertFalse(overlay.isAttachedToWindow)
    }

    @Test
    fun aSecondCallLeavesTheFirstFadeRunning() {
        val overlay = overlays().single()
        hideFromJs()
        idle(400)
        // The second call comes 400 ms into the first fade; the overlay being gone 300 ms later
        // shows it neither restarted nor extended that fade.
        hideFromJs()
        assertTrue(overlay.isAttachedToWindow)
        idle(300)
        assertFalse(overlay.isAttachedToWindow)
    }

    @Test
    fun aFinishingActivityLosesTheOverlayAtOnce() {
        activity.finish()
        // No idle follows, so for a finishing activity the overlay must be removed inside the call
        // itself.
        hideFromJs()
        assertEquals(emptyList<View>(), overlays())
    }

    @Test
    fun onDestroyRemovesTheOverlayAndCancelsTheTimeout() {
        val overlay = overlays().single()
        controller.destroy()
        assertFalse(overlay.isAttachedToWindow)
        ShadowLooper.idleMainLooper()
        // A zero next task time means the main queue is empty, so the ten-second fallback was
        // cancelled, not left pending.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().nextScheduledTaskTime)
    }

    @Test
    fun jsCallDoesNothingWhenTheCurrentActivityIsNotMainActivity() {
        val overlay = overlays().single()
        hideFromJs(Robolectric.buildActivity(Activity::class.java).setup().get())
        idle(500)
        assertTrue(overlay.isAttachedToWindow)
    }

    @Test
    fun backOnAndroidSAndAboveFinishes() {
        activity.onBackPressed()
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnAndroidRAndBelowMovesTheRootActivityToTheBackground() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to R and restored in finally, so later tests see the real value even
        // if onBackPressed throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            activity.onBackPressed()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertFalse(activity.isFinishing)
    }
}
