/*
 * Helpers on FragmentActivity for permission checks, the soft keyboard, status bar colour, a
 * snackbar, a blocking yes/no dialog and reading the current configuration. The orientation and
 * screenSize getters map Android Configuration values onto Anko enums, and the landscape,
 * portrait, large and normal flags are all derived from those two getters. The status bar setters
 * resolve colour resources through getColorRes and getColorCompat from ContextExt, and act only on
 * API 21 or later.
 */
package com.evbelor.ads.library.extensions

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.evbelor.ads.library.R
import com.google.android.material.snackbar.Snackbar
import org.jetbrains.anko.Orientation
import org.jetbrains.anko.ScreenSize

/**
 * Checks whether application has permission or not
 */
fun FragmentActivity.hasPermission(permission: String): Boolean {
  // Runtime permissions exist only from API 23; on older versions permissions are granted at
  // install time, so true is returned.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
  else true
}

/**
 * Hide keyboard in an activity
 */
fun FragmentActivity.hideKeyboard() {
  // With no focused view there is no window token to hide the keyboard from, so nothing happens.
  val view = this.currentFocus
  if (view != null) {
    val ims = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // runCatching swallows any exception from the input method manager, so a failure leaves the
    // keyboard as it is instead of crashing.
    runCatching {
      ims.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }
}

/**
 * Sets the status bar color from a color resource
 */
fun FragmentActivity.setStatusBarColorWithRes(color: Int) {
  // statusBarColor exists only from API 21; older versions are left unchanged.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    // The window must draw system bar backgrounds and must not be translucent, or the colour set
    // below is not shown.
    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // color is a colour resource id, resolved through getColorRes.
    this.window.statusBarColor = this.getColorRes(color)
  }
}

/**
 * Sets the status bar color from a color value
 */
fun FragmentActivity.setStatusBarWithColor(color: Int) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Same flags as setStatusBarColorWithRes, but color is already an ARGB value and is used as
    // given.
    this.window.statusBarColor = color
  }
}

/**
 * Shows the soft keyboard
 */
fun FragmentActivity.showKeyboard() {
  // Only requests the keyboard through the window's soft input mode; no view is focused here.
  this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
}

/**
 * Anchors a short snackbar to the first child of the content frame; if that frame is not a
 * ViewGroup or has no children, nothing is shown.
 */
fun FragmentActivity.showSnackBar(msg: CharSequence) {
  val contentView = this.findViewById<View>(android.R.id.content) as? ViewGroup
  val rootView = contentView?.getChildAt(0)
  if (rootView != null) {
    Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT).show()
  }
}

/**
 * Any value other than landscape, including an undefined orientation, maps to PORTRAIT.
 */
val FragmentActivity.orientation
  get() = if (this.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
    Orientation.LANDSCAPE
  } else {
    Orientation.PORTRAIT
  }

/**
 * The mask keeps only the size bits of screenLayout, so a LARGE size maps to LARGE, and an
 * undefined size falls back to NORMAL.
 */
val FragmentActivity.screenSize
  get() = when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
    Configuration.SCREENLAYOUT_SIZE_SMALL -> ScreenSize.SMALL
    Configuration.SCREENLAYOUT_SIZE_NORMAL -> ScreenSize.NORMAL
    Configuration.SCREENLAYOUT_SIZE_LARGE -> ScreenSize.LARGE
    Configuration.SCREENLAYOUT_SIZE_XLARGE -> ScreenSize.XLARGE
    else -> ScreenSize.NORMAL
  }

/**
 * screenSize only yields SMALL, NORMAL, LARGE or XLARGE, so exactly one of isLargeScreen and
 * isNormalScreen is true.
 */
val FragmentActivity.isLargeScreen
  get() = screenSize == ScreenSize.LARGE || screenSize == ScreenSize.XLARGE

val FragmentActivity.isNormalScreen
  get() = screenSize == ScreenSize.SMALL || screenSize == ScreenSize.NORMAL

val FragmentActivity.isInLandscape
  get() = orientation == Orientation.LANDSCAPE

/**
 * orientation only yields LANDSCAPE or PORTRAIT, so this is always the opposite of isInLandscape.
 */
val FragmentActivity.isInPortrait
  get() = orientation == Orientation.PORTRAIT || orientation == Orientation.SQUARE

/**
 * setCancelable(false) means back press or an outside touch cannot dismiss the dialog, so one of
 * the two buttons must be used.
 */
fun FragmentActivity.showAlertDialog(
  title: CharSequence = "", message: CharSequence,
  positiveString: String = "Yes", negativeString: String = "No",
  onPositive: DialogInterface.OnClickListener, onNegative: DialogInterface.OnClickListener
): AlertDialog {
  val builder = AlertDialog.Builder(this)
      .setMessage(message)
      .setTitle(title)
  builder.setPositiveButton(positiveString, onPositive)
  builder.setNegativeButton(negativeString, onNegative)
  builder.setCancelable(false)
  // The dialog is shown before it is returned, so the caller gets a visible dialog it can dismiss
  // later.
  val dialog = builder.create()
  dialog.show()
  return dialog
}

/**
 * For activities this gives the same result as Context.getInteger in ContextExt.
 */
fun FragmentActivity.getInteger(intRes: Int): Int {
  return resources.getInteger(intRes)
}

/**
 * Unlike the other two status bar setters this does not change window flags, so the colour shows
 * only if the window already draws system bar backgrounds; intColor is a colour resource id.
 */
fun FragmentActivity.setStatusBarColorCompat(intColor: Int) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    window.statusBarColor = getColorCompat(intColor)
  }
}

/**
 * Takes any Context and reports whether the device declares the camera feature.
 */
fun checkCamera(context: Context): Boolean {
  return context.packageManager
      .hasSystemFeature(PackageManager.FEATURE_CAMERA)
}

/**
 * The answer comes from the isTablet boolean resource, so it follows the app's resource qualifiers
 * rather than screenSize.
 */
fun FragmentActivity.isTablet(): Boolean {
  return resources.getBoolean(R.bool.isTablet)
}
