/*
 * Creates and upgrades the app's SQLite database by combining Cupboard-managed tables with SQL
 * scripts read from assets. Cupboard builds the tables for the registered Quotation entity, and
 * then a script fills or migrates them. Both create and upgrade failures are only logged, so the
 * helper still hands out the database when a script fails.
 */
package org.fenrevio.quot.datasource;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import org.fenrevio.quot.models.Quotation;

public class QuotSQLiteHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "quot.db";

    private final SqlParser sqlParser;

    static {
        // Quotation must be registered with Cupboard before any create, drop or upgrade call
        // below, so registration runs once when the class loads.
        cupboard().register(Quotation.class);
    }

    public QuotSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        sqlParser = new SqlParser(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            buildDb(db);
        } catch (IOException e) {
            Log.e("quot", e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Databases from version 2 or older are rebuilt from scratch
            if (oldVersion <= 2 && newVersion <= 3) {
                cupboard().withDatabase(db).dropAllTables();
                buildDb(db);
            } else {
                cupboard().withDatabase(db).upgradeTables();
                // Runs every script from oldVersion + 1 up to newVersion in order. For example, 3
                // to 5 runs 4.sql and then 5.sql, and stops at the first one that throws.
                executeMigrationScript(db, oldVersion, newVersion);
            }
        } catch (IOException | SQLException e) {
            Log.e("quot", e.toString());
        }
    }

    private void buildDb(SQLiteDatabase db) throws IOException {
        cupboard().withDatabase(db).createTables();
        // execSQL runs a single statement, so the script must be one statement. SqlParser returns
        // only the text before its lone ";" line.
        db.execSQL(sqlParser.parse("dbscripts/quot.sql"));
    }

    private void executeMigrationScript(SQLiteDatabase db, int oldVersion, int newVersion) throws IOException {
        Log.i("quot", "Migrating db from " + oldVersion + " to " + newVersion);
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            String migrationSql = "dbscripts/" + version + ".sql";
            db.execSQL(sqlParser.parse(migrationSql));
            Log.i("quot", "Migrated to " + version);
        }
    }

}
