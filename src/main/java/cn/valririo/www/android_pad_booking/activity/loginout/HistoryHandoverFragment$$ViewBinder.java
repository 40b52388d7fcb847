/*
 * Wires the history-handover fragment's views and clicks to a layout. bind looks up each required
 * view by id, casts it into the target's field, and for the get, cancel, print and close controls
 * installs a debouncing click listener that forwards to the target's single onClick, which then
 * switches on the view id. unbind clears the seven stored fields so the fragment no longer holds
 * views once its view is gone.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_pad_booking.valririo.R;

public class HistoryHandoverFragment$$ViewBinder<T extends HistoryHandoverFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each control that needs both a field and a listener, so the listener goes on
        // the same view instance that is stored in the field.
        View view;
        // findRequiredView fails with the quoted description rather than returning null, so a
        // layout that lacks this id fails at bind time instead of later.
        target.cashierEt = finder.castView((View) finder.findRequiredView(source, R.id.cashier_et, "field 'cashierEt'"), R.id.cashier_et, "field 'cashierEt'");
        target.passwordEt = finder.castView((View) finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'"), R.id.password_et, "field 'passwordEt'");
        view = (View) finder.findRequiredView(source, R.id.get_btn, "field 'getBtn' and method 'onClick'");
        target.getBtn = finder.castView(view, R.id.get_btn, "field 'getBtn'");
        // The debouncing listener filters out rapid repeated clicks, so a quick double tap on get
        // does not run the cashier lookup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.handoverList = finder.castView((View) finder.findRequiredView(source, R.id.handover_list, "field 'handoverList'"), R.id.handover_list, "field 'handoverList'");
        view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.print_btn, "field 'printBtn' and method 'onClick'");
        target.printBtn = finder.castView(view, R.id.print_btn, "field 'printBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rootRl = finder.castView((View) finder.findRequiredView(source, R.id.root_rl, "field 'rootRl'"), R.id.root_rl, "field 'rootRl'");
        // The close control gets only a listener and no field, which is why unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.close_ib, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this the fields are null until the next bind, so no code may touch them in
        // between.
        target.cashierEt = null;
        target.passwordEt = null;
        target.getBtn = null;
        target.handoverList = null;
        target.cancelBtn = null;
        target.printBtn = null;
        target.rootRl = null;

    }
}
