/*
 * Shows seven dated day slots plus a choose slot at index 7, keeps one of them highlighted and
 * reports the picked day to a listener. The constructor labels the slots, binds clicks, reads slot
 * sizes through DensityUtil and selects slot 0. selectDay alone changes selectedIndex, which
 * getSelectedDate and setCount read, with -1 meaning no selection.
 */
package app.appointment

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import cn.valririo.www.android_pad_booking.valririo.R

import app.cashier.login.AndroidUtils
import app.cashier.login.DensityUtil
import app.cashier.login.ViewHelper

import cn.valririo.www.util.DateUtil

import java.util.ArrayList

class DaySelector(rootView: View) {
    interface DayListener {
        fun onDaySelected(day: String)
    }

    private val viewHelper = ViewHelper(rootView)
    private val dates = ArrayList<String>()

    private var selectedIndex = -1
    private var listener: DayListener? = null
    private var label = ""
    /**
     * Sizes are read once in the constructor: selectedWidth from day1_ll, smallWidth from day2_ll,
     * largeWidth from day4_ll and chooseWidth from choose_ll, with one Height applied to every
     * resized slot.
     */
    private val chooseWidth: Int
    private val largeWidth: Int
    private val smallWidth: Int
    private val selectedWidth: Int
    private val Height: Int

    init {
        refreshDates()
        bindDayClicks()
        // These sizes must be read before selectDay(0), which resizes views through setItemWidth
        // using them.
        Height = DensityUtil.getHeight(viewHelper.getView(R.id.day2_ll))
        smallWidth = DensityUtil.getWidth(viewHelper.getView(R.id.day2_ll))
        largeWidth = DensityUtil.getWidth(viewHelper.getView(R.id.day4_ll))
        selectedWidth = DensityUtil.getWidth(viewHelper.getView(R.id.day1_ll))
        chooseWidth = DensityUtil.getWidth(viewHelper.getView(R.id.choose_ll))

        // selectedIndex is still -1 here, so no previous slot is restored, and no listener can
        // have been set yet, so nobody is notified of this first selection.
        selectDay(0)
        val chooseView = viewHelper.getView<View>(R.id.choose_ll)
        setItemWidth(chooseView, chooseWidth)
    }

    private fun getCountView(position: Int): TextView {
        return when (position) {
            0 -> viewHelper.getView(R.id.day1Counts_tv)
            1 -> viewHelper.getView(R.id.day2Counts_tv)
            2 -> viewHelper.getView(R.id.day3Counts_tv)
            3 -> viewHelper.getView(R.id.day4Counts_tv)
            4 -> viewHelper.getView(R.id.day5Counts_tv)
            5 -> viewHelper.getView(R.id.day6Counts_tv)
            6 -> viewHelper.getView(R.id.day7Counts_tv)
            else -> viewHelper.getView(R.id.chooseCounts_tv)
        }
    }

    /**
     * The relative names are checked in this order, and the first match wins. Any other day falls
     * back to a date pattern: without the year when the day is in the current year, with the year
     * otherwise.
     */
    private fun formatDayLabel(millis: Long): String {
        return when {
            DateUtil.isToday(millis) -> AndroidUtils.getString(R.string.today)
            DateUtil.isYesterday(millis) -> AndroidUtils.getString(R.string.yesterday)
            DateUtil.isDayBeforeYesterday(millis) -> AndroidUtils.getString(R.string.the_day_before_yesterday)
            DateUtil.isTomorrow(millis) -> AndroidUtils.getString(R.string.tomorrow)
            DateUtil.isDayAfterTomorrow(millis) -> AndroidUtils.getString(R.string.the_day_after_tomorrow)
            else -> {
                var format = AndroidUtils.getString(R.string.year_date_simple_format)
                if (DateUtil.isThisYear(millis)) {
                    format = AndroidUtils.getString(R.string.month_date_simple_format)
                }
                DateUtil.millis2String(millis, format!!)
            }
        }
    }

    private fun getDayTextView(position: Int): TextView {
        return when (position) {
            0 -> viewHelper.getView(R.id.day1_tv)
            1 -> viewHelper.getView(R.id.day2_tv)
            2 -> viewHelper.getView(R.id.day3_tv)
            3 -> viewHelper.getView(R.id.day4_tv)
            4 -> viewHelper.getView(R.id.day5_tv)
            5 -> viewHelper.getView(R.id.day6_tv)
            6 -> viewHelper.getView(R.id.day7_tv)
            else -> viewHelper.getView(R.id.choose_tv)
        }
    }

    private fun getDayView(position: Int): View {
        return when (position) {
            0 -> viewHelper.getView(R.id.day1_ll)
            1 -> viewHelper.getView(R.id.day2_ll)
            2 -> viewHelper.getView(R.id.day3_ll)
            3 -> viewHelper.getView(R.id.day4_ll)
            4 -> viewHelper.getView(R.id.day5_ll)
            5 -> viewHelper.getView(R.id.day6_ll)
            6 -> viewHelper.getView(R.id.day7_ll)
            else -> viewHelper.getView(R.id.choose_ll)
        }
    }

