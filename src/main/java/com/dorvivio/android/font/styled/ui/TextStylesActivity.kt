/*
 * Shows a screen that renders the typed text in many styles through a list adapter, with three
 * tabs that pick the style type. The activity holds two pieces of shared state, name and type, and
 * every text change, clear tap or tab tap pushes both to the adapter through setName. iniViews
 * runs after setContentView because it looks up views from that layout, and it calls onClick last
 * to wire the clear button and tabs. Tapping a list row reads that row's rendered text and opens a
 * dialog to copy it, share it to WhatsApp or share it in general.
 */
package com.dorvivio.android.font.styled.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dorvivio.android.font.styled.R
import com.dorvivio.android.font.styled.utils.Globle

class TextStylesActivity : AppCompatActivity() {

    var editText: EditText? = null
    var listView: ListView? = null

    var back: ImageView? = null

    var ll_tab_one: LinearLayout? = null
    var ll_tab_two: LinearLayout? = null
    var ll_tab_three: LinearLayout? = null

    var view_line_one: View? = null
    var view_line_two: View? = null
    var view_line_three: View? = null

    var mViewTextStyleAdapter: ViewTextStyleAdapter? = null

    /**
     * Placeholder preview text, used whenever the input is blank or cleared; type is the selected
     * tab (1, 2 or 3), starting on tab one.
     */
    var name: String = "Font Styles"
    var type: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_styles)

        iniViews()

    }

    fun iniViews() {

        ll_tab_one = findViewById<LinearLayout>(R.id.ll_tab_one)
        ll_tab_two = findViewById<LinearLayout>(R.id.ll_tab_two)
        ll_tab_three = findViewById<LinearLayout>(R.id.ll_tab_three)

        view_line_one = findViewById<View>(R.id.view_line_first)
        view_line_two = findViewById<View>(R.id.view_line_second)
        view_line_three = findViewById<View>(R.id.view_line_third)

        editText = findViewById<EditText>(R.id.textView)
        listView = findViewById<ListView>(R.id.listView)

        // The adapter is built once with the starting name and type, and later changes go through
        // setName on this same instance instead of a new adapter.
        mViewTextStyleAdapter = ViewTextStyleAdapter(
            applicationContext, Globle.font,
            Globle.myArray, name, type
        )

        listView?.setAdapter(mViewTextStyleAdapter)
        // Tapping a styled line opens a dialog to copy or share it
        listView?.setOnItemClickListener { parent, view, position, id ->

            val textView: TextView = view.findViewById(R.id.textView)
            // The text comes from the tapped row's rendered TextView, so copy and share use the
            // styled string rather than the raw input.
            val text: String = textView.text.toString()

            // A row whose rendered text is empty gets a toast instead of the dialog.
            if (text != "") {

                val dialog = Dialog(this@TextStylesActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                dialog.setContentView(R.layout.share_dialog)
                // A transparent window background and wrap-content size let the dialog layout's
                // own shape and size show.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                dialog.window!!.setGravity(Gravity.CENTER)

                dialog.setCancelable(true)

                val buttonCopy: ImageView = dialog.findViewById(R.id.btn_copy_dialog)
                val txtMsg: TextView = dialog.findViewById(R.id.txt_msg)
                txtMsg.text = text

                val close: ImageView = dialog.findViewById(R.id.iv_close)
                val buttonWhatsApp: ImageView = dialog.findViewById(R.id.btn_whatsapp)
                val buttonShare: ImageView = dialog.findViewById(R.id.btn_share_dialog)

                buttonCopy.setOnClickListener {
                    Globle.setClipboard(this@TextStylesActivity, text)
                    Toast.makeText(this@TextStylesActivity, "Coppied to clipboard", Toast.LENGTH_SHORT)
                        .show()
                    dialog.dismiss()
                }

                buttonWhatsApp.setOnClickListener {
                    Globle.shareToWhatsApp(this@TextStylesActivity, text)
                    dialog.dismiss()
                }

                // Unlike copy and WhatsApp, sharing leaves the dialog open.
                buttonShare.setOnClickListener {
                    Globle.shareText(this@TextStylesActivity, text)
                }

                close.setOnClickListener {
                    dialog.dismiss()
                }

                dialog.show()

            } else {
                Toast.makeText(this, "Please select text...", Toast.LENGTH_SHORT).show()
            }

        }

        // The field is copied to a local so the null-safe call works on one stable reference.
        val editText = this.editText
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // isBlank treats whitespace-only input as empty, so typing "   " hides the clear
                // icon and restores "Font Styles" as the preview.
                if (!s.isBlank()) {
                    findViewById<ImageView>(R.id.clear)?.visibility = View.VISIBLE
                    name = s.toString()
                } else {
                    findViewById<ImageView>(R.id.clear)?.visibility = View.GONE
                    name = "Font Styles"
                }
                // This runs on every keystroke, so the adapter always has the current text paired
                // with the current tab's type.
                mViewTextStyleAdapter?.setName(name, type)
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        onClick()
    }

    fun onClick() {

        // setText(null) empties the field, which fires onTextChanged with blank text and already
        // resets name and calls setName. This handler then repeats that call and also calls
        // notifyDataSetChanged.
        findViewById<ImageView>(R.id.clear).setOnClickListener {
            name = "Font Styles"

            editText?.setText(null)

            mViewTextStyleAdapter?.setName(name, type)
            mViewTextStyleAdapter?.notifyDataSetChanged()
        }

        // Each tab shows its underline and switches the adapter to its style type
        findViewById<LinearLayout>(R.id.ll_tab_one).setOnClickListener {
            view_line_one?.visibility = View.VISIBLE
            view_line_two?.visibility = View.GONE
            view_line_three?.visibility = View.GONE

            // Tab handlers keep name as it is, so typed text carries across tabs, and they rely on
            // setName alone to refresh the list.
            type = 1
            mViewTextStyleAdapter?.setName(name, type)
        }
        findViewById<LinearLayout>(R.id.ll_tab_two).setOnClickListener {
            view_line_one?.visibility = View.GONE
            view_line_two?.visibility = View.VISIBLE
            view_line_three?.visibility = View.GONE

            type = 2
            mViewTextStyleAdapter?.setName(name, type)
        }
        findViewById<LinearLayout>(R.id.ll_tab_three).setOnClickListener {
            view_line_one?.visibility = View.GONE
            view_line_two?.visibility = View.GONE
            view_line_three?.visibility = View.VISIBLE

            type = 3
            mViewTextStyleAdapter?.setName(name, type)
        }

    }

    companion object {
        /**
         * Starts the screen with a plain explicit intent and no extras, so it always opens on its
         * defaults.
         */
        fun startTextStylesActivity(context: Activity) {
            context.startActivity(Intent(context, TextStylesActivity::class.java))
        }
    }
}
