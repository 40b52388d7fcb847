/*
 * Draws each day cell of a haibin CalendarView month grid: a rounded-rectangle background, the day
 * number and a small dot near the cell bottom. The constructor sizes and colors every Paint once.
 * onDrawText then does all per-cell drawing: it picks the background by selection and weekend, the
 * text paint by whether the day is today or later, and the dot color by selection and scheme.
 * onDrawScheme draws nothing and onDrawSelected only returns true, so selection shows only through
 * what onDrawText paints.
 */
package cn.valririo.www.android_pad_booking.rules;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.valririo.www.util.DateUtil;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import app.cashier.login.DensityUtil;

public class AppMonthView extends MonthView {

    //画圆角矩形圆角半径
    private int mRadius;

    private Paint mCurrentDayPaint = new Paint();
    private Paint mOtherDayPaint = new Paint();

    //画标记圆形矩形
    private Paint mCurrentDaySchemePaint = new Paint();
    private Paint mSchemePaint = new Paint();

    //圆角矩形margin值
    private int mPadding;
    /**
     * Added to mPadding only at the top and bottom, so the background is inset more vertically
     * than horizontally.
     */
    private int mPaddingTop;

    private float mSchemeBaseLine;

    //常规日期标记字体颜色
    private Paint mTextPaint = new Paint();
    //其它月份日期标记字体颜色
    private Paint mOtherMonthTextPaint = new Paint();
    //当天日期标记字体颜色
    private Paint mCurrentDayTextPaint = new Paint();
    //标记日期标记字体颜色
    private Paint mSchemeTagTextPaint = new Paint();

    /**
     * Its color is reassigned on every onDrawText call, so the constructor's color only holds
     * until the first cell is drawn.
     */
    private Paint mPointPaint = new Paint();

    private int mPointRadius;

    public AppMonthView(Context context) {
        super(context);
        // DensityUtil.dpToPx turns each dp size into pixels, so all dimensions follow screen
        // density; for example, if 5dp gives 10px, the cells are inset by 10px.
        mRadius = DensityUtil.dpToPx(4.0F);
        mPadding = DensityUtil.dpToPx(5.0F);
        mPaddingTop = DensityUtil.dpToPx(2.0F);
        mPointRadius = DensityUtil.dpToPx(2.0F);
        mTextPaint.setTextSize(DensityUtil.dpToPx(18f));
        mTextPaint.setColor(0xA9000000);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(false);

        mOtherMonthTextPaint.setTextSize(DensityUtil.dpToPx(18f));
        mOtherMonthTextPaint.setColor(0x33000000);
        mOtherMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mOtherMonthTextPaint.setAntiAlias(true);
        mOtherMonthTextPaint.setFakeBoldText(false);

        mCurrentDayTextPaint.setTextSize(DensityUtil.dpToPx(18f));
        mCurrentDayTextPaint.setColor(0xFFFFFFFF);
        mCurrentDayTextPaint.setAntiAlias(true);
        mCurrentDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentDayTextPaint.setFakeBoldText(true);

        mSchemeTagTextPaint.setTextSize(DensityUtil.dpToPx(10f));
        mSchemeTagTextPaint.setColor(0x999999);
        mSchemeTagTextPaint.setAntiAlias(true);
        mSchemeTagTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeTagTextPaint.setFakeBoldText(false);

        //当日圆角矩形画笔
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setStrokeWidth(DensityUtil.dpToPx(1f));
        mCurrentDayPaint.setColor(0xFF0088FF);

        //周末圆角矩形画笔
        mOtherDayPaint.setAntiAlias(true);
        mOtherDayPaint.setStyle(Paint.Style.FILL);
        mOtherDayPaint.setStrokeWidth(DensityUtil.dpToPx(1f));
        mOtherDayPaint.setColor(0x0A000000);

        //当日标记圆形画笔
        mCurrentDaySchemePaint.setAntiAlias(true);
        mCurrentDaySchemePaint.setStyle(Paint.Style.FILL);
        mCurrentDaySchemePaint.setColor(0x67B39F);

        //普通日期圆角矩形画笔
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xF5F5F5);

        //小圆点
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(0xFF0088FF);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        //选中日期背景不使用
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Horizontal center of the cell, used by the center-aligned text paints.
        final int cx = x + mItemWidth / 2;
        // The background spans the cell inset by mPadding at left and right and by mPadding plus
        // mPaddingTop at top and bottom; a 100x80 cell at (0,0) with 10px and 4px gives
        // (10,14)-(90,66).
        RectF rect = new RectF(x + mPadding, y + mPadding + mPaddingTop, x + mItemWidth - mPadding, y + mItemHeight - mPadding - mPaddingTop);

        // Selection wins over the weekend check, so a selected weekend day gets the selected fill.
        if (isSelected) {
            //画选中的背景圆角矩形
            canvas.drawRoundRect(rect, mRadius, mRadius, mCurrentDayPaint);
        } else {
            if (calendar.isWeekend()) {
                //周末背景圆角矩形
                canvas.drawRoundRect(rect, mRadius, mRadius, mOtherDayPaint);
            } else {
                //画其它日期背景圆角矩形
                canvas.drawRoundRect(rect, mRadius, mRadius, mSchemePaint);
            }
        }

        // Day of month from the device clock; it is compared only when the cell's year and month
        // equal DateUtil's current year and month.
        int nowDay = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);

        // Selected days use the white bold paint. Other days get full color only when they belong
        // to the shown month and are either on or after today in the current month, or in a later
        // month. With today the 15th, the 20th and any day of next month use mTextPaint, while the
        // 10th and adjacent-month days in the grid use mOtherMonthTextPaint.
        if (isSelected) {
            //画选中的日期字体
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mCurrentDayTextPaint);

        } else if (calendar.isCurrentMonth() && calendar.getYear() == DateUtil.getCurrentYear() && calendar.getMonth() == DateUtil.getCurrentMonth() && calendar.getDay() >= nowDay) {
            //画本月今天及之后的日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mTextPaint);

        } else if (calendar.isCurrentMonth() && (calendar.getYear() > DateUtil.getCurrentYear() || calendar.getYear() == DateUtil.getCurrentYear() && calendar.getMonth() > DateUtil.getCurrentMonth())) {
            //画当月之后月份的日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mTextPaint);

        } else {
            //画其它日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mOtherMonthTextPaint);
        }

        //画小圆点
        if (isSelected && hasScheme) {
            // A selected scheme day gets a white dot, so it shows on the filled blue background;
            // other scheme days get blue, and days without a scheme get the last color.
            mPointPaint.setColor(0xFFFFFFFF);
        } else {
            if (hasScheme) {
                mPointPaint.setColor(0xFF0088FF);
            } else {
                mPointPaint.setColor(0x88FF);
            }
        }

        // The dot is drawn for every cell, centered horizontally and (int)(2.2 × mPadding) pixels
        // above the cell bottom; with mPadding at 10px that is 22px up.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - (int) (mPadding * 2.2), mPointRadius, mPointPaint);

    }

    private float getTextWidth(String testStr) {
        return mSchemeTagTextPaint.measureText(testStr);
    }
}
