/*
 * Tests DBInterface's user API against a fresh table. It covers inserting and updating models,
 * reading them back as one object, as a list or as a single value, and how dates are written. db()
 * needs the licence check to run first; it then builds the interface with the key held by
 * XInitialize and creates the Note table, whose columns match Note's fields by name.
 */
package com.belvara.xoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Models go in and out of their tables with their values bound as parameters, the key numbered by
 * the database and rows found again by their @PK.
 */
public class DBInterfaceTest extends LicensedTest
{
    public static class Note
    {
        @PK
        @AI
        public Integer ID;
        public String Text;
        public Double Weight;
        public Date Taken;
    }

    private DBInterface.UserInterface db() throws Exception
    {
        Robolectric_start();
        // xKey is a private static field of XInitialize; it is read by reflection after the
        // licence check has run.
        Field key = Class.forName("com.belvara.xoom.api.XInitialize").getDeclaredField("xKey");
        key.setAccessible(true);
        DBInterface.UserInterface db = DBInterface.create((XKey) key.get(null), context, "notes.db", context.getPackageName()).user;
        db.execute("CREATE TABLE Note (ID INTEGER PRIMARY KEY AUTOINCREMENT, Text TEXT, Weight REAL, Taken TEXT)");
        return db;
    }

    /** The first screen runs the licence check (answered by the test). */
    private void Robolectric_start()
    {
        org.robolectric.Robolectric.buildActivity(ReminderScreen.class).setup();
    }

    @Test
    public void valuesAreBoundAsParameters() throws Exception
    {
        DBInterface.UserInterface db = db();
        Note n = new Note();
        // Quotes, a statement separator and a comment marker come back unchanged and the table
        // survives, which holds only if the text is bound as a parameter.
        n.Text = "O'Brien'); DROP TABLE Note; --";
        n.Weight = 70.5;
        db.insert(n);

        Note back = db.getData(Note.class, "SELECT * FROM Note");
        // The first autoincrement key is 1.
        assertEquals(Integer.valueOf(1), back.ID);
        assertEquals(n.Text, back.Text);
        assertEquals(70.5, back.Weight, 0);

        back.Text = "it's \"quoted\"";
        // A null field is written as NULL and read back as null.
        back.Weight = null;
        db.update(back);
        Note again = db.getData(Note.class, "SELECT * FROM Note WHERE ID=1");
        assertEquals("it's \"quoted\"", again.Text);
        assertNull(again.Weight);
        // The count stays at 1, so update changed the row found by ID instead of adding a new one.
        assertEquals(1, (int) db.count("SELECT COUNT(*) FROM Note"));
    }

    @Test
    public void aListGoesInWithKeysFromTheDatabase() throws Exception
    {
        DBInterface.UserInterface db = db();
        Note a = new Note(), b = new Note();
        a.Text = "a";
        b.Text = "b";
        db.insert(Arrays.asList(a, b));

        List<Note> notes = db.getDataList(Note.class, "SELECT * FROM Note ORDER BY ID");
        assertEquals(2, notes.size());
        // Keys come from the database in insert order: a gets 1 and b gets 2.
        assertEquals(Integer.valueOf(2), notes.get(1).ID);
        assertEquals("b", notes.get(1).Text);
        // The trailing 0 picks the first row of the result.
        assertEquals("a", db.getData(Note.class, "SELECT * FROM Note ORDER BY ID", 0).Text);
        // Entry 1 of the table info is the Text column, which is declared TEXT.
        assertEquals("TEXT", db.getTableInfo("Note").get(1).type);
    }

    @Test
    public void datesAreKeptInTheDatabasesLayout() throws Exception
    {
        DBInterface.UserInterface db = db();
        Note n = new Note();
        n.Taken = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse("2024-02-29 13:05:09.120");
        db.insert(n);
        // Dates are stored as text in the yyyy-MM-dd HH:mm:ss.SSS layout, milliseconds included.
        assertEquals("2024-02-29 13:05:09.120", db.getOneValue("SELECT Taken FROM Note", String.class, 0));

        Note back = db.getData(Note.class, "SELECT * FROM Note");
        assertEquals(n.Taken, back.Taken);
        // Adding 86,400,000 ms, one day, moves the stored text past the leap day into the next
        // month.
        back.Taken = new Date(back.Taken.getTime() + 86_400_000L);
        db.update(back);
        assertEquals("2024-03-01 13:05:09.120", db.getOneValue("SELECT Taken FROM Note", String.class, 0));
        // The updated date reads back equal to the one written, down to the millisecond.
        assertEquals(back.Taken, db.getDataList(Note.class, "SELECT * FROM Note").get(0).Taken);
    }
}
