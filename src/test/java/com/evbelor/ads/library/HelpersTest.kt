/*
 * Robolectric tests for the helper layer. They cover the CoreUtils dialog fragments, the progress
 * dialog, the bordered layout's drawable, the network and screen extensions, Play Store and alert
 * helpers, and the Utils validators. Dialog tests show a CommonDialogFragment in a
 * HomeScreenActivity, find it through the fragment manager and press its buttons, idling the main
 * looper after each step so fragment transactions and dismissals complete before assertions. The
 * validator test points the Firebase database at a temporary JSON file through a system property,
 * which is cleared after each test so other tests do not read it.
 */
package com.evbelor.ads.library

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.calbevex.fontstyles.extensions.dpToPx
import com.calbevex.fontstyles.extensions.isNetworkConnected
import com.dorvivio.android.font.styled.ui.HomeScreenActivity
import com.evbelor.ads.library.common.Utils
import com.evbelor.ads.library.core.BorderedConstraintLayout
import com.evbelor.ads.library.core.CommonDialogFragment
import com.evbelor.ads.library.core.CoreUtils
import com.evbelor.ads.library.extensions.*
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.jetbrains.anko.Orientation
import org.jetbrains.anko.ScreenSize
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

  private val app = RuntimeEnvironment.getApplication()
  /**
   * Fragment commits, dismissals and database callbacks are posted, so assertions need the main
   * looper run first.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()
  private fun home() = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
  private fun HomeScreenActivity.dialogs() =
    supportFragmentManager.fragments.filterIsInstance<CommonDialogFragment>()
  /**
   * `single()` throws if no dialog or more than one dialog is shown, so every button lookup also
   * checks that exactly one dialog is present.
   */
  private fun HomeScreenActivity.button(id: Int) = dialogs().single().requireView().findViewById<TextView>(id)
  /**
   * Idles after the click so the dismissal is committed before the caller checks the fragment
   * list.
   */
  private fun HomeScreenActivity.click(id: Int) { button(id).performClick(); idle() }

  @After fun clearDatabaseFile() { System.clearProperty("firebase.database.file") }

  /**
   * Across the two rounds only the positive button runs the block, so ran ends at 1. Both buttons
   * dismiss the dialog.
   */
  @Test fun adsDialogPositiveRunsBlockAndDismissesNegativeOnlyDismisses() {
    val activity = home()
    var ran = 0
    repeat(2) {
      CoreUtils.showAdsDialog("msg", "Watch an ad", activity.supportFragmentManager, "Watch", "Cancel") { ran++ }
      idle()
      assertEquals(View.VISIBLE, activity.button(R.id.btn_negative_dialog).visibility)
      activity.click(if (it == 0) R.id.btn_positive_dialog else R.id.btn_negative_dialog)
      assertTrue(activity.dialogs().isEmpty())
    }
    assertEquals(1, ran)

    val rotated = Robolectric.buildActivity(HomeScreenActivity::class.java).setup()
    CoreUtils.showAdsDialog("msg", "Watch an ad", rotated.get().supportFragmentManager, "Watch", "Cancel") { ran++ }
    idle()
    // The dialog is not restored after the activity is recreated.
    rotated.recreate()
    idle()
    assertTrue(rotated.get().dialogs().isEmpty())
  }

  @Test fun purchaseConfirmationHasOneButtonIsNinetyPercentWideAndShowsOncePerTag() {
    val activity = home()
    // Shown twice with the same tag, yet `button` finds a single dialog, so the second call adds
    // nothing.
    CoreUtils.purchaseConfirmationPopUp("Thanks", "Done", activity.supportFragmentManager, "Great"); idle()
    CoreUtils.purchaseConfirmationPopUp("Thanks", "Done", activity.supportFragmentManager, "Great"); idle()
    assertEquals(View.GONE, activity.button(R.id.btn_negative_dialog).visibility)
    assertEquals("Great", activity.button(R.id.btn_positive_dialog).text.toString())
    val metrics = DisplayMetrics().also { activity.windowManager.defaultDisplay.getMetrics(it) }
    // The window width is 90% of the screen width, truncated to int: for a 480 px wide screen this
    // is 432.
    assertEquals((metrics.widthPixels * 0.9f).toInt(), activity.dialogs().single().dialog!!.window!!.attributes.width)
    activity.click(R.id.btn_positive_dialog)
    assertTrue(activity.dialogs().isEmpty())
  }

  @Test fun alreadyBoughtOkDismissesAndRaiseIssueOpensMailChooserWithDetails() {
    ShadowBuild.setManufacturer("acme"); ShadowBuild.setModel("X1")
    val activity = home()
    fun show(email: String?) {
      // The email argument decides whether "Raise issue" can open mail.
      CoreUtils.showPopUpConfirmAtionAlreadyBought("Bought", activity.supportFragmentManager, activity, email, ""); idle()
    }
    show("help@evbelor.com")
    activity.click(R.id.btn_positive_dialog)
    assertTrue(activity.dialogs().isEmpty())
    assertNull(shadowOf(app).nextStartedActivity)

    // "Raise issue" dismisses the dialog and starts a chooser wrapping a SENDTO mailto intent. The
    // mail text carries a Support subject, the app name, the capitalised manufacturer and model,
    // the app version and the Android release.
    show("help@evbelor.com")
    assertEquals("Raise issue", activity.button(R.id.btn_negative_dialog).text.toString())
    activity.click(R.id.btn_negative_dialog)
    assertTrue(activity.dialogs().isEmpty())
    val chooser = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    @Suppress("DEPRECATION") val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SENDTO, mail.action)
    assertEquals("mailto", mail.data!!.scheme)
    val text = mail.data!!.schemeSpecificPart
    listOf("help@evbelor.com?subject=Support", "App name : Font Styles", "Mobile model : Acme X1",
      "App version : 3.2", "Android version : ${Build.VERSION.RELEASE}").forEach { assertTrue(text, text.contains(it)) }

    // With a blank email address the button only dismisses the dialog and starts nothing.
    show(" ")
    activity.click(R.id.btn_negative_dialog)
    assertTrue(activity.dialogs().isEmpty())
    assertNull(shadowOf(app).nextStartedActivity)

    // When the model already starts with the manufacturer name, only the capitalised model is
    // returned, not "manufacturer model".
    ShadowBuild.setModel("acme 5")
    assertEquals("Acme 5", CoreUtils.getDeviceName())
  }

  @Test fun progressDialogCannotBeCancelledAndShowsOptionalMessage() {
    val activity = home()
    val dialog = ProgressDialog.progressDialog(activity, "Loading ads")
    dialog.show()
    // Back does not close the dialog because it is not cancelable. Without a message the text
    // defaults to "Loading...".
    @Suppress("DEPRECATION") dialog.onBackPressed()
    assertTrue(dialog.isShowing)
    assertFalse(shadowOf(dialog).isCancelable)
    assertEquals("Loading ads", dialog.findViewById<TextView>(R.id.txt_msg).text.toString())
    assertEquals("Loading...", ProgressDialog.progressDialog(activity).findViewById<TextView>(R.id.txt_msg).text.toString())
  }

  @Test fun borderedLayoutBuildsRippleFromAttributesAndRebuildsOnChange() {
    // Attributes supply fill, stroke colour, stroke width and corner radius. The background is a
    // RippleDrawable whose layer 0 is a GradientDrawable built from them.
    val attrs = Robolectric.buildAttributeSet()
      .addAttribute(R.attr.fill_color, "#FF0000").addAttribute(R.attr.stroke_color, "#00FF00")
      .addAttribute(R.attr.stroke_width, "4px").addAttribute(R.attr.corner_radius, "8px").build()
    val layout = BorderedConstraintLayout(home(), attrs)
    fun content() = ((layout.background as RippleDrawable).getDrawable(0) as GradientDrawable)
    val first = content()
    assertEquals(Color.RED, shadowOf(first).lastSetColor)
    assertEquals(Color.GREEN, shadowOf(first).strokeColor)
    assertEquals(4, shadowOf(first).strokeWidth)
    assertEquals(8f, first.cornerRadius, 0f)

    // Setting a property builds a new GradientDrawable and keeps the other values, for example the
    // green stroke after the width changes to 6.
    layout.fillColor = Color.BLUE
    assertNotSame(first, content())
    assertEquals(Color.BLUE, shadowOf(content()).lastSetColor)
    layout.strokeWidth = 6
    assertEquals(6, shadowOf(content()).strokeWidth)
    assertEquals(Color.GREEN, shadowOf(content()).strokeColor)

    // Without attributes the fill colour is 0 and the stroke width is 10.
    val plain = (BorderedConstraintLayout(app).background as RippleDrawable).getDrawable(0) as GradientDrawable
    assertEquals(0, shadowOf(plain).lastSetColor)
    assertEquals(10, shadowOf(plain).strokeWidth)
  }

  @Test fun networkHelpersFollowTheActiveNetwork() {
    val activity = home()
    val fragment = Fragment()
    activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
    val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    // All three helpers read the active network, so they agree in every state.
    fun all() = listOf(app.isOnline, fragment.isNetworkConnected(), Utils.isNetworkAvailable(app))
    // A null Context reports offline rather than throwing.
    assertFalse((null as Context?).isOnline)
    // Robolectric starts with a connected active network. A disconnected network and a null one
    // both turn all three to false.
    assertEquals(listOf(true, true, true), all())
    cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
      ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
    assertEquals(listOf(false, false, false), all())
    cm.setActiveNetworkInfo(null)
    assertEquals(listOf(false, false, false), all())
  }

  @Test @Config(qualifiers = "hdpi")
  fun screenHelpersFollowTheConfiguration() {
    var activity = home()
    // At hdpi the density is 1.5, so 3 dp is 4.5 px, which is reported as 4.
    assertEquals(4, activity.getPxFromDp(3f))
    val alert = android.app.AlertDialog.Builder(activity).setPositiveButton("Yes", null).setNegativeButton("No", null).show()
    alert.setTypefaceInDialog(activity, Typeface.DEFAULT, android.R.color.black, android.R.color.black)
    // setTypefaceInDialog sets the button text size to 6 dp in pixels.
    assertEquals(activity.dpToPx(6).toFloat(), alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).textSize, 0f)
    assertEquals(ScreenSize.NORMAL, activity.screenSize)
    assertTrue(activity.isNormalScreen && activity.isInPortrait && !activity.isTablet())

    // Each new qualifier set needs a new activity before its configuration shows. large-land gives
    // LARGE and landscape, and sw600dp-xlarge gives XLARGE and counts as a tablet.
    RuntimeEnvironment.setQualifiers("large-land")
    activity = home()
    assertEquals(ScreenSize.LARGE, activity.screenSize)
    assertEquals(Orientation.LANDSCAPE, activity.orientation)
    assertTrue(activity.isLargeScreen && activity.isInLandscape)

    RuntimeEnvironment.setQualifiers("sw600dp-xlarge")
    activity = home()
    assertEquals(ScreenSize.XLARGE, activity.screenSize)
    // isLargeScreen holds for XLARGE as well as LARGE.
    assertTrue(activity.isLargeScreen && activity.isTablet())
  }

  @Test fun openPlayStoreFallsBackToTheWebPage() {
    val activity = home()
    // The market: URI is tried first and resolves by default.
    activity.openPlayStore()
    assertEquals("market://details?id=com.dorvivio.android.font.styled", shadowOf(app).nextStartedActivity.dataString)

    // With activity checks on and nothing resolving, the ActivityNotFoundException reaches the
    // caller. Once the web details URL resolves, openPlayStore starts that URL instead.
    shadowOf(app).checkActivities(true)
    assertThrows(ActivityNotFoundException::class.java) { activity.openPlayStore() }
    val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorvivio.android.font.styled&h=en"))
    shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
      activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
    })
    activity.openPlayStore()
    assertEquals(web.dataString, shadowOf(app).nextStartedActivity.dataString)
  }

  @Test fun alertDialogIsNotCancelableAndShowsBothButtons() {
    val clicked = mutableListOf<Int>()
    val listener = DialogInterface.OnClickListener { _, which -> clicked += which }
    // Back does not close the dialog. The buttons read "Yes" and "No", and the negative click
    // passes BUTTON_NEGATIVE to the listener and then dismisses.
    val dialog = home().showAlertDialog("Title", "Sure?", onPositive = listener, onNegative = listener)
    @Suppress("DEPRECATION") dialog.onBackPressed()
    assertTrue(dialog.isShowing)
    assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
    assertEquals(listOf(DialogInterface.BUTTON_NEGATIVE), clicked)
    assertFalse(dialog.isShowing)
  }

  @Test fun utilsValidateValuesAndVersions() {
    // A local JSON database where "n" holds a real value, a blank value, "NuLL" in mixed case and
    // a number.
    val file = File.createTempFile("fbdb", ".json").apply {
      deleteOnExit()
      writeText("""{"n":{"AppId":"abc","Blank":"  ","Nul":"NuLL","Num":5}}""")
    }
    System.setProperty("firebase.database.file", file.path)
    val snaps = mutableMapOf<String?, DataSnapshot>()
    // Reads "n" and the missing "n/none", storing each snapshot and each child by key. The missing
    // path arrives as a snapshot keyed "none" with no value.
    listOf("n", "n/none").forEach { path ->
      FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(s: DataSnapshot) { snaps[s.key] = s; s.children.forEach { snaps[it.key] = it } }
        override fun onCancelled(e: DatabaseError) = fail(e.toString())
      })
    }
    idle()
    val valid = listOf("AppId", "Num", "Blank", "Nul", "none").map { Utils.firebasekeyvalueValidation(snaps[it]) }
    // Valid means present, not blank and not "null" in any case. The number 5 counts as valid.
    assertEquals(listOf(true, true, false, false, false), valid)
    // The key must match the given name ignoring case ("AppId" against "appID"), and the value
    // must also be valid.
    assertTrue(Utils.validation(snaps["AppId"], "appID"))
    assertFalse(Utils.validation(snaps["AppId"], "Other"))
    assertFalse(Utils.validation(snaps["Nul"], "Nul") || Utils.validation(snaps["Blank"], "Blank"))

    assertEquals(listOf(false, false, false, true), listOf(null, " ", "NULL", "x").map { Utils.checkNullOrEmpty(it) })
    // Dots are removed and the rest parsed as an int: "1.0.5" gives 105. Any non-digit left, such
    // as the "b" in "3.2b", throws NumberFormatException.
    assertEquals(listOf(32, 105, 12), listOf("3.2", "1.0.5", "12").map { Utils.removeVersionDots(it) })
    assertThrows(NumberFormatException::class.java) { Utils.removeVersionDots("3.2b") }
    assertEquals("3.2", Utils.checkAppVersion(app))
  }
}
