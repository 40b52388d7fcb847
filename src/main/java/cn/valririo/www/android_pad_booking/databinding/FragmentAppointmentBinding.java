/*
 * Holds typed references to the views of the fragment_appointment layout so callers reach them as
 * fields instead of looking each one up by id. inflate builds the view tree from that layout and
 * passes its root to bind. bind resolves the 43 ids below the root in a fixed order and hands
 * every result to the private constructor. If any id is absent, bind stops at the first gap and
 * throws, so a binding object exists only when every field holds a view, and the root itself must
 * be a FrameLayout.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.DrawableCenterTextView;

import com.lihang.ShadowLayout;

/**
 * Instances come only from inflate or bind, because the constructor is private; all fields are
 * final and set once, so a binding always reflects the tree it was built from.
 */
public final class FragmentAppointmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShadowLayout appointmentFv;

  @NonNull
  public final FrameLayout callFl;

  @NonNull
  public final ShadowLayout callingFv;

  @NonNull
  public final TextView chooseCountsTv;

  @NonNull
  public final LinearLayout chooseLl;

  @NonNull
  public final TextView chooseTv;

  /**
   * The seven day groups repeat one pattern, each with a counts TextView, a LinearLayout and a
   * TextView. bind looks them up in day order, so if several are missing, the lowest-numbered
   * day's first missing view is the one reported.
   */
  @NonNull
  public final TextView day1CountsTv;

  @NonNull
  public final LinearLayout day1Ll;

  @NonNull
  public final TextView day1Tv;

  @NonNull
  public final TextView day2CountsTv;

  @NonNull
  public final LinearLayout day2Ll;

  @NonNull
  public final TextView day2Tv;

  @NonNull
  public final TextView day3CountsTv;

  @NonNull
  public final LinearLayout day3Ll;

  @NonNull
  public final TextView day3Tv;

  @NonNull
  public final TextView day4CountsTv;

  @NonNull
  public final LinearLayout day4Ll;

  @NonNull
  public final TextView day4Tv;

  @NonNull
  public final TextView day5CountsTv;

  @NonNull
  public final LinearLayout day5Ll;

  @NonNull
  public final TextView day5Tv;

  @NonNull
  public final TextView day6CountsTv;

  @NonNull
  public final LinearLayout day6Ll;

  @NonNull
  public final TextView day6Tv;

  @NonNull
  public final TextView day7CountsTv;

  @NonNull
  public final LinearLayout day7Ll;

  @NonNull
  public final TextView day7Tv;

  @NonNull
  public final ShadowLayout dialFv;

  @NonNull
  public final DrawableCenterTextView durationTv;

  @NonNull
  public final ShadowLayout modeFl;

  @NonNull
  public final ImageView modeListTv;

  @NonNull
  public final ImageView modeTableTv;

  @NonNull
  public final ShadowLayout moreFl;

  /**
   * This field is filled from the id recyclerview, not from an id matching its own name, so
   * renaming that layout id breaks this lookup without any change to the field name.
   */
  @NonNull
  public final RecyclerView appointmentRecyclerView;

  @NonNull
  public final TextView remainingTv;

  @NonNull
  public final TextView reservedTv;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ShadowLayout searchFv;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final ShadowLayout timeSlotFl;

  @NonNull
  public final RecyclerView timeSlotList;

  /**
   * Typed as plain View, so whatever class the layout uses under timeSlot_space_v satisfies the
   * binding; every other field requires its declared class.
   */
  @NonNull
  public final View timeSlotSpaceV;

  @NonNull
  public final TextView totalTv;

  /**
   * Stores each argument unchanged and checks nothing itself; bind has already rejected null views
   * before calling this.
   */
  private FragmentAppointmentBinding(@NonNull FrameLayout rootView,
      @NonNull ShadowLayout appointmentFv, @NonNull FrameLayout callFl,
      @NonNull ShadowLayout callingFv, @NonNull TextView chooseCountsTv,
      @NonNull LinearLayout chooseLl, @NonNull TextView chooseTv, @NonNull TextView day1CountsTv,
      @NonNull LinearLayout day1Ll, @NonNull TextView day1Tv, @NonNull TextView day2CountsTv,
      @NonNull LinearLayout day2Ll, @NonNull TextView day2Tv, @NonNull TextView day3CountsTv,
      @NonNull LinearLayout day3Ll, @NonNull TextView day3Tv, @NonNull TextView day4CountsTv,
      @NonNull LinearLayout day4Ll, @NonNull TextView day4Tv, @NonNull TextView day5CountsTv,
      @NonNull LinearLayout day5Ll, @NonNull TextView day5Tv, @NonNull TextView day6CountsTv,
      @NonNull LinearLayout day6Ll, @NonNull TextView day6Tv, @NonNull TextView day7CountsTv,
      @NonNull LinearLayout day7Ll, @NonNull TextView day7Tv, @NonNull ShadowLayout dialFv,
      @NonNull DrawableCenterTextView durationTv, @NonNull ShadowLayout modeFl,
      @NonNull ImageView modeListTv, @NonNull ImageView modeTableTv, @NonNull ShadowLayout moreFl,
      @NonNull RecyclerView appointmentRecyclerView, @NonNull TextView remainingTv,
      @NonNull TextView reservedTv, @NonNull EditText searchEdit, @NonNull ShadowLayout searchFv,
      @NonNull LinearLayout tabLayout, @NonNull ShadowLayout timeSlotFl,
      @NonNull RecyclerView timeSlotList, @NonNull View timeSlotSpaceV, @NonNull TextView totalTv) {
    this.rootView = rootView;
    this.appointmentFv = appointmentFv;
    this.callFl = callFl;
    this.callingFv = callingFv;
    this.chooseCountsTv = chooseCountsTv;
    this.chooseLl = chooseLl;
    this.chooseTv = chooseTv;
    this.day1CountsTv = day1CountsTv;
    this.day1Ll = day1Ll;
    this.day1Tv = day1Tv;
    this.day2CountsTv = day2CountsTv;
    this.day2Ll = day2Ll;
    this.day2Tv = day2Tv;
    this.day3CountsTv = day3CountsTv;
    this.day3Ll = day3Ll;
    this.day3Tv = day3Tv;
    this.day4CountsTv = day4CountsTv;
    this.day4Ll = day4Ll;
    this.day4Tv = day4Tv;
    this.day5CountsTv = day5CountsTv;
    this.day5Ll = day5Ll;
    this.day5Tv = day5Tv;
    this.day6CountsTv = day6CountsTv;
    this.day6Ll = day6Ll;
    this.day6Tv = day6Tv;
    this.day7CountsTv = day7CountsTv;
    this.day7Ll = day7Ll;
    this.day7Tv = day7Tv;
    this.dialFv = dialFv;
    this.durationTv = durationTv;
    this.modeFl = modeFl;
    this.modeListTv = modeListTv;
    this.modeTableTv = modeTableTv;
    this.moreFl = moreFl;
    this.appointmentRecyclerView = appointmentRecyclerView;
    this.remainingTv = remainingTv;
    this.reservedTv = reservedTv;
    this.searchEdit = searchEdit;
    this.searchFv = searchFv;
    this.tabLayout = tabLayout;
    this.timeSlotFl = timeSlotFl;
    this.timeSlotList = timeSlotList;
    this.timeSlotSpaceV = timeSlotSpaceV;
    this.totalTv = totalTv;
  }

  /**
   * Returns the same FrameLayout that bind received, which is the view a caller places on screen
   * or returns from a fragment's view creation.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly; with false, parent may be null.
   */
  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // parent. This keeps root the FrameLayout that bind casts, and the optional attach happens on
    // the next lines instead.
    View root = inflater.inflate(R.layout.fragment_appointment, parent, false);
    // Attaching after inflation gives the same tree as letting the inflater attach, but root still
    // refers to the layout root, so the bind call below works in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout containing every id below, or this throws. A missing view gives
   * NullPointerException; a view of the wrong class gives ClassCastException when its result is
   * assigned to a typed local, because the generic lookup result is cast at that point.
   */
  @NonNull
  public static FragmentAppointmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break
    // missingId, skipping the constructor call; only the final return leaves the block normally.
    missingId: {
      // id is reassigned before every lookup, so when a break happens it still holds the id that
      // failed. For example, if call_fl and day3_tv are both absent, the check at call_fl breaks
      // first and only call_fl is reported.
      id = R.id.appointment_fv;
      ShadowLayout appointmentFv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentFv == null) {
        break missingId;
      }

      id = R.id.call_fl;
      FrameLayout callFl = ViewBindings.findChildViewById(rootView, id);
      if (callFl == null) {
        break missingId;
      }

      id = R.id.calling_fv;
      ShadowLayout callingFv = ViewBindings.findChildViewById(rootView, id);
      if (callingFv == null) {
        break missingId;
      }

      id = R.id.chooseCounts_tv;
      TextView chooseCountsTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseCountsTv == null) {
        break missingId;
      }

      id = R.id.choose_ll;
      LinearLayout chooseLl = ViewBindings.findChildViewById(rootView, id);
      if (chooseLl == null) {
        break missingId;
      }

      id = R.id.choose_tv;
      TextView chooseTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseTv == null) {
        break missingId;
      }

      id = R.id.day1Counts_tv;
      TextView day1CountsTv = ViewBindings.findChildViewById(rootView, id);
      if (day1CountsTv == null) {
        break missingId;
      }

      id = R.id.day1_ll;
      LinearLayout day1Ll = ViewBindings.findChildViewById(rootView, id);
      if (day1Ll == null) {
        break missingId;
      }

      id = R.id.day1_tv;
      TextView day1Tv = ViewBindings.findChildViewById(rootView, id);
      if (day1Tv == null) {
        break missingId;
      }

      id = R.id.day2Counts_tv;
      TextView day2CountsTv = ViewBindings.findChildViewById(rootView, id);
      if (day2CountsTv == null) {
        break missingId;
      }

      id = R.id.day2_ll;
      LinearLayout day2Ll = ViewBindings.findChildViewById(rootView, id);
      if (day2Ll == null) {
        break missingId;
      }

      id = R.id.day2_tv;
      TextView day2Tv = ViewBindings.findChildViewById(rootView, id);
      if (day2Tv == null) {
        break missingId;
      }

      id = R.id.day3Counts_tv;
      TextView day3CountsTv = ViewBindings.findChildViewById(rootView, id);
      if (day3CountsTv == null) {
        break missingId;
      }

      id = R.id.day3_ll;
      LinearLayout day3Ll = ViewBindings.findChildViewById(rootView, id);
      if (day3Ll == null) {
        break missingId;
      }

      id = R.id.day3_tv;
      TextView day3Tv = ViewBindings.findChildViewById(rootView, id);
      if (day3Tv == null) {
        break missingId;
      }

      id = R.id.day4Counts_tv;
      TextView day4CountsTv = ViewBindings.findChildViewById(rootView, id);
      if (day4CountsTv == null) {
        break missingId;
      }

      id = R.id.day4_ll;
      LinearLayout day4Ll = ViewBindings.findChildViewById(rootView, id);
      if (day4Ll == null) {
        break missingId;
      }

      id = R.id.day4_tv;
      TextView day4Tv = ViewBindings.findChildViewById(rootView, id);
      if (day4Tv == null) {
        break missingId;
      }

      id = R.id.day5Counts_tv;
      TextView day5CountsTv = ViewBindings.findChildViewById(rootView, id);
      if (day5CountsTv == null) {
        break missingId;
      }

      id = R.id.day5_ll;
      LinearLayout day5Ll = ViewBindings.findChildViewById(rootView, id);
      if (day5Ll == null) {
        break missingId;
      }

      id = R.id.day5_tv;
      TextView day5Tv = ViewBindings.findChildViewById(rootView, id);
      if (day5Tv == null) {
        break missingId;
      }

      id = R.id.day6Counts_tv;
      TextView day6CountsTv = ViewBindings.findChildViewById(rootView, id);
      if (day6CountsTv == null) {
        break missingId;
      }

      id = R.id.day6_ll;
      LinearLayout day6Ll = ViewBindings.findChildViewById(rootView, id);
      if (day6Ll == null) {
        break missingId;
      }

      id = R.id.day6_tv;
      TextView day6Tv = ViewBindings.findChildViewById(rootView, id);
      if (day6Tv == null) {
        break missingId;
      }

      id = R.id.day7Counts_tv;
      TextView day7CountsTv = ViewBindings.findChildViewById(rootView, id);
      if (day7CountsTv == null) {
        break missingId;
      }

      id = R.id.day7_ll;
      LinearLayout day7Ll = ViewBindings.findChildViewById(rootView, id);
      if (day7Ll == null) {
        break missingId;
      }

      id = R.id.day7_tv;
      TextView day7Tv = ViewBindings.findChildViewById(rootView, id);
      if (day7Tv == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor's parameters after the day groups, so
      // reading both side by side shows which local goes to which field.
      id = R.id.dial_fv;
      ShadowLayout dialFv = ViewBindings.findChildViewById(rootView, id);
      if (dialFv == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      DrawableCenterTextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.mode_fl;
      ShadowLayout modeFl = ViewBindings.findChildViewById(rootView, id);
      if (modeFl == null) {
        break missingId;
      }

      id = R.id.mode_list_tv;
      ImageView modeListTv = ViewBindings.findChildViewById(rootView, id);
      if (modeListTv == null) {
        break missingId;
      }

      id = R.id.mode_table_tv;
      ImageView modeTableTv = ViewBindings.findChildViewById(rootView, id);
      if (modeTableTv == null) {
        break missingId;
      }

      id = R.id.more_fl;
      ShadowLayout moreFl = ViewBindings.findChildViewById(rootView, id);
      if (moreFl == null) {
        break missingId;
      }

      // The lookup uses R.id.recyclerview although the local and field are named
      // appointmentRecyclerView; the error message will show the id name recyclerview, not the
      // field name.
      id = R.id.recyclerview;
      RecyclerView appointmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appointmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.remaining_tv;
      TextView remainingTv = ViewBindings.findChildViewById(rootView, id);
      if (remainingTv == null) {
        break missingId;
      }

      id = R.id.reserved_tv;
      TextView reservedTv = ViewBindings.findChildViewById(rootView, id);
      if (reservedTv == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_fv;
      ShadowLayout searchFv = ViewBindings.findChildViewById(rootView, id);
      if (searchFv == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.timeSlot_fl;
      ShadowLayout timeSlotFl = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotFl == null) {
        break missingId;
      }

      id = R.id.timeSlotList;
      RecyclerView timeSlotList = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotList == null) {
        break missingId;
      }

      // A plain View lookup cannot fail on class, only on absence, since any view found here is
      // assignable to View.
      id = R.id.timeSlot_space_v;
      View timeSlotSpaceV = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotSpaceV == null) {
        break missingId;
      }

      // This is the last of the 43 checks, so reaching the return below means every lookup found a
      // view.
      id = R.id.total_tv;
      TextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      // The cast to FrameLayout is checked only here, after all child lookups succeed, so a root
      // of another class fails with ClassCastException only once every child id has been found.
      return new FragmentAppointmentBinding((FrameLayout) rootView, appointmentFv, callFl,
          callingFv, chooseCountsTv, chooseLl, chooseTv, day1CountsTv, day1Ll, day1Tv,
          day2CountsTv, day2Ll, day2Tv, day3CountsTv, day3Ll, day3Tv, day4CountsTv, day4Ll, day4Tv,
          day5CountsTv, day5Ll, day5Tv, day6CountsTv, day6Ll, day6Tv, day7CountsTv, day7Ll, day7Tv,
          dialFv, durationTv, modeFl, modeListTv, modeTableTv, moreFl, appointmentRecyclerView,
          remainingTv, reservedTv, searchEdit, searchFv, tabLayout, timeSlotFl, timeSlotList,
          timeSlotSpaceV, totalTv);
    }
    // Reached only through a break; getResourceName turns the failing integer id into its full
    // resource name, in package:type/entry form, so the message shows the layout id's name instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown because the view that failed to resolve would otherwise have
    // become a null field; callers get no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
