/*
 * Checks the splash start path and the application's remote-config read. Each test writes a JSON
 * tree to a temporary file and points the firebase.database.file system property at it, then
 * drives getFirebaseData or the splash screen. It reads back the static fields of
 * SharedPreferenceStorage (aliased S), its stored preferences, the application's update fields and
 * log lines under the FirebaseAnalytics tag. reset restores S's process-wide static fields before
 * each test and clear drops the property afterwards, so no test sees another's values or file.
 * Time moves only through the main looper's idle and idleFor, which the splash delay and read
 * timeouts depend on.
 */
package com.dorvivio.android.font.styled

import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorvivio.android.font.styled.storage.SharedPreferenceStorage as S
import com.dorvivio.android.font.styled.ui.HomeScreenActivity
import com.dorvivio.android.font.styled.ui.SplashActivity
import com.dorvivio.android.font.styled.utils.Globle
import com.evbelor.ads.library.AdsManager as A
import com.evbelor.ads.library.BaseApplication
import com.startapp.sdk.adsbase.StartAppSDK
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication() as FontStylesApplication
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * ids are id1 to id9, one per database slot in the order tree writes them; defaults are the
     * values reset writes, which initAds is expected to keep when given placeholders.
     */
    private val ids = (1..9).map { "id$it" }
    private val defaults = listOf("admob", "facebook", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID",
        "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID", "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", "YOUR_ADMOB_REWARD_UNIT_ID", "YOUR_STARTAPP_APP_ID")

    @Before fun reset() {
        S.AD_TYPE = defaults[0]; S.AD_TYPE_ALTERNATIVE = defaults[1]; S.AD_Intestirial = defaults[2]; S.AD_Banner = defaults[3]
        S.AD_FACEBOOK_Intestirial = defaults[4]; S.AD_FACEBOOK_Banner = defaults[5]; S.AD_REWARD = defaults[6]
        S.AD_start_app_Appid = defaults[7]; S.AD_Appid = "YOUR_ADMOB_APP_ID"; S.SHOW_AD_STATUS = true
    }

    @After fun clear() { System.clearProperty("firebase.database.file") }

    private fun db(json: String) {
        val f = tmp.newFile()
        f.writeText(json)
        System.setProperty("firebase.database.file", f.path)
    }

    /**
     * a needs at least nine entries: Admob interstitial, banner, app id and reward, then the
     * StartApp id, Facebook interstitial and banner, mediation type and alternative type, in the
     * same order as fields and stored. update is inserted raw, so it must start with a comma, as
     * upd's output does.
     */
    private fun tree(a: List<String>, show: String = "T", update: String = "") =
        """{"MultiAds":{"Admob":{"Intestrial":"${a[0]}","Banner1":"${a[1]}","AppId":"${a[2]}","RewardAd":"${a[3]}"},
        "StartApp":{"AppId":"${a[4]}"},"Facebook":{"Intestrial":"${a[5]}","Banner":"${a[6]}"},"MediationType":"${a[7]}",
        "AlternativeMediationType":"${a[8]}","ShowAdsStatus":"$show"$update}}"""

    /**
     * m and o are the mandatory and optional version strings; the message, button title and link
     * are fixed so tests can assert on them.
     */
    private fun upd(m: String, o: String) = ""","update":{"mandatoryVersion":"$m","optionalVersion":"$o",
        "message":"Get it","buttontitile":"Go","navigationlink":"https://x.test/app"}"""

    /**
     * Each message has the form name {bundle contents}, as analyticsEventsReachFirebase shows.
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
    /**
     * nextStartedActivity removes the intent it returns, so each start is seen once and a second
     * call gives null or the next start.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    private fun isHome(i: Intent?) = i?.component?.className == HomeScreenActivity::class.java.name
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * With both update versions at 3.2 no dialog appears, so the splash's timed hand-off is what
     * is measured: nothing has started at 900 ms, and home starts at 1000 ms.
     */
    @Test fun staleLaunchReadsDatabaseThenOpensHome() {
        db(tree(ids, update = upd("3.2", "3.2")))
        // Emptying myArray shows that the splash loads the ascii pieces itself, as the assertion
        // below checks.
        Globle.myArray = arrayOf()
        val splash = launch()
        val title = splash.findViewById<TextView>(R.id.textViewSplash)
        assertEquals("font\nstyles", title.text.toString())
        assertEquals("fonts/chicagohouse.ttf", shadowOf(title.typeface).fontDescription.familyName)
        assertEquals(Color.BLACK, splash.window.navigationBarColor)
        assertTrue(Globle.myArray.any { it.isNotBlank() })
        // The database reply is handled on this idle, which stamps the last-read time before the
        // splash delay ends.
        looper.idle()
        assertTrue(S.getLastDBReadTime(app) > 0)
        looper.idleFor(Duration.ofMillis(900))
        assertNull(next())
        looper.idleFor(Duration.ofMillis(100))
        assertTrue(isHome(next()))
        assertTrue(splash.isFinishing)
    }

    /**
     * A read stamped one minute ago counts as recent, so the splash skips the database: the stamp
     * stays the same, no analytics event is logged and home still opens after one second.
     */
    @Test fun recentReadSkipsDatabaseAndOpensHome() {
        db(tree(ids))
        val read = System.currentTimeMillis() - 60_000
        S.setLastDbReadTime(app, read)
        val splash = launch()
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(read, S.getLastDBReadTime(app))
        assertTrue(events().isEmpty())
        assertTrue(isHome(next()))
        assertTrue(splash.isFinishing)
    }

    private fun fields() = listOf(S.AD_Intestirial, S.AD_Banner, S.AD_Appid, S.AD_REWARD, S.AD_start_app_Appid,
        S.AD_FACEBOOK_Intestirial, S.AD_FACEBOOK_Banner, S.AD_TYPE, S.AD_TYPE_ALTERNATIVE)

    private fun stored() = listOf(S.getAdnobIntestrialAd(app), S.getAdmobBannerAd(app),
        app.getSharedPreferences("FontStyles_Main_V1", Context.MODE_PRIVATE).getString("APPID", null),
        S.getRewardAdId(app), S.getStartAppId(app), S.getFacebookIntestrialAd(app), S.getFacebookBannerAd(app),
        S.getAdsType(app), S.getAdsTypeAlternative(app))

    /**
     * A null json keeps whatever file the property already names; the single idle lets the reply
     * and onDone run.
     */
    private fun read(json: String?, onDone: View.OnClickListener? = null) {
        json?.let { db(it) }
        app.getFirebaseData(onDone)
        looper.idle()
    }

    /**
     * Two reads: the first stores every id, turns ads on, fills the update fields, runs onDone
     * once and logs one success event. The second sends only blank or null values, and every value
     * from the first read must survive it, both in the statics and in the preferences.
     */
    @Test fun databaseValuesAreAppliedAndBlanksIgnored() {
        S.SHOW_AD_STATUS = false
        S.setShowAdsStatus(app, false)
        var calls = 0
        read(tree(ids, update = upd("3.5", "3.3"))) { calls++ }
        assertEquals(1, calls)
        assertEquals(ids, fields())
        assertEquals(ids, stored())
        assertTrue(S.SHOW_AD_STATUS && S.getShowAdsStatus(app))
        assertEquals(listOf("3.5", "3.3", "Get it", "Go", "https://x.test/app"),
            listOf(app.mandatoryVerison, app.optionalVersion, app.updateMessage, app.buttonTitle, app.linkToNavigate))
        assertTrue(S.getLastDBReadTime(app) > 0)
        assertTrue(events().single().matches(Regex("firebase_read_time \\{firebase_time_success=\\d+\\}")))

        // Even slots get a space and odd slots the string null, so both blank forms are tried
        // across the nine ids; the show flag is empty, mandatory is null and optional is a space.
        read(tree(List(9) { if (it % 2 == 0) " " else "null" }, "", upd("null", " ")))
        assertEquals(ids, fields())
        assertEquals(ids, stored())
        assertTrue(S.SHOW_AD_STATUS && S.getShowAdsStatus(app))
        assertEquals("3.5" to "3.3", app.mandatoryVerison to app.optionalVersion)
    }

    /**
     * The pairs run in order in one process, so each read must overwrite the last flag; T coming
     * again after true shows the flag turns back on. Once the purchase flag is stored, even T
     * leaves ads off.
     */
    @Test fun onlyCapitalTTurnsAdsOnUnlessAdsWereBought() {
        for ((value, on) in listOf("t" to false, "T" to true, "true" to false, "T" to true, "F" to false)) {
            read(tree(ids, value))
            assertEquals(value, on, S.SHOW_AD_STATUS)
            assertEquals(value, on, S.getShowAdsStatus(app))
        }
        S.setAdsRemoveBuyedStatus(app, true)
        read(tree(ids, "T"))
        assertFalse(S.SHOW_AD_STATUS || S.getShowAdsStatus(app))
    }

    /**
     * Three ways onDone is released: a normal reply, with no timeout toast after 9 s; a missing
     * file, which logs a cancel event; and no network, where onDone runs at once without a read.
     * In that last case the event count, the stamp and the fields stay as before, even though the
     * file now holds the ids reversed.
     */
    @Test fun listenerIsReleasedOnAnswerErrorAndOffline() {
        var calls = 0
        read(tree(ids)) { calls++ }
        looper.idleFor(Duration.ofSeconds(9))
        assertEquals(1, calls)
        assertNull(ShadowToast.getTextOfLatestToast())

        System.setProperty("firebase.database.file", tmp.root.path + "/missing.json")
        read(null) { calls++ }
        assertEquals(2, calls)
        assertTrue(events().last().startsWith("firebase_read_time {firebase_time_cancel="))

        val logged = events().size
        val readAt = S.getLastDBReadTime(app)
        db(tree(ids.reversed()))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.getFirebaseData { calls++ }
        assertEquals(3, calls)
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(logged, events().size)
        assertEquals(readAt, S.getLastDBReadTime(app))
        assertEquals(ids, fields())
    }

    @Test fun timeoutReleasesALaterReadOnceAndTheLateReplyNoMore() {
        var calls = 0
        read(tree(ids)) { calls++ }
        // The timeout is bound to this thread's looper, so it can fire before the reply on the main one.
        val thread = HandlerThread("read").apply { start() }
        Handler(thread.looper).post { app.getFirebaseData { calls++ } }
        shadowOf(thread.looper).idle()
        // Moving the clock does not run the timeout by itself; the thread's looper must be idled
        // afterwards, and by then onDone has run twice and the network error toast is up.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9))
        shadowOf(thread.looper).idle()
        assertEquals(2, calls)
        assertEquals(app.getString(R.string.internet_error_firebase), ShadowToast.getTextOfLatestToast())
        // The main-looper reply now arrives late and must not call onDone again, so calls stays at
        // 2.
        looper.idle()
        assertEquals(2, calls)
        thread.quit()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * With mandatory 3.5 the dialog hides its negative button and offers only the store button.
     * Clicking it opens the link as ACTION_VIEW, the dialog stays up, and home does not start
     * within two seconds.
     */
    @Test fun mandatoryUpdateOffersOnlyTheStoreLink() {
        db(tree(ids, update = upd("3.5", "3.2")))
        launch()
        looper.idle()
        val d = dialog()
        assertEquals("Font Styles", d.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("Get it", d.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Go", d.getButton(BUTTON_POSITIVE).text.toString())
        assertEquals(View.GONE, d.getButton(BUTTON_NEGATIVE).visibility)
        d.getButton(BUTTON_POSITIVE).performClick()
        looper.idle()
        val view = next()!!
        assertEquals(Intent.ACTION_VIEW to "https://x.test/app", view.action to view.dataString)
        assertTrue(dialog().isShowing)
        looper.idleFor(Duration.ofSeconds(2))
        assertNull(next())
    }

    @Test fun optionalUpdateCancelGoesHome() {
        // An empty mandatory and one of 3.2 both leave only the optional 3.3 update, so the dialog
        // shows Cancel; Cancel starts nothing at once and home follows one second later. The stamp
        // is zeroed on each pass so the second launch reads again.
        for (mandatory in listOf("", "3.2")) {
            db(tree(ids, update = upd(mandatory, "3.3")))
            S.setLastDbReadTime(app, 0)
            launch()
            looper.idle()
            val cancel = dialog().getButton(BUTTON_NEGATIVE)
            assertEquals("Cancel", cancel.text.toString())
            cancel.performClick()
            assertNull(next())
            looper.idleFor(Duration.ofMillis(1000))
            assertTrue(isHome(next()))
        }
    }

    /**
     * Every stored placeholder, including null, NULL and a blank, must leave the matching
     * AdsManager global or the StartApp id at its default, while real values pass through. At the
     * end, with the static alternative type set to facebook, getAlternateAdType returns ids[8],
     * the value the read stored.
     */
    @Test fun initAdsRejectsPlaceholdersAndPassesStoredValues() {
        val setters = listOf<(String) -> Unit>({ S.setAdsType(app, it) }, { S.setAdsTypeAlternative(app, it) },
            { S.setAdmobIntestrialAd(app, it) }, { S.setAdmmobBannerAd(app, it) }, { S.setFacebookIntestrialAd(app, it) },
            { S.setFacebookBannerAd(app, it) }, { S.setRewardAdId(app, it) }, { S.setStartAppId(app, it) })
        fun given() = listOf(A.globalAdType, A.globalAdTypeAlternative, A.globaladmomInstestrial, A.globaladmobBanner,
            A.globalfacebookIntestrial, A.globalfacebookbanner, A.globaladmobReward, StartAppSDK.getAppId())
        val placeholders = listOf("ADTYPE", "AD_TYPE_ALTERNATIVE", "INTESTRIAL", "BANNER", "null", " ", "NULL", "STARTAPPID")
        placeholders.forEachIndexed { i, v -> setters[i](v) }
        app.initAds()
        assertEquals(defaults, given())
        val real = (1..8).map { "real$it" }
        real.forEachIndexed { i, v -> setters[i](v) }
        app.initAds()
        assertEquals(real, given())

        read(tree(ids))
        S.AD_TYPE_ALTERNATIVE = "facebook"
        assertEquals(ids[8], app.getAlternateAdType(WeakReference(app)))
    }

    /**
     * The application is the library's BaseApplication instance, and events it sends show up in
     * the FirebaseAnalytics log as the name plus the bundle contents.
     */
    @Test fun analyticsEventsReachFirebase() {
        val base = BaseApplication.applicationInstance()
        assertSame(app, base)
        base.sendFireBaseEvent("opened")
        base.sendFireBaseEvent("shown", Bundle().apply { putString("screen", "home") })
        assertEquals(listOf("opened {}", "shown {screen=home}"), events())
    }
}
