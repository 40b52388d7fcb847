/*
 * Wires the industry-selection screen's views and clicks to its layout. bind gives each of the
 * nine industry tiles a debouncing click listener that forwards to the target's onClick, which
 * switches on the view id; five of those tiles are also stored in fields, as are the version text,
 * the title and the tile container. unbind clears the eight stored fields so the activity stops
 * holding views after teardown.
 */
package cn.valririo.www.android_pad_booking.activity.loginout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_pad_booking.valririo.R;

public class IndustrySelectorActivity$$ViewBinder<T extends IndustrySelectorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each tile that needs both a field and a listener, so the listener is set on
        // the very instance stored in the field.
        View view;
        // findRequiredView fails with the quoted description if the layout has no such id, so a
        // missing tile fails at bind time rather than on first use.
        view = (View) finder.findRequiredView(source, R.id.retail_version_ll, "field 'retailVersionLl' and method 'onClick'");
        target.retailVersionLl = finder.castView(view, R.id.retail_version_ll, "field 'retailVersionLl'");
        // The debouncing listener filters out rapid repeated taps, so one quick double tap does
        // not run the industry selection twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.food_version_ll, "field 'foodVersionLl' and method 'onClick'");
        target.foodVersionLl = finder.castView(view, R.id.food_version_ll, "field 'foodVersionLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.clothing_version_ll, "field 'clothingVersionLl' and method 'onClick'");
        target.clothingVersionLl = finder.castView(view, R.id.clothing_version_ll, "field 'clothingVersionLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.service_version_ll, "field 'serviceVersionLl' and method 'onClick'");
        target.serviceVersionLl = finder.castView(view, R.id.service_version_ll, "field 'serviceVersionLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.maternal_supply_version_ll, "field 'maternalSupplyVersionLl' and method 'onClick'");
        target.maternalSupplyVersionLl = finder.castView(view, R.id.maternal_supply_version_ll, "field 'maternalSupplyVersionLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These three are stored only as fields with no listener, since the activity changes their
        // text and visibility but takes no clicks on them.
        target.versionTv = finder.castView((View) finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'"), R.id.version_tv, "field 'versionTv'");
        target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv, "field 'titleTv'");
        target.industryLl = finder.castView((View) finder.findRequiredView(source, R.id.industry_ll, "field 'industryLl'"), R.id.industry_ll, "field 'industryLl'");
        // The pet, bake, fresh and leisure tiles get only a listener and no field, so unbind has
        // nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.pet_version_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bake_version_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fresh_version_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.leisure_version_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Every stored view field is nulled here; the fields stay null until bind runs again.
        target.retailVersionLl = null;
        target.foodVersionLl = null;
        target.clothingVersionLl = null;
        target.serviceVersionLl = null;
        target.maternalSupplyVersionLl = null;
        target.versionTv = null;
        target.titleTv = null;
        target.industryLl = null;
    }
}
