package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView in a layer's list that takes the height of its rows. */
public class MostHeightRecyclerView extends RecyclerView {
    public MostHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MostHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
