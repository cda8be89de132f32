// Stand-in for material-calendarview 2.x : CalendarDay, a date whose months run 1–12.
package com.prolificinteractive.materialcalendarview

import java.time.LocalDate

/**
 * Built on java.time; the library's 2.x uses ThreeTenBP's LocalDate.
 */
data class CalendarDay private constructor(val date: LocalDate) : Comparable<CalendarDay> {
    val year: Int get() = date.year
    val month: Int get() = date.monthValue
    val day: Int get() = date.dayOfMonth

    override fun compareTo(other: CalendarDay) = date.compareTo(other.date)

    companion object {
        @JvmStatic
        fun from(year: Int, month: Int, day: Int) = CalendarDay(LocalDate.of(year, month, day))

        @JvmStatic
        fun today() = CalendarDay(LocalDate.now())

        internal fun from(date: LocalDate) = CalendarDay(date)
    }
}
