// Stand-in for material-calendarview 2.x : OnRangeSelectedListener.
package com.prolificinteractive.materialcalendarview

fun interface OnRangeSelectedListener {
    fun onRangeSelected(widget: MaterialCalendarView, dates: List<CalendarDay>)
}
