/*
 * Lets the user edit the seven custom field labels (title, author, genre, description, position,
 * status and by) that other screens read from Variables, such as the author line in BooksReturn.
 * The edit boxes start from the current Variables values. Restore and Save each open a
 * confirmation dialog first. Restore only refills the boxes with the string resource defaults.
 * Save writes the seven texts to the SchoolLibraryPrefs preferences and then reloads each
 * Variables field from them, so the running app picks up the new labels at once. Closing or
 * pressing back returns to TeacherActivity.
 */
package engineering.rapture.librarian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class CustomFields extends AppCompatActivity
{
    EditText Title, Author, Genre, Description, Position, Status, By, Available, Delay, Lent, Lost, WhishList;
    ImageButton Finish;
    Button Save, Restore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_fields);
        init();
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(Finish);
        Finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The activity finishes after starting TeacherActivity, so back from there does
                // not return to this screen.
                Intent intent = new Intent(CustomFields.this, TeacherActivity.class);
                startActivity(intent);
                Toast.makeText(CustomFields.this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                finish();

            }
        });
        // The boxes are prefilled from Variables, so the user edits the labels currently in effect
        // and not the resource defaults.
        Title.setText(Variables.customFieldTitle);
        Author.setText(Variables.customFieldAuthor);
        Genre.setText(Variables.customFieldGenre);
        Description.setText(Variables.customFieldDescription);
        Position.setText(Variables.customFieldPosition);
        Status.setText(Variables.customFieldStatus);
        By.setText(Variables.customFieldBy);

        Restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CustomFields.this);
                // Because of setCancelable(false), the dialog closes only through its two buttons,
                // so each path ends with a toast.
                alertBuilder.setMessage(getString(R.string.custo_field_restore_msg)).setIcon(R.drawable.settings).
                        setCancelable(false).setPositiveButton(getString(R.string.custom_field_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Only the edit boxes change here. The preferences and Variables
                                // keep the old labels until Save is confirmed, so leaving now
                                // discards the restored defaults.
                                Title.setText(getString(R.string.custom_field_title));
                                Author.setText(getString(R.string.custom_field_author));
                                Genre.setText(getString(R.string.custom_field_genre));
                                Description.setText(getString(R.string.custom_field_description));
                                Position.setText(getString(R.string.custom_field_position));
                                Status.setText(getString(R.string.custom_field_status));
                                By.setText(getString(R.string.custom_field_by));
                                Toast.makeText(CustomFields.this, getString(R.string.custom_field_restore_yes_toast), Toast.LENGTH_LONG).show();
                            }
                        }).setNegativeButton(getString(R.string.custom_field_restore_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling leaves the boxes exactly as they were before Restore was
                        // tapped.
                        dialog.cancel();
                        Toast.makeText(CustomFields.this, getString(R.string.custom_field_restore_no_toast), Toast.LENGTH_LONG).show();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.setTitle(getString(R.string.custom_field_dialog_title));
                alert.show();
            }
        });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CustomFields.this);
                // Save uses the same non-cancelable two-button dialog as Restore, so nothing is
                // written unless the user confirms.
                alertBuilder.setMessage(getString(R.string.custom_field_confirm_msg)).setIcon(R.drawable.settings).
                        setCancelable(false).setPositiveButton(getString(R.string.custom_field_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The same SchoolLibraryPrefs file is used by LendOptions, with
                                // one key per label.
                                SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // The texts are stored as typed, so an empty box saves an empty
                                // label instead of falling back to the default.
                                editor.putString("customFieldTitle", Title.getText().toString());
                                editor.putString("customFieldAuthor", Author.getText().toString());
                                editor.putString("customFieldGenre", Genre.getText().toString());
                                editor.putString("customFieldDescription", Description.getText().toString());
                                editor.putString("customFieldPosition", Position.getText().toString());
                                editor.putString("customFieldStatus", Status.getText().toString());
                                editor.putString("customFieldBy", By.getText().toString());
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so the reads just below already see the
                                // new values.
                                editor.apply();
                                editor.clear();

                                // Each Variables field is refilled from the preferences with the
                                // resource string as fallback. Since every key was just put, the
                                // fallback only applies if a key is absent.
                                Variables.customFieldTitle = (sharedPreferences.getString("customFieldTitle", getString(R.string.custom_field_title)));
                                Variables.customFieldAuthor = (sharedPreferences.getString("customFieldAuthor", getString(R.string.custom_field_author)));
                                Variables.customFieldGenre = (sharedPreferences.getString("customFieldGenre", getString(R.string.custom_field_genre)));
                                Variables.customFieldDescription = (sharedPreferences.getString("customFieldDescription", getString(R.string.custom_field_description)));
                                Variables.customFieldPosition = (sharedPreferences.getString("customFieldPosition", getString(R.string.custom_field_position)));
                                Variables.customFieldStatus = (sharedPreferences.getString("customFieldStatus", getString(R.string.custom_field_status)));
                                Variables.customFieldBy = (sharedPreferences.getString("customFieldBy", getString(R.string.custom_field_by)));

                                Toast.makeText(CustomFields.this, getString(R.string.custom_field_save_yes_toast), Toast.LENGTH_LONG).show();
                            }
                        }).setNegativeButton(getString(R.string.custom_field_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling keeps the edited boxes on screen but stores nothing, and
                        // Variables keep their earlier values.
                        dialog.cancel();
                        Toast.makeText(CustomFields.this, getString(R.string.custome_field_save_no_toast), Toast.LENGTH_LONG).show();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.setTitle(getString(R.string.custom_field_dialog_title));
                alert.show();
            }
        });
    }

    private void init()
    {
        Finish = findViewById(R.id.customFieldFinish);
        Title = findViewById(R.id.custom_fields_TitleEdit);
        Author = findViewById(R.id.custom_fields_AuthorEdit);
        Genre = findViewById(R.id.custom_fields_GenreEdit);
        Description = findViewById(R.id.custom_fields_DescriptionEdit);
        Position = findViewById(R.id.custom_fields_PositionEdit);
        Status = findViewById(R.id.custom_fields_StatusEdit);
        By = findViewById(R.id.custom_fields_ByEdit);
        Save = findViewById(R.id.custom_fields_save);
        Restore = findViewById(R.id.custom_fields_load_default_strings);
    }

    @Override
    protected void onDestroy()
    {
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
            // Back behaves like the close button, returning to TeacherActivity and finishing this
            // screen.
            Intent intent = new Intent(this, TeacherActivity.class);
            startActivity(intent);
            Toast.makeText(this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
            finish();
    }
}
