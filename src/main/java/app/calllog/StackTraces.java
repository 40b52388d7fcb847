/*
 * Formats a throwable and its chain of causes into one string of trace lines. getCauseChain
 * collects the chain through getCause, getStackTraceLines renders each throwable with
 * printStackTrace and keeps only its leading run of frame lines, and removeCommonFrames trims
 * frames that a trace shares with the next throwable outward, so each section lists mostly its own
 * frames.
 */
package app.calllog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StackTraces {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static String getCauseChain(Throwable throwable) {
        // Build list of exceptions in causal chain, so they can be printed
        // in reverse order.
        List<Throwable> throwableList = new ArrayList();
        Throwable t = throwable;
        // The contains check ends the walk when a cause chain loops back to an earlier throwable,
        // so a cyclic chain terminates.
        while (t != null && throwableList.contains(t) == false) {
            throwableList.add(t);
            t = t.getCause();
        }

        // A null throwable leaves the list empty, and get(count - 1) then throws, so callers must
        // pass a non-null throwable.
        int count = throwableList.size();
        List<String> stackList = new ArrayList();
        List<String> stackListLast =
                getStackTraceLines(throwableList.get(count - 1));

        // Walks from the deepest cause outward, so the output starts with the root cause and each
        // enclosing throwable follows under a " Caused by: " header, with its lines taken from
        // stackListLast after they were trimmed against the next throwable out.
        for (int i = count - 1; i >= 0; i--) {
            List<String> traceList = null;
            if (i != 0) {
                traceList = getStackTraceLines(throwableList.get(i - 1));
                // Drop the frames this trace shares with the enclosing throwable's trace.
                removeCommonFrames(stackListLast, traceList);
            } else {
                // Index 0 is the outermost throwable, with nothing further out to subtract, so its
                // full lines, already in stackListLast from the previous pass, are printed
                // unchanged.
                traceList = stackListLast;
            }

            if (i == count - 1) { // First entry.
                stackList.add(throwableList.get(i).toString());
            } else {
                // Subsequent entry.
                stackList.add(" Caused by: " + throwableList.get(i).toString());
            }

            stackList.addAll(stackListLast);

            stackListLast = traceList;
        }

        // Rebuild the stack trace from stackList.
        StringBuilder builder = new StringBuilder();
        for (String stack : stackList) {
            builder.append(stack).append(LINE_SEPARATOR);
        }

        return builder.toString();
    }

    public static List<String> getStackTraceLines(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        String trace = sw.toString();

        // StringTokenizer splits on each separator character and never returns empty tokens, so
        // with a two-character separator no blank lines appear.
        StringTokenizer tok = new StringTokenizer(trace, LINE_SEPARATOR);
        List<String> lines = new ArrayList();

        boolean start = false;
        while (tok.hasMoreTokens()) {
            String line = tok.nextToken();
            // A line counts as a frame only when the text before its first "at" is whitespace:
            // "\tat a.B.c(B.java:5)" qualifies, while "java.lang.IllegalStateException: x" finds
            // "at" inside "State" after non-blank text and does not.
            int inx = line.indexOf("at");
            if (inx != -1) {
                String str = line.substring(0, inx).trim();
                if (str.isEmpty()) {
                    lines.add(line);
                    start = true;
                    continue;
                }
            }
            // The first non-frame line after frames have started, such as a "Caused by:" header or
            // a "... 2 more" line, ends the scan, so only this throwable's own frames are
            // returned.
            if (start) {
                break;
            }
        }

        return lines;
    }

    /**
     * Compares the two lists pairwise from their ends and removes from causedStack each frame
     * equal to the causingStack frame at the same distance from the end, continuing past
     * mismatches. Removing at the current index never shifts the lower indices still to be
     * visited.
     */
    public static void removeCommonFrames(List<String> causedStack, List<String> causingStack) {
        int causedIdx = causedStack.size() - 1;
        int causingIdx = causingStack.size() - 1;

        while (causedIdx >= 0 && causingIdx >= 0) {
            if (causedStack.get(causedIdx).equals(causingStack.get(causingIdx))) {
                causedStack.remove(causedIdx);
            }
            causedIdx--;
            causingIdx--;
        }
    }
}
