/*
 * Lays out children left to right and wraps them onto a new line when the next child, with its
 * horizontal margins, would exceed the width inside the padding. onMeasure walks the children once
 * to find the widest line and the summed line heights. onLayout splits the children into lines
 * again, stores each line's views, height and width in three parallel lists, then places each line
 * below the previous one. The generateLayoutParams overrides give children MarginLayoutParams,
 * which both passes cast to. GONE children take no space.
 */
package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Parallel lists indexed by line number, cleared and rebuilt on every onLayout.
     */
    protected List<List<View>> lineViews = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();

    /**
     * Horizontal alignment of each line in onLayout: -1 is left, 0 is centered, 1 is right.
     */
    private int gravity = -1;
    /**
     * Holds the line being filled during the split pass, then points at the line being placed.
     */
    private List<View> currentLine = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflated children get margin-aware params so the MarginLayoutParams casts in measuring and
     * layout succeed.
     */
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.lineViews.clear();
        this.lineHeights.clear();
        this.lineWidths.clear();
        this.currentLine.clear();
        int parentLeft = this.getPaddingLeft();
        int parentTop = this.getPaddingTop();
        int width = this.getWidth();
        int lineHeight = 0;
        int currentLineWidth = 0;
        int cCount = this.getChildCount();

        int lineCount;
        MarginLayoutParams lp;
        for(lineCount = 0; lineCount < cCount; ++lineCount) {
            View child = this.getChildAt(lineCount);
            if (child.getVisibility() != View.GONE) {
                lp = (MarginLayoutParams)child.getLayoutParams();
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();
                // If the first visible child alone is wider than the space, an empty line of zero
                // width and height is recorded before it.
                if (cWidth + currentLineWidth + lp.leftMargin + lp.rightMargin > width - this.getPaddingLeft() - this.getPaddingRight()) {
                    this.lineHeights.add(lineHeight);
                    this.lineViews.add(this.currentLine);
                    this.lineWidths.add(currentLineWidth);
                    // The child that caused the wrap opens the new line, so its height seeds
                    // lineHeight.
                    lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                    currentLineWidth = 0;
                    this.currentLine = new ArrayList<>();
                }

                currentLineWidth += cWidth + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
                this.currentLine.add(child);
            }
        }

        // The loop never closes the last line, so it is added here; with no visible children this
        // adds a single empty line.
        this.lineHeights.add(lineHeight);
        this.lineWidths.add(currentLineWidth);
        this.lineViews.add(this.currentLine);
        lineCount = this.lineViews.size();

        for(int i = 0; i < lineCount; ++i) {
            this.currentLine = this.lineViews.get(i);
            lineHeight = this.lineHeights.get(i);
            currentLineWidth = this.lineWidths.get(i);
            int k;
            

            switch(this.gravity) {
                case -1:
                default:
                    parentLeft = this.getPaddingLeft();
                    break;
                case 0:
                    parentLeft = (width - currentLineWidth) / 2 + this.getPaddingLeft();
                    break;
                case 1:
                    // The line is placed so it ends at the right padding; reversing it makes the
                    // line's last child appear leftmost.
                    parentLeft = width - (currentLineWidth + this.getPaddingLeft()) - this.getPaddingRight();
                    Collections.reverse(this.currentLine);
            }

            for(k = 0; k < this.currentLine.size(); ++k) {
                View child = this.currentLine.get(k);
                if (child.getVisibility() != View.GONE) {
                    lp = (MarginLayoutParams)child.getLayoutParams();
                    // Each child is offset by its own margins, then the cursor moves by its width
                    // plus both margins, matching the width summed in the split pass.
                    int lc = parentLeft + lp.leftMargin;
                    int tc = parentTop + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);
                    parentLeft += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }

            // Lines stack by the tallest child of each line, margins included.
            parentTop += lineHeight;
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // widthSpace and heightSpace track the line being filled; width keeps the widest finished
        // line and height the sum of finished line heights.
        int widthSpace = 0;
        int heightSpace = 0;
        int childsCount = this.getChildCount();

        for(int i = 0; i < childsCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // The last index adds the open line to the totals even when that child is GONE.
                if (i == childsCount - 1) {
                    width = Math.max(widthSpace, width);
                    height += heightSpace;
                }
            } else {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // With 100px available and three 40px-wide, 20px-tall children, the third child
                // wraps: the lines are 80 and 40 wide, giving width 80 and height 40 before
                // padding.
                if (widthSpace + childWidth > sizeWidth - this.getPaddingLeft() - this.getPaddingRight()) {
                    width = Math.max(width, widthSpace);
                    height += heightSpace;
                    // 换行：新的一行从当前子视图开始
                    widthSpace = childWidth;
                    heightSpace = childHeight;
                } else {
                    widthSpace += childWidth;
                    heightSpace = Math.max(heightSpace, childHeight);
                }

                if (i == childsCount - 1) {
                    width = Math.max(widthSpace, width);
                    height += heightSpace;
                }
            }
        }

        // Any mode other than EXACTLY uses the content size plus padding as is; EXACTLY takes the
        // spec size unchanged.
        if (modeWidth != MeasureSpec.EXACTLY) {
            width += this.getPaddingLeft() + this.getPaddingRight();
        } else {
            width = sizeWidth;
        }

        if (modeHeight != MeasureSpec.EXACTLY) {
            height += this.getPaddingTop() + this.getPaddingBottom();
        } else {
            height = sizeHeight;
        }

        this.setMeasuredDimension(width, height);
    }

    /**
     * Params set from code are wrapped as MarginLayoutParams so later casts succeed.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Default params are wrap_content in both directions with zero margins.
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
