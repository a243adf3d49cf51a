/*
 * Shows three variants of a confirmation dialog and can compose a support email. Each variant
 * creates a CommonDialogFragment, sets up its header, text, buttons and visibility inside the
 * listener's setData callback, and then shows it under the tag "CommonDialogFragment". In the
 * already-bought dialog, the negative button leads to sendEmailPurchasesIssue. That method fills
 * the email body with device details from getDeviceName and the installed version name.
 */
package com.evbelor.ads.library.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.evbelor.ads.library.R
import com.evbelor.ads.library.extensions.toast

object CoreUtils {

  /**
   * The positive button only dismisses. The negative button composes a support email only when
   * email is not blank, then dismisses in either case.
   */
  fun showPopUpConfirmAtionAlreadyBought(
    msg: String,
    supportFragmentManager: FragmentManager,
    context: Context,
    email: String?,
    emailSubject: String?,
  ) {
    // The caller's msg comes first, followed by a period. For example, "Item owned" becomes "Item
    // owned. If you haven't received...".
    val messgae =
      "$msg. If you haven't received the premium feature please restart the app and check or " +
        " drop us an E-mail"
    val dialogFrag = CommonDialogFragment.newInstance(Bundle())
    dialogFrag.setListener(object : CommonDialogFragment.CommonDialogInterface {
      // The setters are called from setData rather than right after newInstance, so they run only
      // when the fragment invokes this callback.
      override fun setData() {
        dialogFrag.setCrossButtonVisibility(View.GONE)
        dialogFrag.setHeader(
          context.getString(R.string.purchase_success)
        )
        dialogFrag.setNegativeButtonCTA(
          context.getString(R.string.raise_issue)
        )
        dialogFrag.setPositiveButtonCTA(context.getString(R.string.ok))
        dialogFrag.setSubHeader(messgae)
        dialogFrag.setImageVisibility(View.GONE)
      }

      override fun positiveClick() {

        dialogFrag.dismissAllowingStateLoss()
      }

      override fun negativeClick() {
        if (!email.isNullOrBlank()) {
          // A blank subject is passed as null, so sendEmailPurchasesIssue falls back to "Support".
          if (!emailSubject.isNullOrBlank()) {
            sendEmailPurchasesIssue(context, email, emailSubject)
          } else {
            sendEmailPurchasesIssue(context, email, null)
          }
        }
        dialogFrag.dismissAllowingStateLoss()
      }
    })
    // A cancelable dialog can be closed without pressing either button, so neither click callback
    // runs in that case.
    dialogFrag.isCancelable = true
    dialogFrag.show(supportFragmentManager, "CommonDialogFragment")
  }


  /**
   * Builds a mailto URI for ACTION_SENDTO. The address is URI-encoded, and the subject is
   * emailSubject (or "Support") followed directly by the app name. The body lists the app name,
   * device name, version name and Android release. The intent is launched through a chooser.
   */
  internal fun sendEmailPurchasesIssue(context: Context, email: String?, emailSubject: String?) {
    val emailIntent = Intent(Intent.ACTION_SENDTO)
    var pInfo: PackageInfo? = null
    try {
      // Passing flags 0 requests only the basic PackageInfo of this app, which is enough for
      // versionName.
      pInfo = context.packageManager
        .getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
      context.toast("Not found an suitable app")
      e.printStackTrace()
    }
    val version = pInfo!!.versionName
    val releaseVersion = Build.VERSION.RELEASE
    // trimIndent strips the common leading indentation, so the URI starts at "mailto:" and the
    // body lines lose their source indentation.
    emailIntent.data = Uri.parse(
      """
                mailto:${Uri.encode(email)}?subject=${
      if (emailSubject == null) "Support" else emailSubject
      }${context.resources.getString(R.string.app_name)}&body=


                App name : ${context.resources.getString(R.string.app_name)}
                Mobile model : ${getDeviceName()}
                App version : $version
                Android version : $releaseVersion
                """.trimIndent()
    )
    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."))
  }


