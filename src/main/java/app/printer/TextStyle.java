package app.printer;

/**
 * Font of a piece of text as the tag-based (cloud) printers decorate it.
 */
public interface TextStyle {
    boolean isWide();

    boolean isMedium();

    boolean isBold();
}
