package com.pridalor.sdk.db;

/**
 * Marks a class whose data is kept in the SDK's database; DatabaseManager creates a table for each.
 */
public interface Persistable {
}
