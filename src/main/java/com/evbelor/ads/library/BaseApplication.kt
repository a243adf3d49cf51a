package com.evbelor.ads.library

import android.app.Application
import android.os.Bundle
import com.evbelor.ads.library.facebook.AudienceNetworkInitializeHelper
import com.facebook.ads.AudienceNetworkAds

abstract class BaseApplication : Application() {

    companion object {

        private var instance: BaseApplication? = null
        fun applicationInstance(): BaseApplication {
            // Throws if called before any BaseApplication subclass has been constructed in this
            // process.
            return instance!!
        }
    }

    init {
        // Set at construction, so applicationInstance already works inside onCreate.
        instance = this;
    }

    override fun onCreate() {
        super.onCreate()

        // Check if onCreate is being called in a background process initiated to load an ad.
        // If so, there's no need to initialize the Facebook Audience Network SDK
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return
        }
        // Initialize the Facebook Audience Network SDK
        AudienceNetworkInitializeHelper.initialize(this)
    }

    /**
     *   Send fire base event
     */
    public abstract fun sendFireBaseEvent(key:String,bundle: Bundle) // Abstract

    /**
     *   Send fire base event
     */
    public abstract fun sendFireBaseEvent(key:String) // Abstract
}
