/*
 * Generated ButterKnife binder for UpdateDialog. It assigns the text, button, progress bar and OK
 * layout fields from their IDs. Clicks on the cancel button and the OK layout go to the dialog's
 * onClick through debouncing listeners, and unbind nulls all five fields.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_pad_booking.valririo.R;

public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.updateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.update_tv, "field 'updateTv'"), R.id.update_tv, "field 'updateTv'");
    View view;
    // Cancel and OK each use one lookup for both their field and their listener, so the
    // description names both uses.
    view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = (Button) finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // progressBar and btnTv are bound as fields only, with no click handling.
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.btnTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_tv, "field 'btnTv'"), R.id.btn_tv, "field 'btnTv'");
    view = (View) finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = (RelativeLayout) finder.castView(view, R.id.ok_btn, "field 'okBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners installed in bind are not removed here.
    target.updateTv = null;
    target.cancelBtn = null;
    target.progressBar = null;
    target.btnTv = null;
    target.okBtn = null;
  }
}
