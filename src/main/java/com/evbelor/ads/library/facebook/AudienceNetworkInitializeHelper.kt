package com.evbelor.ads.library.facebook

import android.content.Context
import android.util.Log

import com.facebook.ads.AudienceNetworkAds

/**
 * AudienceNetworkAds SDK must be initialized before using it
 */
class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    companion object {
        /**
         * Notice: this initialization function should be called once from the whole application
         * @param context provide any context, it's better using Application context
         */
        internal fun initialize(context: Context) {
            // Skips a repeat initialization when the SDK already reports itself initialized, so
            // calling this again registers no extra listener.
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(AudienceNetworkInitializeHelper())
                    .initialize()
            }
        }
    }

    /**
     * Called by the SDK when initialization finishes, whether it succeeded or not; only logs the
     * result message.
     */
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d("FBAudienceNetwork", result.getMessage())
    }
}
