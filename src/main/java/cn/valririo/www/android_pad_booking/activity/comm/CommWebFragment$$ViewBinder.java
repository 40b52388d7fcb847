/*
 * Fills CommWebFragment's four bound view fields from a view or activity source and clears them
 * again on unbind; ButterKnife.bind and ButterKnife.unbind in the fragment drive these two
 * methods.
 */
package cn.valririo.www.android_pad_booking.activity.comm;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.ValririoTitleBar;

import com.tencent.smtt.sdk.WebView;

public class CommWebFragment$$ViewBinder<T extends CommWebFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each field is found first and then cast; findRequiredView fails with the quoted field
		// description if the id is absent, so the layout must hold all four ids.
		view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
		target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
		view = finder.findRequiredView(source, R.id.pb_main, "field 'pbMain'");
		target.pbMain = finder.castView(view, R.id.pb_main, "field 'pbMain'");
		view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
		target.webview = finder.castView(view, R.id.webview, "field 'webview'");
		view = finder.findRequiredView(source, R.id.action_1_tv, "field 'setTv'");
		target.setTv = finder.castView(view, R.id.action_1_tv, "field 'setTv'");
	}

	/**
	 * Nulling the fields lets the views be collected after onDestroyView.
	 */
	@Override
	public void unbind(T target) {
		target.titleBar = null;
		target.pbMain = null;
		target.webview = null;
		target.setTv = null;
	}
}
