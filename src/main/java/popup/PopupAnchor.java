package popup;

/** Where an anchored layer goes vertically, against its anchor or its parent. */
public enum PopupAnchor {
    CENTER,
    ABOVE,
    BELOW,
    ALIGN_TOP,
    ALIGN_BOTTOM,
    CENTER_PARENT,
    ABOVE_PARENT,
    BELOW_PARENT,
    ALIGN_PARENT_TOP,
    ALIGN_PARENT_BOTTOM
}
