/*
 * Binds the four views of the AccountLoadingFragment layout to the fragment's fields and clears
 * them again. bind looks up each view by id with findRequiredView, then casts it to the field's
 * type with castView. The quoted field name is passed to both calls so that a missing or wrongly
 * typed view can be reported by that name. unbind nulls the same four fields, so the fragment
 * keeps no views once its view is destroyed.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.valririo.www.android_pad_booking.valririo.R;

public class AccountLoadingFragment$$ViewBinder<T extends AccountLoadingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.web_view, "field 'webView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.percent_tv, "field 'percentTv'");
        target.percentTv = (TextView) finder.castView(view, R.id.percent_tv, "field 'percentTv'");
        view = finder.findRequiredView(source, R.id.loading_tv, "field 'loadingTv'");
        target.loadingTv = (TextView) finder.castView(view, R.id.loading_tv, "field 'loadingTv'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.progressBar = null;
        target.percentTv = null;
        target.loadingTv = null;
    }
}
