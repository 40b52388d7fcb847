package cn.valririo.www.android_pad_booking.view.fragmentation;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Fragment of the app's fragment stack. It tells subclasses when it becomes visible to the user
 * (resumed, not hidden, and its parent visible) through initView on the first time, then
 * onVisible / onInvisible, and it keeps a stack of child pages in one container: the root page is
 * loaded with loadChildFragment, later pages are pushed with startChild and popped with popChild or
 * popToChild; back goes to the top child first.
 */
public abstract class SupportFragment extends Fragment {
    private static final String KEY_CHILD_CONTAINER = "fragmentation_child_container";

    private boolean supportVisible;
    private boolean initialized;
    @IdRes
    private int childContainerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            childContainerId = savedInstanceState.getInt(KEY_CHILD_CONTAINER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CHILD_CONTAINER, childContainerId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && isParentVisible()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && isParentVisible());
        }
    }

    @Override
    public void onDestroyView() {
        supportVisible = false;
        initialized = false;
        super.onDestroyView();
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible();
    }

    /**
     * A change reaches the children that are not hidden themselves, so a hidden tab hides its
     * whole page tree.
     */
    private void dispatchVisible(boolean visible) {
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;

        if (visible) {
            if (!initialized) {
                initialized = true;
                initView();
            }
            onVisible();
        } else {
            onInvisible();
        }

        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && !child.isHidden() && child.isResumed()) {
                    ((SupportFragment) child).dispatchVisible(visible);
                }
            }
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /**
     * Runs once per view, the first time the fragment becomes visible, before onVisible.
     */
    public void initView() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Lets the page redraw its list after the data behind it changed.
     */
    public void refreshAdapter() {
    }

    /**
     * Drops the views a subclass keeps by id; called when its view is destroyed.
     */
    public void clearViewCache() {
    }

    /**
     * Back press: the top child gets it first, then a pushed child is popped. Returns false when
     * nothing here handled it.
     */
    public boolean onBackPressed() {
        SupportFragment top = getTopChildFragment();
        if (top != null && top.onBackPressed()) {
            return true;
        }
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            popChild();
            return true;
        }
        return false;
    }

    /**
     * Loads the root page of this fragment's child stack into the container.
     */
    public void loadChildFragment(@IdRes int containerId, SupportFragment fragment) {
        childContainerId = containerId;
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Pushes a page over the current top child; popChild brings the previous one back.
     */
    public void startChild(SupportFragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        String name = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        SupportFragment top = getTopChildFragment();
        if (top != null) {
            ft.hide(top);
        }
        ft.add(childContainerId, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    public void popChild() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStackImmediate();
        }
    }

    /**
     * Pops the child pages above the first page of this class; with inclusive that page goes too.
     * The root page is never pushed, so popping to it clears every pushed page.
     */
    public void popToChild(Class<? extends Fragment> fragmentClass, boolean inclusive) {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() == 0 || fm.isStateSaved()) {
            return;
        }
        String name = fragmentClass.getName();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStackImmediate(name, inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The child page shown on top of the stack, or null when no child is loaded.
     */
    public SupportFragment getTopChildFragment() {
        if (!isAdded()) {
            return null;
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            // isHidden() is also true under a hidden parent (a tab not shown); a page hidden by
            // its own stack has its view gone.
            boolean ownHidden = child.isHidden() && (child.getView() == null || child.getView().getVisibility() == android.view.View.GONE);
            if (child instanceof SupportFragment && !ownHidden && child.isAdded()) {
                return (SupportFragment) child;
            }
        }
        return null;
    }
}
