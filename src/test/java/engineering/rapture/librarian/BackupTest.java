/*
 * Tests the backup screen opened from the teacher panel. Export and import stay hidden until the
 * "Unlocked" preference is set. Export writes Library.sqlite to external storage, and import
 * copies it back over the app's database. The unlocked case writes the flag after the panel opens
 * but before Backup is built, so Backup sees it when it is created.
 */
package engineering.rapture.librarian;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static engineering.rapture.librarian.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * With unlocked false the preference is never written, so Backup reads its default.
     */
    private static Backup backup(boolean unlocked) {
        TeacherActivity panel = teacherPanel();
        if (unlocked) {
            panel.getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE).edit().putBoolean("Unlocked", true).commit();
        }
        return tap(panel, R.id.teacherImportExport, Backup.class);
    }

    @Test
    public void staysLockedWhenTheStoreAnswersUnpaid() {
        Backup backup = backup(false);
        assertEquals(View.INVISIBLE, backup.exportDatabase.getVisibility());
        assertEquals(View.INVISIBLE, backup.importDatabase.getVisibility());
        // Tapping unlock in this test setup leaves both buttons hidden and stores nothing.
        backup.unlock.performClick();
        assertEquals(View.INVISIBLE, backup.exportDatabase.getVisibility());
        assertFalse(backup.getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE).getBoolean("Unlocked", false));
    }

    @Test
    public void exportCopiesTheDatabaseOutAndImportBringsItBack() {
        addBooks(new Object[]{"Apple", "Ann", "Food", "Fruit", 0});
        Backup backup = backup(true);
        assertEquals(View.VISIBLE, backup.exportDatabase.getVisibility());
        backup.exportDatabase.performClick();
        confirm();
        assertEquals("Database exported.", ShadowToast.getTextOfLatestToast());
        File copy = new File(Environment.getExternalStorageDirectory(), "Library.sqlite");
        assertTrue(copy.length() > 0);

        // Edits the exported copy directly, so an "Apricot" title in the list can only have come
        // back through the import.
        SQLiteDatabase changed = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        changed.execSQL("UPDATE BOOKS SET TITLE=?", new Object[]{"Apricot"});
        changed.close();
        backup.importDatabase.performClick();
        confirm();
        assertEquals("Database imported.", ShadowToast.getTextOfLatestToast());
        // Builds a new list from the student panel so its rows are read after the import.
        BooksList list = tap(studentPanel(), R.id.btnLibrary_Student, BooksList.class);
        assertEquals(Arrays.asList("Apricot"), column(list, R.id.books_title));
    }

    @Test
    public void importWithoutACopySaysSo() {
        // No export ran in this test, so external storage holds no copy to import.
        Backup backup = backup(true);
        backup.importDatabase.performClick();
        confirm();
        assertEquals("No database copy was found in the device's storage.", ShadowToast.getTextOfLatestToast());
    }
}
