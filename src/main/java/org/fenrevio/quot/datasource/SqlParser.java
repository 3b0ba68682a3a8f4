/*
 * Loads a SQL script from the app's assets as UTF-8 text for QuotSQLiteHelper to run.
 */
package org.fenrevio.quot.datasource;

import android.content.Context;
import android.database.SQLException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class SqlParser {

    private final Context context;

    public SqlParser(Context context) {
        this.context = context;
    }

    public String parse(String sqlFileName) throws SQLException, IOException {

        InputStream inputstream = context.getAssets().open(sqlFileName);
        InputStreamReader inputStreamReader = new InputStreamReader(inputstream, "utf-8");
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String sqlScript = bufferedReaderToString(bufferedReader);

        // The reader closes in reverse order of opening, after the whole text has been read into a
        // string.
        bufferedReader.close();
        inputStreamReader.close();
        inputstream.close();

        return sqlScript;
    }

    // Reads up to a line holding only ";", skipping "--" comment lines
    private String bufferedReaderToString(BufferedReader bufferedReader) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String s; (s = bufferedReader.readLine()) != null; ) {
            // Lines are trimmed before the checks, so an indented "--" line is still skipped and
            // leading spaces never reach the output.
            s = s.trim();

            // Anything after the first lone ";" is ignored. For example, lines "SELECT 1", "--
            // note", ";" and "SELECT 2" give just "SELECT 1".
            if (s.equals(";")) {
                break;
            }

            if (!s.startsWith("--")) {
                sb.append(s).append("\n");
            }
        }
        // The final trim removes the trailing newline, and gives "" for a script that has only
        // comments.
        return sb.toString().trim();
    }
}
