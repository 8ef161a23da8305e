/*
 * Shows the book whose ID is held in SearchID.ID and lets the user mark it as returned. onCreate
 * reads that row from the BOOKS table and fills the labels, the loan date with the days elapsed,
 * and the cover image. It then wires the confirm button to update the row through the SQLiteHelper
 * it opens. The ID label also serves as state: the confirm handler reads the numeric ID back out
 * of its text. Closing the screen or pressing back opens StudentActivity and finishes this
 * activity.
 */
package engineering.rapture.librarian;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class BooksReturn extends AppCompatActivity
{
    TextView txtID, txtTitle, txtAuthor, txtGenre, txtDescription, txtPosition, txtLoan_Name, txtLoan_Date;
    Button btnConfirm;
    /**
     * howManyDays holds the suffix added after the loan date, e.g. " (3 " plus the books_lend_days
     * text plus ")".
     */
    String searchCommand, howManyDays;
    ImageButton tapFinish;
    ImageView imageView;
    /**
     * Created in onCreate on Library.sqlite and used only by the confirm button to write the
     * return.
     */
    public static SQLiteHelper sqLiteHelper;
    /**
     * Both are set for each row read: the current time, and the milliseconds elapsed since the
     * loan time stored in column 9.
     */
    Long nowMillis, difMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_return);
        init();

        // The close icon is loaded at its original size, and fitCenter scales it inside the
        // button.
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapFinish);
        tapFinish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The activity finishes after starting StudentActivity, so back from there does
                // not return to this screen.
                Intent intent = new Intent(BooksReturn.this, StudentActivity.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.student_enter, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // The lookup below goes through BooksList.sqLiteHelper, not this helper, so that field
        // must already be set or getData throws.
        sqLiteHelper = new SQLiteHelper(this, "Library.sqlite", null, 1);

        // sqlEscapeString quotes and escapes the ID text, so ID 42 gives WHERE ID='42'.
        searchCommand = "SELECT * FROM BOOKS WHERE ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(SearchID.ID));
        Cursor cursor = BooksList.sqLiteHelper.getData(searchCommand);

        // If there is a recognized ID: fills the book items
        while (cursor.moveToNext())
        {
            // The column indexes follow the BOOKS column order, so a change to the table layout
            // shifts every getX index here.
            int bookID = cursor.getInt(0);
            String bookTitle = cursor.getString(1);
            String bookAuthor = cursor.getString(2);
            String bookGenre = cursor.getString(3);
            String bookDescription = cursor.getString(4);
            byte[] bookImage = cursor.getBlob(5);
            String bookPosition = cursor.getString(6);
            String bookStatus = cursor.getString(7);
            String bookLoanName = cursor.getString(8);
            Long bookLoanTempMillis = cursor.getLong(9);
            String bookLoanDate = cursor.getString(10);

            txtID.setText("ID: " + Integer.toString(bookID));
            txtTitle.setText(bookTitle.toUpperCase());
            // The prefix comes from the label edited in CustomFields, followed by a space and the
            // author.
            txtAuthor.setText(Variables.customFieldBy + " " + bookAuthor);
            txtGenre.setText(getText(R.string.add_book_genre) + ": " + bookGenre);
            txtDescription.setText(bookDescription);
            txtPosition.setText(bookPosition);
            txtLoan_Name.setText(bookLoanName);

            // Days passed since the loan, computed from the milliseconds elapsed. Notice this is approximate because not every
            // day has 24 hours.
            nowMillis = System.currentTimeMillis();
            difMillis = nowMillis - bookLoanTempMillis;
            // Long division truncates, so a loan 3 days and 5 hours old gives 3 in the suffix.
            howManyDays = " (" + difMillis / DateUtils.DAY_IN_MILLIS + " " + getText(R.string.books_lend_days) + ")";

            // convertDate formats the loan time in GMT, not in the device's time zone.
            txtLoan_Date.setText(convertDate(bookLoanTempMillis.toString(), "dd/MM/yyyy HH:mm:ss") + howManyDays);

            // A short blob that equals the text Librarian marks a book without a picture. The
            // length test avoids building a String from real image bytes.
            if (bookImage.length < 500)
            {
                if (new String(bookImage).equals("Librarian"))
                {
                    Glide.with(imageView.getContext()).load(R.drawable.image_not_available).asBitmap().animate(R.animator.empty_bitmap_fade_animation).into(imageView);
                    // continue skips the load below, which would otherwise replace the placeholder
                    // with the raw blob.
                    continue;
                }
            }
            Glide.with(imageView.getContext()).load(bookImage).asBitmap().animate(R.animator.empty_bitmap_fade_animation).into(imageView);
        }
        // When no row matches, the loop body never runs and every label stays empty, which the
        // confirm handler checks.
        cursor.close();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // No book matched SearchID.ID, so the ID label is empty and there is nothing to return.
                if (txtID.length() == 0) return;
                // The loan name is left as "" because the return of the book makes it available to any student.
                sqLiteHelper.updateReturnValue(Integer.parseInt(txtID.getText().toString().replace("ID: ", "")), "", getString(R.string.books_status_1));
                Toast.makeText(getApplicationContext(), getText(R.string.books_returned_successfully), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the text with Long.parseLong, so a non-numeric string throws NumberFormatException.
     * For example, "0" with "dd/MM/yyyy HH:mm:ss" gives "01/01/1970 00:00:00".
     */
    public static String convertDate(String dateInMilliseconds, String dateFormat)
    {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Both offsets of a GMT calendar are zero, so the shift is 0 and the output is the GMT
        // wall time.
        long offSet = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        c.setTimeInMillis(Long.parseLong(dateInMilliseconds) + offSet);
        return df.format(c.getTime());
    }

    private void init()
    {
        tapFinish = findViewById(R.id.books_return_imgClose);
        txtID = findViewById(R.id.books_return_id);
        txtTitle = findViewById(R.id.books_return_title);
        txtAuthor = findViewById(R.id.books_return_author);
        txtGenre = findViewById(R.id.books_return_genre);
        txtDescription = findViewById(R.id.books_return_description);
        imageView = findViewById(R.id.books_return_image);
        txtPosition = findViewById(R.id.books_return_position);
        txtLoan_Name = findViewById(R.id.books_return_lent_to_B);
        txtLoan_Date = findViewById(R.id.books_return_lent_on_B);
        btnConfirm = findViewById(R.id.books_return_button);
    }

    @Override
    protected void onDestroy()
    {
        // The image reference is dropped before the activity is torn down.
        imageView.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like the close button, opening StudentActivity and finishing this screen.
        Intent intent = new Intent(this, StudentActivity.class);
        startActivity(intent);
        Toast.makeText(getApplicationContext(), R.string.student_enter, Toast.LENGTH_SHORT).show();
        finish();
    }
}
