/*
 * Holds, as compile-time constants, the intent-extra keys used by AdsLoadingActivity and a set of
 * Firebase event names. Because a const val is inlined where it is used, a changed value only
 * takes effect in code compiled against it. Changing a value renames the extra or event, while
 * renaming a constant does not. Most events come as pairs whose values differ only by a _fail
 * part.
 */
package com.evbelor.ads.library

object Constants {

    /**
     *   Edit It before use
     */
    const val EMAIL = "support@example.com"

    /**
     *  Params
     */
    const val ADTYPE_KEY="ad_type"
    /**
     * startAdsLoading writes and readDataFromIntent reads through these same constants, so both
     * sides always agree on the key.
     */
    const val STARTAPPID_KEY="startapp_id"
    const val ADMOB_ID_KEY="admob_id"
    const val FACEBOOK_INTESTRIAL_KEY="facebook_intestrial"
    /**
     * Not one of the four extras that startAdsLoading packs.
     */
    const val FACEBOOK_BANNER_KEY="facebook_banner"
    /**
     * Unlike the keys above, these two values are upper-case and match their constant names.
     */
    const val MAIN_SCRREN = "MAIN_SCRREN"
    const val PERMISSONS = "PERMISSONS"

    // Firebase log event

    const val fire_base_event_intestrial_service_daily_success ="intestrial_service_daily_success"
    /**
     * Failure partner of the line above.
     */
    const val fire_base_event_intestrial_service_daily_fail ="intestrial_service_daily_fail"

    /**
     * StartApp values begin with startapp_, even where the constant name puts startapp at the end.
     */
    const val fire_base_event_intestrial_service_daily_startapp ="startapp_intestrial_service_daily"
    const val fire_base_event_intestrial_service_daily_fail_startapp ="startapp_intestrial_service_daily_fail"

    /**
     * Values keep the spelling permisssions, so lookups over logged names must use it as written.
     */
    const val fire_base_event_intestrial_permisssions="intestrial_permisssions"
    const val fire_base_event_intestrial_permisssions_fail="intestrial_permisssions_fail"

    /**
     * These four StartApp per-screen events are not listed in success/fail order.
     */
    const val fire_base_event_intestrial_permisssions_startapp="startapp_intestrial_permisssions"
    const val fire_base_event_intestrial_home_main_startapp="startapp_home_main"
    const val fire_base_event_intestrial_permisssions_fail_startapp="startapp_intestrial_permisssions_fail"
    const val fire_base_event_intestrial_home_main_fail_startapp="startapp_intestrial_home_main_fail"

    /**
     * Unprefixed counterpart of the startapp_ home_main pair above.
     */
    const val fire_base_event_intestrial_home_main="intestrial_home_main"
    const val fire_base_event_intestrial_home_main_fail="intestrial_home_main_fail"

    /**
     * Banner events follow the same permissions and home_main split as the interstitial events.
     */
    const val fire_base_event_banner_permisssions="banner_permisssions"
    const val fire_base_event_banner_permisssions_fail="banner_permisssions_fail"

    const val fire_base_event_banner_home_main="banner_home_main"
    const val fire_base_event_banner_home_main_fail="banner_home_main_fail"

    const val fire_base_event_banner_permisssions_startapp="startapp_banner_permisssions"
    const val fire_base_event_banner_permisssions_fail_startapp="startapp_banner_permisssions_fail"

    /**
     * The name spells start_App, but the value still begins with startapp_.
     */
    const val fire_base_event_banner_home_main_start_App="startapp_banner_home_main"
    const val fire_base_event_banner_home_main_fail_start_App="startapp_banner_home_main_fail"

    /**
     * Uninstall events come in start and end stages, each with a fail variant.
     */
    const val fire_base_event_intestrial_home_uninstall_start="intestrial_home_uninstall_start"
    const val fire_base_event_intestrial_home_uninstall_fail_start="intestrial_home_uninstall_fail_start"

    const val fire_base_event_intestrial_home_uninstall_end = "intestrial_home_uninstall_end"
    const val fire_base_event_intestrial_home_uninstall_fail_end = "intestrial_home_uninstall_fail_end"

