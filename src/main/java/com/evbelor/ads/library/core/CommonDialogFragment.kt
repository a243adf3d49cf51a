/*
 * Dialog fragment with a header, description, image, cross icon, two buttons and a progress bar,
 * whose texts and visibility are set from outside. A caller builds it with newInstance, registers
 * a listener and shows it. Once the view exists, onViewCreated asks the listener for setData,
 * where the setters below fill the views, and then wires the clicks. The cross icon and negative
 * button both go to negativeClick, and the positive button dismisses first and then calls
 * positiveClick. Without a listener every click just dismisses.
 */
package com.evbelor.ads.library.core

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.evbelor.ads.library.R

class CommonDialogFragment : BaseDialogFragment() {

  var commonDialogInterface: CommonDialogInterface? = null

  companion object {
    @JvmStatic
    fun newInstance(bundle: Bundle) : CommonDialogFragment {
      return CommonDialogFragment().apply {
        arguments = bundle
      }
    }
  }

  override fun getWidthToBeSet(): Int {
    val displayMetrics = DisplayMetrics()
    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
    return (displayMetrics.widthPixels * 0.9f).toInt()
  }

  override fun getHeightToBeSet(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

  override fun getDialogName(): String = javaClass.canonicalName!!

  override fun onStart() {
    super.onStart()
    if (dialog != null) {
      // Set in onStart, when the dialog's window exists, replacing its default background with
      // R.color.transparent.
      dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_common, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A dialog restored after rotation or process death has lost its listener, so it is closed
    // rather than shown with default texts and buttons that no longer act for the caller.
    if (commonDialogInterface == null && savedInstanceState != null) dismissAllowingStateLoss()
    // Runs after inflation, so the listener's setData can call the setters, which all dereference
    // view.
    commonDialogInterface?.setData()
    setUpViews()
  }

  private fun setUpViews() {
    view!!.findViewById<AppCompatImageView>(R.id.img_dialog_dismiss)
      ?.setOnClickListener { negativeClick() }
    view!!.findViewById<AppCompatTextView>(R.id.btn_negative_dialog)
      ?.setOnClickListener { negativeClick() }
    view!!.findViewById<AppCompatTextView>(R.id.btn_positive_dialog)
      ?.setOnClickListener {
        // Dismissal is requested before the listener runs, and the activity check skips the
        // callback if the fragment is already detached.
        dismissAllowingStateLoss()
        if (activity != null) {
          positiveClick()
        }
      }
  }

  private fun negativeClick() {
    // With a listener the dialog stays open, and closing it, for example after
    // showNegativeLoading, is up to the listener.
    if (commonDialogInterface != null) {
      commonDialogInterface?.negativeClick()
    } else {
      dismissAllowingStateLoss()
    }
  }

  private fun positiveClick() {
    if (commonDialogInterface != null) {
      commonDialogInterface?.positiveClick()
    } else {
      dismissAllowingStateLoss()
    }
  }

  fun setHeader(header: String) {
    // Like every setter below, this throws if called before onCreateView or after the view is
    // destroyed, and does nothing if the id is not in the layout.
    view!!.findViewById<AppCompatTextView>(R.id.dialog_header)?.text = header
  }

  fun setSubHeader(subHeader: String, gravity: Int = Gravity.LEFT) {
    view!!.findViewById<AppCompatTextView>(R.id.txt_description)?.text = subHeader
    view!!.findViewById<AppCompatTextView>(R.id.txt_description)?.gravity = gravity
  }

  /**
   * A disabled button no longer delivers clicks to the listener wired in setUpViews.
   */
  fun enablePositiveButton(enable: Boolean) {
    view!!.findViewById<AppCompatTextView>(R.id.btn_positive_dialog)?.isEnabled = enable
  }

  fun enableNegativeButton(enable: Boolean) {
    view!!.findViewById<AppCompatTextView>(R.id.btn_negative_dialog)?.isEnabled = enable
  }

  fun showNegativeLoading() {
    // Only shows the spinner; the negative button stays clickable unless
    // enableNegativeButton(false) is also called.
    view!!.findViewById<ProgressBar>(R.id.pg_negative_progress)?.visibility = View.VISIBLE
  }

  fun hideNegativeLoading() {
    view!!.findViewById<ProgressBar>(R.id.pg_negative_progress)?.visibility = View.GONE
  }

  fun setHeaderVisibility(visibility: Int) {
    view!!.findViewById<AppCompatTextView>(R.id.dialog_header)?.visibility = visibility
  }

  fun setSubHeaderVisibility(visibility: Int) {
    view!!.findViewById<AppCompatTextView>(R.id.txt_description)?.visibility = visibility
  }

  fun setImageResource(imageResourceId: Int) {
    view!!.findViewById<AppCompatImageView>(R.id.img_no_access)?.setImageResource(imageResourceId)
  }

  fun setImageVisibility(visibility: Int) {
    view!!.findViewById<AppCompatImageView>(R.id.img_no_access)?.visibility = visibility
  }

  fun setPositiveButtonCTA(ctaText: String) {
    view!!.findViewById<AppCompatTextView>(R.id.btn_positive_dialog)?.text = ctaText
  }

  fun setNegativeButtonCTA(ctaText: String) {
    view!!.findViewById<AppCompatTextView>(R.id.btn_negative_dialog)?.text = ctaText
  }

  fun setNegativeButtonVisibility(visibility: Int) {
    view!!.findViewById<AppCompatTextView>(R.id.btn_negative_dialog)?.visibility = visibility
  }

  fun setPositiveButtonVisibility(visibility: Int) {
    view!!.findViewById<AppCompatTextView>(R.id.btn_positive_dialog)?.visibility = visibility
  }

  fun setPositiveButtonColor(color: Int) {
    // Unless it is already a plain color, the button's background from the layout is replaced by a
    // flat color.
    view!!.findViewById<AppCompatTextView>(R.id.btn_positive_dialog)?.setBackgroundColor(color)
  }

  fun setCrossButtonVisibility(visibility: Int) {
    view!!.findViewById<AppCompatImageView>(R.id.img_dialog_dismiss)?.visibility = visibility
  }

  fun setListener(commonDialogInterface: CommonDialogInterface) {
    this.commonDialogInterface = commonDialogInterface
  }

  /**
   * setData is called on each onViewCreated, and positiveClick only after the dialog has already
   * asked to dismiss.
   */
  interface CommonDialogInterface {
    fun negativeClick()
    fun positiveClick()
    fun setData()
  }
}
