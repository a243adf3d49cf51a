/*
 * Shows ads from three networks (AdMob, Facebook and StartApp) from one process-wide object, with
 * a primary and an alternative network set by setAdsData. Loaders for banners, interstitials and a
 * rewarded ad each attach SDK listeners. A failed load calls adFailedStrategy, which retries the
 * same kind of ad on the alternative network and stops once the alternative itself has failed.
 * Interstitials are loaded ahead of time and shown later by the check and show methods, which read
 * the same shared fields. setAdsData must run first, because every loader reads its lateinit unit
 * IDs and network types.
 */
package com.evbelor.ads.library

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import java.lang.ref.WeakReference

object AdsManager {
    /**
     * StartApp interstitial object passed to setAdsData; when it is null, the StartApp
     * interstitial load and show calls do nothing.
     */
    private var globalstartAppAd: StartAppAd? = null
    /**
     * Unit IDs filled in by setAdsData; they are lateinit, so reading any of them before that call
     * throws.
     */
    public lateinit var globaladmomInstestrial: String
    public lateinit var globaladmobBanner: String
    public lateinit var globalfacebookIntestrial: String
    public lateinit var globalfacebookbanner: String
    public lateinit var globaladmobReward: String


    public lateinit var globalAdType: String
    /**
     * Network that adFailedStrategy tries after a failure; the routing matches it exactly against
     * the type constants below.
     */
    public lateinit var globalAdTypeAlternative: String

    /**
     * Network names passed as fromType to adFailedStrategy and used as the network key in logged
     * events.
     */
    val admob_type = "admob"
    val facebook_type = "facebook"
    val start_app_type = "startapp"
    /**
     * Ad kinds passed as failedAdSubType; adFailedStrategy treats any value other than bannerAd as
     * an interstitial.
     */
    private val intestrialAd = "intestrialAd"
    private val bannerAd = "bannerAd"

    /**
     * Stores the configuration that every loader reads; calling it again replaces these values but
     * leaves any interstitial objects already created as they are.
     */
    public fun setAdsData(
        adType: String,
        adTypeAlternative: String,
        startAppAd: StartAppAd?,
        admomInstestrial: String,
        admobBanner: String,
        facebookIntestrial: String,
        facebookbanner: String,
        admobRewardId: String
    ) {
        globalAdType = adType
        globalAdTypeAlternative = adTypeAlternative
        globalstartAppAd = startAppAd
        globaladmomInstestrial = admomInstestrial
        globaladmobBanner = admobBanner
        globalfacebookIntestrial = facebookIntestrial
        globalfacebookbanner = facebookbanner
        globaladmobReward = admobRewardId
    }

