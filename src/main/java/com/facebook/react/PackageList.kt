/*
 * Each read of packages builds a new list with a new MainReactPackage, since it is a getter and
 * not a stored field.
 */
package com.facebook.react

import com.facebook.react.shell.MainReactPackage

/**
 * The list that React Native's autolinking writes at build time, which a Maven build does not: the
 * autolinked packages, here React Native's own MainReactPackage alone.
 */
class PackageList(private val reactNativeHost: ReactNativeHost) {
  val packages: ArrayList<ReactPackage>
    get() = arrayListOf(MainReactPackage())
}
