/*
 * Sets up analytics and ad networks when the app process starts, and reads ad and update settings
 * from a Firebase Realtime Database node. Each ad value comes from a getter that prefers the value
 * persisted in SharedPreferenceStorage and otherwise returns that class's in-memory field; initAds
 * passes those values to the StartApp SDK and AdsManager during onCreate. getFirebaseData later
 * reads the remote node once. It writes each accepted ad value into both the in-memory field and
 * preferences, and fills the public update fields on this object. Because initAds has already run
 * by then, fetched ad values reach AdsManager only on a later initAds call.
 */
package com.dorvivio.android.font.styled

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import com.evbelor.ads.library.AdsManager
import com.evbelor.ads.library.BaseApplication
import com.evbelor.ads.library.common.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.google.firebase.database.ValueEventListener
import com.dorvivio.android.font.styled.storage.SharedPreferenceStorage
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * There is one instance per process, so its fields act as app-wide state: the update fields filled
 * by getFirebaseData keep their values until the process ends, unless a later read replaces them.
 */
class FontStylesApplication : BaseApplication() {

    /**
     * Created while the Application object is constructed, before onCreate runs; initAds hands
     * this same instance to AdsManager.setAdsData.
     */
    private val startAppAd = StartAppAd(this)
    /**
     * Points at the KEY_ROOT_ADS child of rootRef and is rebuilt on every getFirebaseData call
     * that has network.
     */
    private var ads_root_reference: DatabaseReference? = null
    /**
     * Created by the first getFirebaseData call that has network, then reused, so persistence and
     * log level are configured only once per process.
     */
    private var database: FirebaseDatabase? = null
    /**
     * Start time of the current database read, in epoch milliseconds. It is shared by all calls,
     * so a second read started before the first finishes overwrites the first one's start.
     */
    private var prevMillis = 0L
    private var rootRef: DatabaseReference? = null
    var mandatoryUpdate = false
    /**
     * Set to a string resource at the start of each getFirebaseData call; the "message" child of
     * the update node may then replace it.
     */
    var updateMessage: String = ""
    /**
     * Reset to a string resource on each read; replaced by the "buttontitile" child when present.
     */
    var buttonTitle: String = ""
    /**
     * Reset on each read to a store listing link built from packageName; replaced by the
     * "navigationlink" child when present.
     */
    var linkToNavigate: String = ""
    /**
     * Filled from the "mandatoryVersion" child. getFirebaseData never resets it, so a value from
     * an earlier read remains if a later read lacks the child.
     */
    var mandatoryVerison: String = ""
    /**
     * Filled from the "optionalVersion" child and, like mandatoryVerison, never reset between
     * reads.
     */
    var optionalVersion: String? = ""
    var navigatedToPlayStore = false
    /**
     * Reused for every timing event; measureTimeForDbRead clears it before adding its single key.
     */
    private val bundle = Bundle()

