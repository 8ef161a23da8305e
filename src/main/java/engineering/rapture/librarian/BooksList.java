/*
 * Shows the library's books in a grid built from the BOOKS table of Library.sqlite, and routes
 * taps to the lend, return or teacher edit screens. onCreate opens the database helper and runs
 * one query whose ORDER BY follows the chosen sort. For each book on loan it derives a display
 * status from the loan date and the loanTimeDays preference, keeps the rows that pass the status
 * filter and hands the list to BooksListAdapter. The search button repeats that pass with a text
 * match added, and a tap on a book stores its ID in SearchID.ID before opening the next screen.
 * Both the close button and Back return to the student or teacher home screen chosen by
 * Variables.finishTarget.
 */
package engineering.rapture.librarian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * Lists every row of the BOOKS table in a grid. SearchFilter.searchFilter sets the sort order
 * or the status filter, and SearchMode.searchMode decides what a tap on a book opens.
 */
public class BooksList extends AppCompatActivity {

    /**
     * Static, so each new onCreate replaces it; it is closed after every load and then used again
     * by the search listener.
     */
    public static SQLiteHelper sqLiteHelper;

    GridView gridView;
    /**
     * Backing list handed to the adapter; both load passes fill it and then call
     * notifyDataSetChanged, and the search pass swaps in a new list and adapter.
     */
    ArrayList<Books> list;
    BooksListAdapter adapter = null;

    ImageButton tapSearch;
    ImageButton tapFinish;

    EditText edtSearch;

    /**
     * SQL chosen in onCreate from SearchFilter.searchFilter; the search button ignores it and
     * always sorts by title.
     */
    String searchCommand;

    /**
     * Scratch values for the overdue check; they hold the numbers of the last loaned book
     * processed and carry no meaning between passes.
     */
    Long nowMillis;
    Long difMillis;
    Integer howManyDays;

    String searchString;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        // Must be created before the query below, which reads through this helper.
        sqLiteHelper = new SQLiteHelper(this, "Library.sqlite", null, 1);

        // init binds the view fields, and every use of tapFinish, gridView, tapSearch and
        // edtSearch below depends on it running first.
        init();

        // Loads the close icon at its full size, scaled to fit inside the button.
        Glide.with(this)
                .load(R.drawable.x)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(tapFinish);

