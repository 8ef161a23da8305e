/*
 * Tests navigation from the splash screen through the main menu to both panels, checking each
 * screen's toast, and the password dialog the main menu shows before the teacher panel when
 * protection is on.
 */
package engineering.rapture.librarian;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static engineering.rapture.librarian.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    @Test
    public void pressStartOpensTheMainMenu() {
        assertNotNull(mainMenu());
        assertEquals("Main menu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainMenuButtonsOpenThePanelsAndXGoesBack() {
        StudentActivity student = studentPanel();
        assertEquals("Student panel", ShadowToast.getTextOfLatestToast());
        tap(student, R.id.btnFinish_Student, MainActivity.class);

        TeacherActivity teacher = teacherPanel();
        assertEquals("Teacher panel", ShadowToast.getTextOfLatestToast());
        // Back from the teacher panel has to start the main menu.
        teacher.onBackPressed();
        follow(teacher, MainActivity.class);
    }

    @Test
    public void protectedTeacherPanelLetsOnlyTheRightPasswordIn() {
        MainActivity main = mainMenu();
        // Protection is turned on straight in preferences, before the button is tapped.
        main.getSharedPreferences("SchoolLibraryPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("protectEnabled", true).putString("protectPassword", "Secret").commit();

        main.findViewById(R.id.btnTeacher).performClick();
        // "secrets" differs from "Secret" by an extra letter, so the password is refused and no
        // activity starts.
        editIn(dialog()).setText("secrets");
        confirm();
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btnTeacher).performClick();
        // "  SECRET " is let in against the stored "Secret", so the check ignores case and
        // surrounding spaces.
        editIn(dialog()).setText("  SECRET ");
        confirm();
        follow(main, TeacherActivity.class);
    }
}
