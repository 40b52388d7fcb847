/*
 * Binds the welcome screen's three views by id onto the activity fields and routes logo clicks to
 * target.onClick through a debouncing listener; unbind clears the same fields.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.android.volley.toolbox.NetworkImageView;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.bgIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bg_iv, "field 'bgIv'"), R.id.bg_iv, "field 'bgIv'");
        // One lookup serves both the logoIv field and the click listener, so the error text names
        // both uses.
        View view = (View) finder.findRequiredView(source, R.id.logo_iv, "field 'logoIv' and method 'onClick'");
        target.logoIv = (NetworkImageView) finder.castView(view, R.id.logo_iv, "field 'logoIv'");
        // DebouncingOnClickListener ignores rapid repeat taps, so onClick is not fired twice for
        // one quick double tap.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        target.measure_left_v = (View) finder.findRequiredView(source, R.id.measure_left_v, "field 'measure_left_v'");
    }

    @Override
    public void unbind(T target) {
        target.bgIv = null;
        target.logoIv = null;
        target.measure_left_v = null;
    }
}
