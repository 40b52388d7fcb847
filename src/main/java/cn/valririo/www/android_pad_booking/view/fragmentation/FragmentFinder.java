package cn.valririo.www.android_pad_booking.view.fragmentation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Finds an added fragment by its class; used to reuse fragments the manager restored.
 */
public class FragmentFinder {

    /**
     * The first added fragment of exactly this class, or null.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }
}
