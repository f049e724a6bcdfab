/*
 * Prepares React Native's native side for Robolectric. A test-environment plugin puts SoLoader in
 * test mode and sets up feature flags before the application exists. startedApp then initializes
 * SoLoader on the running MainApplication, and nativeModule builds one module from the host's
 * packages.
 */
package com.dalrevio.skycards

import com.facebook.react.NativeModuleRegistryBuilder
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.NativeModule
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.soloader.ExternalSoMapping
import com.facebook.soloader.SoLoader
import org.robolectric.RuntimeEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** Robolectric's settings for the native code it can't load, made before MainApplication is created. */
class NativeCodeSetup : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        SoLoader.setInTestMode()
        ReactNativeFeatureFlagsForTests.setUp()
    }
}

/** The started MainApplication, with the merged-library mapping (native lookups) cleared. */
fun startedApp(): MainApplication =
    (RuntimeEnvironment.getApplication() as MainApplication).also { SoLoader.init(it, null as ExternalSoMapping?) }

/** The native module [name], made from the app's own host packages the way the bridge makes it. */
fun nativeModule(context: BridgeReactContext, name: String): NativeModule {
    val manager = startedApp().reactNativeHost.reactInstanceManager
    val registry = NativeModuleRegistryBuilder(context, manager)
    // Every host package is processed in turn, so the module may come from an autolinked package
    // or from one of the app's own.
    manager.packages.forEach(registry::processPackage)
    return registry.build().getModule(name)
}
