/*
 * Drives the home, preview, alphabet and text-styles screens by clicks, and reads results from
 * started intents, toasts, dialogs, the clipboard and the font asset paths Robolectric records.
 * Text-style rows are compared with the Globle tables, so changing those tables changes the
 * expected strings without editing the tests. rowText asks the list adapter for a fresh row view
 * on each call instead of reading what is on screen.
 */
package com.dorvivio.android.font.styled.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorvivio.android.font.styled.R
import com.dorvivio.android.font.styled.utils.Globle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun next() = shadowOf(app).nextStartedActivity
    /**
     * Robolectric's shadow typeface keeps the asset path the font was created from, such as
     * fonts/chicagohouse.ttf.
     */
    private fun asset(t: Typeface?) = shadowOf(t).fontDescription.familyName
    private fun click(a: android.app.Activity, id: Int) = a.findViewById<View>(id).performClick()
    private val store = "https://play.google.com/store/apps/details?id=com.dorvivio.android.font.styled"

    @Test
    fun homeCardsOpenTheirScreens() {
        val a = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        assertEquals("fonts/chicagohouse.ttf", asset(a.findViewById<TextView>(R.id.txt_home_header).typeface))
        click(a, R.id.lay_view_text_styles)
        assertEquals(ViewStylesActivity::class.java.name, next().component!!.className)
        click(a, R.id.lay_text_styles)
        assertEquals(TextStylesActivity::class.java.name, next().component!!.className)
        click(a, R.id.lay_message_composer)
        assertEquals("android.settings.DISPLAY_SETTINGS", next().action)
        assertEquals("Device applicable fonts will be shown", ShadowToast.getTextOfLatestToast())
        click(a, R.id.layout_rate_us)
        assertEquals("market://details?id=com.dorvivio.android.font.styled", next().dataString)
    }

    /**
     * With activity checks on, a start needs something that resolves it. The market link has no
     * handler, so the web store link is opened through the added browser; once that is removed,
     * nothing starts and the no-matching-application toast appears.
     */
    @Test
    fun rateUsFallsBackToWebStoreThenToast() {
        val a = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse(store))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.browser"; name = "Browser" }
        })
        click(a, R.id.layout_rate_us)
        assertEquals(store, next().dataString)
        shadowOf(app.packageManager).removeResolveInfosForIntent(web, "com.browser")
        click(a, R.id.layout_rate_us)
        assertEquals(null, next())
        assertEquals(app.getString(R.string.no_matching_application), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Rows textView1 to textView24 are found by resource name; each must use a different asset
     * under fonts/, and row 6 passes the key heartsdelight.
     */
    @Test
    fun fontPreviewRowsOpenAlphabetsWithTheirKey() {
        val a = Robolectric.buildActivity(ViewStylesActivity::class.java).setup().get()
        val fonts = (1..24).map {
            val row = a.findViewById<TextView>(a.resources.getIdentifier("textView$it", "id", a.packageName))
            assertEquals("Click Me To See All Alphabets", row.text.toString())
            asset(row.typeface)
        }
        assertEquals(24, fonts.toSet().size)
        assertTrue(fonts.all { it.startsWith("fonts/") })
        click(a, R.id.textView6)
        assertEquals("heartsdelight", next().getStringExtra("font"))
    }

    /**
     * The key is matched case by case: Heartsdelight and a missing extra both fall back to
     * 28dayslater. Letters are laid out four per line, separated by four spaces, ending with Y and
     * Z.
     */
    @Test
    fun alphabetsUseTheKeyedFontElse28DaysLater() {
        fun shown(key: String?): TextView {
            val i = Intent(app, AlphabetsViewActivity::class.java)
            if (key != null) i.putExtra("font", key)
            return Robolectric.buildActivity(AlphabetsViewActivity::class.java, i).setup().get().findViewById(R.id.up)
        }
        val up = shown("heartsdelight")
        assertTrue(up.text.startsWith("A    B    C    D\n") && up.text.endsWith("Y    Z"))
        assertEquals("fonts/crazyheart.ttf", asset(up.typeface))
        assertEquals("fonts/28dayslater.ttf", asset(shown("Heartsdelight").typeface))
        assertEquals("fonts/28dayslater.ttf", asset(shown(null).typeface))
    }

    private fun rowText(a: TextStylesActivity, i: Int): String {
        val list = a.findViewById<ListView>(R.id.listView)
        return list.adapter.getView(i, null, list).findViewById<TextView>(R.id.textView).text.toString()
    }

    /**
     * getASCCII runs first so myArray holds the asset pieces. For hi the Script row is
     * nameStyle[3][7] followed by nameStyle[3][8], tab two puts hi in place of abc in the pattern,
     * and tab three puts hi on a line above the ascii piece. After clear the first line falls back
     * to Font Styles.
     */
    @Test
    fun typedTextInEveryTabThenShareAndClear() {
        Globle.getASCCII(app)
        val a = Robolectric.buildActivity(TextStylesActivity::class.java).setup().get()
        val clear = a.findViewById<View>(R.id.clear)
        a.findViewById<EditText>(R.id.textView).setText("hi")
        assertEquals(View.VISIBLE, clear.visibility)
        assertEquals(Globle.nameStyle[3][7] + Globle.nameStyle[3][8], rowText(a, 3))
        click(a, R.id.ll_tab_two)
        assertEquals(Globle.decorative[5].replace("abc", "hi"), rowText(a, 5))
        click(a, R.id.ll_tab_three)
        assertTrue(Globle.myArray[2].isNotBlank())
        assertEquals("hi\n" + Globle.myArray[2], rowText(a, 2))

        val list = a.findViewById<ListView>(R.id.listView)
        // performItemClick is given the row view; the dialog shows that row's text, and its copy
        // button puts the same text on the primary clip.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("hi\n" + Globle.myArray[2], dialog.findViewById<TextView>(R.id.txt_msg).text.toString())
        dialog.findViewById<View>(R.id.btn_copy_dialog).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("hi\n" + Globle.myArray[2], clip.getItemAt(0).text.toString())
        assertEquals("Coppied to clipboard", ShadowToast.getTextOfLatestToast())

        clear.performClick()
        // The clear button's visibility and the list update are checked only after the main looper
        // has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, clear.visibility)
        assertEquals("Font Styles\n" + Globle.myArray[2], rowText(a, 2))
    }

    /**
     * Capital A maps to the same entry as a, nameStyle[0][0], while digits and punctuation pass
     * through unchanged. Input of only spaces counts as blank, so clear hides and the default Font
     * Styles text is shown.
     */
    @Test
    fun lettersMapCaseInsensitivelyKeepingOthersAndBlankShowsDefault() {
        val a = Robolectric.buildActivity(TextStylesActivity::class.java).setup().get()
        val edit = a.findViewById<EditText>(R.id.textView)
        edit.setText("A1!")
        assertEquals(Globle.nameStyle[0][0] + "1!", rowText(a, 0))
        click(a, R.id.ll_tab_two)
        assertEquals(Globle.decorative[0].replace("abc", "A1!"), rowText(a, 0))
        edit.setText("  ")
        assertEquals(View.GONE, a.findViewById<View>(R.id.clear).visibility)
        assertEquals(Globle.decorative[0].replace("abc", "Font Styles"), rowText(a, 0))
    }
}
