package com.evbelor.ads.library

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView

class ProgressDialog{


    companion object {

        /**
         * Returns the dialog unshown; the caller shows it and must dismiss it, since it cannot be
         * cancelled by the user.
         */
        fun progressDialog(context: Context, displayString: String? = null): Dialog {
            val dialog = Dialog(context)
            val view: View? =
                LayoutInflater.from(context).inflate(R.layout.progress_dialog, null)
            if (displayString != null) {
                val messageView: AppCompatTextView? = view?.findViewById(R.id.txt_msg)
                if (messageView != null) {
                    messageView.text = displayString
                }
            }
            dialog.setContentView(view)
            dialog.setCancelable(false)
            val dialogWindow: Window? = dialog.window
            // Color 0 is fully transparent, so only the layout's own background is visible.
            dialogWindow!!.setBackgroundDrawable(ColorDrawable(0))
            return dialog
        }

    }


}
