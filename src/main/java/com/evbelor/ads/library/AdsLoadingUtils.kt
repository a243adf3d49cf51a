/*
 * Shows banner and interstitial ads from AdMob, Facebook Audience Network or StartApp for a
 * screen. If a load fails, it falls back to one alternative network, and it reports each outcome
 * as a pair of Firebase events. startLoadingAds stores its arguments in this object's shared
 * fields, picks a network and calls that network's loaders. Their failure callbacks call
 * adFailedStrategy, which reads the same fields to load the same kind of ad from the alternative
 * network. One shared progress dialog covers interstitial loads: showDialog opens it, and it
 * closes at once, 300 ms later, or after a 6000 ms timeout. showStartAppIntestrial and
 * showAdmobIntestrial take their own ids and event names, never fall back, and with isFinish
 * finish the calling Activity.
 */
package com.evbelor.ads.library

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import java.lang.ref.WeakReference

/**
 * Because this is a Kotlin object, every screen shares one set of these fields, and each
 * startLoadingAds call overwrites what an earlier screen stored.
 */
object AdsLoadingUtils {

    /**
     * Null until the first startLoadingAds call. adFailedStrategy reads it first, and that check
     * is what keeps it from touching the lateinit fields below before they are set.
     */
    var globalContext: WeakReference<Context>? = null
    lateinit var globalAdType: String
    /**
     * Compared ignoring case with the failing network to end the chain, but compared
     * case-sensitively with the type constants to pick the fallback. For example, an alternative
     * of "AdMob" falls to the last branch, which only closes the dialog.
     */
    lateinit var globalAdTypeAlternative: String
    lateinit var globalscreenName: String
    /**
     * The container that each fallback banner is put into. Fallback interstitials also need it,
     * because a collected view makes adFailedStrategy return early.
     */
    lateinit var globalview: WeakReference<ViewGroup>
    lateinit var globalstartAppAd: StartAppAd
    /**
     * Both AdMob ids may be null. An AdMob fallback, and the AdMob path of startLoadingAds, run
     * only when both are non-null, whichever ad kind failed.
     */
    var globaladmomInstestrial: String? = null
    var globaladmobBanner: String? = null
    lateinit var globalfacebookIntestrial: String
    lateinit var globalfacebookbanner: String

    /**
     * Network names passed as adType and adTypeAlternative and as the fromType of
     * adFailedStrategy. They also make up the prefix of the per-screen event keys.
     */
    internal const val admob_type = "admob"
    internal const val facebook_type = "facebook"
    internal const val start_app_type = "startapp"
    /**
     * Tells adFailedStrategy whether the failed ad was a banner or an interstitial, so the
     * alternative network reloads the same kind.
     */
    internal const val intestrialAd = "intestrialAd"
    internal const val bannerAd = "bannerAd"

    /**
     * The one progress dialog shared by all loads. A second load on the same context reuses it
     * instead of stacking another one.
     */
    private var dialogProgress: Dialog? = null

    /**
     * A Handler made with no arguments binds to the looper of the thread that first initializes
     * this object, so that thread must have a looper, normally the main thread.
     */
    var handler: Handler = Handler()
    /**
     * The timeout action that showDialog posts. It is kept in a field so that later showDialog
     * calls can remove the pending copy before posting again.
     */
    var runnable: Runnable = Runnable { dismissDialog() }

