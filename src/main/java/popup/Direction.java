package popup;

/** The axis along which an anchored layer is placed next to its anchor. */
public enum Direction {
    HORIZONTAL,
    VERTICAL
}
