/*
 * Container layout that draws its own background from five styled attributes: a rounded, stroked
 * fill, wrapped in a ripple on Lollipop and later. Property initializers read the typed array in
 * declaration order, then init draws the background once and recycles the array. Each property
 * hands setBorder to PropertyDelegate as its callback.
 */
package com.evbelor.ads.library.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.evbelor.ads.library.R

class BorderedConstraintLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private var transparentColor = Color.TRANSPARENT

  /**
   * Must stay above the properties, whose initializers read it before init recycles it.
   */
  private var typedArray: TypedArray = context.obtainStyledAttributes(
    attrs, R.styleable.BorderedTextView
  )

  /**
   * An unset fill or stroke is transparent and draws nothing.
   */
  var fillColor: Int by PropertyDelegate(
    this, typedArray.getInt(
      R.styleable.BorderedTextView_fill_color,
      transparentColor
    )
  ) { setBorder() }

  var strokeColor: Int by PropertyDelegate(
    this, typedArray.getInt(
      R.styleable.BorderedTextView_stroke_color,
      transparentColor
    )
  ) { setBorder() }

  /**
   * The pixel dimension is truncated, so 7.5 px becomes a 7 px stroke. With no attribute the
   * stroke is 10 px.
   */
  var strokeWidth: Int by PropertyDelegate(
    this,
    typedArray.getDimension(R.styleable.BorderedTextView_stroke_width, 10F).toInt()
  ) { setBorder() }

  var cornerRadius: Float by PropertyDelegate(
    this,
    typedArray.getDimension(R.styleable.BorderedTextView_corner_radius, 0F)
  ) { setBorder() }

  var rippleColor: Int by PropertyDelegate(
    this,
    typedArray.getColor(R.styleable.BorderedTextView_ripple_color, Color.parseColor("#0D000000"))
  ) { setBorder() }

  init {
    setBorder()
    typedArray.recycle()
  }

  private fun getPressedState(pressedColor: Int): ColorStateList {
    // An empty state set matches every state, so the ripple uses this color in any state.
    return ColorStateList(arrayOf(IntArray(0)), intArrayOf(pressedColor))
  }

  private fun setBorder() {
    val gd = GradientDrawable().apply {
      // Qualified because inside apply the bare name would mean the drawable's own corner radius.
      cornerRadius = this@BorderedConstraintLayout.cornerRadius
      setStroke(strokeWidth, strokeColor)
      setColor(fillColor)
    }

    val background = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val pressedState = getPressedState(rippleColor)
      RippleDrawable(pressedState, gd, null)
    } else {
      gd
    }

    // Replaces any background given in XML.
    setBackground(background)
  }
}
