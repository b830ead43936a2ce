package com.pridalor.sdk.db;

import java.util.ArrayList;

/**
 * A CRUD interface that defines the operation needed
 */
public interface EntityCRUD
{	
	/**
	 * The same operations for a BaseEntity; writes return nothing.
	 */
	void insert(final BaseEntity entity);
	
	void update(final BaseEntity entity);
	
	void delete(final BaseEntity entity);
	
	ArrayList<? extends BaseEntity> fetch(final BaseEntity entity);
}
