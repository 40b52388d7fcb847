package popup;

/** Where an anchored layer goes horizontally, against its anchor or its parent. */
public enum HorizontalAlign {
    CENTER,
    TO_LEFT,
    TO_RIGHT,
    ALIGN_LEFT,
    ALIGN_RIGHT,
    CENTER_PARENT,
    TO_PARENT_LEFT,
    TO_PARENT_RIGHT,
    ALIGN_PARENT_LEFT,
    ALIGN_PARENT_RIGHT
}
