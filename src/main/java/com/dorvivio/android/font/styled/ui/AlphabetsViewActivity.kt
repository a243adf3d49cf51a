/*
 * Displays the alphabet rendered in one chosen decorative font. A caller starts it through
 * startAlphabetsActivity, passing a font key in the "font" extra. onCreate sets the layout and
 * then calls initiViews, which loads every bundled typeface from assets, maps the key to one of
 * them and applies it to the TextView with id up. A missing or unrecognised key falls back to the
 * days typeface.
 */
package com.dorvivio.android.font.styled.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvivio.android.font.styled.R

class AlphabetsViewActivity : AppCompatActivity() {


    companion object {

        /**
         * The key stored under "font" must match one of the strings in initiViews' when exactly,
         * including case, or the default font is shown. FLAG_ACTIVITY_NEW_TASK is added even
         * though the caller is an Activity.
         */
        fun startAlphabetsActivity(context: Activity, fontName: String) {
            val intent = Intent(context, AlphabetsViewActivity::class.java)
            intent.putExtra("font", fontName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * initiViews fills each Typeface field from a file under fonts/ in assets. All 24 are loaded
     * on every launch, although only one ends up in desiredTypeFace.
     */
    var days: Typeface? = null
    var kissme: Typeface? = null
    var hugme: Typeface? = null
    var foryou: Typeface? = null
    var littlelordfontleroynf: Typeface? = null
    var lovenesstwo: Typeface? = null
    var mastermind: Typeface? = null
    var lordsofevil: Typeface? = null
    var sweat: Typeface? = null
    var SuperFear: Typeface? = null
    var lovely: Typeface? = null
    var angillatattoo: Typeface? = null
    var cantatebeveled: Typeface? = null
    var Caslon: Typeface? = null
    var chicagohouse: Typeface? = null
    var curlz: Typeface? = null
    var cutiepatootiehollow: Typeface? = null
    var Dark11: Typeface? = null
    var deltahey: Typeface? = null
    var Devinne: Typeface? = null
    var flxgirl: Typeface? = null
    var Flames: Typeface? = null
    var HawaiiLover: Typeface? = null
    var crazyheart: Typeface? = null
    var style: String? = null


    /**
     * Seven lines of four letters separated by four spaces each, with the last line holding only Y
     * and Z, covering all 26 letters. Column alignment depends on the chosen font's glyph widths.
     */
    var alaph =
        "A    B    C    D\nE    F    G    H\nI    J    K    L\nM    N    O    P\nQ    R    S    T\nU    V    W    X\nY    Z"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_alphabets_view)

        // This runs after setContentView because it looks up R.id.up in that layout.
        initiViews();

    }


    /**
     * initiViews assigns this on every path from an already loaded typeface, so it is non-null
     * once that method returns.
     */
    var desiredTypeFace: Typeface? = null

    /**
     * createFromAsset throws when a path is absent from assets, which ends onCreate. Every file
     * named below must therefore be bundled under exactly the name written, including unusual
     * characters such as the &amp; sequence.
     */
    private fun initiViews() {
        days = Typeface.createFromAsset(getAssets(), "fonts/28dayslater.ttf")
        lovely = Typeface.createFromAsset(getAssets(), "fonts/lovely.ttf")
        angillatattoo = Typeface.createFromAsset(getAssets(), "fonts/angillatattoo.ttf")
        cantatebeveled = Typeface.createFromAsset(getAssets(), "fonts/cantatebeveled.ttf")
        Caslon = Typeface.createFromAsset(getAssets(), "fonts/Caslon_Calligraphic_Initials.ttf")
        chicagohouse = Typeface.createFromAsset(getAssets(), "fonts/chicagohouse.ttf")
        curlz = Typeface.createFromAsset(getAssets(), "fonts/curlz___.ttf")
        cutiepatootiehollow = Typeface.createFromAsset(getAssets(), "fonts/cutiepatootiehollow.ttf")
        Dark11 = Typeface.createFromAsset(getAssets(), "fonts/Dark11.ttf")
        deltahey = Typeface.createFromAsset(getAssets(), "fonts/deltahey.ttf")
        Devinne = Typeface.createFromAsset(getAssets(), "fonts/Devinne_Swash_Shadow.ttf")
        flxgirl = Typeface.createFromAsset(getAssets(), "fonts/flxgirl.ttf")
        Flames = Typeface.createFromAsset(getAssets(), "fonts/Gothic_Flames.ttf")
        HawaiiLover = Typeface.createFromAsset(getAssets(), "fonts/Hawaii_Lover.ttf")
        crazyheart = Typeface.createFromAsset(getAssets(), "fonts/crazyheart.ttf")

        kissme = Typeface.createFromAsset(assets, "fonts/kissme.ttf")
        hugme = Typeface.createFromAsset(assets, "fonts/hugme.ttf")
        littlelordfontleroynf =
            Typeface.createFromAsset(assets, "fonts/littlelordfontleroynf.ttf");
        lovenesstwo = Typeface.createFromAsset(getAssets(), "fonts/lovenesstwo.ttf")

        mastermind = Typeface.createFromAsset(assets, "fonts/mastermind.ttf");
        lordsofevil = Typeface.createFromAsset(assets, "fonts/MB-Lords_Of_Evil_.ttf");
        sweat =
            Typeface.createFromAsset(assets, "fonts/Pauls_Blood_Sweat_&amp;_Tears.ttf");
        SuperFear = Typeface.createFromAsset(assets, "fonts/SuperFear.ttf");
        foryou = Typeface.createFromAsset(assets, "fonts/foryou.ttf")

        // The extra is null when the activity starts without a "font" value. The log then prints
        // "null", because string concatenation turns null into that text.
        style = getIntent().getStringExtra("font");
        Log.v("nanniii", "" + style);
        if (style != null) {
            // Several keys differ from the field names they select. For example, "kissmeslowly"
            // picks kissme, "youmakemesmile" picks foryou, "heartsdelight" picks crazyheart and
            // "agnezlovely" picks lovely. Any other string, such as lower-case "caslon", falls to
            // days.
            when (style) {
                "kissmeslowly" -> desiredTypeFace = kissme
                "mastermind" -> desiredTypeFace = mastermind
                "littlelordfontleroynf" -> desiredTypeFace = littlelordfontleroynf
                "Devinne" -> desiredTypeFace = Devinne
                "flxgirl" -> desiredTypeFace = flxgirl
                "youmakemesmile" -> desiredTypeFace = foryou
                "lordsofevil" -> desiredTypeFace = lordsofevil
                "angillatattoo" -> desiredTypeFace = angillatattoo
                "days" -> desiredTypeFace = days
                "curlz" -> desiredTypeFace = curlz
                "hugme" -> desiredTypeFace = hugme
                "sweat" -> desiredTypeFace = sweat
                "HawaiiLover" -> desiredTypeFace = HawaiiLover
                "cantatebeveled" -> desiredTypeFace = cantatebeveled
                "deltahey" -> desiredTypeFace = deltahey
                "heartsdelight" -> desiredTypeFace = crazyheart
                "agnezlovely" -> desiredTypeFace = lovely
                "SuperFear" -> desiredTypeFace = SuperFear
                "chicagohouse" -> desiredTypeFace = chicagohouse
                "cutiepatootiehollow" -> desiredTypeFace = cutiepatootiehollow
                "Caslon" -> desiredTypeFace = Caslon
                "Dark11" -> desiredTypeFace = Dark11
                "lovenesstwo" -> desiredTypeFace = lovenesstwo
                "Flames" -> desiredTypeFace = Flames
                else -> desiredTypeFace = days
            }
        } else {
            desiredTypeFace = days
        }

        // Text and typeface go on the same view, so the whole grid is drawn in the selected font.
        val txt_name = findViewById<TextView>(R.id.up);
        txt_name.text = alaph;
        txt_name.typeface = desiredTypeFace
    }
}
