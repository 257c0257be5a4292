/*
 * Runs a helper's main in the same JVM by swapping System.in and System.out, feeding it the given
 * commands and capturing everything it prints as UTF-8. The captured text is split into lines. The
 * opening banner, the exiting line and the empty tail after the last newline are each checked and
 * then removed. What remains, one entry per answered line in command order, is returned for the
 * tests to compare.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a helper's main on command lines, as the LiveCode program feeds it,
 * and gives back the lines it answered between its started and exiting lines.
 */
final class HelperRun {

    /** A helper's entry point. */
    interface Main {
        void main(String[] args) throws IOException;
    }

    private HelperRun() {
    }

    static List<String> run(Main main, String... commands) throws IOException {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // The trailing exit command makes the helper print the exiting line that the last
        // assertion checks; for example, commands "a" and "b" become "a\nb\nexit\n".
        String input = String.join("\n", commands) + "\nexit\n";
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
            // Autoflush on, so every println reaches the buffer before it is read.
            System.setOut(new PrintStream(answer, true, StandardCharsets.UTF_8));
            main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // The limit of -1 keeps the trailing empty string that output ending in a newline leaves,
        // which the next assertion expects and drops.
        List<String> lines = new ArrayList<>(Arrays.asList(
                answer.toString(StandardCharsets.UTF_8).split("\n", -1)));
        assertEquals("", lines.remove(lines.size() - 1));
        assertTrue(lines.remove(0).endsWith(" started. Type the command "
                + "you wish to execute (type 'exit' to stop):"));
        assertTrue(lines.remove(lines.size() - 1).endsWith(" is exiting"));
        return lines;
    }
}
