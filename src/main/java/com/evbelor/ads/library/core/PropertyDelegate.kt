/*
 * Property delegate that, on each assignment, stores the value, runs func, then calls invalidate
 * on view so it redraws.
 */
package com.evbelor.ads.library.core

import android.view.View
import kotlin.reflect.KProperty

class PropertyDelegate<T>(
  private val view: View,
  private var field: T,
  private var func: () -> Unit = {}
) {
  operator fun setValue(thisRef: Any?, p: KProperty<*>, v: T) {
    field = v
    func()
    view.invalidate()
  }

  operator fun getValue(thisRef: Any?, p: KProperty<*>) = field
}
