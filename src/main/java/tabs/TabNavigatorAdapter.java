package tabs;

import android.content.Context;

/** The tab titles of a TabNavigator. */
public abstract class TabNavigatorAdapter {
    public abstract int getCount();

    public abstract TabTitleView getTitleView(Context context, int index);

    public abstract TabIndicator getIndicator(Context context);
}