    /**
     *
     * ADMOB INTESTRIAL
     *
     */
    public lateinit var globalAdmobInstestrial: InterstitialAd
    /**
     * Creates the single AdMob interstitial and starts loading it; once the field is initialized,
     * later calls return at once, so the unit ID is the one set when the ad was first created.
     */
    fun createAdmobIntesterialAd(
        screenName: String,
        context: WeakReference<Context>
    ) {
        if (!this::globalAdmobInstestrial.isInitialized) {
            globalAdmobInstestrial = InterstitialAd(context.get())
            globalAdmobInstestrial.adUnitId = globaladmomInstestrial
            globalAdmobInstestrial.loadAd(AdRequest.Builder().build())
            globalAdmobInstestrial.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // Loads the next interstitial as soon as one is closed, so checkAdmobAdLoaded
                    // can turn true again before the next show.
                    globalAdmobInstestrial.loadAd(AdRequest.Builder().build())
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    // The fallback runs only while the context can still be reached; the failure
                    // is logged either way.
                    context.get()?.let { context ->
                        adFailedStrategy(context, admob_type, intestrialAd, screenName)
                    }
                    AdsLoadingUtils.logingFirebaseEvent(
                        "admob_intestrial_total_fail",
                        AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                            screenName,
                            false,
                            admob_type
                        )
                    )
                }
            }
        }
    }

    /**
     *
     * ADMOB BANNER
     *
     */
    fun showAdmobBanner(
        screenName: String,
        context: WeakReference<Context>,
        view: ViewGroup,
        isLargeBanner: Boolean? = false
    ) {
        // Builds a new AdView on each call; the container is cleared and filled only in
        // onAdLoaded, so it keeps whatever it held until a new ad arrives.
        val view1 = AdView(context.get())
        view1.adUnitId = globaladmobBanner
        // Screen height matters only when isLargeBanner is true: for example, 2000 px gives
        // MEDIUM_RECTANGLE and 1600 px gives LARGE_BANNER, while 1500 px or a collected context
        // (height 0) gives the standard BANNER.
        if (isLargeBanner == true && context.get()?.resources?.displayMetrics?.heightPixels ?: 0 > 1820) {
            view1.adSize = AdSize.MEDIUM_RECTANGLE
        } else if (isLargeBanner == true && context.get()?.resources?.displayMetrics?.heightPixels ?: 0 > 1500) {
            view1.adSize = AdSize.LARGE_BANNER
        } else {
            view1.adSize = AdSize.BANNER
        }
        view1.loadAd(AdRequest.Builder().build())
        view1.adListener = object : AdListener() {
            // Passes the same container and size flag to adFailedStrategy so the alternative
            // network can fill that container.
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                context.get()?.let { context ->
                    adFailedStrategy(
                        context,
                        admob_type,
                        bannerAd,
                        screenName,
                        view,
                        isLargeBanner
                    )
                }
                AdsLoadingUtils.logingFirebaseEvent(
                    "admob_banner_total_fail",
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
                view.addView(view1)
                AdsLoadingUtils.logingFirebaseEvent(
                    "admob_banner_total_showed",
                    AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                        screenName,
                        true,
                        admob_type
                    )
                )
            }
        }
    }

    /**
     *
     * FACEBOOK BANNER
     *
     */
    fun showFacebookBanner(
        screenname: String,
        context: WeakReference<Context>,
        viewToAdd: ViewGroup,
        isLargeBanner: Boolean? = false
    ) {
        // Uses the same height thresholds as the AdMob banner: above 1820 px gives the height-250
        // rectangle, above 1500 px the height-90 banner, and anything else the height-50 banner.
        var size = com.facebook.ads.AdSize.BANNER_HEIGHT_50
        if (isLargeBanner == true && context.get()?.resources?.displayMetrics?.heightPixels ?: 0 > 1820) {
            size = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250
        } else if (isLargeBanner == true && context.get()?.resources?.displayMetrics?.heightPixels ?: 0 > 1500) {
            size = com.facebook.ads.AdSize.BANNER_HEIGHT_90
        }

        val view = com.facebook.ads.AdView(
            context.get(),
            globalfacebookbanner,
            size
        )
        // The view is added at once, before loading and without clearing the container, unlike the
        // AdMob path, which adds its view only after a load.
        viewToAdd.addView(view)

        // Set a listener to get notified on changes or when the user interact with the ad.
        view.setAdListener(object : InterstitialAdListener {
            // Hands the container on so that the alternative network's banner is added to it.
            override fun onError(ad: Ad?, adError: AdError?) {
                context.get()?.let { context ->
                    adFailedStrategy(
                        context,
                        facebook_type,
                        bannerAd,
                        screenname,
                        viewToAdd,
                        isLargeBanner
                    )
                }
                AdsLoadingUtils.logingFirebaseEvent(
                    "facebook_banner_total_fail",
                    AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                        screenname,
                        false,
                        facebook_type
                    )
                )
            }

            // Only logs here; the view was already added to the container before loading.
            override fun onAdLoaded(ad: Ad?) {
                AdsLoadingUtils.logingFirebaseEvent(
                    "facebook_banner_total_showed",
                    AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                        screenname,
                        true,
                        facebook_type
                    )
                )
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            override fun onInterstitialDisplayed(ad: Ad?) {

            }

            override fun onInterstitialDismissed(ad: Ad?) {

            }
        })

        // Initiate a request to load an ad.
        view.loadAd()
    }

    /**
     *
     * FACEBOOK INTESTRIAL
     *
     */
    public lateinit var globalFacebookIntestrialAd: com.facebook.ads.InterstitialAd
    /**
     * Creates the Facebook interstitial once and starts loading it; as with the AdMob loader,
     * later calls do nothing once the field is set.
     */
    fun loadFacebookIntestrial(
        screenname: String,
        mContext: WeakReference<Context>
    ) {
        if (!this::globalFacebookIntestrialAd.isInitialized) {
            globalFacebookIntestrialAd = com.facebook.ads.InterstitialAd(
                mContext.get(),
                globalfacebookIntestrial
            )
            if (globalFacebookIntestrialAd != null) {
                globalFacebookIntestrialAd.setAdListener(object :
                    InterstitialAdListener {
                    // A click or a dismissal starts loading the next interstitial, so one is ready
                    // for the next show.
                    override fun onAdClicked(ad: Ad?) {
                        if (globalFacebookIntestrialAd != null) {
                            globalFacebookIntestrialAd.loadAd()
                        }
                    }

                    override fun onInterstitialDismissed(ad: Ad?) {
                        if (globalFacebookIntestrialAd != null) {
                            globalFacebookIntestrialAd.loadAd()
                        }
                    }

                    // Sends the failure to the alternative network while the context can still be
                    // reached, then logs it.
                    override fun onError(p0: Ad?, p1: AdError?) {
                        mContext.get()?.let { context ->
                            adFailedStrategy(
                                context,
                                facebook_type,
                                intestrialAd,
                                screenname
                            )
                        }
                        AdsLoadingUtils.logingFirebaseEvent(
                            "facebook_intestrial_total_fail",
                            AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                                screenname,
                                false,
                                facebook_type
                            )
                        )
                    }

                    override fun onAdLoaded(p0: Ad?) {

                    }

                    override fun onInterstitialDisplayed(p0: Ad?) {

                    }

                    override fun onLoggingImpression(p0: Ad?) {

                    }
                })
            }
            if (globalFacebookIntestrialAd != null) {
                globalFacebookIntestrialAd.loadAd()
            }
        }
    }

    /**
     *
     * START APP BANNER
     *
     */
    fun showStartAppBanner(
        screenName: String,
        context: WeakReference<Context>,
        view: ViewGroup,
        largeBanner: Boolean?
    ) {
        // No listener is attached to this banner, so failure is seen only as an exception from
        // building or showing it, which the catch block sends to the fallback.
        try {
            val banner = BannerStandard(context.get())
            view.removeAllViews()
            view.addView(banner)
            banner.showBanner()
            // Logged as shown right after showBanner returns, without any confirmation from the
            // SDK that the banner was displayed.
            AdsLoadingUtils.logingFirebaseEvent(
                "startapp_banner_total_showed",
                AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                    screenName,
                    true,
                    start_app_type
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            context.get()?.let { context ->
                adFailedStrategy(
                    context,
                    start_app_type,
                    bannerAd,
                    screenName,
                    view,
                    largeBanner
                )
            }
            AdsLoadingUtils.logingFirebaseEvent(
                "startapp_banner_total_fail",
                AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                    screenName,
                    false,
                    start_app_type
                )
            )
        }
    }

    /**
     *
     * START APP INTESTRIAL
     *
     */
    public var isStartAppIntestrialLoaded = false
    /**
     * Starts a StartApp interstitial load on the object from setAdsData and keeps
     * isStartAppIntestrialLoaded in step: false while loading, on failure or on an exception, and
     * true only after onReceiveAd. A thrown exception is only printed, with no fallback, while a
     * reported load failure goes to adFailedStrategy.
     */
    fun loadStartAppIntestrial(
        screenName: String,
        context: WeakReference<Context>
    ) {
        try {
            isStartAppIntestrialLoaded = false
            globalstartAppAd?.loadAd(object : AdEventListener {
                override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
                    isStartAppIntestrialLoaded = true
                }

                override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) {
                    isStartAppIntestrialLoaded = false
                    context.get()?.let { context ->
                        adFailedStrategy(
                            context,
                            start_app_type,
                            intestrialAd,
                            screenName
                        )
                    }
                    AdsLoadingUtils.logingFirebaseEvent(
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
            isStartAppIntestrialLoaded = false
            e.printStackTrace()
        }
    }

    /**
     *
     * HELPER FUNCTIONS
     *
     */
    fun adFailedStrategy(
        context: Context,
        fromType: String,
        failedAdSubType: String,
        screenName: String,
        bannerView: ViewGroup? = null,
        isLargeBanner: Boolean? = false
    ) {
        // Coming from the alternative type means both networks have failed, so nothing is tried
        // again. This check stops the fallback chain from looping (the Facebook branch has its own
        // stop for the network standing in for Facebook). The branches below
        // compare the alternative exactly, so it has to be lowercase like the type constants, or
        // it routes nowhere.
        if (fromType.equals(globalAdTypeAlternative, ignoreCase = true)) {
            // If you want to take action if ad failed to show.
        } else if (globalAdTypeAlternative.equals(admob_type)) {
            // The AdMob fallback runs only when both the interstitial ID and the banner ID are
            // non-blank; otherwise the failure ends here.
            if (globaladmomInstestrial.isNotBlank()) {
                if (globaladmobBanner.isNotBlank()) {
                    // Any failedAdSubType other than bannerAd is retried as an interstitial; a
                    // banner retry needs the container passed by the failed banner and does
                    // nothing when bannerView is null.
                    if (failedAdSubType.equals(bannerAd, ignoreCase = true)) {
                        bannerView?.let {
                            showAdmobBanner(
                                screenName,
                                WeakReference(context),
                                it,
                                isLargeBanner
                            )
                        }
                    } else {
                        createAdmobIntesterialAd(screenName, WeakReference(context))
                    }
                }
            }
        } else if (globalAdTypeAlternative.equals(start_app_type)) {
            // Example with primary admob and alternative startapp: an AdMob banner failure arrives
            // with fromType admob, reaches this branch and shows a StartApp banner; if that
            // throws, the call returns with fromType startapp, matches the alternative in the
            // first check and stops.
            if (failedAdSubType.equals(bannerAd, ignoreCase = true)) {
                bannerView?.let {
                    showStartAppBanner(
                        screenName = screenName,
                        context = WeakReference(context),
                        view = it,
                        largeBanner = isLargeBanner
                    )

                }
            } else {
                loadStartAppIntestrial(screenName, WeakReference(context))
            }
        } else if (globalAdTypeAlternative.equals(facebook_type)) {
            // Facebook is used only if AdsLoadingUtils.isFacebookAppInstalled reports the app as
            // present; otherwise a third network stands in, chosen from the primary type.
            if (globalAdTypeAlternative.equals(facebook_type, ignoreCase = true) && AdsLoadingUtils.isFacebookAppInstalled(context)) {
                if (failedAdSubType.equals(bannerAd, ignoreCase = true)) {
                    bannerView?.let {
                        showFacebookBanner(
                            screenname = screenName,
                            context = WeakReference(context),
                            viewToAdd = it,
                            isLargeBanner = isLargeBanner
                        )
                    }
                } else {
                    loadFacebookIntestrial(screenName, WeakReference(context))
                }
            } else if (!fromType.equals(globalAdType, ignoreCase = true)) {
                // The network standing in for Facebook failed as well, so the chain ends here.
            } else if (globalAdType.equals(start_app_type, ignoreCase = true)) {
                // With startapp as primary and the Facebook app absent, AdMob stands in for
                // Facebook.
                if (failedAdSubType.equals(bannerAd, ignoreCase = true)) {
                    bannerView?.let {
                        showAdmobBanner(
                            screenName,
                            WeakReference(context),
                            it, isLargeBanner
                        )
                    }
                } else {
                    createAdmobIntesterialAd(screenName, WeakReference(context))
                }
            } else {
                if (failedAdSubType.equals(bannerAd, ignoreCase = true)) {
                    bannerView?.let {
                        showStartAppBanner(
                            screenName = screenName,
                            context = WeakReference(context),
                            view = it,
                            largeBanner = isLargeBanner
                        )

                    }
                } else {
                    loadStartAppIntestrial(screenName, WeakReference(context))
                }
            }
        }
    }

    /**
     *
     * SHOW INTESTRIAL ADS
     *
     */
    fun checkIsFacebookAdLoaded(): Boolean {
        // Returns false when no Facebook interstitial exists; an invalidated ad starts a reload
        // and also returns false, so true means a loaded ad that is still valid.
        return if (!this::globalFacebookIntestrialAd.isInitialized) {
            false
        } else if (globalFacebookIntestrialAd.isAdInvalidated) {
            globalFacebookIntestrialAd.loadAd()
            false
        } else {
            globalFacebookIntestrialAd.isAdLoaded
        }
    }

    public fun checkAdmobAdLoaded(): Boolean {
        // The isInitialized check comes first, so the lateinit field is not read before
        // createAdmobIntesterialAd has run.
        return this::globalAdmobInstestrial.isInitialized && globalAdmobInstestrial.isLoaded
    }

    /**
     * Reads the lateinit field directly, so loadFacebookIntestrial must have run before this call;
     * the shown event is logged without checking what show did.
     */
    public fun showFacebookAd(screenname: String) {
        if (globalFacebookIntestrialAd != null) {
            globalFacebookIntestrialAd.show()
        }
        AdsLoadingUtils.logingFirebaseEvent(
            "facebook_intestrial_total_showed",
            AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                screenname,
                true,
                facebook_type
            )
        )
    }

    public fun showStartAppAd(screenName: String, weakReference: WeakReference<Context>) {
        // Every display outcome clears isStartAppIntestrialLoaded; the hidden, not-displayed and
        // clicked outcomes also start the next load, which sets the flag true again through
        // onReceiveAd.
        globalstartAppAd?.showAd(object : AdDisplayListener {
            override fun adHidden(p0: com.startapp.sdk.adsbase.Ad) {
                loadStartAppIntestrial(screenName, weakReference)
                isStartAppIntestrialLoaded = false
            }

            override fun adDisplayed(p0: com.startapp.sdk.adsbase.Ad) {
                isStartAppIntestrialLoaded = false
            }

            override fun adNotDisplayed(p0: com.startapp.sdk.adsbase.Ad?) {
                loadStartAppIntestrial(screenName, weakReference)
                isStartAppIntestrialLoaded = false
            }

            override fun adClicked(p0: com.startapp.sdk.adsbase.Ad?) {
                isStartAppIntestrialLoaded = false
                loadStartAppIntestrial(screenName, weakReference)
            }
        })


        // Logged right after showAd is called, not from the adDisplayed callback.
        AdsLoadingUtils.logingFirebaseEvent(
            "startapp_intestrial_total_showed",
            AdsLoadingUtils.contextBasedFirebaseIntestrialKeys(
                screenName,
                true,
                start_app_type
            )
        )
    }

    /**
     * Reads the lateinit interstitial directly, so createAdmobIntesterialAd must have run first;
     * checkAdmobAdLoaded tells whether an ad is ready.
     */
    public fun showAdmobAd(screenName: String) {
        globalAdmobInstestrial.show()
        AdsLoadingUtils.logingFirebaseEvent(
            "admob_intestrial_total_showed",
            AdsLoadingUtils.contextBasedFirebaseBannerKeys(
                screenName,
                true,
                admob_type
            )
        )
    }

    /**
     *
     * ADMOB REWARD AD
     *
     */
    public lateinit var globalAdmobRewardAd: RewardedVideoAd
    /**
     * Set by onRewarded and cleared before each show and on each load or load failure;
     * onRewardedVideoAdClosed calls the success block only when it is true.
     */
    private var isRewarded = false
    /**
     * Counts load failures in a row for the rewarded ad; reset by a successful load, by a new
     * createAdmobRewardAd call and after giving up.
     */
    private var retryRewardAd = 0
    /**
     * Limit on load failures before the rewarded flow gives up and reports that no ad is
     * available.
     */
    private val RETRY_REWARD_COUNT = 8
    /**
     * Shows the loading state with loadingBlock(true), gets the AdMob rewarded ad instance for the
     * activity, installs a listener and starts loading. The field and its listener are reassigned
     * on every call, so only the latest call's callbacks can be reached through
     * globalAdmobRewardAd.
     */
    fun createAdmobRewardAd(
        screenName: String,
        context: WeakReference<Activity>,
        sucessBlock: () -> Unit,
        loadingBlock: (Boolean) -> Unit,
        noAdCallback: () -> Unit,
        showAdonLoad: Boolean
    ) {
        // A local copy that makes the automatic show happen once: onRewardedVideoAdLoaded clears
        // it after showing, so the reload started on close does not show again by itself.
        var showAdOnLoad = showAdonLoad
        loadingBlock(true)
        globalAdmobRewardAd = MobileAds.getRewardedVideoAdInstance(context.get())
        retryRewardAd = 0
        globalAdmobRewardAd?.rewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onRewardedVideoAdClosed() {
                if (globalAdmobRewardAd != null) {
                    // Reloads on close so another rewarded ad is ready; the success block runs
                    // only if the user earned the reward during that view.
                    globalAdmobRewardAd?.loadAd(globaladmobReward, AdRequest.Builder().build())
                }
                if (isRewarded) {
                    sucessBlock()
                }
            }

            override fun onRewardedVideoAdLeftApplication() {

            }

            override fun onRewardedVideoAdLoaded() {
                isRewarded = false
                retryRewardAd = 0
                if (showAdOnLoad == true) {
                    if (checkAdmobRewardedAdLoaded()) {
                        showAdOnLoad = false
                        showAdmobRewardedAd(screenName, loadingBlock)
                    }
                }
            }

            override fun onRewardedVideoAdOpened() {

            }

            override fun onRewarded(p0: RewardItem?) {
                isRewarded = true
            }

            override fun onRewardedVideoAdFailedToLoad(p0: Int) {
                retryRewardAd++
                isRewarded = false
                // retryRewardAd is incremented before this check, so failures 1 to 7 each reload
                // and the 8th gives up: loadingBlock(false) and noAdCallback run, and the counter
                // goes back to 0. Every failure is logged, including the ones that are retried.
                if (retryRewardAd < RETRY_REWARD_COUNT) {
                    if (globalAdmobRewardAd != null) {
                        globalAdmobRewardAd?.loadAd(globaladmobReward, AdRequest.Builder().build())
                    }
                } else {
                    loadingBlock(false)
                    noAdCallback()
                    retryRewardAd = 0
                }
                AdsLoadingUtils.logingFirebaseEvent(
                    "admob_reward_ad_fail",
                    AdsLoadingUtils.contextBasedFirebaseRewardKeys(
                        screenName,
                        false,
                        admob_type,
                    )
                )
            }

            override fun onRewardedVideoCompleted() {

            }

            override fun onRewardedVideoStarted() {

            }

        }
        if (globalAdmobRewardAd != null) {
            globalAdmobRewardAd?.loadAd(globaladmobReward, AdRequest.Builder().build())
        }
    }

    fun checkAdmobRewardedAdLoaded(): Boolean {
        return this::globalAdmobRewardAd.isInitialized && globalAdmobRewardAd.isLoaded
    }

    /**
     * Turns off the loading indicator and clears isRewarded before showing, so a reward from an
     * earlier view cannot trigger sucessBlock; the show event is logged without checking that an
     * ad was loaded.
     */
    fun showAdmobRewardedAd(screenName: String, loadingBlock: (Boolean) -> Unit) {
        loadingBlock(false)
        isRewarded = false
        if (globalAdmobRewardAd != null) {
            globalAdmobRewardAd?.show()
        }
        AdsLoadingUtils.logingFirebaseEvent(
            "admob_reward_ad_show",
            AdsLoadingUtils.contextBasedFirebaseRewardKeys(
                screenName,
                true,
                admob_type
            )
        )
    }

}
