/*
 * Splash screen that shows the title in the bundled font and then decides whether to refresh
 * remote data. If the last stored read is more than a day old, it asks the application to fetch
 * data and continues in doneWithFirebase through a listener. That step compares the app version
 * with the fetched mandatory and optional versions and either shows an update prompt or moves on.
 * Failures and the no-update cases end in moveForward, which starts ads and opens the home screen
 * after one second.
 */
package com.dorvivio.android.font.styled.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evbelor.ads.library.common.Utils
import com.dorvivio.android.font.styled.FontStylesApplication
import com.dorvivio.android.font.styled.R
import com.dorvivio.android.font.styled.storage.SharedPreferenceStorage
import com.dorvivio.android.font.styled.utils.Globle

class SplashActivity : AppCompatActivity() {

    private  var baseApp:FontStylesApplication? = null
    private var navigatedToPlayStore:Boolean=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
        }
        val typeface = Typeface.createFromAsset(assets, "fonts/chicagohouse.ttf")
        findViewById<TextView>(R.id.textViewSplash)?.let {
            it.text = "font\nstyles"
            it.typeface = typeface
        }
        baseApp =  applicationContext as FontStylesApplication
        // The difference is in milliseconds, and 86400000 is 24 × 60 × 60 × 1000, so more than a
        // full day must have passed.
        val diff = System.currentTimeMillis() - SharedPreferenceStorage.getLastDBReadTime(this)
        // Refresh remote data at most once a day
        if (diff > 86400000L) {
            val clickListener= View.OnClickListener {
                doneWithFirebase()
            }
            try {
                // If this call throws, the splash goes on without remote data.
                baseApp?.getFirebaseData(clickListener)
            } catch (ignored: java.lang.Exception) {
                moveForward()
            }
        } else {
            moveForward()
        }
        Globle.getASCCII(this)

    }

    private fun moveForward(){
        baseApp?.initAds()
        // After a 1000 ms delay, the home screen starts and the splash finishes, so pressing back
        // does not return here; the fade applies to this transition.
        Handler().postDelayed({
            val intent =Intent(this@SplashActivity,HomeScreenActivity::class.java)
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }, 1000)
    }
    fun doneWithFirebase() {
        try {
            // When both remote version fields are present, the splash goes straight on without
            // comparing anything.
            if ( !Utils.checkNullOrEmpty( baseApp?.mandatoryVerison) &&
                !Utils.checkNullOrEmpty( baseApp?.optionalVersion)
            ) {
                moveForward()
            } else {
                if (Utils.checkNullOrEmpty(Utils.checkAppVersion(this))) {
                    val appVersion = Utils.removeVersionDots(Utils.checkAppVersion(this))!!
                    // A version the remote data left out counts as 0, so only the given one is
                    // compared.
                    val mandatoryVersion = if (Utils.checkNullOrEmpty(baseApp?.mandatoryVerison))
                        Utils.removeVersionDots( baseApp?.mandatoryVerison)!! else 0
                    val optionalVersion = if (Utils.checkNullOrEmpty(baseApp?.optionalVersion))
                        Utils.removeVersionDots( baseApp?.optionalVersion) else 0
                    // Mandatory is checked first, so with app version 12, mandatory 13 and
                    // optional 14 the prompt counts as mandatory; equal values count as up to
                    // date.
                    if (mandatoryVersion > appVersion ) {
                         // showUpdatePopUp reads this flag to decide whether to offer a cancel
                         // button.
                         baseApp?.mandatoryUpdate = true
                        showUpdatePopUp()
                    } else if ( optionalVersion!! > appVersion) {
                         baseApp?.mandatoryUpdate = false
                        showUpdatePopUp()
                    } else {
                        moveForward()
                    }
                } else {
                    moveForward()
                }
            }
        } catch (e: java.lang.Exception) {
            // Any failure while comparing versions falls back to continuing to the home screen.
            e.printStackTrace()
            moveForward()
        }
    }

    private fun showUpdatePopUp() {
        try {
            val builder = AlertDialog.Builder(this).apply {
                setMessage( baseApp?.updateMessage)
                setTitle(this@SplashActivity.getString(R.string.app_name))
                // Back presses and outside taps cannot close it, so a mandatory prompt can only be
                // left through its update button.
                setCancelable(false)
                setPositiveButton( baseApp?.buttonTitle) { _: DialogInterface?, _: Int ->
                    Utils.print( baseApp!!.linkToNavigate)
                    navigatedToPlayStore = true
                    // A button tap dismisses the dialog, so a new one is shown before the link
                    // opens, and the prompt is still there when the user returns.
                    showUpdatePopUp()
                    val uriUrl: Uri =Uri.parse( baseApp?.linkToNavigate)
                    val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
                    startActivity(launchBrowser)
                }
            }
            // Only optional updates get a cancel button, and that button continues to the home
            // screen.
            if (! baseApp!!.mandatoryUpdate) {
                builder.setNegativeButton(
                    this.getString(R.string.cancel)
                ) { dialog: DialogInterface, _: Int ->
                    moveForward()
                    dialog.cancel()
                }
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        } catch (e: java.lang.Exception) {
            moveForward()
        }
    }


}