    /**
     * Only the seven day slots get click handlers, so slot 7 becomes selected only through a
     * direct selectDay(7) call.
     */
    private fun bindDayClicks() {
        viewHelper.setOnClick(R.id.day1_ll) { selectDay(0) }
        viewHelper.setOnClick(R.id.day2_ll) { selectDay(1) }
        viewHelper.setOnClick(R.id.day3_ll) { selectDay(2) }
        viewHelper.setOnClick(R.id.day4_ll) { selectDay(3) }
        viewHelper.setOnClick(R.id.day5_ll) { selectDay(4) }
        viewHelper.setOnClick(R.id.day6_ll) { selectDay(5) }
        viewHelper.setOnClick(R.id.day7_ll) { selectDay(6) }
    }

    /**
     * Indexes 0 to 6 are read, so getDateStrings(7) must return at least seven entries. Each entry
     * is parsed to millis so that formatDayLabel can name it.
     */
    private fun refreshDates() {
        dates.clear()
        dates.addAll(DateUtil.getDateStrings(7))
        viewHelper.setText(R.id.day1_tv, formatDayLabel(DateUtil.string2Millis(dates[0])))
        viewHelper.setText(R.id.day2_tv, formatDayLabel(DateUtil.string2Millis(dates[1])))
        viewHelper.setText(R.id.day3_tv, formatDayLabel(DateUtil.string2Millis(dates[2])))
        viewHelper.setText(R.id.day4_tv, formatDayLabel(DateUtil.string2Millis(dates[3])))
        viewHelper.setText(R.id.day5_tv, formatDayLabel(DateUtil.string2Millis(dates[4])))
        viewHelper.setText(R.id.day6_tv, formatDayLabel(DateUtil.string2Millis(dates[5])))
        viewHelper.setText(R.id.day7_tv, formatDayLabel(DateUtil.string2Millis(dates[6])))
    }

    /**
     * Reassigning layoutParams after changing them makes the view lay out again. Height is shared
     * by every slot, so all slots keep one height.
     */
    private fun setItemWidth(view: View, width: Int) {
        val params = view.layoutParams
        params.width = width
        params.height = Height
        view.layoutParams = params
    }

    /**
     * If slot 0 is already selected, selectDay returns early, so the labels refresh but the
     * listener is not called again.
     */
    fun reset() {
        refreshDates()
        selectDay(0)
    }

    /**
     * Returns the selected day as yyyy-MM-dd. Slots 0 to 6 use their stored date, slot 7 uses the
     * caller's choose millis, and an empty string is returned when nothing is selected.
     */
    fun getSelectedDate(choose: Long): String {
        if (selectedIndex == -1) {
            return ""
        }
        val millis = if (selectedIndex < 7) {
            DateUtil.string2Millis(dates[selectedIndex])
        } else {
            choose
        }
        return DateUtil.millis2String(millis, "yyyy-MM-dd")
    }

    /**
     * Only the badge of the selected slot changes. For example, a count of 3 shows "3", while 0 or
     * a negative count hides the badge.
     */
    fun setCount(count: Int) {
        if (selectedIndex == -1) {
            return
        }
        val view = getCountView(selectedIndex)
        if (count > 0) {
            view.text  = "${count}"
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    fun setListener(listener: DayListener) {
        this.listener = listener
    }

    /**
     * Reselecting the current slot does nothing and sends no callback. Otherwise the old slot
     * loses its highlight, bold text and badge and returns to its resting width. For example,
     * moving from 1 to 3 gives slot 1 smallWidth and slot 3 selectedWidth, and the listener
     * receives dates[3] as yyyy-MM-dd. Passing -1 only clears the selection.
     */
    fun selectDay(position: Int) {
        if (selectedIndex == position) {
            return
        }
        if (selectedIndex >= 0) {
            val previousView = getDayView(selectedIndex)
            previousView.isSelected = false
            getDayTextView(selectedIndex).setTypeface(Typeface.DEFAULT)
            getCountView(selectedIndex).visibility = View.GONE
            // Resting widths are smallWidth for slots 0 to 2, largeWidth for slots 3 to 6 and
            // chooseWidth for the choose slot.
            val previousWidth = when (selectedIndex) {
                7 -> chooseWidth
                0, 1, 2 -> smallWidth
                else -> largeWidth
            }
            setItemWidth(previousView, previousWidth)
        }
        if (position == -1) {
            selectedIndex = -1
            return
        }
        val view = getDayView(position)
        view.isSelected = true
        getDayTextView(position).setTypeface(Typeface.DEFAULT_BOLD)
        val selectedWidth = if (position == 7) chooseWidth else selectedWidth
        setItemWidth(view, selectedWidth)
        selectedIndex = position
        listener?.let {
            // Slot 7 has no stored date, so the listener gets an empty string. Its date is only
            // available from getSelectedDate with caller-supplied millis.
            if (position == 7) {
                it.onDaySelected("")
            } else {
                val millis = DateUtil.string2Millis(dates[position])
                it.onDaySelected(DateUtil.millis2String(millis, "yyyy-MM-dd"))
            }
        }
    }
}
