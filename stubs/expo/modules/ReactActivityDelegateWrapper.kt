// Stand-in for Expo's ReactActivityDelegateWrapper (Expo's Android runtime can't be built with
// Maven or loaded here; see README): hands the lifecycle calls that ReactActivity makes on its
// delegate to the wrapped delegate.
package expo.modules

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.modules.core.PermissionListener

/**
 * This stub ignores isNewArchitectureEnabled, and unlike Expo's wrapper it runs no Expo lifecycle
 * listeners; delegate methods not overridden below run on a base delegate built with a null main
 * component name.
 */
class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate
) : ReactActivityDelegate(activity, null) {

  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun onResume() = delegate.onResume()

  override fun onPause() = delegate.onPause()

  override fun onDestroy() = delegate.onDestroy()

  override fun onUserLeaveHint() = delegate.onUserLeaveHint()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
      delegate.onActivityResult(requestCode, resultCode, data)

  override fun onKeyDown(keyCode: Int, event: KeyEvent?) = delegate.onKeyDown(keyCode, event)

  override fun onKeyUp(keyCode: Int, event: KeyEvent?) = delegate.onKeyUp(keyCode, event)

  override fun onKeyLongPress(keyCode: Int, event: KeyEvent?) = delegate.onKeyLongPress(keyCode, event)

  override fun onBackPressed() = delegate.onBackPressed()

  override fun onNewIntent(intent: Intent?) = delegate.onNewIntent(intent)

  override fun onWindowFocusChanged(hasFocus: Boolean) = delegate.onWindowFocusChanged(hasFocus)

  override fun onConfigurationChanged(newConfig: Configuration?) = delegate.onConfigurationChanged(newConfig)

  override fun requestPermissions(permissions: Array<String>?, requestCode: Int, listener: PermissionListener?) =
      delegate.requestPermissions(permissions, requestCode, listener)

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) =
      delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
}
