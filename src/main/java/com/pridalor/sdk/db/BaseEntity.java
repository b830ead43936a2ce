package com.pridalor.sdk.db;

/**
 * A row of a table, identified by its _id.
 */
public class BaseEntity {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
