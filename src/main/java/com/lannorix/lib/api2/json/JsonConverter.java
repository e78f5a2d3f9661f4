package com.lannorix.lib.api2.json;

import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.parser.CategorySubscriptionParser;

/**
 * Model → JSON text, as CategorySubscriptionParser writes it.
 */
public final class JsonConverter {
	private JsonConverter() {
	}

	public static String toJson(CategoryGroup group) {
		return CategorySubscriptionParser.toJson(group);
	}
}
