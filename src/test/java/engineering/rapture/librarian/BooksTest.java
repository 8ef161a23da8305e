/*
 * Tests the add-book form and its edit/delete subclass by reading back the rows they leave in
 * BOOKS. The rows come through the form's static helper, ordered by ID. Column numbers follow the
 * table order, where 0 is ID.
 */
package engineering.rapture.librarian;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static engineering.rapture.librarian.App.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    private static Cursor rows(AddBookActivity form) {
        return form.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM BOOKS ORDER BY ID", null);
    }

    @Test
    public void addBookStoresTheFormAndClearsIt() {
        AddBookActivity form = tap(studentPanel(), R.id.btnAddBook_Student, AddBookActivity.class);
        assertEquals("Title", form.edtTitle.getHint().toString());
        form.edtTitle.setText("Matilda");
        form.edtAuthor.setText("Roald Dahl");
        form.edtGenre.setText("Novel");
        form.edtDescription.setText("A girl who reads");
        form.edtPosition.setText("Shelf 2");
        // Position 3 is the fourth status label, "Wish list" in this setup.
        form.spnStatus.setSelection(3);
        form.btnSave.performClick();

        assertEquals("Book saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("", form.edtTitle.getText().toString());
        assertEquals(0, form.spnStatus.getSelectedItemPosition());
        Cursor row = rows(form);
        row.moveToFirst();
        // Column 8 is the borrower, which is empty for a new book, so the expected string ends
        // with "|" and nothing after it.
        assertEquals("Matilda|Roald Dahl|Novel|A girl who reads|Shelf 2|Wish list|", row.getString(1) + "|" + row.getString(2) + "|"
                + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(6) + "|" + row.getString(7) + "|" + row.getString(8));
        assertArrayEquals("Librarian".getBytes(), row.getBlob(5));
        // Column 9 is the loan date, stored as 0 for a book that has never been lent.
        assertEquals(0, row.getLong(9));
        row.close();

        // The first save cleared the title, so this second tap hits the empty-title check and the
        // count stays at one.
        form.btnSave.performClick();
        assertEquals("Write the title first.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, form.sqLiteHelper.getBooksCount());

        // The X button has to lead back to the student panel.
        tap(form, R.id.add_book_finish, StudentActivity.class);
    }

    @Test
    public void teacherEditsAndDeletesABook() {
        addBooks(new Object[]{"Matilda", "Dahl", "Novel", "A girl", 0});
        BooksList list = tap(teacherPanel(), R.id.teacherEditDeleteBook, BooksList.class);
        // A list opened from the teacher panel opens the edit screen when a book is tapped.
        TeacherEditDelete edit = open(list, 0, TeacherEditDelete.class);
        assertEquals("Matilda", edit.edtTitle.getText().toString());
        // Status index 0 was stored as "Available", so the spinner must come back to that label.
        assertEquals("Available", edit.spnStatus.getSelectedItem());

        edit.edtTitle.setText("Matilda (2nd)");
        edit.spnStatus.setSelection(2);
        edit.btnSave.performClick();
        Cursor row = rows(edit);
        row.moveToFirst();
        assertEquals("Matilda (2nd)|Dahl|Lost", row.getString(1) + "|" + row.getString(2) + "|" + row.getString(7));
        // The image read when the screen opened is written back unchanged.
        assertArrayEquals("Librarian".getBytes(), row.getBlob(5));
        row.close();

        assertEquals(View.VISIBLE, edit.btnDelete.getVisibility());
        edit.btnDelete.performClick();
        // Answering no only cancels the dialog, and the count shows the book is still there.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, edit.sqLiteHelper.getBooksCount());
        edit.btnDelete.performClick();
        confirm();
        assertEquals(0, edit.sqLiteHelper.getBooksCount());
        // After deleting, the screen starts the book list, and a list built from that intent has
        // no cells.
        assertFalse(cells(follow(edit, BooksList.class)).iterator().hasNext());
    }
}
