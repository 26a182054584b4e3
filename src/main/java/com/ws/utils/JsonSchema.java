package com.ws.utils;

import java.util.List;

/** Expected fields of a json object: name, type, whether required, nested fields. */
public class JsonSchema {
	public static final int TYPE_ANY = 0, TYPE_STRING = 6;

	public static class Field {
		public final boolean required;
		public final String name;
		public final int type;
		public final List<Field> fields;

		public Field(boolean required, int type, String name) {
			this(required, name, type, null);
		}

		public Field(boolean required, String name, int type) {
			this(required, name, type, null);
		}

		public Field(boolean required, String name, List<Field> fields) {
			this(required, name, TYPE_ANY, fields);
		}

		private Field(boolean required, String name, int type, List<Field> fields) {
			this.required = required;
			this.name = name;
			this.type = type;
			this.fields = fields;
		}
	}
}
