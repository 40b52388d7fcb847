// Stand-in for the AnyLayer facade (per.goweii.anylayer.AnyLayer, served only by JitPack), under
// the R8 name the app calls (zc.b): a() is a dialog layer on the activity in front.
package zc;

import per.goweii.anylayer.ActivityHolder;

public class b {
    public static per.goweii.anylayer.dialog.a_2 a() {
        return new per.goweii.anylayer.dialog.a_2(ActivityHolder.current());
    }
}
