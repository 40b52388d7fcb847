/*
 * Binds the views of the fragment_call_dial layout to typed final fields, so callers reach them
 * without repeated lookups. A caller either calls inflate, which builds the layout and then passes
 * its root to bind, or calls bind directly on a root it already holds. bind looks up each child id
 * in a fixed order and passes all twenty-one children, plus the root, to the private constructor.
 * If an id is absent, bind stops at the first one and throws a NullPointerException naming it, so
 * a returned instance has every field set.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class FragmentCallDialBinding implements ViewBinding {
  /**
   * Layout root, stored as passed to bind; the cast in bind throws ClassCastException unless the
   * root view is a LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * Bound from R.id.call.
   */
  @NonNull
  public final ShadowLayout callLayout;

  /**
   * Bound from R.id.del_iv.
   */
  @NonNull
  public final ImageView delIcon;

  @NonNull
  public final ShadowLayout handsFreeLayout;

  @NonNull
  public final ShadowLayout hangUpLayout;

  /**
   * num0Layout through num9Layout are bound in ascending order from R.id.num0 through R.id.num9,
   * one field per id.
   */
  @NonNull
  public final ShadowLayout num0Layout;

  @NonNull
  public final ShadowLayout num1Layout;

  @NonNull
  public final ShadowLayout num2Layout;

  @NonNull
  public final ShadowLayout num3Layout;

  @NonNull
  public final ShadowLayout num4Layout;

  @NonNull
  public final ShadowLayout num5Layout;

  @NonNull
  public final ShadowLayout num6Layout;

  @NonNull
  public final ShadowLayout num7Layout;

  @NonNull
  public final ShadowLayout num8Layout;

  @NonNull
  public final ShadowLayout num9Layout;

  /**
   * Bound from R.id.number_bg; numberText below comes from R.id.number_tv.
   */
  @NonNull
  public final TextView numberBgText;

  @NonNull
  public final TextView numberText;

  /**
   * recordingLayout comes from R.id.recording and recordingText from R.id.recording_tv.
   */
  @NonNull
  public final ShadowLayout recordingLayout;

  @NonNull
  public final TextView recordingText;

  /**
   * Bound from R.id.status_tv.
   */
  @NonNull
  public final TextView statusText;

  /**
   * tag1Layout and tag2Layout come from R.id.tag1 and R.id.tag2, the last two lookups in bind.
   */
  @NonNull
  public final ShadowLayout tag1Layout;

  @NonNull
  public final ShadowLayout tag2Layout;

  /**
   * Private, so the only way to get an instance is through bind, which supplies a non-null view
   * for every argument. Argument order must match the call at the end of bind, because many
   * parameters share the ShadowLayout type and a swap would still compile.
   */
  private FragmentCallDialBinding(@NonNull LinearLayout root, @NonNull ShadowLayout callLayout,
      @NonNull ImageView delIcon, @NonNull ShadowLayout handsFreeLayout,
      @NonNull ShadowLayout hangUpLayout, @NonNull ShadowLayout num0Layout,
      @NonNull ShadowLayout num1Layout, @NonNull ShadowLayout num2Layout,
      @NonNull ShadowLayout num3Layout, @NonNull ShadowLayout num4Layout,
      @NonNull ShadowLayout num5Layout, @NonNull ShadowLayout num6Layout,
      @NonNull ShadowLayout num7Layout, @NonNull ShadowLayout num8Layout,
      @NonNull ShadowLayout num9Layout, @NonNull TextView numberBgText,
      @NonNull TextView numberText, @NonNull ShadowLayout recordingLayout,
      @NonNull TextView recordingText, @NonNull TextView statusText,
      @NonNull ShadowLayout tag1Layout, @NonNull ShadowLayout tag2Layout) {
    this.root = root;
    this.callLayout = callLayout;
    this.delIcon = delIcon;
    this.handsFreeLayout = handsFreeLayout;
    this.hangUpLayout = hangUpLayout;
    this.num0Layout = num0Layout;
    this.num1Layout = num1Layout;
    this.num2Layout = num2Layout;
    this.num3Layout = num3Layout;
    this.num4Layout = num4Layout;
    this.num5Layout = num5Layout;
    this.num6Layout = num6Layout;
    this.num7Layout = num7Layout;
    this.num8Layout = num8Layout;
    this.num9Layout = num9Layout;
    this.numberBgText = numberBgText;
    this.numberText = numberText;
    this.recordingLayout = recordingLayout;
    this.recordingText = recordingText;
    this.statusText = statusText;
    this.tag1Layout = tag1Layout;
    this.tag2Layout = tag2Layout;
  }

  /**
   * Returns the view that was passed to bind, so adding or removing it moves the whole dial
   * layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCallDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater derive the root's layout params from
    // parent; the actual attach happens below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_call_dial, parent, false);
    // A caller passing true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCallDialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id first, which lets the code after the block report the right name. For
    // example, if call and del_iv are found but handsFree is absent, id still holds R.id.handsFree
    // when the break leaves the block.
    missingId: {
      id = R.id.call;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id; a null result is the only exit condition checked here.
      ShadowLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.del_iv;
      ImageView delIcon = ViewBindings.findChildViewById(rootView, id);
      if (delIcon == null) {
        break missingId;
      }

      id = R.id.handsFree;
      ShadowLayout handsFreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (handsFreeLayout == null) {
        break missingId;
      }

      id = R.id.hangUp;
      ShadowLayout hangUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (hangUpLayout == null) {
        break missingId;
      }

      id = R.id.num0;
      ShadowLayout num0Layout = ViewBindings.findChildViewById(rootView, id);
      if (num0Layout == null) {
        break missingId;
      }

      id = R.id.num1;
      ShadowLayout num1Layout = ViewBindings.findChildViewById(rootView, id);
      if (num1Layout == null) {
        break missingId;
      }

      id = R.id.num2;
      ShadowLayout num2Layout = ViewBindings.findChildViewById(rootView, id);
      if (num2Layout == null) {
        break missingId;
      }

      id = R.id.num3;
      ShadowLayout num3Layout = ViewBindings.findChildViewById(rootView, id);
      if (num3Layout == null) {
        break missingId;
      }

      id = R.id.num4;
      ShadowLayout num4Layout = ViewBindings.findChildViewById(rootView, id);
      if (num4Layout == null) {
        break missingId;
      }

      id = R.id.num5;
      ShadowLayout num5Layout = ViewBindings.findChildViewById(rootView, id);
      if (num5Layout == null) {
        break missingId;
      }

      id = R.id.num6;
      ShadowLayout num6Layout = ViewBindings.findChildViewById(rootView, id);
      if (num6Layout == null) {
        break missingId;
      }

      id = R.id.num7;
      ShadowLayout num7Layout = ViewBindings.findChildViewById(rootView, id);
      if (num7Layout == null) {
        break missingId;
      }

      id = R.id.num8;
      ShadowLayout num8Layout = ViewBindings.findChildViewById(rootView, id);
      if (num8Layout == null) {
        break missingId;
      }

      id = R.id.num9;
      ShadowLayout num9Layout = ViewBindings.findChildViewById(rootView, id);
      if (num9Layout == null) {
        break missingId;
      }

      id = R.id.number_bg;
      TextView numberBgText = ViewBindings.findChildViewById(rootView, id);
      if (numberBgText == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.recording;
      ShadowLayout recordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordingLayout == null) {
        break missingId;
      }

      id = R.id.recording_tv;
      TextView recordingText = ViewBindings.findChildViewById(rootView, id);
      if (recordingText == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tag1;
      ShadowLayout tag1Layout = ViewBindings.findChildViewById(rootView, id);
      if (tag1Layout == null) {
        break missingId;
      }

      id = R.id.tag2;
      ShadowLayout tag2Layout = ViewBindings.findChildViewById(rootView, id);
      if (tag2Layout == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast requires the layout root to
      // be a LinearLayout.
      return new FragmentCallDialBinding((LinearLayout) rootView, callLayout, delIcon,
          handsFreeLayout, hangUpLayout, num0Layout, num1Layout, num2Layout, num3Layout, num4Layout,
          num5Layout, num6Layout, num7Layout, num8Layout, num9Layout, numberBgText, numberText,
          recordingLayout, recordingText, statusText, tag1Layout, tag2Layout);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // message names the missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception, never in a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
