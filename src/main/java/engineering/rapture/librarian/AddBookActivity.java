/*
 * Builds the add-book form from its layout, labels its fields from the shared Variables texts, and
 * fills the status spinner from the five status labels. The Library.sqlite helper goes into a
 * static field that a subclass and the tests read. Save runs save() only when the title is not
 * blank, and a subclass can override save() to change what Save does. The X button and the back
 * key both go through onBackPressed. init() has to run right after setContentView, because every
 * later step uses the views it binds.
 */
package engineering.rapture.librarian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Student panel's add book form. The fields are hinted with the custom field labels, and Save
 * stores a new BOOKS row with the "Librarian" no-picture mark as its image.
 */
public class AddBookActivity extends AppCompatActivity {

    /**
     * Static, so each onCreate replaces it with a new helper; TeacherEditDelete queries through it
     * right after super.onCreate returns.
     */
    public static SQLiteHelper sqLiteHelper;

    ImageButton tapFinish;
    EditText edtTitle, edtAuthor, edtGenre, edtDescription, edtPosition;
    TextView txtStatus;
    Spinner spnStatus;
    Button btnSave, btnDelete;

    /**
     * Kept as a field so a subclass can map a stored status back to its spinner position; the
     * array order sets those positions, so position 0 is Status1, the one save() resets to.
     */
    String[] statuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_book);

        init();

        // Loads the close image at its own size, scaled to fit inside the button.
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapFinish);

        edtTitle.setHint(Variables.customFieldTitle);
        edtAuthor.setHint(Variables.customFieldAuthor);
        edtGenre.setHint(Variables.customFieldGenre);
        edtDescription.setHint(Variables.customFieldDescription);
        edtPosition.setHint(Variables.customFieldPosition);
        // The status label is a TextView beside the spinner, so it gets text rather than a hint.
        txtStatus.setText(Variables.customFieldStatus);

        statuses = new String[]{Variables.Status1, Variables.Status2, Variables.Status3, Variables.Status4, Variables.Status5};
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, statuses);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnStatus.setAdapter(statusAdapter);

        // Opened after the views are set up, so a subclass's onCreate can query through it once
        // this super call returns.
        sqLiteHelper = new SQLiteHelper(this, "Library.sqlite", null, 1);

        tapFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trim means a title of only spaces, such as "   ", counts as empty: the toast
                // shows and no row is written.
                if (edtTitle.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.add_book_no_title, Toast.LENGTH_LONG).show();
                } else {
                    save();
                }
            }
        });
    }

    /**
     * Stores the form as a new book with no borrower and no dates, then clears it for the next one.
     */
    protected void save() {
        // The image column gets the bytes of the text "Librarian" in place of a picture, the
        // borrower is empty and both dates are 0L. All fields are stored as typed, without
        // trimming.
        sqLiteHelper.insertData(edtTitle.getText().toString(), edtAuthor.getText().toString(), edtGenre.getText().toString(),
                edtDescription.getText().toString(), "Librarian".getBytes(), edtPosition.getText().toString(),
                spnStatus.getSelectedItem().toString(), "", 0L, 0L);
        Toast.makeText(getApplicationContext(), R.string.add_book_saved, Toast.LENGTH_LONG).show();
        // Clears every field and resets the spinner to position 0, so the next book starts from a
        // blank form.
        edtTitle.setText("");
        edtAuthor.setText("");
        edtGenre.setText("");
        edtDescription.setText("");
        edtPosition.setText("");
        spnStatus.setSelection(0);
        edtTitle.requestFocus();
    }

    /**
     * Binds each view by its ID; any field used before this runs is still null.
     */
    private void init() {
        tapFinish = findViewById(R.id.add_book_finish);
        edtTitle = findViewById(R.id.add_book_title);
        edtAuthor = findViewById(R.id.add_book_author);
        edtGenre = findViewById(R.id.add_book_genre);
        edtDescription = findViewById(R.id.add_book_description);
        edtPosition = findViewById(R.id.add_book_position);
        txtStatus = findViewById(R.id.add_book_status_label);
        spnStatus = findViewById(R.id.add_book_status);
        btnSave = findViewById(R.id.add_book_save);
        btnDelete = findViewById(R.id.add_book_delete);
    }

    @Override
    protected void onDestroy() {
        // Drops the Glide-loaded image from the button before the activity is destroyed.
        tapFinish.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Always opens the student panel, whatever screen came before, and finish() takes this
        // form off the back stack.
        startActivity(new Intent(this, StudentActivity.class));
        Toast.makeText(getApplicationContext(), R.string.student_enter, Toast.LENGTH_SHORT).show();
        finish();
    }
}
