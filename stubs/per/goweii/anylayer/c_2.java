// Stand-in for AnyLayer's GlobalConfig (per.goweii.anylayer, served only by JitPack), under the R8
// name the app reads (c_2.a()): the defaults of animations and toasts.
package per.goweii.anylayer;

import android.view.Gravity;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    /** Animation duration in ms. */
    public long c = 220;
    /** Toast: time shown in ms. */
    public long d = 2000;
    /** Toast: background resource, 0 for the layout's own. */
    public int e = 0;
    /** Toast: text colour, 0 for unset. */
    public int f = 0;
    /** Toast: text colour resource, -1 for unset. */
    public int g = -1;
    /** Toast: alpha. */
    public float h = 1f;
    /** Toast: gravity. */
    public int i = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /** Toast: margins, Integer.MIN_VALUE for unset. */
    public int j = Integer.MIN_VALUE;
    public int k = Integer.MIN_VALUE;
    public int l = Integer.MIN_VALUE;
    public int m = Integer.MIN_VALUE;

    public static c_2 a() {
        return INSTANCE;
    }
}
