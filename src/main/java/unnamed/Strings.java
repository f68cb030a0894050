package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * The string table of the current language. A table resource is UTF-8 text with one entry per
 * line: line N holds entry N.
 */
public class Strings {

	/**
	 * The decimal separator of number input.
	 */
	public static char zeroString = '.';

	/**
	 * The grouping separator put between thousands of number input.
	 */
	public static char separator = ' ';

	private static String[] table = new String[0];

	/**
	 * Loads the table from a resource, for example "/ru_RU.loc". Until the next load, get returns
	 * the same String objects.
	 */
	public static void load(String path) throws IOException {
		InputStream in = Strings.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("Resource not found: " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		String text = new String(out.toByteArray(), "UTF-8");

		int count = 1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				count++;
			}
		}
		String[] entries = new String[count];
		int start = 0;
		for (int i = 0; i < count; i++) {
			int end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			int stop = end;
			if (stop > start && text.charAt(stop - 1) == '\r') {
				stop--;
			}
			entries[i] = text.substring(start, stop);
			start = end + 1;
		}
		table = entries;
	}

	/**
	 * Returns entry index, or "" when the table has no such entry.
	 */
	public static String get(int index) {
		String[] entries = table;
		if (index < 0 || index >= entries.length) {
			return "";
		}
		return entries[index];
	}

	/**
	 * The date pattern of the editors: day, month and year in this order, which is the order
	 * DateEditor maps its segments in. Entry 145 is the empty-date placeholder of this layout.
	 */
	public static String getDatePattern() {
		return "dd.MM.yyyy";
	}

	/**
	 * Formats the calendar's time by the pattern: yyyy, MM, dd, HH and mm are replaced by the
	 * zero-padded year, month, day, hour and minute; any other character is copied.
	 */
	public static String format(Calendar calendar, String pattern) {
		StringBuffer sb = new StringBuffer(pattern.length() + 4);
		for (int i = 0; i < pattern.length();) {
			if (pattern.startsWith("yyyy", i)) {
				append(sb, calendar.get(Calendar.YEAR), 4);
				i += 4;
			} else if (pattern.startsWith("MM", i)) {
				append(sb, calendar.get(Calendar.MONTH) + 1, 2);
				i += 2;
			} else if (pattern.startsWith("dd", i)) {
				append(sb, calendar.get(Calendar.DAY_OF_MONTH), 2);
				i += 2;
			} else if (pattern.startsWith("HH", i)) {
				append(sb, calendar.get(Calendar.HOUR_OF_DAY), 2);
				i += 2;
			} else if (pattern.startsWith("mm", i)) {
				append(sb, calendar.get(Calendar.MINUTE), 2);
				i += 2;
			} else {
				sb.append(pattern.charAt(i));
				i++;
			}
		}
		return sb.toString();
	}

	private static void append(StringBuffer sb, int value, int digits) {
		String s = Integer.toString(value);
		for (int i = s.length(); i < digits; i++) {
			sb.append('0');
		}
		sb.append(s);
	}
}
