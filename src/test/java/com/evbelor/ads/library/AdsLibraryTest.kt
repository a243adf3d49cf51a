/*
 * Robolectric tests for the ad layer, checking what AdsManager, AdsLoadingUtils and
 * AdsLoadingActivity put into a shared FrameLayout and which analytics events they log. Events are
 * read back from ShadowLog under the "FirebaseAnalytics" tag, so each assertion on an event name
 * relies on that log format. Ad callbacks are posted to the main looper, so most tests set ads
 * data, make a call, idle the looper and only then inspect the container. `drain` runs fallback
 * chains that post several tasks in a row. `resetInterstitials` clears static AdsManager state
 * before each test because that state outlives a single test.
 */
package com.evbelor.ads.library

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.dorvivio.android.font.styled.FontStylesApplication
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * Each test gets a fresh Robolectric application and a paused main looper, so ad results appear
 * only when a test idles or steps the looper.
 */
@RunWith(RobolectricTestRunner::class)
class AdsLibraryTest {

    /**
     * The cast gives access to sendFireBaseEvent, which the first test calls directly.
     */
    private val app = RuntimeEnvironment.getApplication() as FontStylesApplication
    /**
     * A getter rather than a stored value, so each use asks Robolectric for the current
     * main-looper shadow.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Held as a WeakReference because the AdsManager show and load methods take their context in
     * that form.
     */
    private val ctx = WeakReference<android.content.Context>(app)
    /**
     * The shared container that every banner is added to; a test reads its children to see which
     * network's banner ended up shown.
     */
    private val box = FrameLayout(app)

