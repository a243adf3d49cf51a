/*
 * Saves app settings as key-value pairs in one private SharedPreferences file named by APP_PREFS:
 * rating state, ad unit identifiers, ad-type choices, an ad on/off flag, a purchase flag and a
 * stored Long. Each setter opens that file from the given Context, writes one key through an
 * editor and commits on the calling thread. Each getter reads the same key back with a fixed
 * default. A null Context turns a setter into a no-op and makes a getter return a hard-coded
 * fallback. For some getters that fallback differs from the missing-key default. The public vars
 * are in-memory values that none of these methods read or write.
 */
package com.dorvivio.android.font.styled.storage

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

object SharedPreferenceStorage {

    /**
     * These mutable fields live only in memory inside the singleton. No method below reads, writes
     * or persists them, so changing one leaves every getter's result unchanged.
     */
    var AD_TYPE = "admob"
    var AD_TYPE_ALTERNATIVE = "facebook"
    var AD_Banner = "YOUR_ADMOB_BANNER_UNIT_ID"
    var AD_Intestirial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"
    var AD_REWARD = "YOUR_ADMOB_REWARD_UNIT_ID"

    var AD_Appid = "YOUR_ADMOB_APP_ID"
    var AD_start_app_Appid: String = "YOUR_STARTAPP_APP_ID"
    var KEY_ROOT_ADS: String = "MultiAds"

    var AD_FACEBOOK_Banner: String = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"
    var AD_FACEBOOK_Intestirial: String = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID"

    /**
     * This is independent of SHOW_AD_STATUS_KEY: setShowAdsStatus saves to the file but never
     * updates this field, and this field is never saved.
     */
    var SHOW_AD_STATUS: Boolean = true

    /**
     * These are the key names written into the preferences file. Renaming any of them makes
     * previously saved values unreachable, so the matching getter silently returns its default.
     */
    private val IS_APP_RATED: String = "IS_APP_RATED"
    private val IS_APP_RATED_COUNT: String = "IS_APP_RATED_COUNT"

    private const val STARTAPPID = "STARTAPPID"
    private const val REWARD = "ADMOB_REWARD"
    private const val INTESTRIAL = "ADMOB_INTESTRIAL"
    private const val BANNER = "ADMOB_BANNER"
    private const val APPID = "APPID"
    private const val ADTYPE = "ADTYPE"
    private const val ADTYPE_ALTERNATIVE = "AD_TYPE_ALTERNATIVE"
    private const val FB_INTESTRIAL = "FB_INTESTRIAL"
    private const val FB_BANNER = "FB_BANNER"
    private const val LAST_DB_READ_TIME = "last_db_read_time"

    private const val ADS_REMOVED_BUY_STATUS_KEY = "ads_removed_bought"
    private const val SHOW_AD_STATUS_KEY = "show_ads_status"
    /**
     * Every method opens this file name. Changing it starts from an empty file, where each getter
     * returns its missing-key default.
     */
    private const val APP_PREFS = "FontStyles_Main_V1"

