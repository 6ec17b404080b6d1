// Replacement for the app's backend (its *.example hosts cannot be reached): list helpers shared
// by the route classes (paging, filtering, sorting the state's collections).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class Lists {
	private Lists() {
	}

	/** Page `page` (from 1) of `pagesize` items; pagesize <= 0 gives the whole list. */
	public static JsonArray page(JsonArray list, int page, int pagesize) {
		if (pagesize <= 0) {
			return list;
		}
		JsonArray out = new JsonArray();
		int from = (Math.max(page, 1) - 1) * pagesize;
		for (int i = from; i < list.size() && i < from + pagesize; i++) {
			out.add(list.get(i));
		}
		return out;
	}

	/** The items whose field, as text, equals value (all of them when value is null or ""). */
	public static JsonArray where(JsonArray list, String field, String value) {
		if (value == null || value.isEmpty()) {
			return list;
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			if (value.equals(text(e.getAsJsonObject(), field))) {
				out.add(e);
			}
		}
		return out;
	}

	/** The first item whose field, as text, equals value, or null. */
	public static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			if (value != null && value.equals(text(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A copy sorted on field: as numbers when both values are numbers, else as text; stable. */
	public static JsonArray sorted(JsonArray list, final String field, final boolean descending) {
		List<JsonElement> items = new ArrayList<JsonElement>();
		for (JsonElement e : list) {
			items.add(e);
		}
		Collections.sort(items, new Comparator<JsonElement>() {
			public int compare(JsonElement a, JsonElement b) {
				int c = compareValues(text(a.getAsJsonObject(), field), text(b.getAsJsonObject(), field));
				return descending ? -c : c;
			}
		});
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			out.add(e);
		}
		return out;
	}

	/** One more than the largest whole-number value of the field in the list ("1" when there is none). */
	public static String nextId(JsonArray list, String field) {
		long max = 0;
		for (JsonElement e : list) {
			try {
				max = Math.max(max, Long.parseLong(text(e.getAsJsonObject(), field)));
			} catch (NumberFormatException ignored) {
				// not a number: does not count
			}
		}
		return String.valueOf(max + 1);
	}

	/** Adds `by` to the item's whole-number field (absent or empty counts as 0); answers the new value. */
	public static String add(JsonObject item, String field, int by) {
		String old = text(item, field);
		String value = String.valueOf((old.isEmpty() ? 0 : Long.parseLong(old)) + by);
		item.addProperty(field, value);
		return value;
	}

	/** Removes the first item whose field equals value and answers it; ApiError(notFound) when none does. */
	public static JsonObject remove(JsonArray list, String field, String value, String notFound) throws ApiError {
		JsonObject item = find(list, field, value);
		if (item == null) {
			throw new ApiError(notFound);
		}
		list.remove(item);
		return item;
	}

	/** The time now as the app shows it, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The field as text ("" when absent or null). */
	public static String text(JsonObject item, String field) {
		JsonElement v = item.get(field);
		return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	private static int compareValues(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
