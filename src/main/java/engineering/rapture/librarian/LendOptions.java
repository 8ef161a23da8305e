/*
 * Sets the loan period rule: a switch turns the limit on or off, and a number picker chooses 1 to
 * 365 days. Both are kept in SchoolLibraryPrefs under loanTimeEnabled and loanTimeDays. The switch
 * stores its flag as soon as it changes and enables or disables the picker and Save together. The
 * day count is stored only when Save is pressed. Closing or pressing back returns to
 * TeacherActivity.
 */
package engineering.rapture.librarian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class LendOptions extends AppCompatActivity
{
    Switch enableSwitch;
    NumberPicker numberPicker;
    Button Save;
    ImageButton Finish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lend_options);
        init();
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(Finish);
        Finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The activity finishes after starting TeacherActivity, so back from there does
                // not return to this screen.
                Intent intent = new Intent(LendOptions.this, TeacherActivity.class);
                startActivity(intent);
                Toast.makeText(LendOptions.this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                finish();

            }
        });

        // The range is set before the stored count is applied, so the picker accepts values from 1
        // to 365. With no count saved, it shows 7.
        numberPicker.setMaxValue(365);
        numberPicker.setMinValue(1);
        SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE);
        numberPicker.setValue(sharedPreferences.getInt("loanTimeDays", 7));
        // The switch, Save and the picker start from the stored flag; with none saved the 7 day
        // limit above is on.
        boolean enabled = sharedPreferences.getBoolean("loanTimeEnabled", true);
        // setChecked runs before the listener is attached, so restoring the saved state on open
        // writes nothing and shows no toast.
        enableSwitch.setChecked(enabled);
        Save.setEnabled(enabled);
        numberPicker.setEnabled(enabled);

        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Turning the switch on stores the flag right away, so the limit is active even if
                // Save is never pressed.
                if(isChecked)
                {
                    Save.setEnabled(true);
                    numberPicker.setEnabled(true);
                    SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("loanTimeEnabled", true);
                    editor.apply();
                    editor.clear();
                    // A count of exactly 1 uses the save_success_3 text and any larger count uses
                    // save_success_2. The number shown is the picker's current value, which may
                    // not have been saved yet.
                    if(numberPicker.getValue() > 1)
                    Toast.makeText(getApplicationContext(), getString(R.string.lend_options_enabled) + " " + numberPicker.getValue() + " " + getString(R.string.lend_options_save_success_2), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.lend_options_enabled) + " " + numberPicker.getValue() + " " + getString(R.string.lend_options_save_success_3), Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Turning the switch off stores only the flag and leaves loanTimeDays as it
                    // was, so switching back on shows the same count.
                    Save.setEnabled(false);
                    numberPicker.setEnabled(false);
                    SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("loanTimeEnabled", false);
                    editor.apply();
                    editor.clear();
                    Toast.makeText(getApplicationContext(), getString(R.string.lend_options_disabled), Toast.LENGTH_LONG).show();
                }
            }
        });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only the day count is written here. Save is disabled while the switch is off, so
                // a count is saved only when the limit is on.
                editor.putInt("loanTimeDays", numberPicker.getValue());
                editor.apply();
                editor.clear();
                // The same singular and plural choice as in the switch handler: 1 uses
                // save_success_3, and 2 or more uses save_success_2.
                if(numberPicker.getValue() > 1)
                Toast.makeText(getApplicationContext(), getString(R.string.lend_options_save_success) + " " + numberPicker.getValue() + " " + getString(R.string.lend_options_save_success_2), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.lend_options_save_success) + " " + numberPicker.getValue() + " " + getString(R.string.lend_options_save_success_3), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void init()
    {
        enableSwitch = findViewById(R.id.lend_options_enable_switch);
        numberPicker = findViewById(R.id.lend_options_number_picker);
        Save = findViewById(R.id.lend_options_save_button);
        Finish = findViewById(R.id.lend_options_finish);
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
