/*
 * Generated ButterKnife binder that assigns the web view, progress bar, loading overlay and title
 * view of SplashWebActivity from their resource IDs, failing if any is absent from the layout.
 * unbind clears the same four fields. No click listeners are set here.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.tencent.smtt.sdk.WebView;

public class SplashWebActivity$$ViewBinder<T extends SplashWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.webview = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    target.pbMain = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_main, "field 'pbMain'"), R.id.pb_main, "field 'pbMain'");
    target.RlLoading = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.Rl_loading, "field 'RlLoading'"), R.id.Rl_loading, "field 'RlLoading'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    // unbind only drops the field references; SplashWebActivity destroys the web view itself in
    // onDestroy.
    target.webview = null;
    target.pbMain = null;
    target.RlLoading = null;
    target.tvTitle = null;
  }
}
