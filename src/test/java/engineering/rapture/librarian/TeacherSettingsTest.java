/*
 * Tests three teacher settings screens against the SchoolLibraryPrefs file they write: custom
 * field labels, loan-time options and panel password protection. Each test opens its screen from a
 * new teacher panel and reads the preferences straight from storage rather than through the
 * screen.
 */
package engineering.rapture.librarian;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static engineering.rapture.librarian.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeacherSettingsTest {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void customFieldLabelsAreStoredOnSaveAndRestoreStoresNothing() {
        // The book gives the library a row whose author line shows the new "by" label.
        addBooks(new Object[]{"Apple", "Ann", "Food", "Fruit", 0});
        CustomFields fields = tap(teacherPanel(), R.id.teacherEditFields, CustomFields.class);
        fields.By.setText("written by");
        fields.Title.setText("Name");
        fields.Save.performClick();
        confirm();
        assertEquals("written by", prefs(fields).getString("customFieldBy", null));
        // Save changes both storage and the in-memory Variables labels that other screens read.
        assertEquals("Name", Variables.customFieldTitle);
        BooksList list = tap(studentPanel(), R.id.btnLibrary_Student, BooksList.class);
        assertEquals(Arrays.asList("written by Ann"), column(list, R.id.books_author));

        // Restore puts the default labels back in the fields but leaves the stored values
        // unchanged.
        fields.Restore.performClick();
        confirm();
        assertEquals("by", fields.By.getText().toString());
        assertEquals("Title", fields.Title.getText().toString());
        assertEquals("written by", prefs(fields).getString("customFieldBy", null));
    }

    @Test
    public void lendOptionsShowAndStoreTheSwitchAtOnceAndTheDaysOnSave() {
        LendOptions options = tap(teacherPanel(), R.id.teacherLendOptions, LendOptions.class);
        Switch enable = options.findViewById(R.id.lend_options_enable_switch);
        assertTrue(enable.isChecked());
        // The switch writes to preferences as soon as it changes, without Save, and turning it off
        // disables the save button.
        enable.setChecked(false);
        assertFalse(prefs(options).getBoolean("loanTimeEnabled", true));
        assertFalse(options.findViewById(R.id.lend_options_save_button).isEnabled());

        // Reopening the screen shows the stored off state.
        options = tap(teacherPanel(), R.id.teacherLendOptions, LendOptions.class);
        enable = options.findViewById(R.id.lend_options_enable_switch);
        assertFalse(enable.isChecked());
        assertFalse(options.findViewById(R.id.lend_options_save_button).isEnabled());
        enable.setChecked(true);
        assertTrue(prefs(options).getBoolean("loanTimeEnabled", false));
        ((NumberPicker) options.findViewById(R.id.lend_options_number_picker)).setValue(12);
        // The number of days is stored only on Save, and the toast reports it.
        options.findViewById(R.id.lend_options_save_button).performClick();
        assertEquals(12, prefs(options).getInt("loanTimeDays", 0));
        assertEquals("Loan time saved: 12 days", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protectStoresAConfirmedPasswordAndTheSwitchClearsIt() {
        Protect protect = tap(teacherPanel(), R.id.teacherProtectPanel, Protect.class);
        Switch on = protect.findViewById(R.id.protect_switch);
        on.setChecked(true);
        // An empty password is refused and nothing is stored, not even the enabled flag.
        protect.findViewById(R.id.protect_button).performClick();
        assertEquals("Type a password first.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs(protect).contains("protectEnabled"));

        ((EditText) protect.findViewById(R.id.protect_edit)).setText("owl");
        protect.findViewById(R.id.protect_button).performClick();
        // A typed password is stored only after the confirm dialog is answered yes.
        confirm();
        assertTrue(prefs(protect).getBoolean("protectEnabled", false));
        assertEquals("owl", prefs(protect).getString("protectPassword", null));

        // Turning the switch off stores protection as disabled and the password as an empty string
        // straight away.
        on.setChecked(false);
        assertFalse(prefs(protect).getBoolean("protectEnabled", true));
        assertEquals("", prefs(protect).getString("protectPassword", null));
    }
}