    /**
     * Falls back to the alternative network after a failure. A failure reported by the alternative
     * network itself ends the chain here, so two networks can never keep retrying each other. Does
     * nothing until startLoadingAds has set globalContext, which also guards the lateinit fields
     * below, nor once that screen is destroyed or gone.
     */
    fun adFailedStrategy(fromType: String, failedAdSubType: String) {
        // A destroyed Activity turns the context into null, so nothing falls back onto a dead
        // screen. A context that is not an Activity always passes this check.
        globalContext?.get()?.takeUnless { (it as? Activity)?.isDestroyed == true }?.let { it ->
            if (fromType.equals(
                    globalAdTypeAlternative,
                    true
                )
            ) {
                dismissDialog()
                return
            } else if (globalAdTypeAlternative.equals(
                    admob_type
                )
            ) {
                // Both AdMob ids must be stored even though only one is used. If either is
                // missing, nothing loads and the failure simply ends.
                if (globaladmomInstestrial != null && globaladmobBanner != null) {
                    if (failedAdSubType.equals(bannerAd, true)) {
                        // `?: return` leaves adFailedStrategy altogether when the view has been
                        // collected, so no alternative ad is loaded.
                        showAdmobBanner(globalscreenName, it, globalview.get() ?: return, globaladmobBanner!!)
                    } else {
                        showADmobIntestrialStarter(
                            globalscreenName,
                            it,
                            globalview.get() ?: return,
                            globaladmomInstestrial!!
                        )
                    }
                }
            } else if (globalAdTypeAlternative.equals(
                    start_app_type
                )
            ) {
                if (failedAdSubType.equals(bannerAd, true)) {
                    showStartAppBanner(globalscreenName, it, globalview.get() ?: return)
                } else {
                    // Reuses the stored StartAppAd and shows the progress dialog, as the direct
                    // StartApp path does.
                    showStartAppIntestrialStarter(
                        globalscreenName,
                        it,
                        globalstartAppAd,
                        true
                    )
                }
            } else if (globalAdTypeAlternative.equals(
                    facebook_type
                )
            ) {
                // The Facebook fallback needs an installed package whose name contains
                // com.facebook, the same test AdtypeValidation uses. Without one, nothing is
                // loaded.
                if (globalAdTypeAlternative.equals(
                        facebook_type, true
                    ) && isFacebookAppInstalled(it)
                ) {
                    if (failedAdSubType.equals(bannerAd, true)) {
                        showFacebookBanner(
                            globalview.get() ?: return,
                            globalscreenName,
                            globalfacebookbanner,
                            it
                        )
                    } else {
                        // Passes empty event names and isFinish = false. A second Facebook error
                        // therefore calls adFailedStrategy again with fromType facebook, which
                        // equals the alternative, so the chain stops.
                        showFacebookIntestrial(
                            it,
                            globalfacebookIntestrial,
                            true,
                            globalscreenName,
                            "",
                            "",
                            false
                        )
                    }
                }
            } else {
                // Any other alternative value loads nothing and only closes the progress dialog.
                dismissDialog()
            }
        }

    }

    /**
     * Entry point for a screen. Stores every argument in the globals so later failure callbacks
     * can fall back without the caller. The view and context are held weakly, so a destroyed
     * screen is not kept, and are replaced by each call.
     */
    @JvmStatic
    fun startLoadingAds(
        adType: String,
        adTypeAlternative: String,
        screenName: String,
        context: Context,
        view: ViewGroup,
        startAppAd: StartAppAd,
        admomInstestrial: String? = null,
        admobBanner: String? = null,
        facebookIntestrial: String,
        facebookbanner: String,
        showOnlyBanner: Boolean? = false
    ) {
        globalAdType = adType
        globalAdTypeAlternative = adTypeAlternative
        globalscreenName = screenName
        globalview = WeakReference(view)
        globalstartAppAd = startAppAd
        globaladmomInstestrial = admomInstestrial
        globaladmobBanner = admobBanner
        globalfacebookIntestrial = facebookIntestrial
        globalfacebookbanner = facebookbanner
        // Set after every lateinit field, so whenever adFailedStrategy sees a non-null context
        // those fields are already initialized.
        globalContext = WeakReference(context)
        // Example: adType "facebook", alternative "startapp", no com.facebook package installed
        // gives "startapp", and the StartApp branch runs.
        var showAdType = AdtypeValidation(context, adType, adTypeAlternative)

        // A null or false showOnlyBanner means a full load: an interstitial with the progress
        // dialog plus a banner.
        if (showAdType.equals(start_app_type, true)) {
            if (showOnlyBanner == true) {
                showStartAppBanner(screenName, context, view)
            } else {
                startAppAdsLoading(screenName, context, view, startAppAd, true)
            }
        } else if (showAdType.equals(
                facebook_type
                , true
            )
        ) {
            if (showOnlyBanner == true) {
                showFacebookBanner(view, screenName, facebookbanner, context)
            } else {
                startFacebookAds(
                    context,
                    facebookIntestrial,
                    facebookbanner,
                    view,
                    screenName,
                    true,
                    false
                )
            }
        } else {
            // Reached for "admob" and for any value that is not a known type. With either AdMob id
            // null, nothing loads and no fallback runs.
            if (admobBanner != null && admomInstestrial != null) {
                if (showOnlyBanner == true) {
                    showAdmobBanner(screenName, context, view, admobBanner)
                } else {
                    adMobAdsLoading(screenName, context, view, admomInstestrial, admobBanner)
                }
            }

        }
    }

