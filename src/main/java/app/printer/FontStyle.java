package app.printer;

/**
 * Font of a piece of receipt text, as BasePrinter turns it into ESC/POS commands.
 */
public interface FontStyle {
    boolean isBold();

    boolean isDoubleHeight();

    boolean isDoubleWidth();

    boolean isTripleSize();
}
