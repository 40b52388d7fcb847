// Stand-in for the label-scale vendor SDK's scale context (com.pelviza.internal.common), which no
// registry serves. It tells the converters which scale types take which master file.
package com.pelviza.internal.common;

public interface IScaleContext {
    /** Whether a scale of this type takes the master file of that name (PLU, PAS, ...). */
    boolean isScaleTypeSupported(String scaleType, String master);
}
