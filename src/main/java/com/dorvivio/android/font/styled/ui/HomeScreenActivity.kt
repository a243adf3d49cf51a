/*
 * Home screen that applies a bundled font to its labels and sends card taps to the style screens,
 * the system display settings or the store listing. Both style cards share one gate. A tap stores
 * its target in rewardTypeSelected, then opens the screen at once if that card's flag is true, or
 * else offers a reward ad. The application object reports the ad result back through
 * onRewardLoadingCallback, onRewardSuccessCallback and noAdsCallback.
 */
package com.dorvivio.android.font.styled.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.evbelor.ads.library.core.CoreUtils
import com.evbelor.ads.library.extensions.isOnline
import com.dorvivio.android.font.styled.FontStylesApplication
import com.dorvivio.android.font.styled.R
import java.lang.ref.WeakReference

class HomeScreenActivity : AppCompatActivity() {

    /**
     * The last style card tapped: 1 for view styles, 2 for text styles, and 0 before any tap;
     * onRewardSuccessCallback reads it to choose the screen to open.
     */
    private var rewardTypeSelected = 0
    /**
     * Per-card gates checked on each tap; while true, a tap opens the screen without an ad, and
     * the value lasts only as long as this activity instance.
     */
    private var isViewStylesRewardEarned: Boolean = true
    private var isViewTextStylesRewardEarned: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_screen)
        initiViews()
    }

    private fun initiViews() {
        // One typeface loaded from assets is shared by all five labels, and the click listeners
        // are attached after it, once per onCreate.
        val typeface = Typeface.createFromAsset(assets, "fonts/chicagohouse.ttf")
        findViewById<TextView>(R.id.btn_view_text_styles).typeface = typeface
        findViewById<TextView>(R.id.btn_create_art).typeface = typeface
        findViewById<TextView>(R.id.btn_my_art).typeface = typeface
        findViewById<TextView>(R.id.btn_message_composer).typeface = typeface
        findViewById<TextView>(R.id.txt_home_header).typeface = typeface
        handleCLicks()

    }

    private fun handleCLicks() {
        val cardViewTextLay = findViewById<CardView>(R.id.lay_view_text_styles)
        cardViewTextLay.setOnClickListener {
            // Set before the gate, so a later reward callback still knows that this card was the
            // target.
            rewardTypeSelected = 1
            if (isViewStylesRewardEarned) ViewStylesActivity.startViewStylesActivity(this) else showRewardAdAlert()
        }
        val textStyleLay = findViewById<CardView>(R.id.lay_text_styles)
        textStyleLay.setOnClickListener {
            rewardTypeSelected = 2
            if (isViewTextStylesRewardEarned) TextStylesActivity.startTextStylesActivity(this) else showRewardAdAlert()
        }
        val messageLayout = findViewById<CardView>(R.id.lay_message_composer)
        messageLayout.setOnClickListener {
             val intent = Intent("android.settings.DISPLAY_SETTINGS").apply {
            this.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        }
            startActivity(intent)
            Toast.makeText(applicationContext, "Device applicable fonts will be shown", Toast.LENGTH_LONG).show()

        }
        val rateUsLayout = findViewById<CardView>(R.id.layout_rate_us)
        rateUsLayout.setOnClickListener {
            // The market link is tried first; an ActivityNotFoundException means no app handles
            // it, so the https listing is tried next, and a toast appears only if that fails as
            // well.
            val uri: Uri = Uri.parse("market://details?id=com.dorvivio.android.font.styled")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException)
            {
                val uri: Uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorvivio.android.font.styled")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException ) {
                    Toast.makeText(this, this.resources.getString(R.string.no_matching_application),
                        Toast.LENGTH_LONG).show()
                }
            }
        }

    }

    private fun showRewardAd() {
        // The loader is shown before the request; after that, the second callback passed below
        // controls it.
        onRewardLoadingCallback(true)
        val fontStylesApplication = applicationContext as FontStylesApplication
        // The activity is held only weakly, so this application-level call does not keep it alive;
        // the three lambdas handle success, loader state and the no-ads case.
        fontStylesApplication.showRewardAd(
            "FIRE_BASE_HOME_SCREEN",
            WeakReference(this), {
                onRewardSuccessCallback()
            },
            {
                onRewardLoadingCallback(it)
            },
            {
                noAdsCallback()
            }
        )


    }

    fun onRewardSuccessCallback() {
        // Opens the screen for the stored selection and sets its flag, so later taps skip the ad;
        // 0 or any other value does nothing.
        when (rewardTypeSelected) {
            1 -> {
                isViewStylesRewardEarned = true
                ViewStylesActivity.startViewStylesActivity(this)
            }
            2 -> {
                isViewTextStylesRewardEarned = true
                TextStylesActivity.startTextStylesActivity(this)
            }

        }

    }

    fun noAdsCallback() {
        // When online but no ad is available, access is granted as if the reward had been earned;
        // when offline, only a popup appears.
        if (isOnline) {
            onRewardSuccessCallback()
        } else {
            CoreUtils.purchaseConfirmationPopUp(
                "Please check your internet connection and try again later." +
                        " No ads are available currently.", getString(R.string.ad_header),
                supportFragmentManager, getString(R.string.watch_later)
            )
        }
    }

    fun onRewardLoadingCallback(showLoaderStatus: Boolean) {
        // Both branches look up the loader by id, allow for it being missing, and change its
        // visibility only when it differs from the target state.
        if (showLoaderStatus) {
            val loadingView = findViewById<View>(R.id.lay_pb)
            if (loadingView != null) {
                if (loadingView.visibility != View.VISIBLE) {
                    loadingView.visibility = View.VISIBLE
                }
            }
        } else {
            val loadingView = findViewById<View>(R.id.lay_pb)
            if (loadingView != null) {
                if (loadingView.visibility != View.GONE) {
                    loadingView.visibility = View.GONE
                }
            }
        }
    }

    private fun showRewardAdAlert() {
        // The last lambda is the hook through which this dialog starts showRewardAd.
        CoreUtils.showAdsDialog(
            getString(R.string.ad_view_msg), getString(R.string.ad_header),
            supportFragmentManager, getString(R.string.watch_ad), getString(R.string.later),
            {
                showRewardAd()
            })
    }
}
