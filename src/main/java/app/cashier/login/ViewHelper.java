package app.cashier.login;

import android.view.View;
import android.widget.TextView;

/** Looks up and sets the views under one root view by id. */
public class ViewHelper {

    private final View rootView;

    public ViewHelper(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
