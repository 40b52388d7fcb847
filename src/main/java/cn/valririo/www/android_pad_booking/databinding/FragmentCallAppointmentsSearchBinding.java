/*
 * Wraps the fragment_call_appointments_search layout: a ShadowLayout root holding two image views,
 * a RecyclerView and a text-entry field. inflate builds the tree and defers to bind, which looks
 * up each of the four ids in turn and either returns a binding with all four set or throws a
 * NullPointerException naming the first id it could not find.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

import com.lihang.ShadowLayout;

public final class FragmentCallAppointmentsSearchBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEdit;

  /**
   * Private, so only bind can build an instance, and only after each view has been found.
   */
  private FragmentCallAppointmentsSearchBinding(@NonNull ShadowLayout rootView,
      @NonNull ImageView backIv, @NonNull ImageView clearIv, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.clearIv = clearIv;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallAppointmentsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout parameters; attaching is
    // left to the check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_call_appointments_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of lookup is back_iv, clear_iv, recyclerview, search_edit; the first one absent is the
   * one named in the exception.
   */
  @NonNull
  public static FragmentCallAppointmentsSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.clear_iv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      // The id is spelled recyclerview in lower case while the field is recyclerView.
      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // Cast of the root happens only after all four children are found, so a non-ShadowLayout
      // root throws ClassCastException at this point.
      return new FragmentCallAppointmentsSearchBinding((ShadowLayout) rootView, backIv, clearIv,
          recyclerView, searchEdit);
    }
    // Resolves the missing id to its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
