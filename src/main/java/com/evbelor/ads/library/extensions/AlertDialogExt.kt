/*
 * Styles the positive and negative buttons of a framework AlertDialog with colour resources, a
 * shared typeface and a fixed text size.
 */
package com.evbelor.ads.library.extensions

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.Button
import androidx.core.content.ContextCompat
import com.calbevex.fontstyles.extensions.dpToPx

/**
 * Buttons exist only once the dialog has been created, so calling this earlier finds null buttons
 * and the safe calls skip every change.
 */
fun AlertDialog.setTypefaceInDialog(
    context: Context,
    typrFace : Typeface, postiveButtonColor : Int, negativeButtonColor : Int){
    // Both colour arguments are colour resource ids resolved through ContextCompat.
    getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, postiveButtonColor))
    getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, negativeButtonColor))
    getButton(AlertDialog.BUTTON_POSITIVE)?.setTypeface(typrFace)
    getButton(AlertDialog.BUTTON_NEGATIVE)?.setTypeface(typrFace)
    // The size is given in pixels, using whatever dpToPx(6) returns, and both buttons get the same
    // value.
    getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dpToPx(6).toFloat())
    getButton(AlertDialog.BUTTON_POSITIVE)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dpToPx(6).toFloat())
}
