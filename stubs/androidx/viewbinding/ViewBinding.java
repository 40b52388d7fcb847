// Stand-in for androidx.viewbinding:viewbinding (the Android Gradle plugin's view-binding
// runtime, not served by the Maven registry): the interface every generated binding implements.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
