/*
 * Shows a screen of 24 text views, each drawing the same sample sentence in a different font
 * loaded from the app's assets, and opens AlphabetsViewActivity for whichever one the user taps.
 * onCreate prepares the window and layout, then initiViews loads every Typeface into the
 * activity's fields, gives one to each textViewN and attaches a click listener that hands a string
 * key to startAlphabetsActivity. Other screens open this one through the companion's
 * startViewStylesActivity. The fonts are loaded once each time the activity is created and kept in
 * fields for its lifetime.
 */
package com.dorvivio.android.font.styled.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvivio.android.font.styled.R
import com.dorvivio.android.font.styled.ui.AlphabetsViewActivity.Companion.startAlphabetsActivity

class ViewStylesActivity : AppCompatActivity() {

    /**
     * One nullable field per font, all null until initiViews fills them. They are public vars, so
     * any code holding this activity can read or replace them, but the text views only pick up a
     * value at the moment initiViews assigns it.
     */
    var SuperFear: Typeface? = null
    var Flames: Typeface? = null
    var days: Typeface? = null
    var flxgirl: Typeface? = null
    var chicagohouse: Typeface? = null
    var angillatattoo: Typeface? = null
    var Dark11: Typeface? = null
    var Devinne: Typeface? = null
    var HawaiiLover: Typeface? = null
    var curlz: Typeface? = null
    var crazyheart: Typeface? = null
    var mastermind: Typeface? = null
    var lordsofevil: Typeface? = null
    var cantatebeveled: Typeface? = null
    var deltahey: Typeface? = null
    var sweat: Typeface? = null
    var kissme: Typeface? = null
    var hugme: Typeface? = null
    var lovely: Typeface? = null
    var lovenesstwo: Typeface? = null
    var littlelordfontleroynf: Typeface? = null
    var foryou: Typeface? = null
    var cutiepatootiehollow: Typeface? = null
    var Caslon: Typeface? = null
    /**
     * The same caption is put on all 24 views, so only the typeface tells them apart on screen.
     */
    var textSample: String = "Click Me To See All Alphabets"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView, because the window's decor
        // is fixed once content is set. Moving this below the next line would make the request
        // fail at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_view_styles)
        // Must come after setContentView, since every findViewById call in initiViews looks up ids
        // in the layout inflated here and would return null before it.
        initiViews()
    }

    /**
     * Runs in two phases: it first creates every Typeface, then wires each textViewN (1 to 24) to
     * one of them along with a click handler. Because the views are assigned from the fields, all
     * the fonts must be loaded before the wiring starts.
     */
    private fun initiViews() {
        // Typeface.createFromAsset reads the file from the APK's assets folder and throws a
        // RuntimeException if that path cannot be loaded. A misspelled or missing font file
        // therefore stops onCreate instead of falling back to a default font.
        days = Typeface.createFromAsset(assets, "fonts/28dayslater.ttf")
        lovely = Typeface.createFromAsset(assets, "fonts/lovely.ttf")
        angillatattoo = Typeface.createFromAsset(assets, "fonts/angillatattoo.ttf")
        cantatebeveled = Typeface.createFromAsset(assets, "fonts/cantatebeveled.ttf")
        Caslon = Typeface.createFromAsset(assets, "fonts/Caslon_Calligraphic_Initials.ttf")
        chicagohouse = Typeface.createFromAsset(assets, "fonts/chicagohouse.ttf")
        curlz = Typeface.createFromAsset(assets, "fonts/curlz___.ttf")
        cutiepatootiehollow = Typeface.createFromAsset(assets, "fonts/cutiepatootiehollow.ttf")
        Dark11 = Typeface.createFromAsset(assets, "fonts/Dark11.ttf")
        deltahey = Typeface.createFromAsset(assets, "fonts/deltahey.ttf")
        Devinne = Typeface.createFromAsset(assets, "fonts/Devinne_Swash_Shadow.ttf")
        flxgirl = Typeface.createFromAsset(assets, "fonts/flxgirl.ttf")
        Flames = Typeface.createFromAsset(assets, "fonts/Gothic_Flames.ttf")
        HawaiiLover = Typeface.createFromAsset(assets, "fonts/Hawaii_Lover.ttf")
        crazyheart = Typeface.createFromAsset(assets, "fonts/crazyheart.ttf")
        kissme = Typeface.createFromAsset(assets, "fonts/kissme.ttf")
        hugme = Typeface.createFromAsset(assets, "fonts/hugme.ttf")
        littlelordfontleroynf = Typeface.createFromAsset(assets, "fonts/littlelordfontleroynf.ttf")
        lovenesstwo = Typeface.createFromAsset(assets, "fonts/lovenesstwo.ttf")
        mastermind = Typeface.createFromAsset(assets, "fonts/mastermind.ttf")
        lordsofevil = Typeface.createFromAsset(assets, "fonts/MB-Lords_Of_Evil_.ttf")
        sweat = Typeface.createFromAsset(assets, "fonts/Pauls_Blood_Sweat_&amp;_Tears.ttf")
        SuperFear = Typeface.createFromAsset(assets, "fonts/SuperFear.ttf")
        foryou = Typeface.createFromAsset(assets, "fonts/foryou.ttf")

        // Each of the 24 blocks that follow repeats the same three steps. A new font needs a
        // matching textView id in activity_view_styles, a field, a createFromAsset line and one
        // more block like this.
        val textView1 = findViewById<TextView>(R.id.textView1)
        textView1.text = textSample
        textView1.typeface = SuperFear
        // The lambda has no receiver of its own, so this refers to the activity, which then serves
        // as the Activity argument of startAlphabetsActivity.
        textView1.setOnClickListener {
            // The string passed here is the only thing AlphabetsViewActivity learns about which
            // font was tapped, so it has to match a key that activity recognises.
            startAlphabetsActivity(this, "SuperFear")
        }

        val textView2 = findViewById<TextView>(R.id.textView2)
        textView2.text = textSample
        textView2.typeface = chicagohouse
        textView2.setOnClickListener {
            startAlphabetsActivity(this, "chicagohouse")
        }
        val textView3 = findViewById<TextView>(R.id.textView3)
        textView3.text = textSample
        textView3.typeface = sweat
        textView3.setOnClickListener {
            startAlphabetsActivity(this, "sweat")
        }

        val textView4 = findViewById<TextView>(R.id.textView4)
        textView4.text = textSample
        textView4.typeface = flxgirl
        textView4.setOnClickListener {
            startAlphabetsActivity(this, "flxgirl")
        }
        val textView5 = findViewById<TextView>(R.id.textView5)
        textView5.text = textSample
        textView5.typeface = lordsofevil
        textView5.setOnClickListener {
            startAlphabetsActivity(this, "lordsofevil")
        }

        val textView6 = findViewById<TextView>(R.id.textView6)
        textView6.text = textSample
        textView6.typeface = crazyheart
        textView6.setOnClickListener {
            // This key does not match the field name: the view is drawn with crazyheart but passes
            // heartsdelight. Renaming fields does not change the keys, and the keys have to be
            // edited separately.
            startAlphabetsActivity(this, "heartsdelight")
        }

        val textView7 = findViewById<TextView>(R.id.textView7)
        textView7.text = textSample
        textView7.typeface = curlz
        textView7.setOnClickListener {
            startAlphabetsActivity(this, "curlz")
        }

        val textView8 = findViewById<TextView>(R.id.textView8)
        textView8.text = textSample
        textView8.typeface = cutiepatootiehollow
        textView8.setOnClickListener {
            startAlphabetsActivity(this, "cutiepatootiehollow")
        }

        val textView9 = findViewById<TextView>(R.id.textView9)
        textView9.text = textSample
        textView9.typeface = Dark11
        textView9.setOnClickListener {
            startAlphabetsActivity(this, "Dark11")
        }

        val textView10 = findViewById<TextView>(R.id.textView10)
        textView10.text = textSample
        textView10.typeface = deltahey
        textView10.setOnClickListener {
            startAlphabetsActivity(this, "deltahey")
        }

        val textView11 = findViewById<TextView>(R.id.textView11)
        textView11.text = textSample
        textView11.typeface = Devinne
        textView11.setOnClickListener {
            startAlphabetsActivity(this, "Devinne")
        }

        val textView12 = findViewById<TextView>(R.id.textView12)
        textView12.text = textSample
        textView12.typeface = Flames
        textView12.setOnClickListener {
            startAlphabetsActivity(this, "Flames")
        }

        val textView13 = findViewById<TextView>(R.id.textView13)
        textView13.text = textSample
        textView13.typeface = HawaiiLover
        textView13.setOnClickListener {
            startAlphabetsActivity(this, "HawaiiLover")
        }

        val textView14 = findViewById<TextView>(R.id.textView14)
        textView14.text = textSample
        textView14.typeface = foryou
        textView14.setOnClickListener {
            // Again the key differs from the field, since foryou is shown but youmakemesmile is
            // sent.
            startAlphabetsActivity(this, "youmakemesmile")
        }

        val textView15 = findViewById<TextView>(R.id.textView15)
        textView15.text = textSample
        textView15.typeface = cantatebeveled
        textView15.setOnClickListener {
            startAlphabetsActivity(this, "cantatebeveled")
        }


        val textView16 = findViewById<TextView>(R.id.textView16)
        textView16.text = textSample
        textView16.typeface = kissme
        textView16.setOnClickListener {
            // The kissme font is sent under the key kissmeslowly.
            startAlphabetsActivity(this, "kissmeslowly")
        }


        val textView17 = findViewById<TextView>(R.id.textView17)
        textView17.text = textSample
        textView17.typeface = hugme
        textView17.setOnClickListener {
            startAlphabetsActivity(this, "hugme")
        }


        val textView18 = findViewById<TextView>(R.id.textView18)
        textView18.text = textSample
        textView18.typeface = littlelordfontleroynf
        textView18.setOnClickListener {
            startAlphabetsActivity(this, "littlelordfontleroynf")
        }


        val textView19 = findViewById<TextView>(R.id.textView19)
        textView19.text = textSample
        textView19.typeface = lovenesstwo
        textView19.setOnClickListener {
            startAlphabetsActivity(this, "lovenesstwo")
        }


        val textView20 = findViewById<TextView>(R.id.textView20)
        textView20.text = textSample
        textView20.typeface = mastermind
        textView20.setOnClickListener {
            startAlphabetsActivity(this, "mastermind")
        }


        val textView21 = findViewById<TextView>(R.id.textView21)
        textView21.text = textSample
        textView21.typeface = Caslon
        textView21.setOnClickListener {
            startAlphabetsActivity(this, "Caslon")
        }


        val textView22 = findViewById<TextView>(R.id.textView22)
        textView22.text = textSample
        textView22.typeface = angillatattoo
        textView22.setOnClickListener {
            startAlphabetsActivity(this, "angillatattoo")
        }


        val textView23 = findViewById<TextView>(R.id.textView23)
        textView23.text = textSample
        textView23.typeface = lovely
        textView23.setOnClickListener {
            // The lovely font is sent under the key agnezlovely.
            startAlphabetsActivity(this, "agnezlovely")
        }


        val textView24 = findViewById<TextView>(R.id.textView24)
        textView24.text = textSample
        textView24.typeface = days
        textView24.setOnClickListener {
            startAlphabetsActivity(this, "days")
        }


        // Runs after every listener above has been attached.
        initClicks()
    }

    private fun initClicks() {

    }

    /**
     * Gives callers a single entry point for opening this screen, so they do not build the Intent
     * themselves.
     */
    companion object {

        /**
         * The caller must pass an Activity rather than any Context, and that Activity is used both
         * to build the explicit Intent and to start it.
         */
        fun startViewStylesActivity(context: Activity) {
            val intent = Intent(context, ViewStylesActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets Android place the activity according to its task
            // affinity instead of always stacking it on the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        }
    }
}