  /**
   * If MODEL already starts with MANUFACTURER, only the model is returned, with its first letter
   * capitalized. For example, "samsung" and "SM-G991B" give "Samsung SM-G991B", while model "Pixel
   * 7" with manufacturer "Google" gives "Google Pixel 7". startsWith is case-sensitive.
   */
  fun getDeviceName(): String {
    var phoneName = ""
    try {
      val manufacturer = Build.MANUFACTURER
      val model = Build.MODEL
      phoneName = if (model.startsWith(manufacturer)) {
        capitalize(model)
      } else {
        capitalize(manufacturer).toString() + " " + model
      }
    } catch (e: java.lang.Exception) {
      // After an exception, the method returns the initial empty string.
      e.printStackTrace()
    }
    return phoneName
  }

  // Upper-cases only the first character; returns "" for null, empty or on failure.
  private fun capitalize(value: String?): String {
    var value = value
      ?: return ""
    try {
      if (value.isEmpty()) {
        return ""
      }
      val first = value[0]
      if (!Character.isUpperCase(first)) {
        value = "${Character.toUpperCase(first)}${value.substring(1)}"
      }
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
      return ""
    }
    return value
  }

  /**
   * Shows a single-button dialog because the negative button is hidden. Both click callbacks only
   * dismiss.
   */
  fun purchaseConfirmationPopUp(
    msg: String,
    headerMsg: String,
    supportFragmentManager: FragmentManager,
    postiveCta: String
  ) {
    val dialogFrag = CommonDialogFragment.newInstance(Bundle())
    dialogFrag.setListener(object : CommonDialogFragment.CommonDialogInterface {
      override fun setData() {
        dialogFrag.setCrossButtonVisibility(View.GONE)
        dialogFrag.setHeader(
          headerMsg
        )
        dialogFrag.setNegativeButtonVisibility(View.GONE)
        dialogFrag.setPositiveButtonCTA(postiveCta)
        dialogFrag.setSubHeader(msg)
        dialogFrag.setImageVisibility(View.GONE)
      }

      override fun positiveClick() {

        dialogFrag.dismissAllowingStateLoss()
      }

      override fun negativeClick() {
        dialogFrag.dismissAllowingStateLoss()
      }
    })
    dialogFrag.isCancelable = true
    dialogFrag.show(supportFragmentManager, "CommonDialogFragment")
  }

  /**
   * Shows a two-button dialog in which only the positive button runs sucessBlock.
   */
  fun showAdsDialog(
    msg: String,
    headerMsg: String,
    supportFragmentManager: FragmentManager,
    postiveCta: String,
    negativeCTA: String,
    sucessBlock: () -> Unit
  ) {
    val dialogFrag = CommonDialogFragment.newInstance(Bundle())
    dialogFrag.setListener(object : CommonDialogFragment.CommonDialogInterface {
      override fun setData() {
        dialogFrag.setCrossButtonVisibility(View.GONE)
        dialogFrag.setHeader(
          headerMsg
        )
        dialogFrag.setNegativeButtonVisibility(View.VISIBLE)
        dialogFrag.setNegativeButtonCTA(negativeCTA)
        dialogFrag.setPositiveButtonCTA(postiveCta)
        dialogFrag.setSubHeader(msg)
        dialogFrag.setImageVisibility(View.GONE)
      }

      override fun positiveClick() {
        // sucessBlock runs before dismissal, so an exception thrown from it stops the dismiss
        // call.
        sucessBlock()
        dialogFrag.dismissAllowingStateLoss()
      }

      override fun negativeClick() {
        dialogFrag.dismissAllowingStateLoss()
      }
    })
    dialogFrag.isCancelable = true
    dialogFrag.show(supportFragmentManager, "CommonDialogFragment")
  }
}
