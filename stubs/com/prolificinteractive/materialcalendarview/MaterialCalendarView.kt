// Stand-in for material-calendarview 2.x : MaterialCalendarView, a plain View holding the selection (no day grid drawn).
package com.prolificinteractive.materialcalendarview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.util.TreeSet

class MaterialCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val selected = TreeSet<CalendarDay>()
    private var current = State(null)
    private var dateListener: OnDateSelectedListener? = null
    private var rangeListener: OnRangeSelectedListener? = null

    var selectionMode = SELECTION_MODE_SINGLE
        set(value) {
            field = value
            if (value != SELECTION_MODE_MULTIPLE && !(value == SELECTION_MODE_SINGLE && selected.size <= 1)) selected.clear()
        }

    init {
        // Read by name (app:mcv_selectionMode, an enum: none 0, single 1, multiple 2, range 3).
        for (i in 0 until (attrs?.attributeCount ?: 0)) {
            // Only this attribute is read; the library's other mcv_ layout attributes are ignored
            // here.
            if (attrs!!.getAttributeName(i) == "mcv_selectionMode") selectionMode = attrs.getAttributeIntValue(i, selectionMode)
        }
    }

    /** Selected days, earliest first. */
    val selectedDates: List<CalendarDay> get() = selected.toList()
    val minimumDate: CalendarDay? get() = current.minimumDate

    fun state() = current

    fun setOnDateChangedListener(listener: OnDateSelectedListener?) { dateListener = listener }
    fun setOnRangeSelectedListener(listener: OnRangeSelectedListener?) { rangeListener = listener }

    // Days before the minimum date cannot be selected.
    private fun inRange(day: CalendarDay) = current.minimumDate?.let { day >= it } != false

    fun setDateSelected(day: CalendarDay?, selected: Boolean) {
        if (day == null || !inRange(day)) return
        if (!selected) this.selected -= day
        else {
            if (selectionMode == SELECTION_MODE_SINGLE) clearSelection()
            this.selected += day
        }
    }

    fun setSelectedDate(day: CalendarDay?) {
        clearSelection()
        setDateSelected(day, true)
    }

    fun clearSelection() = selected.clear()

    fun selectRange(first: CalendarDay, last: CalendarDay) {
        clearSelection()
        generateSequence(first.date) { it.plusDays(1) }.takeWhile { !it.isAfter(last.date) }
            .map { CalendarDay.from(it) }.filterTo(selected, ::inRange)
        rangeListener?.onRangeSelected(this, selectedDates)
    }

    /** A tap on [day] as the day grid would deliver it: selects by the selection mode and tells the listeners. */
    fun performDateClick(day: CalendarDay) {
        if (!inRange(day) || selectionMode == SELECTION_MODE_NONE) return
        if (selectionMode == SELECTION_MODE_RANGE && selected.size == 1) {
            val start = selected.first()
            return selectRange(minOf(start, day), maxOf(start, day))
        }
        val select = selectionMode != SELECTION_MODE_MULTIPLE || day !in selected
        if (selectionMode == SELECTION_MODE_RANGE) clearSelection()
        setDateSelected(day, select)
        dateListener?.onDateSelected(this, day, select)
    }

    inner class State internal constructor(builder: StateBuilder?) {
        val minimumDate: CalendarDay? = builder?.minimumDate

        fun edit() = StateBuilder(this)
    }

    /**
     * Holds only the minimum date; the library's builder also sets a maximum date, first day of
     * week and calendar display mode.
     */
    inner class StateBuilder internal constructor(from: State?) {
        internal var minimumDate: CalendarDay? = from?.minimumDate

        fun setMinimumDate(day: CalendarDay?) = apply { minimumDate = day }

        /** Applies the state; selected days now out of range are dropped. */
        fun commit() {
            current = State(this)
            selected.removeAll { !inRange(it) }
        }
    }

    companion object {
        const val SELECTION_MODE_NONE = 0
        const val SELECTION_MODE_SINGLE = 1
        const val SELECTION_MODE_MULTIPLE = 2
        const val SELECTION_MODE_RANGE = 3
    }
}
