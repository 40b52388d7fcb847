package app.printer;

import java.util.ArrayList;
import java.util.List;

import printer.TextPrinter;

/**
 * Text layout for receipts on one printer: lines as wide as the printer's line length, where a
 * character above 0x7f (Chinese) takes two columns. Lines end with the printer's newline except
 * those of splitLines, which are pieces for the caller to place.
 */
public class PrintUtil implements TextPrinter {
    private final BasePrinter printer;
    private final int lineLen;
    private boolean advancedMode = false;

    public PrintUtil(BasePrinter printer) {
        this.printer = printer;
        this.lineLen = printer.getMaxLineLen();
    }

    /**
     * In advanced mode the template carries its own font commands, so titles are not enlarged.
     */
    public void setAdvancedMode(boolean advancedMode) {
        this.advancedMode = advancedMode;
    }

    /**
     * Columns the text takes on paper; control characters take none.
     */
    public static int printWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x7f) {
                width += 2;
            } else if (c >= 0x20) {
                width++;
            }
        }
        return width;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    private String line(char c) {
        StringBuilder sb = new StringBuilder(lineLen + 2);
        for (int i = 0; i < lineLen; i++) {
            sb.append(c);
        }
        return sb.append(printer.newline).toString();
    }

    public String dashLine() {
        return line('-');
    }

    public String divider() {
        return line('-');
    }

    public String dividerLine() {
        return line('-');
    }

    public String separatorLine() {
        return line('-');
    }

    public String getSeparatorLine() {
        return line('-');
    }

    public String printSeparator() {
        return line('-');
    }

    public String getLightSeparator() {
        return line('-');
    }

    public String getSeparator() {
        return line('=');
    }

    /**
     * Pieces of at most width columns, breaking at newlines too; no newline is added.
     */
    public List<String> splitLines(String text, int width) {
        List<String> pieces = new ArrayList<>();
        if (text == null) {
            return pieces;
        }
        for (String part : text.replace("\r", "").split("\n", -1)) {
            StringBuilder sb = new StringBuilder();
            int used = 0;
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                int w = printWidth(String.valueOf(c));
                if (used + w > width && used > 0) {
                    pieces.add(sb.toString());
                    sb.setLength(0);
                    used = 0;
                }
                sb.append(c);
                used += w;
            }
            pieces.add(sb.toString());
        }
        // a trailing newline gives no empty last piece
        if (pieces.size() > 1 && pieces.get(pieces.size() - 1).isEmpty()) {
            pieces.remove(pieces.size() - 1);
        }
        return pieces;
    }

    public List<String> splitLines(String text) {
        return splitLines(text, lineLen);
    }

    public List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        for (String piece : splitLines(text, lineLen)) {
            lines.add(piece + printer.newline);
        }
        return lines;
    }

    public List<String> wrapText(String text) {
        return wrap(text);
    }

    @Override
    public ArrayList<String> wrapLines(String text) {
        return new ArrayList<>(wrap(text));
    }

    public List<String> textLines(String text) {
        return wrap(text);
    }

    /**
     * Centred lines in the large font, which takes two columns per column; in advanced mode
     * centred in the normal font.
     */
    private List<String> title(String text) {
        List<String> lines = new ArrayList<>();
        int width = advancedMode ? lineLen : lineLen / 2;
        for (String piece : splitLines(text, width)) {
            String centred = spaces((width - printWidth(piece)) / 2) + piece;
            lines.add(advancedMode ? centred + printer.newline
                    : printer.fontLarge + centred + printer.fontNormal + printer.newline);
        }
        return lines;
    }

    public List<String> titleLines(String text) {
        return title(text);
    }

    public List<String> formatTitle(String text) {
        return title(text);
    }

    public List<String> printTitle(String text) {
        return title(text);
    }

    public List<String> printHeadline(String text) {
        return title(text);
    }

    public List<String> printCenteredTitle(String text) {
        return title(text);
    }

    public List<String> buildTitleLines(String text) {
        return title(text);
    }

    /**
     * Centred in the normal font.
     */
    public List<String> formatSubTitle(String text) {
        List<String> lines = new ArrayList<>();
        for (String piece : splitLines(text, lineLen)) {
            lines.add(spaces((lineLen - printWidth(piece)) / 2) + piece + printer.newline);
        }
        return lines;
    }

    @Override
    public ArrayList<String> centerLines(String text) {
        return new ArrayList<>(formatSubTitle(text));
    }

    @Override
    public String getDivider() {
        return divider();
    }

    public List<String> printRightAligned(String text) {
        List<String> lines = new ArrayList<>();
        for (String piece : splitLines(text, lineLen)) {
            lines.add(spaces(lineLen - printWidth(piece)) + piece + printer.newline);
        }
        return lines;
    }

    /**
     * Left text and right text on one line; when both don't fit, the left text is wrapped and
     * the right text goes right-aligned on a line of its own.
     */
    private List<String> twoColumns(String left, String right) {
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        int gap = lineLen - printWidth(left) - printWidth(right);
        if (gap >= 1) {
            List<String> lines = new ArrayList<>();
            lines.add(left + spaces(gap) + right + printer.newline);
            return lines;
        }
        List<String> lines = wrap(left);
        lines.addAll(printRightAligned(right));
        return lines;
    }

    public List<String> labelValueLines(String label, String value) {
        return twoColumns(label, value);
    }

    public List<String> columnLines(String left, String right) {
        return twoColumns(left, right);
    }

    public List<String> printTwoColumns(String left, String right) {
        return twoColumns(left, right);
    }

    public List<String> formatTwoColumns(String left, String right) {
        return twoColumns(left, right);
    }

    private static String padRight(String text, int width) {
        text = text == null ? "" : text;
        int w = printWidth(text);
        return w >= width ? text : text + spaces(width - w);
    }

    /**
     * First column width1 wide, second width2 wide, the third right-aligned in the rest; a first
     * column too long for its width goes on a line of its own.
     */
    public String printThreeColumns(String first, String second, String third, int width1, int width2) {
        StringBuilder sb = new StringBuilder();
        first = first == null ? "" : first;
        if (printWidth(first) > width1) {
            sb.append(first).append(printer.newline);
            first = "";
        }
        String rest = padRight(second, width2);
        third = third == null ? "" : third;
        int thirdWidth = lineLen - width1 - width2;
        sb.append(padRight(first, width1)).append(rest)
                .append(spaces(Math.max(thirdWidth - printWidth(third), 0))).append(third)
                .append(printer.newline);
        return sb.toString();
    }

    /**
     * Four columns of equal width.
     */
    public String formatColumns(String c1, String c2, String c3, String c4) {
        int width = lineLen / 4;
        return padRight(c1, width) + padRight(c2, width) + padRight(c3, width) + c4 + printer.newline;
    }
}