    /**
     * commit writes to disk synchronously and returns a success flag, which is ignored here, so a
     * failed write goes unreported to the caller.
     */
    fun setAppRateStatus(context: Context?, is_app_rated: Boolean) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putBoolean(IS_APP_RATED, is_app_rated)
                editor?.commit()
            }
        }

    }

    /**
     * Returns the saved flag, or false when nothing was saved or activity is null. Unlike the
     * setter it requires an Activity rather than any Context.
     */
    fun getAppRateStatus(activity: Activity?): Boolean {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getBoolean(IS_APP_RATED, false)!!
        }
        return false
    }

    /**
     * Overwrites the previous count with no range check, so any Int, including a negative one, is
     * stored as given. Incrementing takes a getAppRateCount call followed by this one.
     */
    fun setAppRateCount(context: Context?, count: Int) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putInt(IS_APP_RATED_COUNT, count)
                editor?.commit()
            }
        }

    }

    /**
     * Returns 0 both when no count was saved and when activity is null.
     */
    fun getAppRateCount(activity: Activity?): Int {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getInt(IS_APP_RATED_COUNT, 0)!!
        }
        return 0
    }

    // ads related


    fun setAdsType(context: Context?, ad_type: String?) {
        // SharedPreferences treats a null string as removal of the key. After setAdsType(ctx,
        // null), getAdsType(ctx) returns its literal default again.
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(ADTYPE, ad_type)
                editor?.commit()
            }
        }

    }

    /**
     * The missing-key default is a non-empty literal, but a null context yields "". For example,
     * after the key is removed, getAdsType(ctx) returns "admob" while getAdsType(null) returns "".
     */
    fun getAdsType(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(ADTYPE, "admob")!!
        }
        return ""
    }

    /**
     * A null app_id removes STARTAPPID, and getStartAppId then returns "".
     */
    fun setStartAppId(context: Context?, app_id: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(STARTAPPID, app_id)
                editor?.commit()

            }
        }
    }

    fun getStartAppId(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(STARTAPPID, "")!!
        }
        return ""
    }

    /**
     * The string is stored unvalidated, so an empty or malformed id is saved exactly as given.
     */
    fun setFacebookIntestrialAd(context: Context?, intestrial: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(FB_INTESTRIAL, intestrial)
                editor?.commit()

            }
        }
    }

    /**
     * Returns "" both for a missing key and for a null context, so callers cannot tell the two
     * apart.
     */
    fun getFacebookIntestrialAd(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(FB_INTESTRIAL, "")!!
        }
        return ""
    }


    fun setFacebookBannerAd(context: Context?, banner: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(FB_BANNER, banner)
                editor?.commit()

            }
        }
    }


    fun getFacebookBannerAd(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(FB_BANNER, "")!!
        }
        return ""
    }


    /**
     * This uses a key separate from ADTYPE, so the primary and alternative choices are stored
     * independently and nothing prevents them from being equal.
     */
    fun setAdsTypeAlternative(context: Context?, ad_type: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(ADTYPE_ALTERNATIVE, ad_type)
                editor?.commit()
            }
        }

    }

    /**
     * Like getAdsType, this falls back to its own literal when the key is unset, but to "" when
     * the context is null.
     */
    fun getAdsTypeAlternative(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(ADTYPE_ALTERNATIVE, "facebook")!!
        }
        return ""
    }

    /**
     * This is paired with getAdmobBannerAd, which reads the same BANNER key.
     */
    fun setAdmmobBannerAd(context: Context?, banner: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(BANNER, banner)
                editor?.commit()

            }
        }
    }

    fun getAdmobBannerAd(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(BANNER, "")!!
        }
        return ""
    }


    /**
     * This is paired with getAdnobIntestrialAd, which reads the same INTESTRIAL key.
     */
    fun setAdmobIntestrialAd(context: Context?, intestrial: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(INTESTRIAL, intestrial)
                editor?.commit()
            }
        }
    }

    fun getAdnobIntestrialAd(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(INTESTRIAL, "")!!
        }
        return ""
    }


    fun setAppId(context: Context?, app_id: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(APPID, app_id)
                editor?.commit()
            }
        }
    }

    /**
     * Takes an Activity, and uses the same literal as getAdsType's default when APPID is unset. An
     * unset key and a stored value equal to that text therefore read back identically.
     */
    fun getAppId(activity: Activity?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(APPID, "admob")!!
        }
        return ""
    }

    /**
     * Writes only SHOW_AD_STATUS_KEY; the in-memory SHOW_AD_STATUS field keeps whatever value it
     * had.
     */
    fun setShowAdsStatus(context: Context?, showAds: Boolean) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putBoolean(SHOW_AD_STATUS_KEY, showAds)
                editor?.commit()
            }
        }
    }

    /**
     * Returns true both when unset and when context is null, so ads count as on unless false has
     * been explicitly saved.
     */
    fun getShowAdsStatus(activity: Context?): Boolean {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            return shared_pre?.getBoolean(SHOW_AD_STATUS_KEY, true)!!
        }
        return true
    }

    /**
     * Stores whatever Long the caller passes, whatever the parameter is called.
     */
    fun setLastDbReadTime(context: Context?, count: Long) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putLong(LAST_DB_READ_TIME, count)
                editor?.commit()
            }
        }

    }

    /**
     * Returns 0L when nothing was saved or context is null, so 0 also stands for "never set".
     */
    fun getLastDBReadTime(activity: Context?): Long {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getLong(LAST_DB_READ_TIME, 0L)!!
        }
        return 0L
    }

    /**
     * This purchase flag is stored independently of the show-ads flag. Nothing here keeps the two
     * in step, so a caller wanting both must set each.
     */
    fun setAdsRemoveBuyedStatus(context: Context?, adsRemoveBuy: Boolean) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putBoolean(ADS_REMOVED_BUY_STATUS_KEY, adsRemoveBuy)
                editor?.commit()
            }
        }
    }

    /**
     * Returns false when unset or when context is null.
     */
    fun getAdsRemoveBuyedStatus(context: Context?): Boolean {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getBoolean(ADS_REMOVED_BUY_STATUS_KEY, false)!!
        }

        return false

    }

    /**
     * A null reward_ad_id removes REWARD, after which getRewardAdId returns "".
     */
    fun setRewardAdId(context: Context?, reward_ad_id: String?) {
        context?.let {
            val shared_pre = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
            shared_pre?.let {
                val editor = it.edit()
                editor?.putString(REWARD, reward_ad_id)
                editor?.commit()

            }
        }
    }

    fun getRewardAdId(activity: Context?): String {
        activity?.let {
            val shared_pre =
                activity.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)

            return shared_pre?.getString(REWARD, "")!!
        }
        return ""
    }


}
