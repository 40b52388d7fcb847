package app.printer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Draws a label line on its printer run by run: [%..%] at double size, [[..]] at double height,
 * the rest at the base font, each run starting where the last one ended.
 */
public class TextHandler {
    private final BaseLabelPrinter printer;

    public TextHandler(BaseLabelPrinter printer) {
        this.printer = printer;
    }

    /**
     * Returns the height the line took: the font's, doubled when a run is enlarged, plus the gap.
     */
    public int draw(OutputStream os, String text, int x, int y) throws IOException {
        boolean tall = false;
        int pos = 0;
        while (pos < text.length()) {
            int tab = text.indexOf("[%", pos);
            int half = text.indexOf("[[", pos);
            int start = tab < 0 ? half : half < 0 ? tab : Math.min(tab, half);
            int end = start < 0 ? -1 : text.indexOf(start == tab ? "%]" : "]]", start + 2);
            if (start < 0 || end < 0) {
                drawRun(os, text.substring(pos), x, y, 0);
                break;
            }
            x += drawRun(os, text.substring(pos, start), x, y, 0);
            int wide = start == tab ? 2 : 1;
            x += drawRun(os, text.substring(start + 2, end), x, y, wide);
            tall = true;
            pos = end + 2;
        }
        return BaseLabelPrinter.FONT_SIZE * (tall ? 2 : 1) + BaseLabelPrinter.LINE_GAP;
    }

    private int drawRun(OutputStream os, String run, int x, int y, int wide) throws IOException {
        if (run.isEmpty()) {
            return 0;
        }
        if (wide == 0) {
            printer.writeText(os, x, y, BaseLabelPrinter.FONT_SIZE, run, 1, 1);
            return textWidth(run);
        }
        printer.writeTextSized(os, x, y, run, wide);
        return textWidth(run) * (wide == 2 ? 2 : 1);
    }

    /**
     * Width in dots at the base font: CJK characters are square, others half as wide.
     */
    public static int textWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0xff ? BaseLabelPrinter.FONT_SIZE : BaseLabelPrinter.FONT_SIZE / 2;
        }
        return width;
    }
}
