/*
 * Tests the student library grid: titles sorted A to Z, the author line with its "by" label,
 * status texts with borrower names, late loans marked by the loan-time setting, and keyword
 * search. Each call to library() starts again from the splash screen and builds a new list, so it
 * sees database changes made since the last call.
 */
package engineering.rapture.librarian;

import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static engineering.rapture.librarian.App.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private static BooksList library() {
        return tap(studentPanel(), R.id.btnLibrary_Student, BooksList.class);
    }

    @Test
    public void listsEveryBookFromAToZWithAuthorAndStatus() {
        addBooks(new Object[]{"Zebra", "Zed", "Animals", "Stripes", 0},
                new Object[]{"Apple", "Ann", "Food", "Fruit", 2},
                new Object[]{"Mango", "Max", "Food", "Fruit", 3});
        BooksList list = library();
        // Added as Zebra, Apple, Mango and listed A to Z, the default order.
        assertEquals(Arrays.asList("Apple", "Mango", "Zebra"), column(list, R.id.books_title));
        assertEquals(Arrays.asList("by Ann", "by Max", "by Zed"), column(list, R.id.books_author));
        // Each status follows its title: Apple index 2 Lost, Mango 3 Wish list, Zebra 0 Available.
        assertEquals(Arrays.asList("Lost", "Wish list", "Available"), column(list, R.id.books_status));

        tap(list, R.id.books_imgClose, StudentActivity.class);
    }

    @Test
    public void lentBooksShowTheBorrowerAndTurnDelayedAfterTheLoanTime() {
        addBooks(new Object[]{"Apple", "Ann", "Food", "Fruit", 0},
                new Object[]{"Berry", "Bob", "Food", "Fruit", 0});
        BooksList list = library();
        // Apple is lent eight days ago and Berry today; under the starting loan time the older
        // loan shows as Delayed, with the borrower's name upper-cased after the colon.
        lendDaysAgo(list, "Apple", "ann", 8);
        lendDaysAgo(list, "Berry", "bob", 0);
        assertEquals(Arrays.asList("Delayed: ANN", "Lent: BOB"), column(library(), R.id.books_status));

        LendOptions options = tap(teacherPanel(), R.id.teacherLendOptions, LendOptions.class);
        ((NumberPicker) options.findViewById(R.id.lend_options_number_picker)).setValue(9);
        // Saving a loan time of 9 days makes the 8-day loan no longer late, so both books read
        // Lent.
        options.findViewById(R.id.lend_options_save_button).performClick();
        assertEquals(Arrays.asList("Lent: ANN", "Lent: BOB"), column(library(), R.id.books_status));
    }

    @Test
    public void searchKeepsBooksWhoseTitleAuthorDescriptionOrGenreHoldTheText() {
        addBooks(new Object[]{"Seashells", "Ann", "Nature", "Beach", 0},
                new Object[]{"Birds", "Jo Seaton", "Nature", "Wings", 0},
                new Object[]{"Cars", "Max", "Tech", "By the sea", 0},
                new Object[]{"Maps", "Kim", "Sea travel", "World", 0},
                new Object[]{"Trees", "Lee", "Nature", "Forest", 0});
        BooksList list = library();
        // "SEA" finds "Seashells", "Jo Seaton", "By the sea" and "Sea travel" whatever the case,
        // while Trees matches nothing; the results stay sorted A to Z.
        list.edtSearch.setText("SEA");
        list.findViewById(R.id.books_imgSearch).performClick();
        assertEquals(Arrays.asList("Birds", "Cars", "Maps", "Seashells"), column(list, R.id.books_title));
    }
}
