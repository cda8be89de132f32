// Stand-in for budiyev circular-progress-bar : CircularProgressBar, a ring filled to progress / maximum.
package com.budiyev.android.circularprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

class CircularProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var maximum = 100f
        set(value) { field = value; invalidate() }
    var progress = 0f
        set(value) { field = value; invalidate() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val accent = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent)).run {
        getColor(0, Color.DKGRAY).also { recycle() }
    }

    init {
        // app:maximum is read by name, so no styleable of this package is needed.
        for (i in 0 until (attrs?.attributeCount ?: 0)) {
            if (attrs!!.getAttributeName(i) == "maximum") maximum = attrs.getAttributeFloatValue(i, maximum)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth / 2
        val oval = RectF(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawOval(oval, paint)
        // At or past the maximum (or NaN) the ring is full, as in the library.
        val sweep = if (abs(progress) < abs(maximum)) 360 * progress / maximum else 360f
        paint.color = accent
        canvas.drawArc(oval, -90f, sweep, false, paint)
    }
}
