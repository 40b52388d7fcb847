/*
 * Creates or recovers the holder of a list row and caches the row's child views by id, so
 * findViewById runs once per id that is found. The setters return the holder so calls can be
 * chained.
 */
package cn.valririo.www.view.CommonAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The views of a list row, looked up once by id; the row view keeps its holder as its tag. */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing the holder as the tag is what lets get recover it from a recycled row; get
        // expects any non-null convertView to carry such a tag.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setActivated(int viewId, boolean activated) {
        getView(viewId).setActivated(activated);
        return this;
    }
}
