/*
 * Settings screen that turns password protection of the teacher area on or off. The switch, a
 * label, an edit field and a confirm button show and change two keys in the "SchoolLibraryPrefs"
 * preferences, protectEnabled and protectPassword, which MainActivity checks before it opens the
 * teacher area. Switching off clears both keys at once. Switching on only reveals the field, and
 * the password is saved only after the confirmation dialog is accepted. The close button and Back
 * both lead to TeacherActivity.
 */
package engineering.rapture.librarian;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class Protect extends AppCompatActivity {

    ImageButton protectFinish;
    ImageView protectWarning;

    Switch protectSwitch;

    EditText protectEdit;

    TextView protectPassword;

    Button protectButton;

    Boolean result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protect);

        // init must come first because initializePrefs writes to the bound views. initializePrefs
        // also runs before the switch listener is attached, so its setChecked call only restores
        // the screen and writes nothing to preferences.
        init();
        initializePrefs();

        Glide.with(Protect.this)
                .load(R.drawable.warning)
                .override(300, 300)
                .fitCenter()
                .into(protectWarning);

        Glide.with(Protect.this)
                .load(R.drawable.x)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(protectFinish);

        protectFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Protect.this, TeacherActivity.class));
                Toast.makeText(Protect.this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        protectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    protectPassword.setVisibility(View.VISIBLE);
                    protectEdit.setVisibility(View.VISIBLE);
                    protectButton.setVisibility(View.VISIBLE);
                } else {

                    // Turning the switch off disables protection at once, with no confirmation, by
                    // storing false and an empty password.
                    SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Clear password
                    editor.putBoolean("protectEnabled", false);
                    editor.putString("protectPassword", "");
                    editor.apply();
                    editor.clear();

                    protectPassword.setVisibility(View.INVISIBLE);
                    protectEdit.setVisibility(View.INVISIBLE);
                    protectButton.setVisibility(View.INVISIBLE);
                    // Emptying the field means that switching on again starts from a blank
                    // password.
                    protectEdit.setText("");

                }
            }
        });

        protectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // matches("") is true only for an empty string, so only an empty field is rejected
                // here; a field of spaces passes this check.
                if (protectEdit.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.protect_null), Toast.LENGTH_LONG).show();
                } else {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Protect.this);
                    // The message repeats the typed password so the user can check it before
                    // saving; setCancelable(false) forces a choice between the two buttons.
                    alertBuilder.setMessage(getString(R.string.protect_message) + "\n" + getString(R.string.protect_message_password) + " " + protectEdit.getText().toString() + "\n \n" + getString(R.string.protect_message_last)).setIcon(R.drawable.key)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.protect_yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            // Save password
                                            editor.putBoolean("protectEnabled", true);
                                            // The text is stored as typed; MainActivity trims and
                                            // lower-cases both sides when it compares, so case and
                                            // surrounding spaces do not matter at login.
                                            editor.putString("protectPassword", protectEdit.getText().toString());
                                            editor.apply();
                                            editor.clear();

                                            Toast.makeText(getApplicationContext(), getString(R.string.protect_protected), Toast.LENGTH_LONG).show();

                                        }
                                    })
                            .setNegativeButton(getString(R.string.protect_no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            // Clear password
                                            editor.putBoolean("protectEnabled", false);
                                            editor.putString("protectPassword", "");
                                            editor.apply();
                                            editor.clear();

                                            dialog.cancel();
                                            Toast.makeText(getApplicationContext(), getString(R.string.protect_not_protected), Toast.LENGTH_LONG).show();
                                        }
                                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.setTitle(getString(R.string.protect_title));
                    alert.show();
                }
            }
        });

    }

    /**
     * Restores the screen from preferences: with protection on, the saved password fills the field
     * and the switch is checked; otherwise the field is emptied and the controls are hidden.
     */
    private void initializePrefs() {

        SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("protectEnabled", false)) {
            protectEdit.setText(sharedPreferences.getString("protectPassword", ""));
            protectPassword.setVisibility(View.VISIBLE);
            protectEdit.setVisibility(View.VISIBLE);
            protectButton.setVisibility(View.VISIBLE);
            protectSwitch.setChecked(true);
        } else {
            protectEdit.setText("");
            protectPassword.setVisibility(View.INVISIBLE);
            protectEdit.setVisibility(View.INVISIBLE);
            protectButton.setVisibility(View.INVISIBLE);
            protectSwitch.setChecked(false);
        }

    }

    private void init() {
        protectFinish = findViewById(R.id.protect_finish);
        protectSwitch = findViewById(R.id.protect_switch);
        protectEdit = findViewById(R.id.protect_edit);
        protectPassword = findViewById(R.id.protect_password);
        protectButton = findViewById(R.id.protect_button);
        protectWarning = findViewById(R.id.protect_warning);

    }

    @Override
    protected void onDestroy() {
        // Drops the warning image drawable before the activity is destroyed.
        protectWarning.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button and returns to the teacher area.
        startActivity(new Intent(Protect.this, TeacherActivity.class));
        Toast.makeText(this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
        finish();
    }

}
