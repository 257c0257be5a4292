/*
 * Checks LiveCodeLocaleHelper's commands through HelperRun: listing the locales, the default
 * locale, and the formatting of numbers, dates and times for de_DE. Expected strings follow the
 * German conventions, with a dot for grouping and a comma for decimals. A last test checks that
 * bad input and an unknown locale are answered with the usage line of each command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class LiveCodeLocaleHelperTest {

    @Test
    public void listAnswersTheSortedLocalesThenADot() throws Exception {
        // The list is answered one locale per line, ended by a line holding only ".".
        List<String> lines = HelperRun.run(LiveCodeLocaleHelper::main, "list");
        assertEquals(".", lines.remove(lines.size() - 1));
        assertTrue(lines.contains("de_DE"));
        List<String> sorted = new ArrayList<>(lines);
        Collections.sort(sorted);
        // Comparing with a sorted copy checks that the helper answers in plain String order.
        assertEquals(sorted, lines);
    }

    @Test
    public void defaultAnswersTheDefaultLocale() throws Exception {
        // The helper runs in this JVM, so its default locale is the same one the test reads.
        assertEquals(Arrays.asList(Locale.getDefault().toString()),
                HelperRun.run(LiveCodeLocaleHelper::main, "default"));
    }

    @Test
    public void numbersAreFormattedForTheLocale() throws Exception {
        // The integer format rounds half to even, so 1234.5 becomes 1234, shown as "1.234". The
        // currency format keeps two decimals and puts a non-breaking space before the euro sign.
        assertEquals(Arrays.asList("1.234,50\u00a0€", "1.234", "1.234,567"),
                HelperRun.run(LiveCodeLocaleHelper::main,
                        "currency\t1234.5\tde_DE", "integer\t1234.5\tde_DE", "number\t1234.567\tde_DE"));
    }

    @Test
    public void datesAndTimesAreFormattedForTheLocale() throws Exception {
        // The date is read month first, so 12/11/26 is day 11 of month 12. The 12-hour time 1:30
        // PM comes out as 13:30:00 in the medium German format.
        assertEquals(Arrays.asList("Freitag, 11. Dezember 2026", "13:30:00"),
                HelperRun.run(LiveCodeLocaleHelper::main,
                        "date\t12/11/26\tfull\tde_DE", "time\t1:30 PM\tmedium\tde_DE"));
    }

    @Test
    public void mistakesAreAnswered() throws Exception {
        // Eight commands, eight answers in order. A non-numeric number and an ISO-style date get
        // usage lines. The unknown command is echoed with its tab. The unknown locale de_XX is
        // rejected with the usage line of every command that takes it.
        assertEquals(Arrays.asList(
                "invalid parameters - expected: number<tab><number>(<tab><locale>)?",
                "invalid parameters - expected: date<tab><date>(<tab><format>(<tab><locale>)?)?",
                "Unrecognized command: percent\t5",
                "invalid parameters - expected: currency<tab><number>(<tab><locale>)?",
                "invalid parameters - expected: integer<tab><number>(<tab><locale>)?",
                "invalid parameters - expected: number<tab><number>(<tab><locale>)?",
                "invalid parameters - expected: date<tab><date>(<tab><format>(<tab><locale>)?)?",
                "invalid parameters - expected: time<tab><time>(<tab><format>(<tab><locale>)?)?"),
                HelperRun.run(LiveCodeLocaleHelper::main, "number\tmany", "date\t2026-12-11", "percent\t5",
                        "currency\t3.5\tde_XX", "integer\t3.5\tde_XX", "number\t3.5\tde_XX",
                        "date\t12/11/26\tlong\tde_XX", "time\t1:30 PM\tshort\tde_XX"));
    }
}
