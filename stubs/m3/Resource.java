// Stand-in for Glide's resource type under its renamed package (m3): a loaded value, its size and
// its release.
package m3;

import androidx.annotation.NonNull;

public interface Resource<Z> {
    @NonNull
    Class<Z> getResourceClass();

    @NonNull
    Z get();

    int getSize();

    void recycle();
}
