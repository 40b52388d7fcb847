/*
 * Binds the settings screen layout to typed view references. inflate builds the tree from the
 * fragment_setting layout and passes its root to bind. bind looks up each of the 22 required child
 * views by ID and calls the private constructor only after all of them are found. A caller can
 * either inflate a fresh tree or pass bind a root view it already holds. In both cases one absent
 * ID stops the binding with a NullPointerException that names that ID, so a caller never receives
 * a partly filled instance.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Held privately as the concrete ShadowLayout type so getRoot can return it without a cast; bind
   * supplies it by casting the view it was given.
   */
  @NonNull
  private final ShadowLayout rootView;

  /**
   * Every public view field is assigned once in the constructor. bind reaches the constructor only
   * after every lookup has returned non-null, so none of these fields is null on a built instance.
   */
  @NonNull
  public final LinearLayout aboutLl;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final CheckBox callForwardingCb;

  @NonNull
  public final LinearLayout callForwardingLl;

  @NonNull
  public final LinearLayout callLocationLl;

  @NonNull
  public final TextView callLocationTv;

  @NonNull
  public final LinearLayout callTypeLl;

  @NonNull
  public final TextView callTypeTv;

  @NonNull
  public final TextView cashierNameTv;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final TextView forwardingTv;

  @NonNull
  public final TextView loginTimeTv;

  @NonNull
  public final TextView logout2Tv;

  @NonNull
  public final TextView logoutTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final LinearLayout printIdLl;

  @NonNull
  public final TextView printIdTv;

  @NonNull
  public final CheckBox startOnBootCb;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final TextView syncTv;

  @NonNull
  public final TextView updateTv;

  @NonNull
  public final TextView versionTv;

  /**
   * Private, so instances come only from bind, either directly or through inflate. It only stores
   * the references and does no checking, relying on bind for that.
   */
  private FragmentSettingBinding(@NonNull ShadowLayout rootView, @NonNull LinearLayout aboutLl,
      @NonNull TextView accountTv, @NonNull CheckBox callForwardingCb,
      @NonNull LinearLayout callForwardingLl, @NonNull LinearLayout callLocationLl,
      @NonNull TextView callLocationTv, @NonNull LinearLayout callTypeLl,
      @NonNull TextView callTypeTv, @NonNull TextView cashierNameTv, @NonNull TextView endTimeTv,
      @NonNull TextView forwardingTv, @NonNull TextView loginTimeTv, @NonNull TextView logout2Tv,
      @NonNull TextView logoutTv, @NonNull TextView numberTv, @NonNull LinearLayout printIdLl,
      @NonNull TextView printIdTv, @NonNull CheckBox startOnBootCb, @NonNull TextView startTimeTv,
      @NonNull TextView syncTv, @NonNull TextView updateTv, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.aboutLl = aboutLl;
    this.accountTv = accountTv;
    this.callForwardingCb = callForwardingCb;
    this.callForwardingLl = callForwardingLl;
    this.callLocationLl = callLocationLl;
    this.callLocationTv = callLocationTv;
    this.callTypeLl = callTypeLl;
    this.callTypeTv = callTypeTv;
    this.cashierNameTv = cashierNameTv;
    this.endTimeTv = endTimeTv;
    this.forwardingTv = forwardingTv;
    this.loginTimeTv = loginTimeTv;
    this.logout2Tv = logout2Tv;
    this.logoutTv = logoutTv;
    this.numberTv = numberTv;
    this.printIdLl = printIdLl;
    this.printIdTv = printIdTv;
    this.startOnBootCb = startOnBootCb;
    this.startTimeTv = startTimeTv;
    this.syncTv = syncTv;
    this.updateTv = updateTv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false still lets the inflater create layout params
    // for the root from parent, while leaving attachment to the next step.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. When it is false, parent may be null and the root stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if bind throws, the inflated root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    // Any null lookup breaks out of this block, skips the constructor call and falls through to
    // the error at the bottom. The view reported is the first absent one in this lookup order.
    missingId: {
      // The ID is stored before the lookup so it is already correct when the null check breaks.
      // For example, if about_ll and account_tv are found but call_forwarding_cb is not, the third
      // check breaks with id equal to R.id.call_forwarding_cb, and the message names that
      // resource.
      id = R.id.about_ll;
      // findChildViewById searches only the descendants of rootView, so a view with this ID at the
      // root itself would not match. The result type is inferred from the local variable, so a
      // view of another class under this ID fails with ClassCastException rather than the
      // missing-ID error.
      LinearLayout aboutLl = ViewBindings.findChildViewById(rootView, id);
      if (aboutLl == null) {
        break missingId;
      }

      id = R.id.account_tv;
      TextView accountTv = ViewBindings.findChildViewById(rootView, id);
      if (accountTv == null) {
        break missingId;
      }

      id = R.id.call_forwarding_cb;
      CheckBox callForwardingCb = ViewBindings.findChildViewById(rootView, id);
      if (callForwardingCb == null) {
        break missingId;
      }

      id = R.id.call_forwarding_ll;
      LinearLayout callForwardingLl = ViewBindings.findChildViewById(rootView, id);
      if (callForwardingLl == null) {
        break missingId;
      }

      id = R.id.call_location_ll;
      LinearLayout callLocationLl = ViewBindings.findChildViewById(rootView, id);
      if (callLocationLl == null) {
        break missingId;
      }

      id = R.id.call_location_tv;
      TextView callLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (callLocationTv == null) {
        break missingId;
      }

      id = R.id.call_type_ll;
      LinearLayout callTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (callTypeLl == null) {
        break missingId;
      }

      id = R.id.call_type_tv;
      TextView callTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (callTypeTv == null) {
        break missingId;
      }

      id = R.id.cashier_name_tv;
      TextView cashierNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cashierNameTv == null) {
        break missingId;
      }

      id = R.id.end_time_tv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.forwarding_tv;
      TextView forwardingTv = ViewBindings.findChildViewById(rootView, id);
      if (forwardingTv == null) {
        break missingId;
      }

      id = R.id.login_time_tv;
      TextView loginTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTimeTv == null) {
        break missingId;
      }

      id = R.id.logout2_tv;
      TextView logout2Tv = ViewBindings.findChildViewById(rootView, id);
      if (logout2Tv == null) {
        break missingId;
      }

      id = R.id.logout_tv;
      TextView logoutTv = ViewBindings.findChildViewById(rootView, id);
      if (logoutTv == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.print_id_ll;
      LinearLayout printIdLl = ViewBindings.findChildViewById(rootView, id);
      if (printIdLl == null) {
        break missingId;
      }

      id = R.id.print_id_tv;
      TextView printIdTv = ViewBindings.findChildViewById(rootView, id);
      if (printIdTv == null) {
        break missingId;
      }

      id = R.id.start_on_boot_cb;
      CheckBox startOnBootCb = ViewBindings.findChildViewById(rootView, id);
      if (startOnBootCb == null) {
        break missingId;
      }

      id = R.id.start_time_tv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      id = R.id.sync_tv;
      TextView syncTv = ViewBindings.findChildViewById(rootView, id);
      if (syncTv == null) {
        break missingId;
      }

      id = R.id.update_tv;
      TextView updateTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // The root is cast to ShadowLayout only here, after all children were found. A root of
      // another type fails with ClassCastException instead of the missing-view message.
      return new FragmentSettingBinding((ShadowLayout) rootView, aboutLl, accountTv, callForwardingCb,
          callForwardingLl, callLocationLl, callLocationTv, callTypeLl, callTypeTv, cashierNameTv,
          endTimeTv, forwardingTv, loginTimeTv, logout2Tv, logoutTv, numberTv, printIdLl,
          printIdTv, startOnBootCb, startTimeTv, syncTv, updateTv, versionTv);
    }
    // Reached only through a break. getResourceName turns the numeric ID left in id into its
    // resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as a NullPointerException, and nothing is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
