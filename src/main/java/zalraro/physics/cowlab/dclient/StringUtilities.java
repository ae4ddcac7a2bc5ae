/*
 * Static helpers for reading property values: null becomes empty, single values are trimmed, and
 * comma lists become trimmed, non-empty entries.
 */
package zalraro.physics.cowlab.dclient;

import java.util.ArrayList;
import java.util.List;

public class StringUtilities {
	public static String[] parseCsvProperty(String value) {
		if (value == null) value = "";
		if (value.length() == 0) return new String[0];

		String[] values = value.split(",");
		List list = new ArrayList();

		for (int i = 0; i < values.length; i++) {
			String name = values[i].trim();
			// Blank entries are dropped, so " a, ,b," gives {"a","b"}.
			if (name.length() != 0) list.add(name);
		}

		return (String[]) list.toArray(new String[0]);
	}

	public static String parseProperty(String value) {
		if (value == null) return "";
		return value.trim();
	}

	public static String[] toLowerCase(String[] values) {
		// Works in place and returns the same array, not a copy.
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].toLowerCase();
		}
		return values;
	}
}
