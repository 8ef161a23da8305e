/*
 * Reuses the add-book form, fills it with the row whose ID is SearchID.ID, shows the Delete
 * button, and overrides save() to update that row in place. All of this relies on super.onCreate
 * running first, which binds the views, fills statuses and opens sqLiteHelper. Deleting leads to
 * the book list, and back leads to the teacher panel.
 */
package engineering.rapture.librarian;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;

/**
 * The add book form filled with the book whose ID is in SearchID.ID, opened from BooksList in
 * TEACHER mode. Save updates that row and Delete removes it.
 */
public class TeacherEditDelete extends AddBookActivity {

    /**
     * Holds the stored image blob so save() writes the same bytes back, since the form has no
     * image field.
     */
    byte[] image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The column indexes below follow the BOOKS order: 1 title, 2 author, 3 genre, 4
        // description, 5 image, 6 position, 7 status. If no row has this ID, the fields stay as
        // the base form left them and image stays null.
        Cursor cursor = sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM BOOKS WHERE ID=?", new String[]{String.valueOf(SearchID.ID)});
        while (cursor.moveToNext()) {
            edtTitle.setText(cursor.getString(1));
            edtAuthor.setText(cursor.getString(2));
            edtGenre.setText(cursor.getString(3));
            edtDescription.setText(cursor.getString(4));
            image = cursor.getBlob(5);
            edtPosition.setText(cursor.getString(6));
            // The position comes from statuses, so the stored text must equal one of the current
            // status labels exactly; otherwise indexOf gives -1.
            spnStatus.setSelection(Arrays.asList(statuses).indexOf(cursor.getString(7)));
        }
        cursor.close();

        // The base form never touches this button; it is made visible and wired only here.
        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted only on the positive button; setCancelable(false) means the
                // dialog can't be dismissed without choosing a button.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TeacherEditDelete.this);
                alertBuilder.setMessage(getString(R.string.delete_book_message)).setIcon(R.drawable.warning).
                        setCancelable(false).setPositiveButton(getString(R.string.delete_book_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sqLiteHelper.deleteBook(SearchID.ID);
                                // Goes to the book list rather than the teacher panel, and
                                // finish() closes this screen because its row no longer exists.
                                startActivity(new Intent(TeacherEditDelete.this, BooksList.class));
                                Toast.makeText(TeacherEditDelete.this, R.string.book_deleted, Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }).setNegativeButton(getString(R.string.delete_book_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.setTitle(getString(R.string.delete_book_title));
                alert.show();
            }
        });
    }

    @Override
    protected void save() {
        // Updates the row in place and, unlike the base save(), leaves the fields filled so the
        // edited values stay on screen. The image is the one read when the screen opened.
        sqLiteHelper.updateBook(SearchID.ID, edtTitle.getText().toString(), edtAuthor.getText().toString(), edtGenre.getText().toString(),
                edtDescription.getText().toString(), image, edtPosition.getText().toString(), spnStatus.getSelectedItem().toString());
        Toast.makeText(getApplicationContext(), R.string.add_book_saved, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the base class but returns to the teacher panel instead of the student panel.
        startActivity(new Intent(this, TeacherActivity.class));
        Toast.makeText(getApplicationContext(), R.string.teacher_enter, Toast.LENGTH_SHORT).show();
        finish();
    }
}