        tapFinish.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             // Only 1 (student) and 2 (teacher) are handled; any
                                             // other value leaves the button doing nothing.
                                             // finish() removes this screen, so Back from the home
                                             // screen does not return here.
                                             switch (Variables.finishTarget) {
                                                 case 1:
                                                     startActivity(new Intent(BooksList.this, StudentActivity.class));
                                                     Toast.makeText(BooksList.this, R.string.student_enter, Toast.LENGTH_SHORT).show();
                                                     finish();
                                                     break;
                                                 case 2:
                                                     startActivity(new Intent(BooksList.this, TeacherActivity.class));
                                                     Toast.makeText(BooksList.this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                                                     finish();
                                                     break;
                                             }
                                         }
                                     }
        );

        //Gridview
        gridView.setAdapter(null);
        // The adapter keeps this list, so the loop below fills it in place and
        // notifyDataSetChanged redraws the grid.
        list = new ArrayList<>();
        adapter = new BooksListAdapter(this, R.layout.books, list);
        gridView.setAdapter(adapter);

        // Only the four sort filters change the ORDER BY. AVAILABLE, OUT, LOST, WHISH and any
        // other value fall through to the title sort, and the status filters are applied row by
        // row below.
        if (SearchFilter.searchFilter == SearchFilter.AZ) {
            searchCommand = "SELECT * FROM BOOKS ORDER BY TITLE ASC";
        } else if (SearchFilter.searchFilter == SearchFilter.ZA) {
            searchCommand = "SELECT * FROM BOOKS ORDER BY TITLE DESC";
        } else if (SearchFilter.searchFilter == SearchFilter.AUTHOR) {
            searchCommand = "SELECT * FROM BOOKS ORDER BY AUTHOR ASC";
        } else if (SearchFilter.searchFilter == SearchFilter.POSITION) {
            searchCommand = "SELECT * FROM BOOKS ORDER BY POSITION ASC";
        } else {
            searchCommand = "SELECT * FROM BOOKS ORDER BY TITLE ASC";
        }
        // Columns are read by index, so the loop relies on BOOKS keeping this order: id, title,
        // author, genre, description, image, position, status, loan name, loan date, return date.
        Cursor cursor = sqLiteHelper.getData(searchCommand);
        list.clear();
        while (cursor.moveToNext()) {
            // Reset for each row; every branch below also sets white, so every book gets white
            // status text.
            Colors.statusColor = Color.WHITE;
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String author = cursor.getString(2);
            String genre = cursor.getString(3);
            String description = cursor.getString(4);
            byte[] image = cursor.getBlob(5);
            String position = cursor.getString(6);
            String status = cursor.getString(7);
            String loan_name = cursor.getString(8);
            Long loan_date = cursor.getLong(9);
            Long return_date = cursor.getLong(10);
            // Only a status equal to books_status_2 exactly counts as on loan. It is rewritten
            // into books_status_5 or books_status_2 followed by ": " and the borrower's name in
            // capitals, and the OUT filter and the adapter's background choice match on that text.
            if (status.compareTo(getString(R.string.books_status_2)) == 0) {
                nowMillis = System.currentTimeMillis();
                difMillis = nowMillis - loan_date;
                // Integer division drops partial days. For example, 3 days 23 hours gives 3. A
                // loan_date later than now gives a negative count, so the book never shows as
                // overdue.
                howManyDays = (int) (difMillis / DateUtils.DAY_IN_MILLIS);
                SharedPreferences prefs = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
                // A loan is overdue when its whole days reach the loanTimeDays preference, which
                // is 7 if unset. With 7, a book lent exactly 7 days ago shows books_status_5, and
                // one lent 6 days 23 hours ago stays books_status_2.
                if (howManyDays >= prefs.getInt("loanTimeDays", 7)) {
                    Colors.statusColor = Color.WHITE;
                    status = (getString(R.string.books_status_5) + ": " + loan_name.toUpperCase());
                } else {
                    Colors.statusColor = Color.WHITE;
                    status = (getString(R.string.books_status_2) + ": " + loan_name.toUpperCase());
                }
            }
            // Sort filters keep every row. Status filters keep a row only when its status contains
            // the matching text, ignoring case. A filter value not listed here adds nothing, which
            // leaves the grid empty.
            if (SearchFilter.searchFilter == SearchFilter.AZ) {
                list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
            } else if (SearchFilter.searchFilter == SearchFilter.ZA) {
                list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
            } else if (SearchFilter.searchFilter == SearchFilter.AUTHOR) {
                list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
            } else if (SearchFilter.searchFilter == SearchFilter.POSITION) {
                list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
            } else if (SearchFilter.searchFilter == SearchFilter.AVAILABLE) {
                if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_1).toLowerCase()) != -1) {
                    list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                }
            } else if (SearchFilter.searchFilter == SearchFilter.OUT) {
                // OUT keeps both books on loan and overdue books, because the rewrite above gives
                // them different prefixes.
                if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_2).toLowerCase()) != -1) {
                    list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                } else if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_5).toLowerCase()) != -1) {
                    list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                }
            } else if (SearchFilter.searchFilter == SearchFilter.LOST) {
                if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_3).toLowerCase()) != -1) {
                    list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                }
            } else if (SearchFilter.searchFilter == SearchFilter.WHISH) {
                if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_4).toLowerCase()) != -1) {
                    list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                }
            }

        }
        // The cursor and helper are closed once the list is built; notifyDataSetChanged then
        // redraws the grid from the list alone.
        cursor.close();
        sqLiteHelper.close();
        adapter.notifyDataSetChanged();

        tapSearch.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             // Each search builds a new list and adapter, so
                                             // results never mix with what the grid showed before.
                                             list = new ArrayList<Books>();
                                             adapter = new BooksListAdapter(BooksList.this, R.layout.books, list);
                                             gridView.setAdapter(adapter);

                                             // Always sorted by title, whatever sort
                                             // SearchFilter.searchFilter holds; only its status
                                             // filters still apply below.
                                             Cursor cursor = sqLiteHelper.getData("SELECT * FROM BOOKS ORDER BY TITLE ASC");
                                             list.clear();
                                             while (cursor.moveToNext()) {
                                                 Colors.statusColor = Color.WHITE;
                                                 int id = cursor.getInt(0);
                                                 String title = cursor.getString(1);
                                                 String author = cursor.getString(2);
                                                 String genre = cursor.getString(3);
                                                 String description = cursor.getString(4);
                                                 byte[] image = cursor.getBlob(5);
                                                 String position = cursor.getString(6);
                                                 String status = cursor.getString(7);
                                                 String loan_name = cursor.getString(8);
                                                 Long loan_date = cursor.getLong(9);
                                                 Long return_date = cursor.getLong(10);

                                                 // Same loan and overdue rewrite as the first load,
                                                 // so search results and status filters see the same
                                                 // status text.
                                                 if (status.compareTo(getString(R.string.books_status_2)) == 0) {
                                                     nowMillis = System.currentTimeMillis();
                                                     difMillis = nowMillis - loan_date;
                                                     howManyDays = (int) (difMillis / DateUtils.DAY_IN_MILLIS);
                                                     SharedPreferences prefs = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
                                                     if (howManyDays >= prefs.getInt("loanTimeDays", 7)) {
                                                         Colors.statusColor = Color.WHITE;
                                                         status = (getString(R.string.books_status_5) + ": " + loan_name.toUpperCase());
                                                     } else {
                                                         Colors.statusColor = Color.WHITE;
                                                         status = (getString(R.string.books_status_2) + ": " + loan_name.toUpperCase());
                                                     }
                                                 }
                                                 // Case-insensitive substring match against title,
                                                 // author, description or genre; for example "sea"
                                                 // matches the title "The Sea". An empty search box
                                                 // matches every book, since indexOf of an empty
                                                 // string returns 0.
                                                 if ((title.toLowerCase().indexOf(edtSearch.getText().toString().toLowerCase()) != -1)
                                                         || (author.toLowerCase().indexOf(edtSearch.getText().toString().toLowerCase()) != -1)
                                                         || (description.toLowerCase().indexOf(edtSearch.getText().toString().toLowerCase()) != -1)
                                                         || (genre.toLowerCase().indexOf(edtSearch.getText().toString().toLowerCase()) != -1)) {
                                                     if (SearchFilter.searchFilter == SearchFilter.AZ) {
                                                         list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                     } else if (SearchFilter.searchFilter == SearchFilter.ZA) {
                                                         list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                     } else if (SearchFilter.searchFilter == SearchFilter.AUTHOR) {
                                                         list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                     } else if (SearchFilter.searchFilter == SearchFilter.POSITION) {
                                                         list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                     } else if (SearchFilter.searchFilter == SearchFilter.AVAILABLE) {
                                                         if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_1).toLowerCase()) != -1) {
                                                             list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                         }
                                                     } else if (SearchFilter.searchFilter == SearchFilter.OUT) {
                                                         if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_2).toLowerCase()) != -1) {
                                                             list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                         } else if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_5).toLowerCase()) != -1) {
                                                             list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                         }
                                                     } else if (SearchFilter.searchFilter == SearchFilter.LOST) {
                                                         if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_3).toLowerCase()) != -1) {
                                                             list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                         }
                                                     } else if (SearchFilter.searchFilter == SearchFilter.WHISH) {
                                                         if (status.toLowerCase().indexOf(getApplicationContext().getString(R.string.books_status_4).toLowerCase()) != -1) {
                                                             list.add(new Books(id, title, author, genre, description, image, position, status, loan_name, loan_date, return_date, Colors.statusColor));
                                                         }
                                                     }
                                                 }
                                             }
                                             cursor.close();
                                             sqLiteHelper.close();
                                             adapter.notifyDataSetChanged();
                                         }
                                     }
        );

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                                // The book's ID is read from the row's text because
                                                // the adapter's getItemId returns the grid position,
                                                // not the database ID.
                                                TextView txtID = view.findViewById(R.id.books_id);
                                                // LIBRARY mode only browses, so a tap opens nothing.
                                                if (SearchMode.searchMode != SearchMode.LIBRARY) {
                                                    if (SearchMode.searchMode == SearchMode.LEND) {
                                                        // Strips the "Database ID: " prefix that
                                                        // BooksListAdapter writes, so "Database ID: 12"
                                                        // gives 12; if that text changes, parseInt throws
                                                        // NumberFormatException. The opened screen finds the
                                                        // chosen book through SearchID.ID.
                                                        SearchID.ID = Integer.parseInt(txtID.getText().toString().replace("Database ID: ", ""));
                                                        Intent intent = new Intent(BooksList.this, BooksLend.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if (SearchMode.searchMode == SearchMode.RETURN) {
                                                        SearchID.ID = Integer.parseInt(txtID.getText().toString().replace("Database ID: ", ""));
                                                        Intent intent = new Intent(BooksList.this, BooksReturn.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if (SearchMode.searchMode == SearchMode.TEACHER) {
                                                        SearchID.ID = Integer.parseInt(txtID.getText().toString().replace("Database ID: ", ""));
                                                        Intent intent = new Intent(BooksList.this, TeacherEditDelete.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            }
                                        }
        );

    }

    /**
     * Binds the views from activity_library, so it must run after setContentView.
     */
    private void init() {

        tapSearch = findViewById(R.id.books_imgSearch);
        tapFinish = findViewById(R.id.books_imgClose);

        gridView = findViewById(R.id.gridView_Library);

        edtSearch = findViewById(R.id.books_edtSearch);

    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter before the activity is torn down, so the grid no longer refers to
        // it or its book list.
        gridView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // Same routing as the close button. super.onBackPressed is never called, so for any
        // finishTarget other than 1 or 2, Back does nothing.
        switch (Variables.finishTarget) {

            case 1:
                startActivity(new Intent(BooksList.this, StudentActivity.class));
                Toast.makeText(BooksList.this, R.string.student_enter, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                startActivity(new Intent(BooksList.this, TeacherActivity.class));
                Toast.makeText(BooksList.this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                finish();
                break;

        }

    }


}
