/*
 * Covers the home screen's reward-ad gate and the older splash and main screens. Each home card
 * sits behind a private boolean gate named by the test; close sets that gate false through
 * reflection so a click goes through the watch-ad dialog, and watchAd confirms the dialog. The
 * rewarded-ad instance from MobileAds is shared across tests, so the step run before each test
 * clears its listener and issues a new load with an empty unit id. Results are read from started
 * intents, the visibility of the progress layout and counts of FirebaseAnalytics log lines.
 */
package com.dorvivio.android.font.styled

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorvivio.android.font.styled.storage.SharedPreferenceStorage
import com.dorvivio.android.font.styled.ui.HomeScreenActivity
import com.dorvivio.android.font.styled.ui.TextStylesActivity
import com.dorvivio.android.font.styled.ui.ViewStylesActivity
import com.evbelor.ads.library.AdsManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class RewardAndMainTest {
    private val app = RuntimeEnvironment.getApplication() as FontStylesApplication
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun next() = shadowOf(app).nextStartedActivity
    /**
     * Counts events sent without parameters, whose log message is the name followed by {}.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg == "$name {}" }

    @Before
    fun unloadSharedRewardAd() {
        AdsManager.globaladmobReward = "reward-unit"
        MobileAds.getRewardedVideoAdInstance(app).run { rewardedVideoAdListener = null; loadAd("", AdRequest.Builder().build()) }
        idle()
    }

    private fun home(gate: String) = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get().also { close(it, gate) }
    /**
     * Reflection throws NoSuchFieldException if the gate field is renamed, so the name passed in
     * must match the declared field exactly.
     */
    private fun close(a: HomeScreenActivity, gate: String) =
        HomeScreenActivity::class.java.getDeclaredField(gate).apply { isAccessible = true }.setBoolean(a, false)

    private fun watchAd(a: HomeScreenActivity, card: Int) {
        a.findViewById<View>(card).performClick()
        idle()
        // The confirm dialog is a fragment tagged CommonDialogFragment; the idle before this
        // lookup lets it be added.
        val dialog = a.supportFragmentManager.findFragmentByTag("CommonDialogFragment")!!
        dialog.requireView().findViewById<View>(R.id.btn_positive_dialog).performClick()
    }

    /**
     * While the ad loads, the progress layout shows and nothing starts; after idle one show event
     * is logged, the layout hides and the screen opens. A second click opens the screen directly,
     * so the earned reward is kept.
     */
    @Test
    fun watchingTheRewardAdOpensTheChosenScreen() {
        val a = home("isViewStylesRewardEarned")
        watchAd(a, R.id.lay_view_text_styles)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.lay_pb).visibility)
        assertNull(next())
        idle()
        assertEquals(1, events("admob_reward_ad_show"))
        assertEquals(View.GONE, a.findViewById<View>(R.id.lay_pb).visibility)
        assertEquals(ViewStylesActivity::class.java.name, next().component!!.className)
        a.findViewById<View>(R.id.lay_view_text_styles).performClick()
        assertEquals(ViewStylesActivity::class.java.name, next().component!!.className)
    }

    /**
     * With ads turned off, confirming opens the screen at once, with no idle needed.
     */
    @Test
    fun adsOffOpensAtOnce() {
        SharedPreferenceStorage.setShowAdsStatus(app, false)
        val a = home("isViewTextStylesRewardEarned")
        watchAd(a, R.id.lay_text_styles)
        assertEquals(TextStylesActivity::class.java.name, next().component!!.className)
    }

    /**
     * An empty unit id makes every load fail; online, the test expects exactly eight failure
     * events, after which the screen opens anyway. Offline, with the gate closed again, nothing
     * starts and the fragment with the same tag shows the no-ads text.
     */
    @Test
    fun noAdAfterEightFailuresOpensOnlineAndShowsPopupOffline() {
        AdsManager.globaladmobReward = ""
        val a = home("isViewStylesRewardEarned")
        watchAd(a, R.id.lay_view_text_styles)
        idle()
        assertEquals(8, events("admob_reward_ad_fail"))
        assertEquals(View.GONE, a.findViewById<View>(R.id.lay_pb).visibility)
        assertEquals(ViewStylesActivity::class.java.name, next().component!!.className)

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        close(a, "isViewStylesRewardEarned")
        watchAd(a, R.id.lay_view_text_styles)
        idle()
        assertNull(next())
        val popup = a.supportFragmentManager.findFragmentByTag("CommonDialogFragment")!!.requireView()
        assertTrue(popup.findViewById<TextView>(R.id.txt_description).text.contains("No ads are available"))
    }

    /**
     * With the ad type set to facebook no AdMob reward ad is loaded; with admob one is preloaded
     * but not shown, so there is no show event, no reward callback and no start.
     */
    @Test
    fun createRewardAdPreloadsOnlyUnderAdmob() {
        val a = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        var rewarded = false
        SharedPreferenceStorage.setAdsType(app, "facebook")
        app.createRewardAd("s", WeakReference<Activity>(a), { rewarded = true }, {}, {})
        idle()
        assertFalse(AdsManager.checkAdmobRewardedAdLoaded())
        SharedPreferenceStorage.setAdsType(app, "admob")
        app.createRewardAd("s", WeakReference<Activity>(a), { rewarded = true }, {}, {})
        idle()
        assertTrue(AdsManager.checkAdmobRewardedAdLoaded())
        assertEquals(0, events("admob_reward_ad_show"))
        assertFalse(rewarded)
        assertNull(next())
    }

    /**
     * Polls in real time rather than idling the looper, every 50 ms for up to 5 s, until an intent
     * has started and the activity is finishing; started keeps the first intent seen, since next
     * removes it.
     */
    @Test
    fun oldSplashShowsTitleThenOpensMainAndFinishes() {
        val a = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals("font\nstyles", a.findViewById<TextView>(R.id.textView2a).text.toString())
        var started = next()
        val end = System.currentTimeMillis() + 5000
        while ((started == null || !a.isFinishing) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            started = started ?: next()
        }
        idle()
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        assertTrue(a.isFinishing)
    }

    /**
     * The banner must be the only child of adsLayout. Both preview and more use up the loaded
     * interstitial and resume loads a new one, change opens display settings with a toast, close
     * finishes the activity, and pause and destroy reach the banner.
     */
    @Test
    fun mainPlacesBannerAndRunsItsButtons() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        val ads = a.findViewById<RelativeLayout>(R.id.adsLayout)
        idle()
        assertEquals(1, ads.childCount)
        assertSame(a.adView1, ads.getChildAt(0))
        assertTrue(a.miInterstitialAd.isLoaded)
        a.findViewById<View>(R.id.preview).performClick()
        assertEquals(ViewStylesActivity::class.java.name, next().component!!.className)
        assertFalse(a.miInterstitialAd.isLoaded)
        c.pause()
        assertTrue(a.adView1.isPaused)
        c.resume()
        idle()
        assertTrue(a.miInterstitialAd.isLoaded)
        a.findViewById<View>(R.id.more).performClick()
        assertEquals("market://search?q=pub:Example Developer", next().dataString)
        assertFalse(a.miInterstitialAd.isLoaded)
        a.findViewById<View>(R.id.change).performClick()
        assertEquals("android.settings.DISPLAY_SETTINGS", next().action)
        assertEquals("Device applicable fonts will be shown", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.close).performClick()
        assertTrue(a.isFinishing)
        c.pause().stop().destroy()
        assertTrue(a.adView1.isDestroyed)
    }
}
