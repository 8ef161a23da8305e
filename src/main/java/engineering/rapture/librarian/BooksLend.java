/*
 * Shows the book whose ID is held in SearchID.ID and records a loan of it to the name the user
 * types. onCreate binds the views with init, queries the BOOKS table for that ID and fills the
 * text views and cover image from the matching row. The confirm button then calls updateLendValue
 * on the helper opened here. The close button and back both return to StudentActivity and finish
 * this screen.
 */
package engineering.rapture.librarian;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class BooksLend extends AppCompatActivity {

    // Specifying SQLiteHelper class and it's search commands
    public static SQLiteHelper sqLiteHelper;
    String searchCommand;
    // END OF SQLITEHELPER

    // Initialize Activity user interface
    ImageButton tapFinish;
    Button btnConfirm;
    TextView txtID;
    TextView txtTitle;
    TextView txtAuthor;
    TextView txtGenre;
    TextView txtDescription;
    ImageView imageView;
    TextView txtPosition;
    EditText edtName;
    TextView txtStatus;
    TextView txtLoan_Name;
    TextView txtLoan_Date;
    TextView txtReturn_Date;
    // END OF INITIALIZING USER INTERFACE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_lend);

        // Getting the views
        init();


        // Loading the close button image
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapFinish);

        // Requesting focus for EditText
        edtName.requestFocus();

        // Exit activity
        tapFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BooksLend.this, StudentActivity.class));
                Toast.makeText(getApplicationContext(), R.string.student_enter, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // Opening the library database
        sqLiteHelper = new SQLiteHelper(this, "Library.sqlite", null, 1);

        // Search command for the stored book ID
        searchCommand = "SELECT * FROM BOOKS WHERE ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(SearchID.ID));
        Cursor cursor = BooksList.sqLiteHelper.getData(searchCommand);

        // Columns are read by index: 0 id, 1 title, 2 author, 3 genre, 4 description, 5 image
        // blob, 6 position. If several rows matched, the last one would fill the views; if none
        // matched, the views keep their layout defaults.
        while(cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String author = cursor.getString(2);
            String genre = cursor.getString(3);
            String description = cursor.getString(4);
            byte[] image = cursor.getBlob(5);
            String position = cursor.getString(6);

            txtID.setText("ID: " + Integer.toString(id));
            txtTitle.setText(title.toUpperCase());
            txtAuthor.setText(Variables.customFieldBy + " " + author);
            txtGenre.setText(getText(R.string.add_book_genre) + ": " + genre);
            txtDescription.setText(description);
            txtPosition.setText(position);

            // Blobs under 500 bytes are compared with the text "Librarian" to choose the bundled
            // placeholder image; every other blob, short or long, is handed to Glide as the cover.
            if (image.length < 500) {
                if (new String(image).equals("Librarian")) {
                    Glide.with(imageView.getContext()).load(R.drawable.image_not_available).asBitmap().animate(R.animator.empty_bitmap_fade_animation).into(imageView);
                } else {
                    Glide.with(imageView.getContext()).load(image).asBitmap().animate(R.animator.empty_bitmap_fade_animation).into(imageView);
                }
            } else {
                Glide.with(imageView.getContext()).load(image).asBitmap().animate(R.animator.empty_bitmap_fade_animation).into(imageView);
            }
        }
        cursor.close();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtID.length() == 0) return; // no book matched SearchID.ID
                if(edtName.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.books_lend_warning), Toast.LENGTH_LONG).show();
                } else {
                    // Recovers the ID from the displayed text by stripping the "ID: " prefix added
                    // above, so "ID: 12" gives 12.
                    int id = Integer.parseInt(txtID.getText().toString().replace("ID: ",""));

                    // Stores the borrower name and the books_status_2 status text on that book.
                    // The name field is then cleared, so a second tap without a new name only
                    // shows the warning.
                    sqLiteHelper.updateLendValue(id, edtName.getText().toString(), getString(R.string.books_status_2));
                    Toast.makeText(getApplicationContext(), getText(R.string.books_lent_successfully) + " " + edtName.getText().toString() + "!", Toast.LENGTH_LONG).show();
                    edtName.setText("");
                }
            }
        });
    }

    // Here is where all the views are getting initialized
    private void init(){
        // Must run right after setContentView so that the Glide load and the listeners in onCreate
        // find these views.
        tapFinish = findViewById(R.id.books_lend_imgClose);
        btnConfirm = findViewById(R.id.books_lend_confirm);
        txtID = findViewById(R.id.books_lend_id);
        txtTitle = findViewById(R.id.books_lend_title);
        txtAuthor = findViewById(R.id.books_lend_author);
        txtGenre = findViewById(R.id.books_lend_genre);
        txtDescription = findViewById(R.id.books_lend_description);
        imageView = findViewById(R.id.books_lend_image);
        txtPosition = findViewById(R.id.books_lend_position);
        edtName = findViewById(R.id.books_lend_editText);
    }

    @Override
    protected void onDestroy() {
        // Releases the cover image that Glide loaded into the ImageView.
        imageView.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the close button: it opens StudentActivity and finishes this screen.
        startActivity(new Intent(this, StudentActivity.class));
        Toast.makeText(getApplicationContext(), R.string.student_enter, Toast.LENGTH_SHORT).show();
        finish();
    }
}
