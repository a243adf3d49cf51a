/*
 * Gathers the string keys for purchase-outcome events and their data fields as compile-time
 * constants, so every caller logs them with the same spelling.
 */
package com.evbelor.ads.library.common

object CommonFirebaseConstantEvents {

    const val FIRE_BASE_EVENT_PURCHASES_DATA = "purchase_data"
    const val FIRE_BASE_EVENT_PURCHASES_SKU = "purchase_sku"
    /**
     * Success is split by whether purchase details came with it.
     */
    const val FIRE_BASE_EVENT_PURCHASES_EVENT_SUCCESS = "purchase_event_success"
    const val FIRE_BASE_EVENT_PURCHASES_EVENT_SUCCESS_NO_DATA = "purchase_event_success_without_data"
    const val FIRE_BASE_EVENT_PURCHASES_EVENT_FAILED = "purchase_event_failed"
    const val FIRE_BASE_EVENT_PURCHASES_EVENT_PENDING = "purchase_event_pending"
    const val FIRE_BASE_EVENT_PURCHASES_EVENT_ALREADY_BOUGHT = "purchase_event_already_bought"

}
