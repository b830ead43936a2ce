package com.pridalor.sdk.db;

/**
 * A column of a DAO's table: its name, SQL type and constraint.
 */
public class Column {
	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_BLOB = "BLOB";
	public static final String NULLABLE_NOT_NULL = "NOT NULL";

	final String name;
	final String type;
	final String nullable;

	public Column(String name, String type, String nullable) {
		this.name = name;
		this.type = type;
		this.nullable = nullable;
	}
}
