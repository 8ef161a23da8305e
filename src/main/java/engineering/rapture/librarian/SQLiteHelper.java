/*
 * Wrapper over one SQLite database that holds the BOOKS table. The schema is not created in
 * onCreate; MainActivity creates it through queryData, and the other methods insert, update,
 * delete and count rows by ID. Each write method opens the writable database and closes it before
 * returning. getData leaves the database open for the cursor it returns.
 */
package engineering.rapture.librarian;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Calendar;

public class SQLiteHelper extends SQLiteOpenHelper {
    long dateAsMillis;

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs a statement that returns no rows, such as the CREATE TABLE that MainActivity issues.
     */
    public void queryData(String sql) {

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
        database.close();

    }

    /**
     * Values are bound by position after the NULL that lets ID autoincrement, so their order must
     * match the column order of BOOKS. bindString and bindBlob reject null, and a null Long fails
     * when it is unboxed for bindLong, so every argument must be non-null.
     */
    public void insertData(String Title, String Author, String Genre, String Description, byte[] Image, String Position, String Status, String Loan_Name, Long Loan_Date, Long Return_Date) {
        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO BOOKS VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();
        statement.bindString(1, Title);
        statement.bindString(2, Author);
        statement.bindString(3, Genre);
        statement.bindString(4, Description);
        statement.bindBlob(5, Image);
        statement.bindString(6, Position);
        statement.bindString(7, Status);
        statement.bindString(8, Loan_Name);
        statement.bindLong(9, Loan_Date);
        statement.bindLong(10, Return_Date);
        statement.executeInsert();
        database.close();

    }

    /**
     * The database is not closed here because the cursor reads from it; the caller closes the
     * cursor when done.
     */
    public Cursor getData(String sql) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        return sqLiteDatabase.rawQuery(sql, null);
    }

    /**
     * Left empty because MainActivity creates the table itself; onUpgrade runs only when a higher
     * version number is passed to the constructor.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Records a loan by setting borrower name, status and LOAN_DATE; it returns true whether or
     * not a row matched the ID.
     */
    public boolean updateLendValue(Integer id, String name, String status) {

        // LOAN_DATE is epoch millis plus the zone and daylight offsets, that is, local wall-clock
        // time stored as if it were UTC; for example, at UTC+1 in summer the added offset is
        // 7,200,000 ms.
        Calendar rightNow = Calendar.getInstance();
        long offset = rightNow.get(Calendar.ZONE_OFFSET) +
                rightNow.get(Calendar.DST_OFFSET);

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("LOAN", name);
        contentValues.put("STATUS", status);
        contentValues.put("LOAN_DATE", (rightNow.getTimeInMillis() + offset));
        db.update("BOOKS", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return true;
    }

    public boolean updateReturnValue(Integer id, String name, String status) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("LOAN", name);
        contentValues.put("STATUS", status);
        // RETURN_DATE is plain epoch millis, with no offset added as it is for LOAN_DATE.
        contentValues.put("RETURN_DATE", System.currentTimeMillis());

        db.update("BOOKS", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * Rewrites only the descriptive columns; the loan name and both dates keep their values.
     */
    public boolean updateBook(Integer id, String Title, String Author, String Genre,
                              String Description, byte[] Image,
                              String Position, String Status) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE", Title);
        contentValues.put("AUTHOR", Author);
        contentValues.put("GENRE", Genre);
        contentValues.put("DESCRIPTION", Description);
        contentValues.put("IMAGE", Image);
        contentValues.put("POSITION", Position);
        contentValues.put("STATUS", Status);
        db.update("BOOKS", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return true;
    }

    public boolean deleteBook(Integer id) {

        SQLiteDatabase db = getWritableDatabase();
        db.delete("BOOKS", "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries, then closes the database.
     */
    public long getBooksCount() {

        SQLiteDatabase db = getReadableDatabase();
        long cnt = DatabaseUtils.queryNumEntries(db, "BOOKS");
        db.close();
        return cnt;
    }


}