    /**
     * In the values of this pair, _fail comes before uninstall.
     */
    const val fire_base_event_intestrial_permisssions_fail_uninstall_start_startapp = "startapp_intestrial_permisssions_fail_uninstall_start"
    const val fire_base_event_intestrial_permisssions_fail_uninstall_end_startapp = "startapp_intestrial_permisssions_fail_uninstall_end"

    /**
     * Despite these names, both values contain permisssions.
     */
    const val fire_base_event_intestrial_uninstall_start_startapp = "startapp_intestrial_permisssions_uninstall_start"
    const val fire_base_event_intestrial_uninstall_end_startapp = "startapp_intestrial_permisssions_uninstall_end"
    /**
     * This event has no fail partner, and its value uses start_app_ rather than startapp_.
     */
    const val fire_base_event_start_app_intestrial_back_press="start_app_intestrial_back_press"
    //intestrial on pause
    const val fire_base_event_intestrial_permisons_pause_fail="intestrial_on_pause_fail"
    /**
     * The names say permisons, but both values say on_pause.
     */
    const val fire_base_event_intestrial_permisons_pause_success="intestrial_on_pause_success"


    // All Total count
    const val fire_base_event_intestrial_tatal_showed="intestrial_total_showed"
    /**
     * Names spell tatal where the values say total, and this pair has no network prefix.
     */
    const val fire_base_event_intestrial_total_fail="intestrial_total_fail"

    // Startapp Total count
    const val fire_base_event_intestrial_tatal_showed_startapp="startapp_intestrial_total_showed"
    const val fire_base_event_intestrial_total_fail_startapp="startapp_intestrial_total_fail"

    // Admob
    const val fire_base_event_intestrial_tatal_showed_admob="admob_intestrial_total_showed"
    const val fire_base_event_intestrial_total_fail_admob="admob_intestrial_total_fail"
    /**
     * Among these constants, only AdMob has reward-ad events.
     */
    const val firebase_reward_ad_mob="admob_reward_ad_show"
    const val firebase_reward_ad_mob_fail="admob_reward_ad_fail"

    // Facebook
    const val fire_base_event_intestrial_tatal_showed_facebook="facebook_intestrial_total_showed"
    const val fire_base_event_intestrial_total_fail_facebook="facebook_intestrial_total_fail"


    // Common Banner

    const val fire_base_event_banner_total_showed="banner_total_showed"
    /**
     * One common banner total plus one per network, matched by four fail totals below.
     */
    const val fire_base_event_banner_total_showed_startapp="startapp_banner_total_showed"
    const val fire_base_event_banner_tatal_showed_admob="admob_banner_total_showed"
    const val fire_base_event_banner_tatal_showed_facebook="facebook_banner_total_showed"

    // Common Banner fail

    const val fire_base_event_banner_total_fail="banner_total_fail"
    /**
     * Fail totals list the networks in a different order from the show totals above.
     */
    const val fire_base_event_banner_total_fail_facebook="facebook_banner_total_fail"
    const val fire_base_event_banner_total_fail_admob="admob_banner_total_fail"
    const val fire_base_event_banner_total_fail_startapp="startapp_banner_total_fail"

    // Facebook Banner Ads

    const val fire_base_event_facebook_banner_permisssions_fail="facebook_banner_permisssions_fail"
    /**
     * In this group the fail event is listed before its success partner.
     */
    const val fire_base_event_facebook_banner_permisssions="facebook_banner_permisssions"

    const val fire_base_event_facebook_banner_home_main="facebook_banner_home_main"
    const val fire_base_event_facebook_banner_home_main_fail="facebook_banner_home_main_fail"

    //Facebook Intestrial

    const val fire_base_event_facebook_intestrial_permisssions_fail="facebook_intestrial_permisssions_fail"
    /**
     * Facebook interstitial per-screen events all carry the facebook_ prefix.
     */
    const val fire_base_event_facebook_intestrial_permisssions="facebook_intestrial_permisssions"
    const val fire_base_event_facebook_intestrial_home_main_fail="facebook_intestrial_home_main_fail"
    const val fire_base_event_facebook_intestrial_home_main="facebook_intestrial_home_main"

    // Ads occurred unknown error
    const val fire_base_event_ads_unknown="ads_unknown"

}
