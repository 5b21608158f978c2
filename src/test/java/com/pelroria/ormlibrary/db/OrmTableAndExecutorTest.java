/*
 * Builds an in-memory SQLite database before each test, creates Test_Row from the annotated Row
 * class over a one-column table that already exists, and binds a fresh SqlExecutor to that
 * database. The tests then write rows through the executor and read them back as Row objects or
 * JSONObjects. The last test instead initialises DataBaseConfigure with the Robolectric
 * application and opens the executor's own database.
 */
package com.pelroria.ormlibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.ormlibrary.DataBaseConfigure;
import com.pelroria.ormlibrary.annotation.create.Column;
import com.pelroria.ormlibrary.annotation.create.Table;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.ormlibrary.util.DBBaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tables from @Table/@Column classes (inherited columns, defaults, columns added on upgrade) and the
 * SqlExecutor round trip: values as parameters, rows mapped by column name or alias.
 */
@RunWith(RobolectricTestRunner.class)
public class OrmTableAndExecutorTest {

    public static class BaseRow {
        /**
         * defaultVal becomes the column default, so a row saved without dataState reads back
         * "103901", as asserted for the read row.
         */
        @Column(columnName = "data_state", columnType = "VARCHAR", length = "10", defaultVal = "103901")
        private String dataState;
        @Column(columnName = "update_time", columnType = "INTEGER")
        private Date updateTime;
    }

    @Table("Test_Row")
    public static class Row extends BaseRow {
        @Column(columnName = "id", columnType = "VARCHAR", length = "34")
        private String id;
        @Column(columnName = "account_id", columnType = "VARCHAR", length = "34")
        private String accountId;
        /**
         * Row sets 2.5 explicitly, so the 1.0 default is never the value read back in these tests.
         */
        @Column(columnName = "version", columnType = "FLOAT", defaultVal = "1.0")
        private float version;
        @Column(columnName = "sort", columnType = "INTEGER")
        private Integer sort;
    }

    private SQLiteDatabase db;
    private SqlExecutor executor;

    @Before
    public void setUp() {
        // A null path gives an in-memory database, so each test starts empty and tearDown's close
        // discards it.
        db = SQLiteDatabase.create(null);
        // an older version of the table: the missing columns are added
        db.execSQL("CREATE TABLE Test_Row (id VARCHAR(34))");
        // The earlier table already has id, so createTables must add the other five columns (four
        // from Row's own fields minus id, plus two inherited) rather than fail on the existing
        // table.
        OrmDatabaseManager.createTables(db, Collections.<Class>singletonList(Row.class));
        executor = SqlExecutor.newInstance();
        // Without this the executor would not use the in-memory database built here.
        executor.setSQLiteDatabase(db);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void createsColumnsIncludingInheritedAndMapsRows() {
        // Six columns: id, account_id, version, sort, data_state and update_time.
        assertEquals(6, DBBaseUtil.getTableColumns(db, "Test_Row").size());
        assertTrue(DBBaseUtil.getTableColumns(db, "Test_Row").contains("data_state"));

        Row row = new Row();
        row.id = "r1";
        row.accountId = "a1";
        row.version = 2.5f;
        ((BaseRow) row).updateTime = new Date(1600000000000L);
        // save returns a positive number when the insert succeeds.
        assertTrue(executor.save(row, "Test_Row") > 0);

        Row read = executor.query("select * from Test_Row where id = ?", Row.class, "r1");
        assertEquals("a1", read.accountId);
        assertEquals(2.5f, read.version, 0f);
        assertEquals("103901", ((BaseRow) read).dataState);
        // The Date went in as its millisecond value in an INTEGER column and comes back as an
        // equal Date.
        assertEquals(1600000000000L, ((BaseRow) read).updateTime.getTime());
        // sort was never set and has no default, so the boxed Integer stays null instead of
        // becoming 0.
        assertNull(read.sort);

        // The alias matches the field name rather than the column name, and the row still maps
        // onto accountId.
        Row aliased = executor.query("select account_id as 'accountId' from Test_Row where id = ?", Row.class, "r1");
        assertEquals("a1", aliased.accountId);
        // With a JSONObject result type the alias becomes the key; the query has no parameters and
        // only one row exists.
        JSONObject json = executor.query("select update_time 'updateTime' from Test_Row", JSONObject.class);
        assertEquals(1600000000000L, json.getLongValue("updateTime"));
        // A query with no matching row returns null, not an empty Row.
        assertNull(executor.query("select * from Test_Row where id = ?", Row.class, "none"));
    }

    @Test
    public void saveUpdateQueryRoundTripWithParameters() {
        JSONObject values = new JSONObject();
        values.put("id", "j1");
        values.put("sort", 3);
        values.put("offset", 0); // not a column: left out
        assertTrue(executor.save(values, "Test_Row") > 0);

        Row row = executor.query("select * from Test_Row where id = ?", Row.class, "j1");
        // The value holds a quote and statement separators; update binds it as a parameter, so it
        // is stored as plain text and the count below still finds the row.
        row.accountId = "x'; drop table Test_Row; --";
        assertEquals(Integer.valueOf(1), executor.update("Test_Row", row, "id = ?", "j1"));

        assertEquals(Long.valueOf(1), executor.queryCount("select count(0) from Test_Row where account_id = ?", row.accountId));
        // "3" is bound as text, yet SQLite's INTEGER column affinity converts it for the
        // comparison, so it matches sort 3.
        List<JSONObject> list = executor.queryList("select id, sort from Test_Row where sort = ?", JSONObject.class, "3");
        assertEquals(1, list.size());
        assertEquals("j1", list.get(0).getString("id"));
        // An insert into a table that does not exist gives null instead of throwing.
        assertNull(executor.save(new JSONObject(), "No_Such_Table"));
    }

    @Test
    public void opensTheDatabaseNamedByTheOrmStrings() {
        // init runs first with the application, before getReadableDatabase opens the database
        // file; the test pins the file name and schema version 1.
        DataBaseConfigure.getInstance().init(RuntimeEnvironment.getApplication());
        SQLiteDatabase appDb = SqlExecutor.newInstance().getReadableDatabase();
        assertTrue(appDb.getPath().endsWith("/examination.db"));
        assertEquals(1, appDb.getVersion());
    }
}
