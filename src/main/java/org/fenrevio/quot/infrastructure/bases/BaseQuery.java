/*
 * Generic Cupboard access for one entity type. It builds a reusable query on the readable database
 * and writes entities through the writable one.
 */
package org.fenrevio.quot.infrastructure.bases;

import android.database.sqlite.SQLiteOpenHelper;

import nl.qbusict.cupboard.DatabaseCompartment;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public abstract class BaseQuery<T> {

    private final SQLiteOpenHelper db;
    protected final DatabaseCompartment.QueryBuilder<T> queryBuilder;
    private final Class<T> clazz;

    protected BaseQuery(BaseApplication application, Class<T> clazz) {
        this.db = application.getSqLiteHelper();
        this.clazz = clazz;
        // The builder is made once and reused, so subclasses add ordering or filters on top of it.
        queryBuilder = queryBuilder();
    }

    private DatabaseCompartment.QueryBuilder<T> queryBuilder() {
        return cupboard().withDatabase(db.getReadableDatabase()).query(clazz);
    }

    public void update(T entity) {
        // Cupboard's put inserts an entity whose id is null and replaces the stored row otherwise,
        // so a single call serves both inserts and updates.
        cupboard().withDatabase(db.getWritableDatabase()).put(entity);
    }

}
