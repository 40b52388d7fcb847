package tabs;

/** The mark under the selected tab title (the area tabs use none). */
public interface TabIndicator {
}
