/*
 * Shows one interstitial ad from StartApp, AdMob or Facebook, chosen by extras on the launching
 * intent. Callers start it through startAdsLoading, which packs the network name and IDs under the
 * Constants keys. onCreate reads them back and hands the work to AdsLoadingUtils for the matching
 * network. If the name matches none of the three, or that network's ID is null or blank, the
 * activity finishes at once.
 */
package com.evbelor.ads.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evbelor.ads.library.Constants.ADMOB_ID_KEY
import com.evbelor.ads.library.Constants.ADTYPE_KEY
import com.evbelor.ads.library.Constants.FACEBOOK_INTESTRIAL_KEY
import com.evbelor.ads.library.Constants.STARTAPPID_KEY
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK

class AdsLoadingActivity : Activity() {

    /**
     * Built at construction with the activity as its context, before onCreate, and used only in
     * the StartApp branch.
     */
    private val startAppAd = StartAppAd(this)

    /**
     * These stay null until readDataFromIntent runs, and any extra the launcher left out stays
     * null.
     */
    private var adType: String? = null
    private var admobID: String? = null
    private var startAppID: String? = null
    private var facebookPlacementID: String? = null

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate because it reads the intent and may call finish.
        readDataFromIntent()
    }

    /**
     *   Read data from intent
     */
    private fun readDataFromIntent() {
        // Names are compared exactly and case-sensitively, so a type of "AdMob" falls through to
        // finish().
        adType = intent.getStringExtra(ADTYPE_KEY)
        admobID = intent.getStringExtra(ADMOB_ID_KEY)
        startAppID = intent.getStringExtra(STARTAPPID_KEY)
        facebookPlacementID = intent.getStringExtra(FACEBOOK_INTESTRIAL_KEY)

        //Decide which ad to show showIntestrial(show StartApp<->Admob<->Facebook)
        if (adType.isNullOrBlank() == false && adType == "startapp" && startAppID.isNullOrBlank() == false) {

            //Init StartApp
            StartAppSDK.init(this, startAppID!!, false)
            // StartApp is initialised with the ID just read before its interstitial is requested.
            StartAppAd.disableSplash()

            //Show startapp Ads
            AdsLoadingUtils.showStartAppIntestrial(
                context = this,
                startAppAd = startAppAd,
                showProgresBar = false,
                "startapp_intestrial_service_daily_success",
                "startapp_intestrial_service_daily_fail",
                true
            )
        } else if (adType.isNullOrBlank() == false && adType == "admob" && admobID.isNullOrBlank() == false) {
            //Show Admob Ads
            AdsLoadingUtils.showAdmobIntestrial(
                this,
                admobID!!,
                false,
                "admob_intestrial_service_daily_success",
                "admob_intestrial_service_daily_fail",
                true
            )

        } else if (adType.isNullOrBlank() == false && adType == "facebook" && facebookPlacementID.isNullOrBlank() == false) {
            //Show Facebook Ads
            AdsLoadingUtils.showFacebookIntestrial(
                mContext = this,
                facebookPlacementID = facebookPlacementID!!,
                showProgresBar = false,
                screenname = "",
                "facebook intestrial_service_daily_success",
                "facebook intestrial_service_daily_fail",
                true
            )
        }else{
            // Reached on an unknown type or a missing ID, for example type "admob" with a blank
            // admobID; the three ad branches do not call finish here.
            finish()
        }
    }

    companion object {

        @JvmStatic
        fun startAdsLoading(
            mcontext: Context?,
            adType: String,
            adMobID: String,
            startAppID: String,
            facebookAdId:String?=null
        ) {
            // A null context makes the call do nothing, with no error.
            if (mcontext != null) {
                var mIn = Intent(mcontext, AdsLoadingActivity::class.java)
                //Add params
                mIn.putExtra(ADTYPE_KEY, adType)
                mIn.putExtra(ADMOB_ID_KEY, adMobID)
                mIn.putExtra(STARTAPPID_KEY, startAppID)
                // A null facebookAdId is stored as a null extra, which readDataFromIntent treats
                // like a missing ID.
                mIn.putExtra(FACEBOOK_INTESTRIAL_KEY,facebookAdId)
                mcontext.startActivity(mIn)
            }
        }

    }
}
