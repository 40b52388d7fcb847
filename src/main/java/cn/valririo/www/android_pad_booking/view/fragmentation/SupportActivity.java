/*
 * Hosts root pages in one container as tabs and routes back presses through them. loadFragments
 * adds the pages in one transaction with all but one hidden, and showFragment switches which one
 * is shown. getTopFragment picks the visible page, which onBackPressed asks first. When
 * FragmentConfig has debug on, each back stack change logs the fragment tree.
 */
package cn.valririo.www.android_pad_booking.view.fragmentation;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Activity of the app's fragment stack: it loads several root pages into one container and shows
 * one of them at a time (tabs), and hands back presses to the page shown first.
 */
public class SupportActivity extends AppCompatActivity {
    private static final String TAG = "Fragmentation";

    private final FragmentManager.OnBackStackChangedListener stackLogger = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            logFragmentStack();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FragmentConfig.getDefault().isDebug()) {
            getSupportFragmentManager().addOnBackStackChangedListener(stackLogger);
        }
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(stackLogger);
        super.onDestroy();
    }

    /**
     * Adds the pages to the container and shows only the one at showIndex.
     */
    public void loadFragments(@IdRes int containerId, int showIndex, SupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment fragment = fragments[i];
            // Each page is tagged with its class name, so two pages of one class share a tag.
            ft.add(containerId, fragment, fragment.getClass().getName());
            // A showIndex outside 0 to length-1 leaves every page hidden.
            if (i != showIndex) {
                ft.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets this run after state is saved, though the change may then
        // be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows this page and hides the other pages of the activity.
     */
    public void showFragment(SupportFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment other : getSupportFragmentManager().getFragments()) {
            // Hides every other SupportFragment in the activity's manager, not only those in the
            // same container.
            if (other != fragment && other instanceof SupportFragment) {
                ft.hide(other);
            }
        }
        ft.show(fragment).commitAllowingStateLoss();
    }

    /**
     * The page the user sees, or null.
     */
    @Nullable
    public SupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the end of the manager's list, so when several pages are visible the one
        // latest in that list wins.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && !fragment.isHidden() && fragment.isAdded()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        // The default back handling, which can finish the activity, runs only when the page
        // reports false.
        if (top != null && top.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void logFragmentStack() {
        StringBuilder builder = new StringBuilder("fragment stack:");
        appendStack(builder, getSupportFragmentManager(), 1);
        Log.d(TAG, builder.toString());
    }

    /**
     * Indents two spaces per depth level, so a child of a tab at depth 2 prints as four spaces
     * then its name. Children are read only from added fragments, since getChildFragmentManager
     * needs the fragment attached.
     */
    private static void appendStack(StringBuilder builder, FragmentManager fm, int depth) {
        for (Fragment fragment : fm.getFragments()) {
            builder.append('\n');
            for (int i = 0; i < depth; i++) {
                builder.append("  ");
            }
            builder.append(fragment.getClass().getSimpleName()).append(fragment.isHidden() ? " (hidden)" : "");
            if (fragment.isAdded()) {
                appendStack(builder, fragment.getChildFragmentManager(), depth + 1);
            }
        }
    }
}
