// Stand-in for Expo's ApplicationLifecycleDispatcher (Expo's Android runtime can't be built with
// Maven or loaded here; see README). It hands application events on to Expo packages' lifecycle
// listeners; this app has no Expo packages, so there are none to call.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  fun onApplicationCreate(application: Application) {}

  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
