package app.printer;

/**
 * A printer whose bold can be switched off in its settings (getFontCommand leaves bold out then).
 */
public abstract class ConfigurablePrinter extends BasePrinter {
    public boolean boldDisabled;
}
