/*
 * Robolectric helpers that drive the app as a user would. Each step clicks a view, takes the
 * intent that the click started, checks its target class, and builds that activity from the
 * intent. studentPanel and teacherPanel start again from the splash screen each time, so every
 * call gives new activities over the same database. Other helpers add books through the add-book
 * form, backdate loans with direct SQL, read the grid cells and answer the latest dialog.
 */
package engineering.rapture.librarian;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app the way a user does: from the launcher, tap by tap. */
final class App {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    static final long DAY = 86400000L;

    private App() {
    }

    static MainActivity mainMenu() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return tap(splash, R.id.splashstart, MainActivity.class);
    }

    static StudentActivity studentPanel() {
        return tap(mainMenu(), R.id.btnStudent, StudentActivity.class);
    }

    static TeacherActivity teacherPanel() {
        return tap(mainMenu(), R.id.btnTeacher, TeacherActivity.class);
    }

    /** Taps the view and opens the screen that the tap started, which must be of the given class. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        from.findViewById(id).performClick();
        return follow(from, next);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each started activity can be
     * followed only once. Building from that same intent keeps any extras the next screen reads.
     */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Adds books through the student panel's form: title, author, genre, description, status index. */
    static void addBooks(Object[]... books) {
        // Every book goes through one form instance; save() clears the fields after each book, so
        // the values set next replace the old ones. Position is never set and stays empty. Index 4
        // is a spinner position, where 0 is Status1.
        AddBookActivity form = tap(studentPanel(), R.id.btnAddBook_Student, AddBookActivity.class);
        for (Object[] book : books) {
            form.edtTitle.setText((String) book[0]);
            form.edtAuthor.setText((String) book[1]);
            form.edtGenre.setText((String) book[2]);
            form.edtDescription.setText((String) book[3]);
            form.spnStatus.setSelection((Integer) book[4]);
            form.btnSave.performClick();
        }
    }

    /** Sets a book's loan as if it had been lent the given number of days ago. */
    static void lendDaysAgo(Activity context, String title, String name, int days) {
        SQLiteHelper helper = new SQLiteHelper(context, "Library.sqlite", null, 1);
        // The extra hour keeps the whole-day count steady: for days = 8 the loan date is now −
        // 8×86400000 − 3600000, so a little time passing before a screen reads it still gives 8.
        // days * DAY is computed in long because DAY is a long.
        helper.getWritableDatabase().execSQL("UPDATE BOOKS SET STATUS=?, LOAN=?, LOAN_DATE=? WHERE TITLE=?",
                new Object[]{Variables.Status2, name, System.currentTimeMillis() - days * DAY - 3600000L, title});
        helper.close();
    }

    static List<View> cells(BooksList list) {
        GridView grid = list.findViewById(R.id.gridView_Library);
        List<View> cells = new ArrayList<>();
        // Passing null as the reused view builds a new cell for each adapter position, so the list
        // holds separate views in adapter order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(grid.getAdapter().getView(i, null, grid));
        }
        return cells;
    }

    /** The text of one view of each cell. */
    static List<String> column(BooksList list, int id) {
        List<String> texts = new ArrayList<>();
        for (View cell : cells(list)) {
            texts.add(text(cell, id));
        }
        return texts;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the cell at the given position, as a user taps a book in the grid. */
    static <T extends Activity> T open(BooksList list, int position, Class<T> next) {
        GridView grid = list.findViewById(R.id.gridView_Library);
        // Passes the position as both the item position and its id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return follow(list, next);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(int which) {
        // Idling the main looper runs any work the click posted, so toasts and started activities
        // are in place before the test checks them.
        dialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    static EditText editIn(Dialog dialog) {
        return findEdit((ViewGroup) dialog.getWindow().getDecorView());
    }

    /**
     * Searches depth-first in child order and returns the first EditText, or null if there is
     * none.
     */
    private static EditText findEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            EditText found = child instanceof ViewGroup ? findEdit((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
