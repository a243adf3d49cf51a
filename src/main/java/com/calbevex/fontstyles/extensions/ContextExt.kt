package com.calbevex.fontstyles.extensions

import android.content.Context
import com.evbelor.ads.library.extensions.getPxFromDp

/**
 * Converts dp to whole pixels for this context's display, truncating like getPxFromDp.
 */
fun Context.dpToPx(dp: Int): Int = getPxFromDp(dp.toFloat())
