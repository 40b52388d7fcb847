/*
 * Supplies default label-printer settings for print jobs. Density and speed are fixed at 4, and
 * the gap, size and cut flag come from the AppConfig2 defaults. The defaults are also one label
 * per row, one copy and no extra text. Subclasses override a getter to change that one setting.
 */
package cn.valririo.www.hardware.printer.oject;

import androidx.annotation.Nullable;

import app.startup.AppConfig2;

public abstract class LabelPrintSettings extends PrintJob {
    public boolean isBlackLine() {
        return false;
    }

    public int getDensity() {
        return 4;
    }

    public int getSpeed() {
        return 4;
    }

    public int getGap() {
        return AppConfig2.defaultLabelGap;
    }

    public int getHeight() {
        return AppConfig2.defaultLabelHeight;
    }

    public int getWidth() {
        return AppConfig2.defaultLabelWidth;
    }

    public boolean isCutEnabled() {
        return AppConfig2.defaultCutEnabled;
    }

    public int getLabelsPerRow() {
        return 1;
    }

    public int getCopyCount() {
        return 1;
    }

    @Nullable
    public String getExtraText() {
        return null;
    }
}