    /**
     * Runs before each test. It sets two static AdsManager fields to null through reflection (null
     * receiver, so static), which stops an interstitial loaded by an earlier test from counting as
     * loaded. It is also called mid-test for the same reason.
     */
    @Before
    fun resetInterstitials() {
        listOf("globalAdmobInstestrial", "globalFacebookIntestrialAd").forEach {
            AdsManager::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Log lines have the form "name {bundle}", for example "with {n=2}", so cutting at " {" leaves
     * only the event name "with".
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(" {") }

    private fun count(event: String) = events().count { it == event }

    /**
     * Steps the looper one task at a time, for at most 200 tasks. If a fallback chain keeps
     * posting work, the cap ends the loop, and the assertion then fails instead of the test
     * hanging.
     */
    private fun drain() {
        var tasks = 0
        while (!looper.isIdle && tasks++ < 200) looper.runOneTask()
        assertTrue("fallback chain keeps going", looper.isIdle)
    }

    /**
     * Registers a package under the Facebook app's package name. Later tests take the Facebook
     * path only after this call.
     */
    private fun installFacebook() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.facebook.katana"; applicationInfo = ApplicationInfo().apply { packageName = "com.facebook.katana" }
    })

    /**
     * Initialises StartApp with the given id before setting ads data. The AdMob id is passed for
     * both AdMob slots and the Facebook id for both Facebook slots. An empty AdMob or StartApp id
     * makes that network's load fail in these tests, which is how fallbacks are triggered.
     */
    private fun ads(type: String, alt: String, admob: String, fb: String = "fb", startApp: String = "sa") {
        StartAppSDK.init(app, startApp, false)
        AdsManager.setAdsData(type, alt, StartAppAd(app), admob, admob, fb, fb, "rw")
    }

    /**
     * An activity taken through create, start and resume, so dialogs and ads can attach to it.
     */
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Always uses the "home" screen and the shared container, and passes one AdMob id for both
     * AdMob parameters.
     */
    private fun load(type: String, alt: String, act: Activity, admob: String?, onlyBanner: Boolean = false) =
        AdsLoadingUtils.startLoadingAds(type, alt, "home", act, box, StartAppAd(act), admob, admob, "fb", "fb", onlyBanner)

    @Test
    fun baseApplicationInitialisesAudienceNetworkAndLogsEvents() {
        // The application registers itself as the BaseApplication instance. Audience Network
        // reports initialised only after posted work runs.
        assertSame(app, BaseApplication.applicationInstance())
        looper.idle()
        assertTrue(AudienceNetworkAds.isInitialized(app))
        app.sendFireBaseEvent("plain")
        app.sendFireBaseEvent("with", Bundle().apply { putLong("n", 2) })
        // A plain event logs an empty bundle "{}", and a bundle's entries appear inside the
        // braces.
        assertEquals(listOf("plain {}", "with {n=2}"), ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg })
    }

    @Test
    fun bannersArePlacedInTheContainerSizedByScreenHeight() {
        // The AdMob banner size depends on the screen height set by qualifiers. Default height
        // gives BANNER, h1700dp gives LARGE_BANNER and h2000dp gives MEDIUM_RECTANGLE. With
        // large=false the result is BANNER even at h2000dp.
        ads("admob", "startapp", "id")
        fun admobSize(large: Boolean): AdSize {
            box.removeAllViews()
            AdsManager.showAdmobBanner("home", ctx, box, large)
            // The banner is not added synchronously; it appears only after the looper runs.
            assertEquals(0, box.childCount)
            looper.idle()
            return (box.getChildAt(0) as AdView).adSize
        }
        assertEquals(AdSize.BANNER, admobSize(true))
        RuntimeEnvironment.setQualifiers("h1700dp")
        assertEquals(AdSize.LARGE_BANNER, admobSize(true))
        RuntimeEnvironment.setQualifiers("h2000dp")
        assertEquals(AdSize.MEDIUM_RECTANGLE, admobSize(true))
        assertEquals(AdSize.BANNER, admobSize(false))
        // One showed event is logged for each of the four banners placed.
        assertEquals(4, count("admob_banner_total_showed"))

        box.removeAllViews()
        AdsManager.showFacebookBanner("home", ctx, box, true)
        // With large=true the Facebook banner reports full width by 250 in its text.
        assertEquals("Facebook full width x 250", (box.getChildAt(0) as com.facebook.ads.AdView).text)
        looper.idle()
        assertTrue(events().contains("facebook_banner_total_showed"))

        AdsManager.showStartAppBanner("home", ctx, box, false)
        assertEquals(View.VISIBLE, (box.getChildAt(0) as BannerStandard).visibility)
        // Exactly one child remains, so showing the StartApp banner removed the Facebook view
        // already in the container. This happens without idling the looper.
        assertEquals(1, box.childCount)
    }

    @Test
    fun interstitialsLoadShowAndReload() {
        ads("admob", "startapp", "id")
        AdsManager.createAdmobIntesterialAd("home", ctx)
        AdsManager.loadFacebookIntestrial("home", ctx)
        AdsManager.loadStartAppIntestrial("home", ctx)
        // None of the three interstitials reports loaded until their posted callbacks run.
        assertFalse(AdsManager.checkAdmobAdLoaded() || AdsManager.checkIsFacebookAdLoaded() || AdsManager.isStartAppIntestrialLoaded)
        looper.idle()
        assertTrue(AdsManager.checkAdmobAdLoaded() && AdsManager.checkIsFacebookAdLoaded() && AdsManager.isStartAppIntestrialLoaded)
        AdsManager.showAdmobAd("home")
        AdsManager.showFacebookAd("home")
        AdsManager.showStartAppAd("home", ctx)
        // Showing the AdMob and Facebook interstitials clears their loaded flags; after the looper
        // runs, all three are loaded again.
        assertFalse(AdsManager.checkAdmobAdLoaded() || AdsManager.checkIsFacebookAdLoaded())
        looper.idle()
        assertTrue(AdsManager.checkAdmobAdLoaded() && AdsManager.checkIsFacebookAdLoaded() && AdsManager.isStartAppIntestrialLoaded)
        assertTrue(events().containsAll(listOf("admob_intestrial_total_showed", "facebook_intestrial_total_showed",
            "startapp_intestrial_total_showed", "startapp_intestrial_home_startapp_intestrial_home_sucess")))
    }

    @Test
    fun failedAdFallsBackToStartAppAndTheChainEndsWhenItFailsToo() {
        // An empty AdMob id makes the AdMob banner fail, and the StartApp alternative banner is
        // added visible.
        ads("admob", "startapp", "")
        AdsManager.showAdmobBanner("home", ctx, box)
        looper.idle()
        assertEquals(View.VISIBLE, (box.getChildAt(0) as BannerStandard).visibility)

        // With StartApp failing too, the chain stops after one failure from each network, and
        // drain confirms the looper goes idle.
        ads("admob", "startapp", "", startApp = "")
        AdsManager.createAdmobIntesterialAd("home", ctx)
        drain()
        assertEquals(1, count("admob_intestrial_total_fail"))
        assertEquals(1, count("startapp_intestrial_total_fail"))
    }

    @Test
    fun facebookAlternativeNeedsTheFacebookAppElseAStandInThatEndsTheChain() {
        // The alternative is Facebook, but the Facebook app is not installed, so a failed AdMob
        // banner falls through to StartApp.
        ads("admob", "facebook", "", fb = "")
        AdsManager.showAdmobBanner("home", ctx, box)
        looper.idle()
        assertTrue(box.getChildAt(0) is BannerStandard)

        // Same situation for interstitials: a failed StartApp load with Facebook as the
        // alternative ends with an AdMob interstitial loaded.
        ads("startapp", "facebook", "id", startApp = "")
        AdsManager.loadStartAppIntestrial("home", ctx)
        looper.idle()
        assertTrue(AdsManager.checkAdmobAdLoaded())

        // Clears the AdMob interstitial loaded above and the log, so the counts below cover only
        // this chain.
        resetInterstitials()
        ShadowLog.clear()
        ads("admob", "facebook", "", fb = "", startApp = "")
        AdsManager.createAdmobIntesterialAd("home", ctx)
        drain()
        assertEquals(listOf(1, 1), listOf(count("admob_intestrial_total_fail"), count("startapp_intestrial_total_fail")))

        // Once the Facebook app is installed, a failed AdMob banner goes to Facebook. Facebook
        // also fails because its id is empty, yet its view is what is left in the container, with
        // one fail event from each network.
        installFacebook()
        box.removeAllViews()
        AdsManager.showAdmobBanner("home", ctx, box)
        drain()
        assertTrue(box.getChildAt(0) is com.facebook.ads.AdView)
        assertEquals(1, count("admob_banner_total_fail"))
        assertEquals(1, count("facebook_banner_total_fail"))
    }

    @Test
    fun startLoadingAdsShowsEachNetworkUnderAProgressDialog() {
        val act = activity()
        // startLoadingAds shows a progress dialog at once. After the looper runs, the AdMob banner
        // is placed, the interstitial success key is logged and the dialog is dismissed.
        load("admob", "startapp", act, "id")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        looper.idle()
        assertTrue(box.getChildAt(0) is AdView)
        assertTrue(events().contains("admob_intestrial_home_admob_intestrial_home_sucess"))
        assertFalse(dialog.isShowing)

        ShadowLog.clear()
        box.removeAllViews()
        // With onlyBanner set, the AdMob banner is still placed.
        load("admob", "startapp", act, "id", onlyBanner = true)
        looper.idle()
        assertTrue(box.getChildAt(0) is AdView)
        assertFalse(events().contains("intestrial_total_showed"))

        // Type startapp shows both the StartApp banner and the StartApp interstitial.
        StartAppSDK.init(app, "sa", false)
        load("startapp", "admob", act, "id")
        looper.idle()
        assertTrue(box.getChildAt(0) is BannerStandard)
        assertTrue(events().contains("startapp_intestrial_total_showed"))

        box.removeAllViews()
        // Type facebook without the Facebook app places the StartApp banner synchronously. After
        // install, the Facebook banner and interstitial are shown.
        load("facebook", "startapp", act, "id")
        assertTrue(box.getChildAt(0) is BannerStandard)
        installFacebook()
        box.removeAllViews()
        load("facebook", "startapp", act, "id")
        looper.idle()
        assertTrue(box.getChildAt(0) is com.facebook.ads.AdView)
        assertTrue(events().contains("facebook_intestrial_home_facebook_intestrial_home_sucess"))
    }

    @Test
    fun startLoadingAdsFallsBackAndEndsAndItsDialogGoesWithin6s() {
        val act = activity()
        // A StartAppAd whose load never calls back, so only a timeout can close the dialog. The
        // dialog is still up at 5900 ms and gone by 6000 ms.
        val silent = object : StartAppAd(act) { override fun loadAd(listener: AdEventListener?) {} }
        AdsLoadingUtils.startLoadingAds("startapp", "admob", "home", act, box, silent, "id", "id", "fb", "fb")
        val dialog = ShadowDialog.getLatestDialog()
        looper.idleFor(Duration.ofMillis(5900))
        assertTrue(dialog.isShowing)
        looper.idleFor(Duration.ofMillis(100))
        assertFalse(dialog.isShowing)

        StartAppSDK.init(app, "sa", false)
        // An empty AdMob id falls back to the StartApp banner and interstitial.
        load("admob", "startapp", act, "")
        looper.idle()
        assertTrue(box.getChildAt(0) is BannerStandard)
        assertTrue(events().contains("startapp_intestrial_total_showed"))

        val gone = Robolectric.buildActivity(Activity::class.java).setup()
        box.removeAllViews()
        ShadowLog.clear()
        // The activity is destroyed before the posted callbacks run, so no StartApp banner is
        // added and no interstitial is reported shown.
        load("admob", "startapp", gone.get(), "")
        gone.destroy()
        looper.idle()
        assertFalse((0 until box.childCount).any { box.getChildAt(it) is BannerStandard })
        assertFalse(events().contains("startapp_intestrial_total_showed"))

        // StartApp initialised with an empty id fails after the AdMob failure. The chain ends with
        // exactly one StartApp fail event.
        StartAppSDK.init(app, "", false)
        ShadowLog.clear()
        load("admob", "startapp", act, "")
        drain()
        assertEquals(1, count("startapp_intestrial_total_fail"))
    }

    @Test
    fun failedStandaloneInterstitialsLogTheirFailAndCloseTheActivity() {
        // An empty StartApp id and empty AdMob and Facebook ids make all three standalone loads
        // fail. Within 400 ms each activity is finishing, each caller-supplied fail key and the
        // generic fail events are logged, the success key "ok" is not, and the dialog is closed.
        StartAppSDK.init(app, "", false)
        val acts = List(3) { activity() }
        AdsLoadingUtils.showAdmobIntestrial(acts[0], "", true, "ok", "admob_fail", true)
        AdsLoadingUtils.showStartAppIntestrial(acts[1], StartAppAd(acts[1]), true, "ok", "sa_fail", true)
        AdsLoadingUtils.showFacebookIntestrial(acts[2], "", true, "", "ok", "fb_fail", true)
        looper.idleFor(Duration.ofMillis(400))
        assertTrue(acts.all { it.isFinishing })
        assertTrue(events().containsAll(listOf("admob_fail", "sa_fail", "fb_fail", "intestrial_total_fail", "startapp_intestrial_total_fail")))
        assertFalse(events().contains("ok"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun eventKeysAndLogging() {
        // New-style keys repeat network_kind_screen twice before the result. For example ("home",
        // true, "admob") gives "admob_intestrial_home_admob_intestrial_home_sucess". Reward keys
        // carry the prefix only once.
        assertEquals("admob_intestrial_home_admob_intestrial_home_sucess", AdsLoadingUtils.contextBasedFirebaseIntestrialKeys("home", true, "admob"))
        assertEquals("facebook_banner_home_facebook_banner_home_fail", AdsLoadingUtils.contextBasedFirebaseBannerKeys("home", false, "facebook"))
        assertEquals("admob_reward_home_sucess", AdsLoadingUtils.contextBasedFirebaseRewardKeys("home", true, "admob"))
        // Old-style keys recognise specific screen names regardless of case, as "main_scrren" and
        // "MAIN_SCRREN" show. Any other screen, such as "home", maps to "ads_unknown".
        assertEquals("banner_home_main", AdsLoadingUtils.contextBasedFirebaseBannerKeysOld("main_scrren", true, "admob"))
        assertEquals("startapp_banner_permisssions_fail", AdsLoadingUtils.contextBasedFirebaseBannerKeysOld("PERMISSONS", false, "x"))
        assertEquals("startapp_home_main", AdsLoadingUtils.contextBasedFirebaseIntestrialKeysOld("MAIN_SCRREN", true, "startapp"))
        assertEquals("facebook_intestrial_permisssions_fail", AdsLoadingUtils.contextBasedFirebaseIntestrialKeysOld("PERMISSONS", false, "facebook"))
        assertEquals("ads_unknown", AdsLoadingUtils.contextBasedFirebaseIntestrialKeysOld("home", true, "admob"))
        assertEquals("ads_unknown", AdsLoadingUtils.contextBasedFirebaseBannerKeysOld("home", false, "admob"))

        // Blank names are skipped: (" ", "second") logs only "second" and ("first", "") only
        // "first".
        AdsLoadingUtils.logingFirebaseEvent(" ", "second")
        AdsLoadingUtils.logingFirebaseEvent("first", "")
        // The back-press ad logs the generic StartApp showed event before the key it is given.
        AdsLoadingUtils.showStartAppOnBackPressAd(StartAppAd(app), "back")
        assertEquals(listOf("second", "first", "startapp_intestrial_total_showed", "back"), events())
    }

    @Test
    fun adsLoadingActivityShowsTheInterstitialOfItsTypeAndCloses() {
        val act = activity()
        // The launch intent targets AdsLoadingActivity and carries the type and the three ids
        // under the Constants keys.
        AdsLoadingActivity.startAdsLoading(act, "admob", "ai", "sa", "fi")
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(AdsLoadingActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("admob", "ai", "sa", "fi"), listOf(Constants.ADTYPE_KEY, Constants.ADMOB_ID_KEY,
            Constants.STARTAPPID_KEY, Constants.FACEBOOK_INTESTRIAL_KEY).map { intent.getStringExtra(it) })
        // For each supported type the activity shows that network's interstitial, logs its daily
        // success event and finishes within 50 ms. The Facebook event name is matched exactly as
        // written.
        mapOf("admob" to "admob_intestrial_service_daily_success", "startapp" to "startapp_intestrial_service_daily_success",
            "facebook" to "facebook intestrial_service_daily_success").forEach { (type, event) ->
            StartAppSDK.init(app, "", false)
            val screen = Robolectric.buildActivity(AdsLoadingActivity::class.java, Intent(intent).putExtra(Constants.ADTYPE_KEY, type)).setup().get()
            looper.idleFor(Duration.ofMillis(50))
            assertTrue(type, screen.isFinishing)
            assertTrue(type, events().contains(event))
        }

        // An unknown type, or a blank AdMob id for the admob type, makes the activity finish
        // during setup without idling.
        listOf(Intent(intent).putExtra(Constants.ADTYPE_KEY, "unity"), Intent(intent).putExtra(Constants.ADMOB_ID_KEY, " ")).forEach {
            assertTrue(Robolectric.buildActivity(AdsLoadingActivity::class.java, it).setup().get().isFinishing)
        }
    }
}
