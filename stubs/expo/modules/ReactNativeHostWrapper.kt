// Stand-in for Expo's ReactNativeHostWrapper (Expo's Android runtime can't be built with Maven or
// loaded here; see README): a ReactNativeHost that hands each hook React Native calls on it to the
// wrapped host. The hooks are protected, so they are reached by reflection.
package expo.modules

import android.app.Application
import android.content.Context
import com.facebook.react.JSEngineResolutionAlgorithm
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.defaults.DefaultReactHost

class ReactNativeHostWrapper(application: Application, private val host: ReactNativeHost) :
    ReactNativeHost(application) {

  @Suppress("UNCHECKED_CAST")
  private fun <T> call(name: String): T {
    var type: Class<*> = host.javaClass
    while (type.declaredMethods.none { it.name == name }) type = type.superclass
    return type.getDeclaredMethod(name).apply { isAccessible = true }.invoke(host) as T
  }

  /**
   * Returns the wrapped host's packages alone, while Expo's wrapper also adds the packages that
   * Expo modules supply.
   */
  override fun getPackages(): List<ReactPackage> = call("getPackages")

  override fun getJSMainModuleName(): String = call("getJSMainModuleName")

  override fun getUseDeveloperSupport(): Boolean = host.useDeveloperSupport

  override fun getJSEngineResolutionAlgorithm(): JSEngineResolutionAlgorithm? = call("getJSEngineResolutionAlgorithm")

  override fun getReactPackageTurboModuleManagerDelegateBuilder(): ReactPackageTurboModuleManagerDelegate.Builder? =
      call("getReactPackageTurboModuleManagerDelegateBuilder")

  override fun getUIManagerProvider(): UIManagerProvider? = call("getUIManagerProvider")

  companion object {
    fun createReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
        DefaultReactHost.getDefaultReactHost(context, (reactNativeHost as ReactNativeHostWrapper).host)
  }
}
