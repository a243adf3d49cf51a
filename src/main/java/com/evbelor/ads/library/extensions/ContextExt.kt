/*
 * Context helpers for resources, notifications, screen metrics, toasts, network state, tab text
 * styling and opening the store listing. Most wrap a single Resources or ContextCompat call;
 * isNetworkConnected delegates to the nullable isOnline, and the status bar setters in ActivityExt
 * resolve colours through getColorRes and getColorCompat from here.
 */
package com.evbelor.ads.library.extensions

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

/**
 * Delegates to isOnline, whose null check never applies here because this receiver is non-null.
 */
val Context.isNetworkConnected
  get() : Boolean = isOnline

fun Context.getColorCompat(resourceId: Int): Int {
    return ContextCompat.getColor(this, resourceId)
}

fun Context.getDrawableCompat(resId: Int): Drawable? {
    return ContextCompat.getDrawable(this, resId)
}

fun Context.getDimension(resourceId: Int): Float {
    return resources.getDimension(resourceId)
}

/**
 * cancelAll removes every notification this app has posted.
 */
fun Context.clearNotificationsInBanner() {
    val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    notificationManager.cancelAll()
}

fun Context.clearNotificationsInBannerById(id: Int, tag: String? = null) {
    val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // A notification posted with a tag is cancelled only by the same tag and id, so a null tag
    // targets only untagged notifications with this id.
    if (tag == null) {
        notificationManager.cancel(id)
    } else {
        notificationManager.cancel(tag, id)
    }
}

/**
 * Current display metrics in pixels, which swap width and height when the device rotates.
 */
fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

fun Context.getDimensionPixelSize(dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}

fun Context.getInteger(intRes: Int): Int {
    return resources.getInteger(intRes)
}

fun Context.getDrawableRes(drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

fun Context.getStringRes(stringRes: Int): String {
    return resources.getString(stringRes)
}

fun Context.toast(msg: String, duration : Int = android.widget.Toast.LENGTH_SHORT) {
    Toast.makeText(this, msg, duration).show()
}

/**
 * applyDimension multiplies dp by the display density and toInt truncates, so 1.5dp at density 1.5
 * gives 2.25 and then 2.
 */
fun Context.getPxFromDp(dp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
).toInt()

/**
 * The theme resolves the borderless selectable background attribute; if it does not point at a
 * resource, resourceId stays 0.
 */
fun Context.getSelectableBackgroundResource(): Int {
    val value = TypedValue()
    theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
    return value.resourceId
}

/**
 * Walks the TabLayout's internal views: its first child holds the tab views, the one at
 * tab.position is cast to LinearLayout, and that layout's second child to TextView; a different
 * layout makes a cast throw ClassCastException.
 */
fun Context.setCustomTextToTab(tab_layout: TabLayout, tab: TabLayout.Tab, isSelected : Boolean, typeFace: Typeface){
    val tabStrip = tab_layout.getChildAt(0) as ViewGroup
    val tabChildsAt = tabStrip.getChildAt(tab.position) as LinearLayout //Tab selected (0 = first)
    val tabTextView = tabChildsAt.getChildAt(1) as TextView //1 = textView
    tabTextView.apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        typeface = typeFace
    }
}

/**
 * A null receiver gives false without touching system services; otherwise true only when an active
 * network exists and reports itself connected.
 */
val Context?.isOnline: Boolean
  get() {
    if (this == null) {
      return false
    }

    val connectivityManager =
      this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION") val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
  }

fun Context.getColorRes(colorRes: Int): Int {
  return ContextCompat.getColor(this, colorRes)
}

/**
 * Tries the store app first; if no activity handles that link, it retries with the web listing for
 * the same package, and a failure there is not caught.
 */
fun Context.openPlayStore() {
  val intent = Intent(Intent.ACTION_VIEW)
  try {
    intent.data = Uri.parse("market://details?id=$packageName")
    startActivity(intent)
  } catch (e: ActivityNotFoundException) {
    intent.data =
      Uri.parse("https://play.google.com/store/apps/details?id=$packageName&h=en")
    startActivity(intent)
  }
}
