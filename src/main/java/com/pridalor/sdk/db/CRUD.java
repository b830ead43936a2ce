package com.pridalor.sdk.db;

import java.util.ArrayList;

/**
 * A CRUD interface that defines the operation needed
 */
public interface CRUD
{	
	/**
	 * Persistence operations on a Persistable, each returning a long result.
	 */
	long insert(Persistable report);
	
	long update(Persistable report);
	
	long delete(Persistable report);
	
	ArrayList<? extends Persistable> fetch(Persistable object);
}
