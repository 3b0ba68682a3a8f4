/*
 * Robolectric tests for the SQLite layer: upgrading an old schema, parsing the seed script,
 * picking the least-shown quotation, and Quotation equality. Each test works through the
 * Application's helper or database, so the assertions count on the seed rows.
 */
package org.fenrevio.quot.datasource;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.fenrevio.quot.models.ColorTheme;
import org.fenrevio.quot.models.Quotation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private QuotApplication app;

    @Before
    public void setUp() {
        app = (QuotApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void anOldVersion2DatabaseIsRebuiltWithTheSeedRows() {
        // The app's helper is closed and the file deleted, so a hand-made version 2 database can
        // take its place before any helper opens it again.
        app.getSqLiteHelper().close();
        app.deleteDatabase("quot.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("quot.db"), null);
        old.execSQL("CREATE TABLE Quotation (_id INTEGER PRIMARY KEY, Quote TEXT, Author TEXT)");
        old.execSQL("INSERT INTO Quotation (Quote, Author) VALUES (?, ?)", new Object[] {"Old quote", "Old author"});
        old.setVersion(2);
        old.close();

        // A new helper opens the file so the upgrade from version 2 runs now. The assertions then
        // show the old row is gone and the six seed rows are back.
        SQLiteDatabase db = new QuotSQLiteHelper(app).getReadableDatabase();

        assertEquals(3, db.getVersion());
        List<Quotation> rows = cupboard().withDatabase(db).query(Quotation.class).orderBy("_id").list();
        assertEquals(6, rows.size());
        assertEquals("The only true wisdom is in knowing you know nothing.", rows.get(0).Quote);
        assertEquals("", rows.get(5).Author);
        assertEquals(0L, (long) rows.get(5).ShownCount);
    }

    @Test
    public void theScriptDropsCommentLinesAndStopsAtALineHoldingOnlyASemicolon() throws Exception {
        String sql = new SqlParser(app).parse("dbscripts/quot.sql");

        // The result begins at the first statement and ends before the lone-semicolon line, with
        // no trailing newline or semicolon.
        assertTrue(sql.startsWith("INSERT INTO Quotation"));
        assertFalse(sql.contains("--"));
        assertTrue(sql.endsWith("(6, 'Many hands make light work.', '', '', 0)"));
    }

    @Test
    public void theLeastShownQuotationComesFirstAndItsCountIsSaved() {
        SQLiteDatabase db = app.getSqLiteHelper().getWritableDatabase();
        ContentValues shownOften = new ContentValues();
        shownOften.put("ShownCount", 5);
        // Every row except _id 4 gets a shown count of 5, which makes row 4, still at its seed
        // count of 0, the single least-shown row.
        db.update("Quotation", shownOften, "_id <> ?", new String[] {"4"});
        DependencyProvider provider = app.getDependencyProvider();
        ArrayList<ColorTheme> themes = new ArrayList<>();
        // One theme is enough because no color is checked here.
        themes.add(new ColorTheme(0, 0, 0));

        QuotationDataSource source = new QuotationDataSource(new QuotationQuery(app), themes,
                provider.getTextStyles(), provider.getTitleTextStyle());

        Quotation first = source.getCurrentQuotation();
        assertEquals(4L, (long) first._id);
        // Reading row 4 back shows that fetching the current quotation also wrote its raised count
        // to the database.
        Quotation saved = cupboard().withDatabase(db).get(Quotation.class, 4L);
        assertEquals(first.ShownCount, saved.ShownCount);
        source.moveNext();
        // After moving on, the next quotation is one of the rows at 5, and its count is now 6, so
        // each showing adds exactly one.
        assertEquals(6L, (long) source.getCurrentQuotation().ShownCount);
    }

    @Test
    public void aQuotationEqualsOneWithTheSameIdAndAnUnsavedOneOnlyItself() {
        SQLiteDatabase db = app.getSqLiteHelper().getReadableDatabase();
        Quotation saved = cupboard().withDatabase(db).get(Quotation.class, 4L);
        // Built without an _id, this copy counts as unsaved.
        Quotation unsaved = new Quotation(saved.Quote, saved.Author, saved.Origin, saved.ShownCount);

        assertTrue(saved.equals(cupboard().withDatabase(db).get(Quotation.class, 4L)));
        assertFalse(unsaved.equals(saved));
        // Two unsaved quotations with identical fields still differ, while two loads of row 4 are
        // equal. Equality therefore rests on the id, and an unsaved quotation equals only itself.
        assertFalse(unsaved.equals(new Quotation(saved.Quote, saved.Author, saved.Origin, saved.ShownCount)));
        assertTrue(unsaved.equals(unsaved));
    }
}
