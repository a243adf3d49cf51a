/*
 * Builds a dialog from the progress_dialog layout and can replace the text of its txt_msg view.
 * The caller must show and dismiss the returned dialog.
 */
package com.evbelor.ads.library

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class ProgressDialog{


    companion object {

        fun progressDialog(context: Context, displayString: String? = null): Dialog {
            val dialog = Dialog(context)
            val view: View? =
                LayoutInflater.from(context).inflate(R.layout.progress_dialog, null)
            // With a null displayString, the text from the layout is kept.
            if (displayString != null) {
                val messageView: AppCompatTextView? = view?.findViewById(R.id.txt_msg)
                if (messageView != null) {
                    messageView.text = displayString
                }
            }
            dialog.setContentView(view)
            // Back presses and outside taps cannot close it, so only the caller's dismiss removes
            // it.
            dialog.setCancelable(false)
            // Only the layout's own background is visible.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }

    }


}
