/*
 * Tests lending and returning through the student panel's lists. Results are read straight from
 * BOOKS through BooksList's static helper, which is set once a list has been built. Each test also
 * builds a lend or return screen with SearchID.ID at 0, which matches no row, and checks that
 * confirm then shows no toast.
 */
package engineering.rapture.librarian;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static engineering.rapture.librarian.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LendReturnTest {

    /** The book's STATUS, LOAN and LOAN_DATE. */
    private static String[] book(String title) {
        // Reads only the first matching row; titles are unique within each test. LOAN_DATE comes
        // back as text for the caller to parse.
        Cursor row = BooksList.sqLiteHelper.getReadableDatabase().rawQuery("SELECT STATUS, LOAN, LOAN_DATE FROM BOOKS WHERE TITLE=?", new String[]{title});
        row.moveToFirst();
        String[] values = {row.getString(0), row.getString(1), row.getString(2)};
        row.close();
        return values;
    }

    @Test
    public void lendListsAvailableBooksAndLendsToANamedStudent() {
        // Statuses 0, 2 and 3 are Available, Lost and Wish list, so only Apple can be lent.
        addBooks(new Object[]{"Apple", "Ann", "Food", "Fruit", 0},
                new Object[]{"Berry", "Bob", "Food", "Fruit", 2},
                new Object[]{"Cherry", "Cy", "Food", "Fruit", 3});
        BooksList list = tap(studentPanel(), R.id.btnLend_Student, BooksList.class);
        assertEquals(Arrays.asList("Apple"), column(list, R.id.books_title));
        BooksLend lend = open(list, 0, BooksLend.class);

        // An empty name is refused, and the status stays Available.
        lend.btnConfirm.performClick();
        assertEquals("Write the student's name first.", ShadowToast.getTextOfLatestToast());
        assertEquals("Available", book("Apple")[0]);

        lend.edtName.setText("Ann Lee");
        lend.btnConfirm.performClick();
        assertEquals("Book lent to Ann Lee!", ShadowToast.getTextOfLatestToast());
        String[] row = book("Apple");
        assertEquals("Lent|Ann Lee", row[0] + "|" + row[1]);
        // The stored loan date must fall within one day of the current time.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(row[2])) < DAY);

        // A screen restored after the process died has no book for SearchID.ID: confirm does nothing.
        SearchID.ID = 0;
        BooksLend none = Robolectric.buildActivity(BooksLend.class).setup().get();
        none.edtName.setText("Bob");
        // Counts toasts before and after, since a screen with no book must show nothing.
        int shown = ShadowToast.shownToastCount();
        none.btnConfirm.performClick();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void returnListsLentAndDelayedBooksAndMakesThemAvailable() {
        addBooks(new Object[]{"Apple", "Ann", "Food", "Fruit", 0},
                new Object[]{"Berry", "Bob", "Food", "Fruit", 0},
                new Object[]{"Cherry", "Cy", "Food", "Fruit", 0});
        StudentActivity panel = studentPanel();
        // Apple is lent today and Berry eight days ago; Cherry stays available, so the return list
        // holds only the two lent books, A to Z.
        lendDaysAgo(panel, "Apple", "ann", 0);
        lendDaysAgo(panel, "Berry", "bob", 8);
        BooksList list = tap(panel, R.id.btnReturn_Student, BooksList.class);
        assertEquals(Arrays.asList("Apple", "Berry"), column(list, R.id.books_title));

        // Position 1 is Berry, the second title in the list.
        BooksReturn back = open(list, 1, BooksReturn.class);
        assertEquals("bob", text(back, R.id.books_return_lent_to_B));
        // The lent-on text ends with the day count in parentheses: 8, from lendDaysAgo.
        assertTrue(text(back, R.id.books_return_lent_on_B).endsWith(" (8 days)"));
        back.btnConfirm.performClick();
        assertEquals("Book returned.", ShadowToast.getTextOfLatestToast());
        String[] row = book("Berry");
        // A return sets the status to Available and clears the borrower to an empty string.
        assertEquals("Available|", row[0] + "|" + row[1]);

        SearchID.ID = 0;
        BooksReturn none = Robolectric.buildActivity(BooksReturn.class).setup().get();
        int shown = ShadowToast.shownToastCount();
        none.btnConfirm.performClick();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void convertDateFormatsAnInstantInGmt() {
        // The expected text holds only if convertDate formats the instant in GMT, so the result
        // doesn't depend on the machine's time zone.
        assertEquals("14/11/2023 22:13:20", BooksReturn.convertDate("1700000000000", "dd/MM/yyyy HH:mm:ss"));
    }
}
