/*
 * Extensions that let a Fragment use activity-level helpers for keyboard, permission, network,
 * color, screen and status bar by forwarding each call to its host activity. The file also adds a
 * View keyboard helper, a wrapper for FragmentManager transactions and a Snackbar shortcut.
 * Helpers that use `activity?` do nothing or return null while the fragment is detached. Helpers
 * that use `requireActivity()` throw IllegalStateException in that state.
 */
package com.calbevex.fontstyles.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.evbelor.ads.library.extensions.getColorCompat
import com.evbelor.ads.library.extensions.getInteger
import com.evbelor.ads.library.extensions.orientation
import com.evbelor.ads.library.extensions.screenSize
import com.evbelor.ads.library.extensions.hasPermission
import com.evbelor.ads.library.extensions.hideKeyboard
import com.evbelor.ads.library.extensions.isInLandscape
import com.evbelor.ads.library.extensions.isInPortrait
import com.evbelor.ads.library.extensions.isLargeScreen
import com.evbelor.ads.library.extensions.isNormalScreen
import com.evbelor.ads.library.extensions.isNetworkConnected
import com.evbelor.ads.library.extensions.setStatusBarColorCompat
import com.evbelor.ads.library.extensions.showKeyboard
import com.google.android.material.snackbar.Snackbar

import org.jetbrains.anko.Orientation
import org.jetbrains.anko.ScreenSize

/**
 * Simplify check is Device has input permission or not
 */
fun Fragment.hasPermission(permission: String): Boolean? = this.activity?.hasPermission(permission)

/**
 * Simplify hide and show keyboard
 */
fun Fragment.hideKeyboard() {
    // Does nothing when the fragment is not attached, because activity is null then.
    activity?.hideKeyboard()
}

fun Fragment.showKeyboard() {
    activity?.showKeyboard()
}


/**
 * Simplified way to show Keyboard from a View
 */
fun View.showKeyboard(): Boolean {
    // Focus is requested first. The returned Boolean is the result of showSoftInput, and
    // SHOW_IMPLICIT marks the request as one the user did not ask for directly.
    this.requestFocus()
    return (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Simplify check is Device is Connected or not
 */
fun Fragment.isNetworkConnected():Boolean {
    // Unlike the keyboard helpers, this throws instead of returning a fallback when the fragment
    // is detached.
    return requireActivity().isNetworkConnected
}

/**
 * Simple way to get color using Fragment
 */
fun Fragment.getColor(colorResId: Int) = requireActivity().getColorCompat(colorResId)

/**
 * Simplify Fragment Transition
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) =
    beginTransaction().func().commit()

/**
 *  Simplify Snackbar
 */
fun Fragment.showSnackBar(msg: CharSequence) {
    // No Snackbar appears if the fragment has no view yet or no longer has one.
    this.view?.let { Snackbar.make(it, msg, Snackbar.LENGTH_SHORT).show() }
}

/**
 * All of these properties throw while the fragment is detached.
 */
val Fragment.orientation: Orientation get() = requireActivity().orientation

val Fragment.screenSize: ScreenSize get() = requireActivity().screenSize
val Fragment.isLargeScreen: Boolean get() = requireActivity().isLargeScreen
val Fragment.isNormalScreen: Boolean get() = requireActivity().isNormalScreen
val Fragment.isInLandscape: Boolean get() = requireActivity().isInLandscape
val Fragment.isInPortrait: Boolean get() = requireActivity().isInPortrait


fun Fragment.getDimension(resourceId: Int): Float {
    return resources.getDimension(resourceId)
}

fun Fragment.getFraction(resourceId: Int): Float {
    // With base and parent base both set to 1, the stored fraction is returned as is: 50% and 50%p
    // both give 0.5.
    return resources.getFraction(resourceId, 1, 1)
}

fun Fragment.getInteger(intRes: Int): Int = requireActivity().getInteger(intRes)

fun Fragment.setStatusBarColor(intColor: Int) {
    requireActivity().setStatusBarColorCompat(intColor)
}
