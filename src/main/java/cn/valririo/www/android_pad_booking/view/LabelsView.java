package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/** The customer's tag labels, laid out in lines. */
public class LabelsView extends FlowLayout {

    /** The text a label shows for its item. */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one label per item, replacing the labels shown before. */
    public <T> void setTags(List<T> tags, LabelTextProvider<T> provider) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(provider.getLabelText(label, i, tags.get(i)));
            addView(label);
        }
    }
}
