import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Protocol: one tab-separated command per line on stdin. Each command prints exactly one line,
 * except list, which prints many lines ended by a lone ".".
 */
public class LiveCodeLocaleHelper {
	/*
	 * A simple class that loads all of the available java locales
	 * into a static hash map and answers locale formatting commands
	 * read from standard input.
	 */
	
	// constants
	private static final String EXIT_COMMAND = "exit"; // exit the running instance
	private static final String LIST_COMMAND = "list"; // list the supported locales
	private static final String DEFAULT_COMMAND = "default"; // get the default locale
	private static final String CURRENCY_COMMAND = "currency"; // format a number using the currency style and a locale
	private static final String INTEGER_COMMAND = "integer"; // format a number using the integer style and a locale
	private static final String NUMBER_COMMAND = "number"; // format a number using the number style and a locale 
	private static final String DATE_COMMAND = "date"; // format a date
	private static final String TIME_COMMAND = "time"; // format a time
	
	// things we only need to create once
	private static final Map<String, Locale> LOCALE_MAP = new HashMap<String, Locale>();
	private static final DateFormat LC_DATE_FORMAT;
	private static final DateFormat LC_TIME_FORMAT;
	static {
		// load a map of the locales keyed off of the locale string identifier
		// en_US, etc.
		Locale en_US_locale = null;
		for (Locale locale : Locale.getAvailableLocales()) {
			if ("en".equals(locale.getLanguage()) && "US".equals(locale.getCountry())) {
				// Only language and country are checked, so a variant locale can match too. The
				// last match in iteration order wins.
				en_US_locale = locale;
			}
			// Keys are Locale.toString() values such as "en_US", matched exactly and
			// case-sensitively. Command names, by contrast, ignore case.
			LOCALE_MAP.put(locale.toString(), locale);
		}
		
		// incoming date/time strings are always parsed in the
		// en_US short format
		LC_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, en_US_locale);
		LC_TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT, en_US_locale);
	}
	
	/**
	 * Main entry point - read commands from stdin and write
	 * the results to stdout
	 * @param args the input parameters - not used
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		// run headless - no windows are created
		System.setProperty("java.awt.headless", "true");
		
		// read from standard in for commands
		String commandLine = "";
		// This banner is the first line of output, so a reader pairing replies with commands must
		// skip it.
		System.out.println("LiveCodeLocaleHelper started. Type the command you wish to execute (type 'exit' to stop):");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		while (!EXIT_COMMAND.equalsIgnoreCase(commandLine)) {
			// read and split the read command on tab character
			commandLine = br.readLine();
			if (commandLine == null) {
				// end of input
				break;
			}
			// split drops trailing empty fields, so "number\t5\t" has length 2 and falls back to
			// the default locale. An empty line yields [""] and is reported as unrecognized.
			String[] commandParts = commandLine.split("\t");
			String commandName = commandParts[0];
			if (EXIT_COMMAND.equalsIgnoreCase(commandName)) {
				System.out.println("LiveCodeLocaleHelper is exiting");
			} else if (LIST_COMMAND.equalsIgnoreCase(commandName)) {
				handleListCommand(commandParts);
			} else if (DEFAULT_COMMAND.equalsIgnoreCase(commandName)) {
				handleDefaultCommand(commandParts);
			} else if (CURRENCY_COMMAND.equalsIgnoreCase(commandName)) {
				handleCurrencyCommand(commandParts);
			} else if (INTEGER_COMMAND.equalsIgnoreCase(commandName)) {
				handleIntegerCommand(commandParts);
			} else if (NUMBER_COMMAND.equalsIgnoreCase(commandName)) {
				handleNumberCommand(commandParts);
			} else if (DATE_COMMAND.equalsIgnoreCase(commandName)) {
				handleDateCommand(commandParts);
			} else if (TIME_COMMAND.equalsIgnoreCase(commandName)) {
				handleTimeCommand(commandParts);
			} else {
				System.out.println("Unrecognized command: " + commandLine);
			}
		}
	}

	private static void handleListCommand(String[] commandParts) {
		List<String> localeIdentifiers = new ArrayList<String>(LOCALE_MAP.keySet());
		Collections.sort(localeIdentifiers);
		for (String localeIdentifier : localeIdentifiers) {
			System.out.println(localeIdentifier);
		}
		// The lone "." marks the end of the list, since its length varies.
		System.out.println(".");
	}

	private static void handleDefaultCommand(String[] commandParts) {
		System.out.println(Locale.getDefault().toString());
	}
	
	private static void handleCurrencyCommand(String[] commandParts) {
		// parse value and formatter from command string
		double number = 0.00;
		try {
			// A missing argument throws ArrayIndexOutOfBoundsException, which this catch also
			// turns into the usage message. parseDouble also accepts forms like "NaN", "Infinity"
			// and "1e3".
			number = Double.parseDouble(commandParts[1]);
		} catch (Exception e) {
			System.out.println("invalid parameters - expected: currency<tab><number>(<tab><locale>)?");
			return;
		}
		NumberFormat currencyFormat = null;
		// locale is optional - they may want just the default locale
		if (commandParts.length > 2) {
			String localeIdentifier = commandParts[2];
			if (!LOCALE_MAP.containsKey(localeIdentifier)) {
				System.out.println("invalid parameters - expected: currency<tab><number>(<tab><locale>)?");
				return;
			}
			currencyFormat = NumberFormat.getCurrencyInstance(LOCALE_MAP.get(localeIdentifier));
		} else {
			// Without a locale argument, the JVM default locale is used, which is the one the
			// default command reports.
			currencyFormat = NumberFormat.getCurrencyInstance();
		}
		System.out.println(currencyFormat.format(number));
	}

	private static void handleIntegerCommand(String[] commandParts) {
		// parse value and formatter from command string
		double number = 0.00;
		try {
			number = Double.parseDouble(commandParts[1]);
		} catch (Exception e) {
			System.out.println("invalid parameters - expected: integer<tab><number>(<tab><locale>)?");
			return;
		}
		// locale is optional - they may want just the default locale
		NumberFormat integerFormat = null;
		if (commandParts.length > 2) {
			String localeIdentifier = commandParts[2];
			if (!LOCALE_MAP.containsKey(localeIdentifier)) {
				System.out.println("invalid parameters - expected: integer<tab><number>(<tab><locale>)?");
				return;
			}
			integerFormat = NumberFormat.getIntegerInstance(LOCALE_MAP.get(localeIdentifier));
		} else {
			integerFormat = NumberFormat.getIntegerInstance();
		}
		
		// The integer style rounds half-even, so 2.5 prints "2" and 3.5 prints "4".
		System.out.println(integerFormat.format(number));
	}

	private static void handleNumberCommand(String[] commandParts) {
		// parse value and formatter from command string
		double number = 0.00;
		try {
			number = Double.parseDouble(commandParts[1]);
		} catch (Exception e) {
			System.out.println("invalid parameters - expected: number<tab><number>(<tab><locale>)?");
			return;
		}
		// locale is optional - they may want just the default locale
		NumberFormat numberFormat = null;
		if (commandParts.length > 2) {
			String localeIdentifier = commandParts[2];
			if (!LOCALE_MAP.containsKey(localeIdentifier)) {
				System.out.println("invalid parameters - expected: number<tab><number>(<tab><locale>)?");
				return;
			}
			numberFormat = NumberFormat.getNumberInstance(LOCALE_MAP.get(localeIdentifier));
		} else {
			numberFormat = NumberFormat.getNumberInstance();
		}
		
		System.out.println(numberFormat.format(number));
	}

	private static void handleDateCommand(String[] commandParts) {
		// all parameters after the date are optional
		
		// parse value and formatter from command string
		Date date = null;
		try {
			// Input must be in en_US short form, e.g. "3/14/24", whatever the output locale. The
			// parser is lenient, so "13/1/24" rolls over into the next year. It only needs a
			// parseable prefix, so trailing text is ignored. The shared static format is used only
			// from the single main thread.
			date = LC_DATE_FORMAT.parse(commandParts[1]);
		} catch (Exception e) {
			System.out.println("invalid parameters - expected: date<tab><date>(<tab><format>(<tab><locale>)?)?");
			return;
		}
		// next is the optional format: short|medium|long|full - defaults to short
		int fmt = DateFormat.SHORT;
		if (commandParts.length > 2) {
			String fmtString = commandParts[2];
			// An unrecognized style name silently keeps SHORT, while an unknown locale is
			// rejected.
			if ("medium".equalsIgnoreCase(fmtString)) {
				fmt = DateFormat.MEDIUM;
			} else if ("long".equalsIgnoreCase(fmtString)) {
				fmt = DateFormat.LONG;
			} else if ("full".equalsIgnoreCase(fmtString)) {
				fmt = DateFormat.FULL;
			}
		}
		
		// next is the optional locale; then create the formatter
		DateFormat dateFormat = null;
		if (commandParts.length > 3) {
			String localeIdentifier = commandParts[3];
			if (!LOCALE_MAP.containsKey(localeIdentifier)) {
				System.out.println("invalid parameters - expected: date<tab><date>(<tab><format>(<tab><locale>)?)?");
				return;
			}
			dateFormat = DateFormat.getDateInstance(fmt, LOCALE_MAP.get(localeIdentifier));
		} else {
			dateFormat = DateFormat.getDateInstance(fmt);
		}
		
		String formattedString = dateFormat.format(date);
		System.out.println(formattedString);
	}

	private static void handleTimeCommand(String[] commandParts) {
		// all parameters after the time are optional
		
		// parse value and formatter from command string
		Date date = null;
		try {
			// Input is en_US short time, e.g. "1:30 PM". The result falls on the epoch date in the
			// default time zone, and formatting uses that same zone, so only the time of day
			// matters.
			date = LC_TIME_FORMAT.parse(commandParts[1]);
		} catch (Exception e) {
			System.out.println("invalid parameters - expected: time<tab><time>(<tab><format>(<tab><locale>)?)?");
			return;
		}
		// next is the optional format: short|medium|long|full - defaults to short
		int fmt = DateFormat.SHORT;
		if (commandParts.length > 2) {
			String fmtString = commandParts[2];
			if ("medium".equalsIgnoreCase(fmtString)) {
				fmt = DateFormat.MEDIUM;
			} else if ("long".equalsIgnoreCase(fmtString)) {
				fmt = DateFormat.LONG;
			} else if ("full".equalsIgnoreCase(fmtString)) {
				fmt = DateFormat.FULL;
			}
		}
		
		// next is the optional locale; then create the formatter
		DateFormat dateFormat = null;
		if (commandParts.length > 3) {
			String localeIdentifier = commandParts[3];
			if (!LOCALE_MAP.containsKey(localeIdentifier)) {
				System.out.println("invalid parameters - expected: time<tab><time>(<tab><format>(<tab><locale>)?)?");
				return;
			}
			dateFormat = DateFormat.getTimeInstance(fmt, LOCALE_MAP.get(localeIdentifier));
		} else {
			dateFormat = DateFormat.getTimeInstance(fmt);
		}
		
		String formattedString = dateFormat.format(date);
		System.out.println(formattedString);
	}
}