    /**
     * Starts the StartApp interstitial and then places a StartApp banner in the view. The dialog
     * appears only when showProgressBar is true.
     */
    fun startAppAdsLoading(
        screenName: String,
        context: Context,
        view: ViewGroup,
        startAppAd: StartAppAd,
        showProgressBar: Boolean? = false
    ) {
        showStartAppIntestrialStarter(screenName, context, startAppAd, showProgressBar)
        showStartAppBanner(screenName, context, view)
    }

    /**
     * Used by the startLoadingAds flow. The ad is shown as soon as it is received, and a failure
     * hands off to the alternative network as an interstitial.
     */
    private fun showStartAppIntestrialStarter(
        screenName: String,
        context: Context,
        startAppAd: StartAppAd,
        showProgressBar: Boolean? = false
    ) {
        if (showProgressBar == true) showDialog(context)
        // This catches only exceptions thrown while the load starts. Exceptions thrown later
        // inside the listener callbacks are not caught here.
        try {
            startAppAd.loadAd(object : AdEventListener {
                override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
                    startAppAd.showAd()
                    logingFirebaseEvent(
                        "startapp_intestrial_total_showed",
                        AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                            screenName,
                            true,
                            start_app_type
                        )
                    )
                    dismissDialogWithDelay()
                }

                override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) {
                    dismissDialog()
                    // Called after the dialog is closed, so a fallback interstitial can open it
                    // again with a fresh 6000 ms timeout.
                    adFailedStrategy(start_app_type, intestrialAd)
                    logingFirebaseEvent(
                        "startapp_intestrial_total_fail",
                        AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                            screenName,
                            false,
                            start_app_type
                        )
                    )
                }

            })

        } catch (e: Exception) {
            dismissDialog()
            e.printStackTrace()
        }
    }

    /**
     * Replaces whatever the container held. The shown event is logged right after showBanner, not
     * when the banner finishes loading, and the fallback runs only if something here throws.
     */
    private fun showStartAppBanner(screenName: String, context: Context, view: ViewGroup) {
        try {
            val banner = BannerStandard(context)
            view.removeAllViews()
            view.addView(banner)
            banner.showBanner()
            logingFirebaseEvent(
                "startapp_banner_total_showed",
                AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                    screenName,
                    true,
                    start_app_type
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            adFailedStrategy(start_app_type, bannerAd)
        }
    }

    /**
     * Standalone StartApp interstitial with no fallback. The caller's event names go in as the
     * detail event, and null becomes empty, so only the total event is sent.
     */
    @JvmStatic
    fun showStartAppIntestrial(
        context: Context,
        startAppAd: StartAppAd,
        showProgresBar: Boolean,
        successEvent: String? = null,
        failEvent: String? = null,
        isFinish: Boolean? = false
    ) {
        if (showProgresBar) showDialog(context)
        try {
            startAppAd.loadAd(object : AdEventListener {
                override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
                    startAppAd.showAd()
                    logingFirebaseEvent(
                        "startapp_intestrial_total_showed",
                        successEvent ?: ""
                    )
                    dismissDialogWithDelay()
                }

                override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) {
                    dismissDialog()
                    logingFirebaseEvent(
                        "startapp_intestrial_total_fail",
                        failEvent ?: ""
                    )
                }
            })
            // With isFinish, the Activity is finished 10 ms after the load request without waiting
            // for the ad to arrive.
            Handler().postDelayed({
                if (isFinish == true) {
                    checkAndClose(context)
                }
            }, 10)

        } catch (e: Exception) {
            dismissDialog()
            if (isFinish == true) {
                checkAndClose(context)
            }
            e.printStackTrace()
        }
    }

    /**
     * Starts the AdMob interstitial and then the AdMob banner for the same screen.
     */
    fun adMobAdsLoading(
        screenname: String,
        context: Context,
        view: ViewGroup,
        adomInstestrial: String,
        admobBanner: String
    ) {
        showADmobIntestrialStarter(screenname, context, view, adomInstestrial)
        showAdmobBanner(screenname, context, view, admobBanner)
    }

    /**
     * Used by startLoadingAds and adFailedStrategy. It always shows the progress dialog, and a
     * load failure hands off to the alternative network.
     */
    private fun showADmobIntestrialStarter(
        screenname: String,
        context: Context,
        view: ViewGroup,
        adomInstestrial: String
    ) {
        try {
            var ad = InterstitialAd(context)
            ad.setAdUnitId(adomInstestrial)

            val request = AdRequest.Builder().build()
            showDialog(context)
            // The listener is attached before loadAd runs, so the load result reaches these
            // callbacks.
            ad.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    try {
                        ad.show()
                        logingFirebaseEvent(
                            "intestrial_total_showed",
                            AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                                screenname,
                                true,
                                admob_type
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    } finally {
                        // Runs in finally, so the dialog closes 300 ms later even if show throws.
                        dismissDialogWithDelay()
                    }
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    dismissDialog()
                    adFailedStrategy(
                        admob_type,
                        intestrialAd
                    )
                    logingFirebaseEvent(
                        "intestrial_total_fail",
                        AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                            screenname,
                            false,
                            admob_type
                        )
                    )
                }

                // Opening the ad, leaving the app and closing the ad each close the dialog at
                // once. dismissDialog does nothing if it is already gone.
                override fun onAdOpened() {
                    dismissDialog()
                }

                override fun onAdLeftApplication() {
                    dismissDialog()
                }

                override fun onAdClosed() {
                    dismissDialog()
                }
            }

            ad.loadAd(request)
        } catch (e: Exception) {
            dismissDialog()
            e.printStackTrace()
        }
    }

    /**
     * The container is cleared only when this banner loads, so on failure the old contents stay
     * until a fallback banner replaces them. Nothing here is inside a try.
     */
    private fun showAdmobBanner(
        screenName: String,
        context: Context,
        view: ViewGroup,
        admobBanner: String
    ) {
        var adView = AdView(context)

        adView.adUnitId = admobBanner
        adView.adSize = com.google.android.gms.ads.AdSize.BANNER
        adView.adListener = object : AdListener() {
            // The alternative network's banner goes into the stored global view, not necessarily
            // into this view argument.
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                adFailedStrategy(
                    admob_type,
                    bannerAd
                )
                logingFirebaseEvent(
                    "banner_total_fail",
                    AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                        screenName,
                        false,
                        admob_type
                    )
                )
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                view.removeAllViews()
                view.addView(adView)
                logingFirebaseEvent(
                    "banner_total_showed",
                    AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                        screenName,
                        true,
                        admob_type
                    )
                )
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Loads and shows an AdMob interstitial, logging the given success or fail event.
     * @param context context used for showing the interstitial
     * @param adID your AdMob ad unit id
     */
    @JvmStatic
    fun showAdmobIntestrial(
        context: Context,
        adID: String,
        showProgresBar: Boolean,
        successEvent: String? = null,
        failEvent: String? = null,
        isFinish: Boolean? = false
    ) {
        // The dialog closes after 300 ms on load, at once on failure or close, or at the 6000 ms
        // timeout.
        if (showProgresBar) showDialog(context)

        try {
            var ad = InterstitialAd(context)
            ad.setAdUnitId(adID)

            val request = AdRequest.Builder().build()
            ad.loadAd(request)
            if (showProgresBar) showDialog(context)

            ad.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    try {
                        ad.show()
                        logingFirebaseEvent(
                            "intestrial_total_showed",
                            successEvent ?: ""
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    } finally {
                        dismissDialogWithDelay()
                    }
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    dismissDialog()
                    logingFirebaseEvent(
                        "intestrial_total_fail",
                        failEvent ?: ""

                    )
                    if (isFinish == true) {
                        checkAndClose(context)
                    }
                }

                // With isFinish, the calling Activity is finished once the interstitial opens, and
                // again when the ad closes or fails to load.
                override fun onAdOpened() {
                    if (isFinish == true) {
                        checkAndClose(context)
                    }
                }

                override fun onAdLeftApplication() {

                }

                override fun onAdClosed() {
                    dismissDialog()
                    if (isFinish == true) {
                        checkAndClose(context)
                    }
                }
            }
        } catch (e: Exception) {
            dismissDialog()
            if (isFinish == true) {
                checkAndClose(context)
            }
            e.printStackTrace()
        }


    }


    /**
     * Starts the Facebook banner and then the interstitial with empty event names, so events come
     * from screenname keys when it is non-blank. isFinish false lets an interstitial error fall
     * back.
     */
    fun startFacebookAds(
        mContext: Context,
        facebookIntestrial: String,
        facebookbanner: String,
        viewToAdd: ViewGroup,
        screenname: String,
        showProgresBar: Boolean,
        isFinish: Boolean
    ) {
        showFacebookBanner(viewToAdd, screenname, facebookbanner, mContext)
        showFacebookIntestrial(
            mContext,
            facebookIntestrial,
            showProgresBar,
            screenname,
            "",
            "",
            isFinish
        )
    }


    /**
     * Unlike the other banners, this adds the view without clearing the container. Of the
     * listener's callbacks, only onError and onAdLoaded do anything.
     */
    fun showFacebookBanner(
        viewToAdd: ViewGroup,
        screenname: String,
        facebookbanner: String,
        context: Context
    ) {
        var view = com.facebook.ads.AdView(
            context, facebookbanner,
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        // The view is added before loading, so it stays in the container even if loading fails. A
        // StartApp or AdMob fallback banner then removes it with removeAllViews.
        viewToAdd.addView(view)

        view.setAdListener(object :
            InterstitialAdListener {
            override fun onError(p0: Ad?, p1: AdError?) {
                adFailedStrategy(
                    facebook_type,
                    bannerAd
                )
                logingFirebaseEvent(
                    "banner_total_fail",
                    AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                        screenname,
                        false,
                        facebook_type
                    )
                )
            }

            override fun onInterstitialDisplayed(p0: Ad?) {}

            override fun onAdLoaded(p0: Ad?) {
                logingFirebaseEvent(
                    "banner_total_showed",
                    AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                        screenname,
                        true,
                        facebook_type
                    )
                )
            }

            override fun onAdClicked(p0: Ad?) {}

            override fun onInterstitialDismissed(p0: Ad?) {}

            override fun onLoggingImpression(p0: Ad?) {}

        })
        view.loadAd()

    }

    /**
     * On display, click, dismissal, error or load, the dialog closes 300 ms later. Event names use
     * the per-screen key when screenname is non-blank and the caller's names otherwise.
     */
    @JvmStatic
    fun showFacebookIntestrial(
        mContext: Context,
        facebookPlacementID: String,
        showProgresBar: Boolean,
        screenname: String,
        successEvent: String,
        failEvemt: String,
        isFinish: Boolean
    ) {


        // Created outside the try, so an exception here reaches the caller before any dialog is
        // shown.
        var ad = com.facebook.ads.InterstitialAd(
            mContext, facebookPlacementID
        )
        if (showProgresBar) showDialog(mContext)
        try {
            ad.setAdListener(object :
                InterstitialAdListener {
                override fun onInterstitialDisplayed(p0: Ad?) {
                    dismissDialogWithDelay()
                }

                override fun onAdClicked(p0: Ad?) {
                    dismissDialogWithDelay()

                }

                override fun onInterstitialDismissed(p0: Ad?) {
                    dismissDialogWithDelay()
                    if (isFinish) {
                        checkAndClose(mContext)
                    }
                }

                override fun onError(p0: Ad?, p1: AdError?) {
                    dismissDialogWithDelay()
                    // With isFinish the screen is being closed, so no alternative ad is started
                    // and the Activity is finished below instead.
                    if (!isFinish) {
                        adFailedStrategy(
                            facebook_type,
                            intestrialAd
                        )
                    }

                    // A blank screen name switches to the caller's failEvemt. If that is empty as
                    // well, only the total event is sent.
                    if (screenname.trim().isNotEmpty()) {
                        logingFirebaseEvent(
                            "intestrial_total_fail",
                            AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                                screenname,
                                false,
                                facebook_type
                            )
                        )
                    } else {
                        logingFirebaseEvent(
                            "intestrial_total_fail",
                            failEvemt

                        )
                    }
                    if (isFinish) {
                        checkAndClose(mContext)
                    }

                }

                override fun onAdLoaded(p0: Ad?) {
                    dismissDialogWithDelay()
                    try {
                        // Shown from the load callback itself. An exception from show is only
                        // printed, and no event is logged for it.
                        ad.show()
                        if (screenname.trim().isNotEmpty()) {
                            logingFirebaseEvent(
                                "intestrial_total_showed",
                                AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                                    screenname,
                                    true,
                                    facebook_type
                                )
                            )
                        } else {
                            logingFirebaseEvent(
                                "intestrial_total_showed",
                                successEvent
                            )
                        }

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onLoggingImpression(p0: Ad?) {

                }

            })

            ad.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
            dismissDialog()
        }


    }


    /**
     * Does nothing when no dialog exists. If dismiss throws, the exception is printed and the
     * dialog is still released.
     */
    internal fun dismissDialog() {
        if (dialogProgress != null) {
            try {
                if (dialogProgress!!.isShowing) {
                    dialogProgress?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Released, so the closed dialog does not keep its screen alive.
            dialogProgress = null
        }
    }

    /**
     * The same context reuses the dialog. A different context first dismisses the old dialog and
     * then builds a new one with ProgressDialog.progressDialog.
     */
    private fun showDialog(context: Context) {
        if (dialogProgress == null) {
            dialogProgress = ProgressDialog.progressDialog(context)
        } else if (dialogProgress!!.context != context) {
            dismissDialog()
            dialogProgress = ProgressDialog.progressDialog(context)
        }
        try {
            if (dialogProgress != null) {
                if (!dialogProgress!!.isShowing) {
                    dialogProgress!!.show()
                }

            }

            // Each call replaces the queued dismissal, so the dialog is closed 6000 ms after the
            // latest call even if no ad callback arrives.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 6000)
        } catch (n: Exception) {
            n.printStackTrace()
        }
    }

    /**
     * Closes the dialog 300 ms later through a new Handler on the calling thread's looper. The
     * 6000 ms timeout stays queued and later finds no dialog.
     */
    internal fun dismissDialogWithDelay() {
        Handler().postDelayed({
            dismissDialog()
        }, 300)
    }

    private fun printLog(msg: String) {
        Log.v("ads_library_log ", " $msg")
    }

    /**
     * Returns adType unless it is facebook (any case) and no com.facebook package is installed, in
     * which case it returns adTypeAlternative. Example: ("Facebook", "admob") with no such package
     * gives "admob".
     */
    private fun AdtypeValidation(
        context: Context,
        adType: String,
        adTypeAlternative: String
    ): String {
        return if (adType.equals(
                facebook_type,
                true
            ) && !isFacebookAppInstalled(context)
        ) adTypeAlternative else adType


    }

    /**
     * Scans every installed application. Any package name containing com.facebook, ignoring case,
     * counts as installed.
     */
    fun isFacebookAppInstalled(context: Context): Boolean {
        val packs = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        for (packageInfo in packs) {
            val packageName = packageInfo.packageName
            if (packageName.contains("com.facebook", true)) {
                return true
            }
        }
        return false
    }

    /**
     * Only an Activity is finished. Any other context is ignored.
     */
    internal fun checkAndClose(context: Context) {
        if (context is Activity) {
            context.finish()
        }
    }

    fun contextBasedFirebaseIntestrialKeys(
        screen_name: String,
        is_sucess: Boolean,
        ad_type: String
    ): String {
        // Example: ("MAIN", true, "admob") gives key admob_intestrial_MAIN and returns
        // admob_intestrial_MAIN_admob_intestrial_MAIN_sucess. The key appears twice.
        var key = "${ad_type}_intestrial_$screen_name"

        return if (is_sucess)
            "${key}_${key}_sucess" else "${key}_${key}_fail"
    }

    fun contextBasedFirebaseBannerKeys(
        screen_name: String,
        is_sucess: Boolean,
        ad_type: String
    ): String {
        // Same two-part pattern as the interstitial keys. Example: ("HOME", false, "facebook")
        // gives facebook_banner_HOME_facebook_banner_HOME_fail.
        var key = "${ad_type}_banner_$screen_name"
        return if (is_sucess)
            "${key}_${key}_sucess" else "${key}_${key}_fail"
    }

    fun contextBasedFirebaseRewardKeys(
        screen_name: String,
        is_sucess: Boolean,
        ad_type: String
    ): String {
        // Unlike the banner and interstitial keys, the key appears only once. Example: ("HOME",
        // true, "startapp") gives startapp_reward_HOME_sucess.
        var key = "${ad_type}_reward_$screen_name"
        return if (is_sucess)
            "${key}_sucess" else "${key}_fail"
    }

    /**
     * Fixed names for exactly two screen names, matched ignoring case. Any ad_type other than
     * admob or facebook takes the startapp names, and any other screen gives ads_unknown.
     */
    fun contextBasedFirebaseBannerKeysOld(
        screen_name: String,
        is_sucess: Boolean,
        ad_type: String
    ): String {
        if (screen_name.equals("MAIN_SCRREN", true)) {
            if (ad_type.equals(admob_type, true)) {
                return if (is_sucess) "banner_home_main" else "banner_home_main_fail"

            } else if (ad_type.equals(
                    facebook_type,
                    true
                )
            ) {
                return if (is_sucess) "facebook_banner_home_main" else "facebook_banner_home_main_fail"

            } else {
                return if (is_sucess) "startapp_banner_home_main" else "startapp_banner_home_main_fail"
            }
        } else if (screen_name.equals("PERMISSONS", true)) {
            if (ad_type.equals(admob_type, true)) {
                return if (is_sucess) "banner_permisssions" else "banner_permisssions_fail"

            } else if (ad_type.equals(
                    facebook_type,
                    true
                )
            ) {
                return if (is_sucess) "facebook_banner_permisssions" else "facebook_banner_permisssions_fail"

            } else {
                return if (is_sucess) "startapp_banner_permisssions" else "startapp_banner_permisssions_fail"
            }
        } else {
            return "ads_unknown"
        }


    }

    fun contextBasedFirebaseIntestrialKeysOld(
        screen_name: String,
        is_sucess: Boolean,
        ad_type: String
    ): String {
        // For MAIN_SCRREN, a StartApp success returns startapp_home_main while a failure returns
        // startapp_intestrial_home_main_fail. Other types and screens follow the banner version.
        if (screen_name.equals("MAIN_SCRREN", true)) {
            return if (ad_type.equals(admob_type, true)) {
                if (is_sucess) "intestrial_home_main" else "intestrial_home_main_fail"

            } else if (ad_type.equals(
                    facebook_type,
                    true
                )
            ) {
                if (is_sucess) "facebook_intestrial_home_main" else "facebook_intestrial_home_main_fail"

            } else {
                if (is_sucess) "startapp_home_main" else "startapp_intestrial_home_main_fail"
            }
        } else if (screen_name.equals("PERMISSONS", true)) {
            return if (ad_type.equals(admob_type, true)) {
                if (is_sucess) "intestrial_permisssions" else "intestrial_permisssions_fail"

            } else if (ad_type.equals(
                    facebook_type,
                    true
                )
            ) {
                if (is_sucess) "facebook_intestrial_permisssions" else "facebook_intestrial_permisssions_fail"

            } else {
                if (is_sucess) "startapp_intestrial_permisssions" else "startapp_intestrial_permisssions_fail"
            }
        } else {
            return "ads_unknown"
        }

    }

    /**
     * Each non-blank name is sent as its own event through BaseApplication. A blank name is
     * skipped, so an empty detail event sends only the total event.
     */
    @JvmStatic
    fun logingFirebaseEvent(
        totalEvent: String,
        detailEvent: String
    ) {
        if (!totalEvent.isBlank()) {
            BaseApplication.applicationInstance()
                .sendFireBaseEvent(totalEvent)
        }

        if (!detailEvent.isBlank()) {
            BaseApplication.applicationInstance()
                .sendFireBaseEvent(detailEvent)
        }
    }


    /**
     * Delegates to StartAppAd.onBackPressed and logs the total shown event at call time, whether
     * or not an ad then appears.
     */
    @JvmStatic
    fun showStartAppOnBackPressAd(startAppAd: StartAppAd, eventSub: String) {
        startAppAd.onBackPressed()
        logingFirebaseEvent(
            "startapp_intestrial_total_showed",
            eventSub

        )
    }

}