    /**
     * Assigned in onCreate; calling either sendFireBaseEvent overload before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun sendFireBaseEvent(key: String) {
        // A null parameter bundle logs the event with no parameters.
        firebaseAnalytics.logEvent(key, null)
    }

    override fun sendFireBaseEvent(key: String, bundle: Bundle) {
        // The bundle is passed as given; measureTimeForDbRead passes its shared field here.
        firebaseAnalytics.logEvent(key, bundle)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before initAds so that sendFireBaseEvent works for anything that runs after
        // this point.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // At this point ad values come only from preferences persisted by an earlier read, or from
        // the in-memory fields' starting values on a first run.
        initAds()
    }

    fun initAds() {
        // The app id passes through getStatrtAppID, which also copies an accepted stored id into
        // AD_start_app_Appid.
        StartAppSDK.init(this, getStatrtAppID(WeakReference(this)), false)
        StartAppAd.disableSplash()
        // Each getter is evaluated here and also writes its accepted stored value back into its
        // SharedPreferenceStorage field. Calling initAds again after getFirebaseData therefore
        // picks up the newly persisted values.
        AdsManager.setAdsData(getAdType(WeakReference(this)), getAlternateAdType(WeakReference(this)), startAppAd,
            getIntestrialAdID(WeakReference(this)), getBannerAdID(WeakReference(this)),
            getFacebookIntestrialAdID(WeakReference(this)), getFacebookBannerAdID(WeakReference(this)),getRewardAdID(WeakReference(this)))
    }

    /**
     * Rule shared by every getter of this shape. A stored value wins only if it is non-null, not
     * blank after trimming, not equal (ignoring case) to the getter's own marker string, and not
     * the text "null" in any case. It is then copied into the in-memory field and returned.
     * Otherwise, or if reading throws, the field's current value is returned unchanged. Example:
     * stored "  " or "NULL" returns AD_TYPE as it is; stored "abc" sets AD_TYPE to "abc" and
     * returns it.
     */
    fun getAdType(activityWeakReference: WeakReference<Context>): String {
        try {
            val adsType =
                SharedPreferenceStorage.getAdsType(
                    activityWeakReference.get()
                )
            if (adsType != null) {
                // trim { it <= ' ' } removes leading and trailing spaces and control characters,
                // so a value made only of those counts as absent.
                if (adsType.trim { it <= ' ' }.isNotEmpty()) {
                    // The marker is compared ignoring case, so "adtype" is rejected the same way.
                    if (!adsType.equals("ADTYPE", ignoreCase = true)) {
                        if (!adsType.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_TYPE = adsType
                            return adsType
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Swallowed after logging; control falls through to the fallback return below.
            e.printStackTrace()
        }
        return SharedPreferenceStorage.AD_TYPE
    }

    /**
     * Same rule as getAdType, with the "AD_TYPE_ALTERNATIVE" marker and AD_TYPE_ALTERNATIVE as
     * fallback.
     */
    fun getAlternateAdType(activityWeakReference: WeakReference<Context>): String {
        try {
            val adsType =
                SharedPreferenceStorage.getAdsTypeAlternative(
                    activityWeakReference.get()
                )
            if (adsType != null) {
                if (adsType.trim { it <= ' ' }.isNotEmpty()) {
                    if (!adsType.equals("AD_TYPE_ALTERNATIVE", ignoreCase = true)) {
                        if (!adsType.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_TYPE_ALTERNATIVE = adsType
                            return adsType
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return SharedPreferenceStorage.AD_TYPE_ALTERNATIVE
    }

    /**
     * Same rule, with marker "INTESTRIAL" and AD_Intestirial as fallback;
     * getFacebookIntestrialAdID uses the same marker.
     */
    fun getIntestrialAdID(activityWeakReference: WeakReference<Context>): String {
        try {
            val adID =
                SharedPreferenceStorage.getAdnobIntestrialAd(
                    activityWeakReference.get()
                )
            if (adID != null) {
                if (adID.trim { it <= ' ' }.isNotEmpty()) {
                    if (!adID.equals("INTESTRIAL", ignoreCase = true)) {
                        if (!adID.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_Intestirial = adID
                            return adID
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return SharedPreferenceStorage.AD_Intestirial
    }

    /**
     * Same rule, with marker "BANNER" and AD_Banner as fallback; getFacebookBannerAdID uses the
     * same marker.
     */
    fun getBannerAdID(activityWeakReference: WeakReference<Context>): String {
        try {
            val adID =
                SharedPreferenceStorage.getAdmobBannerAd(
                    activityWeakReference.get()
                )
            if (adID != null) {
                if (adID.trim { it <= ' ' }.isNotEmpty()) {
                    if (!adID.equals("BANNER", ignoreCase = true)) {
                        if (!adID.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_Banner = adID
                            return adID
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return SharedPreferenceStorage.AD_Banner
    }

    /**
     * Same rule, with marker "STARTAPPID"; the result is the id that initAds gives to
     * StartAppSDK.init.
     */
    fun getStatrtAppID(activityWeakReference: WeakReference<Context>): String {
        try {
            val appId =
                SharedPreferenceStorage.getStartAppId(
                    activityWeakReference.get()
                )
            if (appId != null) {
                if (appId.trim { it <= ' ' }.isNotEmpty()) {
                    if (!appId.equals("STARTAPPID", ignoreCase = true)) {
                        if (!appId.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_start_app_Appid = appId
                            return appId
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return SharedPreferenceStorage.AD_start_app_Appid
    }

    /**
     * Same rule, with marker "INTESTRIAL" and AD_FACEBOOK_Intestirial as fallback.
     */
    fun getFacebookIntestrialAdID(activityWeakReference: WeakReference<Context>): String {
        try {
            val adID =
                SharedPreferenceStorage.getFacebookIntestrialAd(
                    activityWeakReference.get()
                )
            if (adID != null) {
                if (adID.trim { it <= ' ' }.isNotEmpty()) {
                    if (!adID.equals("INTESTRIAL", ignoreCase = true)) {
                        if (!adID.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_FACEBOOK_Intestirial = adID
                            return adID
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return SharedPreferenceStorage.AD_FACEBOOK_Intestirial
    }

    /**
     * Same rule, with marker "BANNER" and AD_FACEBOOK_Banner as fallback.
     */
    fun getFacebookBannerAdID(activityWeakReference: WeakReference<Context>): String {
        try {
            val adID =
                SharedPreferenceStorage.getFacebookBannerAd(
                    activityWeakReference.get()
                )
            if (adID != null) {
                if (adID.trim { it <= ' ' }.isNotEmpty()) {
                    if (!adID.equals("BANNER", ignoreCase = true)) {
                        if (!adID.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_FACEBOOK_Banner = adID
                            return adID
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return SharedPreferenceStorage.AD_FACEBOOK_Banner
    }

    /**
     * Only asks AdsManager to create a reward ad, with false as the last argument, and only when
     * the stored show-ads status is on and the resolved ad type equals AdsManager.admob_type. In
     * every other case it returns without calling any of the callbacks, so a caller must not wait
     * on them after this method.
     */
    fun createRewardAd(screenName:String,activityRefrence:WeakReference<Activity>,sucessBlock:() -> Unit, loadingCallback: (Boolean) -> Unit,noAdCallback: () -> Unit){
        // let only names the Boolean result here; no null check is involved.
        SharedPreferenceStorage.getShowAdsStatus(this).let {
            // getAdType may also copy the stored type into AD_TYPE as a side effect of this check.
            if (it && getAdType(WeakReference(this)) == AdsManager.admob_type) {
                AdsManager.createAdmobRewardAd(
                    screenName,
                    activityRefrence,
                    sucessBlock,
                    loadingCallback,
                    noAdCallback,
                    false
                )
            }
        }
    }

    /**
     * Unlike createRewardAd, it does not check the ad type. When ads are off it reports loading as
     * finished and runs sucessBlock at once, so the caller goes on as if the reward had been
     * earned; noAdCallback is not called on that path.
     */
    fun showRewardAd(screenName:String,activityRefrence:WeakReference<Activity>,sucessBlock:() -> Unit, loadingCallback: (Boolean) -> Unit,noAdCallback: () -> Unit){

        SharedPreferenceStorage.getShowAdsStatus(this).let {  showAds->
            if(showAds) {
                // A loaded rewarded ad is shown at once; only screenName and loadingCallback reach
                // AdsManager on this path.
                if (AdsManager.checkAdmobRewardedAdLoaded()) {
                    AdsManager.showAdmobRewardedAd(screenName,loadingCallback)
                } else {
                    // With nothing loaded, creation is requested with the last argument true, the
                    // opposite of the value createRewardAd passes.
                    AdsManager.createAdmobRewardAd(
                        screenName,
                        activityRefrence,
                        sucessBlock,
                        loadingCallback,
                        noAdCallback,
                        true
                    )
                }
            }else {
                // Loading is reported as finished before the success path runs.
                loadingCallback(false)
                sucessBlock()
            }


        }
    }

    /**
     * Same rule, with marker "AdReward" and AD_REWARD as fallback.
     */
    fun getRewardAdID(activityWeakReference: WeakReference<Context>): String {
        try {
            val adID =
                SharedPreferenceStorage.getRewardAdId(
                    activityWeakReference.get()
                )
            if (adID != null) {
                if (adID.trim { it <= ' ' }.isNotEmpty()) {
                    if (!adID.equals("AdReward", ignoreCase = true)) {
                        if (!adID.equals("null", ignoreCase = true)) {
                            SharedPreferenceStorage.AD_REWARD = adID
                            return adID
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return SharedPreferenceStorage.AD_REWARD
    }

    /**
     * Reads the ads root once and applies its values. clickListener gets onClick(null) when the
     * app can go on: at once without network, after a reply or cancellation, after a thrown
     * exception, or after the timeout. The timeout does not stop the read; a reply arriving after
     * it still stores its values, but each call releases its listener only once.
     */
    fun getFirebaseData(clickListener: View.OnClickListener?) {
        // One flag per call, shared by the timeout, onDataChange, onCancelled and the outer catch.
        // Whichever of them calls getAndSet(true) first sees false and is the only one that
        // reaches clickListener.
        val dataLoaded = AtomicBoolean(false)
        try {
            // Defaults are set before the network check, so even an offline start leaves the
            // update message, button title and store link filled; a reply later overwrites only
            // the children it contains.
            updateMessage = getString(R.string.update_message)
            buttonTitle = getString(R.string.update)
            linkToNavigate =
                "https://play.google.com/store/apps/details?id=$packageName&hl=en"
            if (!Utils.isNetworkAvailable(this)) {
                Utils.print("got into getFirebasedata no internet")
                // Called synchronously from inside getFirebaseData. No read starts, no timeout is
                // posted and no timing event is sent.
                clickListener?.onClick(null)
                return
            }
            // The zero is replaced at once by the start call below, which stores the current time.
            prevMillis = 0
            measureTimeForDbRead(isStarted = false, status = 0)
            // The database library requires setPersistenceEnabled before first use of the
            // instance, so it is set only here, at creation.
            if (database == null) {
                database = FirebaseDatabase.getInstance()
                database?.setPersistenceEnabled(true)
                database?.setLogLevel(Logger.Level.DEBUG)
            }
            // References are taken again on every call, but they point at the same node each time.
            rootRef = database?.reference
            ads_root_reference = rootRef?.child(SharedPreferenceStorage.KEY_ROOT_ADS)
            // if Firebase hasn't answered after this delay, show the internet error and go on
            Handler().postDelayed({
                // Runs 3 * 3000 = 9000 ms after posting, on the Looper of the thread that called
                // getFirebaseData, so that thread must have one. If the read has already ended,
                // getAndSet returns true and nothing happens.
                if (!dataLoaded.getAndSet(true)) {
                    // With a null clickListener the timeout only sets the flag; no toast is shown.
                    clickListener?.let{
                        showInternetToast( it )
                    }
                }
            }, 3 * 3000.toLong())
            // If ads_root_reference were null here, the !! would throw NullPointerException. The
            // outer catch turns that into a status 3 event and a released listener.
            ads_root_reference!!.addListenerForSingleValueEvent(object : ValueEventListener {
                // Runs later, after getFirebaseData has returned, so the outer try does not cover
                // it; the child lookups have their own try blocks instead. Top-level children are
                // visited one by one, and each is tested against every known key independently.
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (ds_root in dataSnapshot.children) {
                        // nodes with children hold per-network ad ids or update info,
                        // leaf nodes hold the global ad settings
                        if (ds_root.hasChildren()) {

                            // "Admob" node: each child is tested against "Intestrial", "Banner1",
                            // "AppId" and "RewardAd".
                            if (ds_root.key != null) {
                                if (ds_root.key.equals(
                                        "Admob",
                                        ignoreCase = true
                                    )
                                ) {
                                    if (ds_root.value != null) {
                                        if (ds_root.value.toString().trim { it <= ' ' }
                                                .isNotEmpty()) {
                                            if (!ds_root.value.toString()
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                // The outer branch already required children, so
                                                // this loop always runs for the "Admob" node.
                                                if (ds_root.hasChildren()) {
                                                    for (ds_admob in ds_root.children) {

                                                        // Each key has its own try, so an exception on one
                                                        // child does not skip the other keys or later
                                                        // children.
                                                        try {
                                                            if ((ds_admob.key != null
                                                                        && ds_admob.key.equals(
                                                                    "Intestrial",
                                                                    ignoreCase = true
                                                                ))
                                                            ) {
                                                                // A child value counts only if it is non-null,
                                                                // non-blank after trimming and not the text "null";
                                                                // otherwise the stored id stays as it was.
                                                                if (ds_admob.value != null) {
                                                                    if (ds_admob.value.toString()
                                                                            .trim { it <= ' ' }
                                                                            .isNotEmpty()) {
                                                                        if (!ds_admob.value.toString()
                                                                                .equals(
                                                                                    "null",
                                                                                    ignoreCase = true
                                                                                )
                                                                        ) {
                                                                            // Stored in memory for the getter's fallback and in
                                                                            // preferences, which the getter reads first.
                                                                            // AdsManager receives the new id only when initAds
                                                                            // runs again.
                                                                            SharedPreferenceStorage.AD_Intestirial =
                                                                                ds_admob.value.toString()
                                                                            SharedPreferenceStorage.setAdmobIntestrialAd(
                                                                                applicationContext,
                                                                                SharedPreferenceStorage.AD_Intestirial
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }

                                                        try {
                                                            if ((ds_admob.key != null
                                                                        && ds_admob.key.equals(
                                                                    "Banner1",
                                                                    ignoreCase = true
                                                                ))
                                                            ) {
                                                                // The key here is "Banner1"; under "Facebook" the
                                                                // banner key is "Banner".
                                                                if (ds_admob.value != null) {
                                                                    if (ds_admob.value.toString()
                                                                            .trim { it <= ' ' }
                                                                            .isNotEmpty()) {
                                                                        if (!ds_admob.value.toString()
                                                                                .equals(
                                                                                    "null",
                                                                                    ignoreCase = true
                                                                                )
                                                                        ) {
                                                                            SharedPreferenceStorage.AD_Banner =
                                                                                ds_admob.value.toString()
                                                                            SharedPreferenceStorage.setAdmmobBannerAd(
                                                                                applicationContext,
                                                                                SharedPreferenceStorage.AD_Banner
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }

                                                        try {
                                                            if ((ds_admob.key != null
                                                                        && ds_admob.key.equals(
                                                                    "AppId",
                                                                    ignoreCase = true
                                                                ))
                                                            ) {
                                                                // Same value checks as the other children.
                                                                if (ds_admob.value != null) {
                                                                    if (ds_admob.value.toString()
                                                                            .trim { it <= ' ' }
                                                                            .isNotEmpty()) {
                                                                        if (!ds_admob.value.toString()
                                                                                .equals(
                                                                                    "null",
                                                                                    ignoreCase = true
                                                                                )
                                                                        ) {
                                                                            // The "AppId" under "Admob" goes to AD_Appid, a
                                                                            // separate field from the StartApp app id handled
                                                                            // below.
                                                                            SharedPreferenceStorage.AD_Appid =
                                                                                ds_admob.value.toString()
                                                                            SharedPreferenceStorage.setAppId(
                                                                                applicationContext,
                                                                                SharedPreferenceStorage.AD_Appid
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }

                                                        try {
                                                            if ((ds_admob.key != null
                                                                        && ds_admob.key.equals(
                                                                    "RewardAd",
                                                                    ignoreCase = true
                                                                ))
                                                            ) {
                                                                // Same value checks as the other children.
                                                                if (ds_admob.value != null) {
                                                                    if (ds_admob.value.toString()
                                                                            .trim { it <= ' ' }
                                                                            .isNotEmpty()) {
                                                                        if (!ds_admob.value.toString()
                                                                                .equals(
                                                                                    "null",
                                                                                    ignoreCase = true
                                                                                )
                                                                        ) {
                                                                            // Persisted so that getRewardAdID, and through it
                                                                            // initAds, return this id on later calls.
                                                                            SharedPreferenceStorage.AD_REWARD =
                                                                                ds_admob.value.toString()
                                                                            SharedPreferenceStorage.setRewardAdId(
                                                                                applicationContext,
                                                                                SharedPreferenceStorage.AD_REWARD
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // "StartApp" node: only its "AppId" child is used.
                            if (ds_root.key != null) {
                                if (ds_root.key.equals(
                                        "StartApp",
                                        ignoreCase = true
                                    )
                                ) {
                                    if (ds_root.value != null) {
                                        if (ds_root.value.toString().trim { it <= ' ' }
                                                .isNotEmpty()) {
                                            if (!ds_root.value.toString()
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                if (ds_root.hasChildren()) {
                                                    for (ds_startApp in ds_root.children) {

                                                        try {
                                                            // Same checks as the "Admob" children.
                                                            if ((ds_startApp.key != null
                                                                        && ds_startApp.key.equals(
                                                                    "AppId",
                                                                    ignoreCase = true
                                                                ))
                                                            ) {
                                                                if (ds_startApp.value != null) {
                                                                    if (ds_startApp.value.toString()
                                                                            .trim { it <= ' ' }
                                                                            .isNotEmpty()) {
                                                                        if (!ds_startApp.value.toString()
                                                                                .equals(
                                                                                    "null",
                                                                                    ignoreCase = true
                                                                                )
                                                                        ) {
                                                                            // StartAppSDK.init already ran in onCreate with the
                                                                            // earlier id, so this one takes effect only through
                                                                            // a later initAds call.
                                                                            SharedPreferenceStorage.AD_start_app_Appid =
                                                                                ds_startApp.value.toString()
                                                                            SharedPreferenceStorage.setStartAppId(
                                                                                applicationContext,
                                                                                SharedPreferenceStorage.AD_start_app_Appid
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // "Facebook" node: children "Intestrial" and "Banner".
                            if (ds_root.key != null) {
                                if (ds_root.key.equals(
                                        "Facebook",
                                        ignoreCase = true
                                    )
                                ) {
                                    if (ds_root.value != null) {
                                        if (ds_root.value.toString().trim { it <= ' ' }
                                                .isNotEmpty()) {
                                            if (!ds_root.value.toString()
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                if (ds_root.hasChildren()) {
                                                    for (ds_facebook in ds_root.children) {

                                                        try {
                                                            // Same value checks as under "Admob", each in its
                                                            // own try.
                                                            if ((ds_facebook.key != null
                                                                        && ds_facebook.key.equals(
                                                                    "Intestrial",
                                                                    ignoreCase = true
                                                                ))
                                                            ) {
                                                                if (ds_facebook.value != null) {
                                                                    if (ds_facebook.value.toString()
                                                                            .trim { it <= ' ' }
                                                                            .isNotEmpty()) {
                                                                        if (!ds_facebook.value.toString()
                                                                                .equals(
                                                                                    "null",
                                                                                    ignoreCase = true
                                                                                )
                                                                        ) {
                                                                            // Read back by getFacebookIntestrialAdID.
                                                                            SharedPreferenceStorage.AD_FACEBOOK_Intestirial =
                                                                                ds_facebook.value.toString()
                                                                            SharedPreferenceStorage.setFacebookIntestrialAd(
                                                                                applicationContext,
                                                                                SharedPreferenceStorage.AD_FACEBOOK_Intestirial
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }

                                                        try {
                                                            // The key here is "Banner", not "Banner1".
                                                            if ((ds_facebook.key != null
                                                                        && ds_facebook.key.equals(
                                                                    "Banner",
                                                                    ignoreCase = true
                                                                ))
                                                            ) {
                                                                if (ds_facebook.value != null) {
                                                                    if (ds_facebook.value.toString()
                                                                            .trim { it <= ' ' }
                                                                            .isNotEmpty()) {
                                                                        if (!ds_facebook.value.toString()
                                                                                .equals(
                                                                                    "null",
                                                                                    ignoreCase = true
                                                                                )
                                                                        ) {
                                                                            SharedPreferenceStorage.AD_FACEBOOK_Banner =
                                                                                ds_facebook.value.toString()
                                                                            // Read back by getFacebookBannerAdID.
                                                                            SharedPreferenceStorage.setFacebookBannerAd(
                                                                                applicationContext,
                                                                                SharedPreferenceStorage.AD_FACEBOOK_Banner
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The update node is checked through Utils.firebasekeyvalueValidation
                            // rather than the inline null, blank and "null" checks used above, and
                            // each of its children goes through the same helper.
                            if (Utils.firebasekeyvalueValidation(ds_root)) {
                                if (ds_root.key.equals("update", ignoreCase = true)) {
                                    // Values from this node stay in fields of this object only and
                                    // are not written to preferences.
                                    for (ds_update in ds_root.children) {
                                        try {
                                            if (Utils.firebasekeyvalueValidation(ds_update)) {
                                                // The version text is stored as given; nothing in
                                                // this method compares it with the app's version.
                                                if (ds_update.key.equals("mandatoryVersion", ignoreCase = true)) {
                                                    mandatoryVerison =
                                                        ds_update.value.toString()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            if (Utils.firebasekeyvalueValidation(ds_update)) {
                                                if (ds_update.key.equals("optionalVersion", ignoreCase = true)) {
                                                    optionalVersion =
                                                        ds_update.value.toString()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            if (Utils.firebasekeyvalueValidation(ds_update)) {
                                                if (ds_update.key.equals("message", ignoreCase = true)) {
                                                    updateMessage = ds_update.value.toString()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            if (Utils.firebasekeyvalueValidation(ds_update)) {
                                                // Matches only the key spelled "buttontitile",
                                                // ignoring case.
                                                if (ds_update.key.equals(
                                                        "buttontitile",
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    buttonTitle = ds_update.value.toString()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            if (Utils.firebasekeyvalueValidation(ds_update)) {
                                                if (ds_update.key.equals(
                                                        "navigationlink",
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    // Replaces the default store link set at the start
                                                    // of the call.
                                                    linkToNavigate = ds_update.value.toString()
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }

                        } else {

                            // Leaf nodes: only "MediationType", "AlternativeMediationType" and
                            // "ShowAdsStatus" are used; any other leaf key is ignored.
                            if (ds_root.key != null) {
                                if (ds_root.key.equals(
                                        "MediationType",
                                        ignoreCase = true
                                    )
                                ) {
                                    if (ds_root.value != null) {
                                        if (ds_root.value.toString().trim { it <= ' ' }
                                                .isNotEmpty()) {
                                            if (!ds_root.value.toString()
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                // Persisted so that getAdType returns it later.
                                                // AdsManager keeps the type it was given at the last
                                                // initAds call.
                                                SharedPreferenceStorage.AD_TYPE = ds_root.value.toString()
                                                SharedPreferenceStorage.setAdsType(
                                                    applicationContext,
                                                    SharedPreferenceStorage.AD_TYPE
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            if (ds_root.key != null) {
                                if (ds_root.key.equals(
                                        "AlternativeMediationType",
                                        ignoreCase = true
                                    )
                                ) {
                                    if (ds_root.value != null) {
                                        if (ds_root.value.toString().trim { it <= ' ' }
                                                .isNotEmpty()) {
                                            if (!ds_root.value.toString()
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                // Persisted so that getAlternateAdType returns it
                                                // later.
                                                SharedPreferenceStorage.AD_TYPE_ALTERNATIVE = ds_root.value.toString()
                                                SharedPreferenceStorage.setAdsTypeAlternative(
                                                    applicationContext,
                                                    SharedPreferenceStorage.AD_TYPE_ALTERNATIVE
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            if(ds_root.key!=null){
                                if(ds_root.key.equals("ShowAdsStatus",ignoreCase = true)){
                                    if (ds_root.value != null) {
                                        if(ds_root.value.toString().trim{ it <= ' ' }.isNotEmpty()){
                                            if(!ds_root.value.toString()
                                                    .equals("null", ignoreCase = true)){
                                                // When getAdsRemoveBuyedStatus is true, the remote
                                                // status is ignored and the stored status is left as
                                                // it was.
                                                if(!SharedPreferenceStorage.getAdsRemoveBuyedStatus(applicationContext)) {
                                                    // Exact, case-sensitive match: only "T" turns ads
                                                    // on; "t", "true" or "F" all store false.
                                                    SharedPreferenceStorage.SHOW_AD_STATUS =
                                                            ds_root.value.toString() == "T"
                                                    // Persisted, so createRewardAd and showRewardAd read
                                                    // this value through getShowAdsStatus.
                                                    SharedPreferenceStorage.setShowAdsStatus(applicationContext,
                                                        SharedPreferenceStorage.SHOW_AD_STATUS
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The listener is released first, then the read time is saved and the success
                    // event is sent. Those two steps still run when the timeout has already
                    // released the caller.
                    resetClickListener(clickListener, dataLoaded)
                    // Stored in epoch milliseconds.
                    SharedPreferenceStorage.setLastDbReadTime(applicationContext, System.currentTimeMillis())
                    measureTimeForDbRead(isStarted = true, status = 1)
                }

                // A cancelled read leaves all fields and preferences unchanged, except the
                // defaults set at the start of the call.
                override fun onCancelled(databaseError: DatabaseError) {
                    resetClickListener(clickListener, dataLoaded)
                    measureTimeForDbRead(isStarted = true, status = 2)
                }
            })
        } catch (e: java.lang.Exception) {
            // Only failures during synchronous setup reach this catch. If the timeout was already
            // posted, it later finds the flag set and does nothing.
            e.printStackTrace()
            // Here the event is logged before the listener is released, the reverse of the order
            // on the success path.
            measureTimeForDbRead(isStarted = true, status = 3)
            resetClickListener(clickListener, dataLoaded)
        }
    }

    /**
     * Works as a timer with one start form and three end forms. The pair (false, 0) records the
     * start time. Any other pair computes whole seconds since that start, truncated, and logs one
     * "firebase_read_time" event whose parameter name tells the outcome. Example: a start at
     * 10,000 ms and a success at 12,900 ms give a 2,900 ms difference and log
     * firebase_time_success = 2.
     */
    private fun measureTimeForDbRead(isStarted: Boolean, status: Int) {
        // The pair (true, 0) does not start the timer: it takes this branch, clears the bundle,
        // matches no status and sends nothing.
        if (isStarted || status != 0) {
            val currentMilis = System.currentTimeMillis()
            val diffMilis = currentMilis - prevMillis
            // Integer division, so any read shorter than 1000 ms logs 0.
            val seconds = diffMilis / 1000
            // Clearing first means each event carries only the one key for its outcome.
            bundle.clear()
            when (status) {
                1 -> {
                    bundle.putLong("firebase_time_success", seconds)
                    sendFireBaseEvent("firebase_read_time", bundle)
                }
                2 -> {
                    bundle.putLong("firebase_time_cancel", seconds)
                    sendFireBaseEvent("firebase_read_time", bundle)
                }
                3 -> {
                    bundle.putLong("firebase_time_exception", seconds)
                    sendFireBaseEvent("firebase_read_time", bundle)
                }
            }
        } else {
            // Reached only for (false, 0).
            prevMillis = System.currentTimeMillis()
        }
    }

    /**
     * Shared by onDataChange, onCancelled and the outer catch.
     */
    private fun resetClickListener(clickListener: View.OnClickListener?, dataLoaded: AtomicBoolean) {
        // Marks the read as finished before calling the listener, so the pending timeout does not
        // also show the toast. Nothing is called if the timeout has already released the caller.
        if (!dataLoaded.getAndSet(true)) clickListener?.onClick(null)

    }

    /**
     * Reached only from the timeout, which has already set the flag.
     */
    private fun showInternetToast(listener: View.OnClickListener) {
        try {
            Toast.makeText(this, "" + getString(R.string.internet_error_firebase), Toast.LENGTH_SHORT)
                .show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Called even when building or showing the toast throws an Exception, so the timed-out
        // caller is still released.
        listener.onClick(null)
    }

}
