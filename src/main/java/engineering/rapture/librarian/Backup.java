/*
 * Lets a teacher export the library's SQLite database to the root of external storage and import
 * it back, but only after a one-time in-app purchase reveals those buttons. onCreate binds the
 * views with init, creates the billing processor and reads the "Unlocked" flag from the
 * "SchoolLibraryPrefs" preferences to choose between goUnlocked and goLocked. Turning the switch
 * on starts the purchase. The billing callbacks write the same flag and switch the screen to its
 * unlocked state, so later launches skip the purchase. Export and import each confirm through a
 * dialog and then call copyFile with source and destination swapped, while the close button and
 * back both return to TeacherActivity.
 */
package engineering.rapture.librarian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements the billing handler so that bp can report purchase results back to this activity's
 * callbacks below.
 */
public class Backup extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    // Initialize Backup activity user interface
    ImageButton finish;
    Button exportDatabase;
    Button importDatabase;
    Switch unlock;
    TextView txt_01;
    TextView txt_02;
    TextView txt_03;
    TextView txt_04;
    TextView txt_05;

    /**
     * Assigned in onCreate, and every billing callback and onActivityResult dereference it, so it
     * must exist before any purchase flow starts.
     */
    BillingProcessor bp;
    // END OF INITIALIZING USER INTERFACE

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);

        // Getting the views
        init();

        // Billing processor setup
        final String base64EncodedPublicKey = "YOUR_LICENSE_KEY";
        // Passing this as the handler routes onProductPurchased, onPurchaseHistoryRestored and
        // onBillingError back to this activity.
        bp = new BillingProcessor(this, base64EncodedPublicKey, this);
        // Loading the close button image
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(finish);

        // Checking SHAREDPREFERENCES "Unlocked" key value
        SharedPreferences sharedPrefs = getSharedPreferences("SchoolLibraryPrefs", 0);
        // The flag defaults to false, so a fresh install or cleared app data shows the locked
        // layout until a purchase is confirmed.
        if (sharedPrefs.getBoolean("Unlocked", false)) {
            goUnlocked();
        } else {
            goLocked();
        }

        // On Switch click method
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switching on starts a purchase; switching off does nothing here, and
                // onBillingError turns the switch back off when a purchase fails.
                if(unlock.isChecked()) {
                    bp.purchase(Backup.this, "librarian");
                }
            }
        });

        //"X" button user interface action
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Backup.this, TeacherActivity.class));
                Toast.makeText(Backup.this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                // Finishing after starting TeacherActivity removes this screen from the back
                // stack, the same as onBackPressed does.
                finish();
            }
        });

        exportDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Backup.this);
                // setCancelable(false) means tapping outside does not dismiss the dialog, so the
                // user must pick one of the two buttons.
                alertBuilder.setMessage(getString(R.string.backup_09)).setIcon(R.drawable.warning).setCancelable(false)
                        .setPositiveButton(getString(R.string.backup_11), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Export copies the app's private database file to Library.sqlite
                                // at the external storage root, replacing any earlier export
                                // there.
                                File srcFile = new File (getDatabasePath(Backup.this, "Library.sqlite"));
                                File dstFile = new File (getExternalStorageDirectory() + "/Library.sqlite");

                                try {
                                    Toast.makeText(getApplicationContext(), getString(R.string.backup_16), Toast.LENGTH_LONG).show();
                                    // The copy runs synchronously inside the click handler, so the
                                    // success toast is only queued once copyFile returns; any
                                    // IOException shows the failure toast instead.
                                    copyFile(srcFile, dstFile);
                                    Toast.makeText(getApplicationContext(), getString(R.string.backup_19), Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getString(R.string.backup_17), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.backup_13), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertBuilder.create();
                alert.setTitle(getString(R.string.backup_14));
                alert.show();

            }
        });

        importDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Backup.this);
                alertBuilder.setMessage(getString(R.string.backup_10)).setIcon(R.drawable.warning).setCancelable(false)
                        .setPositiveButton(getString(R.string.backup_12), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Import reverses the direction: the external Library.sqlite
                                // replaces the app's database file.
                                File dstFile = new File (getDatabasePath(Backup.this, "Library.sqlite"));
                                File srcFile = new File (getExternalStorageDirectory() + "/Library.sqlite");

                                // Checked first because copyFile deletes and recreates the
                                // destination before it opens the source; without this check a
                                // missing backup would leave an empty database file behind.
                                if(srcFile.exists()) {
                                    try {
                                        Toast.makeText(getApplicationContext(), getString(R.string.backup_15), Toast.LENGTH_LONG).show();
                                        copyFile(srcFile, dstFile);
                                        Toast.makeText(getApplicationContext(), getString(R.string.backup_18), Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getString(R.string.backup_17), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.backup_22), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.backup_13), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertBuilder.create();
                alert.setTitle(getString(R.string.backup_14));
                alert.show();

                }
            });
    }

    // Database path finder
    public String getDatabasePath(Context context, String databaseName) {
        // Context.getDatabasePath gives the file this database name maps to, whether or not it
        // exists yet; its absolute path is returned as a string for the File constructors above.
        File resultFile = context.getDatabasePath(databaseName);

        return resultFile.getAbsolutePath();
    }
    // Export path finder
    public String getExternalStorageDirectory() {
        // Both the export target and the import source are built by appending "/Library.sqlite" to
        // this root, and goUnlocked shows the same path to the user.
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        return externalStorageDirectory;
    }

    // Database copy method (requires two parameters)
    public static void copyFile(File src, File dst) throws IOException {

        // The destination is always recreated empty first, so the copy replaces its contents
        // rather than appending to them; this happens before src is opened.
        if(!dst.exists())
        {
            dst.createNewFile();
        }
        else
        {
            dst.delete();
            dst.createNewFile();
        }
        // The nested try/finally blocks close the output first and the input last, and the input
        // is still closed if opening the output throws.
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; for example, a 2500-byte
                // file is copied in chunks of 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    // Unlocked version buttons names change
    private void goUnlocked(){
        // Shows the unlocked texts with the live storage paths in blue, reveals both backup
        // buttons and hides the switch, so no further purchase can be started from this screen.
        txt_01.setText(getString(R.string.backup_06));
        txt_02.setText(getString(R.string.backup_07));
        txt_03.setText(getExternalStorageDirectory());
        txt_03.setTextColor(Color.BLUE);
        txt_04.setText(getString(R.string.backup_08));
        txt_05.setText(getExternalStorageDirectory() + "/Library.sqlite");
        txt_05.setTextColor(Color.BLUE);
        exportDatabase.setVisibility(View.VISIBLE);
        importDatabase.setVisibility(View.VISIBLE);
        unlock.setVisibility(View.INVISIBLE);
    }

    // Locked view setting
    private void goLocked() {
        // The inverse of goUnlocked: it shows the locked explanatory texts, hides both backup
        // buttons and shows the purchase switch.
        txt_01.setText(getString(R.string.backup_00));
        txt_02.setText(getString(R.string.backup_01));
        txt_03.setText(getString(R.string.backup_02));
        txt_04.setText(getString(R.string.backup_03));
        txt_05.setText(getString(R.string.backup_04));
        exportDatabase.setVisibility(View.INVISIBLE);
        importDatabase.setVisibility(View.INVISIBLE);
        unlock.setVisibility(View.VISIBLE);
    }

    // This is where the views are getting initialized
    private void init(){
        // Must run right after setContentView, because every other method here assumes these
        // fields are non-null.
        finish = (ImageButton) findViewById(R.id.info_finish);
        exportDatabase = (Button) findViewById(R.id.export_database);
        importDatabase = (Button) findViewById(R.id.import_database);
        unlock = (Switch) findViewById(R.id.unlock);
        txt_01 = (TextView) findViewById(R.id.backup_txt_01);
        txt_02 = (TextView) findViewById(R.id.backup_txt_02);
        txt_03 = (TextView) findViewById(R.id.backup_txt_03);
        txt_04 = (TextView) findViewById(R.id.backup_txt_04);
        txt_05 = (TextView) findViewById(R.id.backup_txt_05);
    }


    @Override
    protected void onDestroy() {
        // Clearing the image drops the drawable that Glide loaded into the close button.
        finish.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TeacherActivity.class));
        Toast.makeText(this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow returns here; if bp does not handle the request, it falls through to
        // the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Persists the unlock flag with apply, which writes in the background, and updates the
        // screen at once, so the next onCreate opens unlocked.
        SharedPreferences sharedPrefs = getSharedPreferences("SchoolLibraryPrefs", 0);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putBoolean("Unlocked", true);
        prefsEditor.apply();
        prefsEditor.clear();
        Toast.makeText(this, getString(R.string.backup_20), Toast.LENGTH_LONG).show();
        goUnlocked();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Reloads the owned purchases and checks for the "librarian" product; if it is owned, the
        // same unlock steps as a fresh purchase run, and otherwise nothing changes.
        if (bp.loadOwnedPurchasesFromGoogle()) {
            if (bp.isPurchased("librarian")) {
                SharedPreferences sharedPrefs = getSharedPreferences("SchoolLibraryPrefs", 0);
                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                prefsEditor.putBoolean("Unlocked", true);
                prefsEditor.apply();
                prefsEditor.clear();
                Toast.makeText(this, getString(R.string.backup_20), Toast.LENGTH_LONG).show();
                goUnlocked();
            }
        }
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // For error codes 7, 105 and 110, the owned purchases are reloaded and, if "librarian" is
        // among them, the screen unlocks as it would after a purchase; each branch repeats the
        // same steps.
        if (errorCode == 7 && bp.loadOwnedPurchasesFromGoogle() && bp.isPurchased("librarian")) {
            SharedPreferences sharedPrefs = getSharedPreferences("SchoolLibraryPrefs", 0);
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putBoolean("Unlocked", true);
            prefsEditor.apply();
            prefsEditor.clear();
            Toast.makeText(this, getString(R.string.backup_20), Toast.LENGTH_LONG).show();
            goUnlocked();
        } else if (errorCode == 105 && bp.loadOwnedPurchasesFromGoogle() && bp.isPurchased("librarian")) {
            SharedPreferences sharedPrefs = getSharedPreferences("SchoolLibraryPrefs", 0);
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putBoolean("Unlocked", true);
            prefsEditor.apply();
            prefsEditor.clear();
            Toast.makeText(this, getString(R.string.backup_20), Toast.LENGTH_LONG).show();
            goUnlocked();
        }
        else if (errorCode == 110 && bp.loadOwnedPurchasesFromGoogle() && bp.isPurchased("librarian")) {
            SharedPreferences sharedPrefs = getSharedPreferences("SchoolLibraryPrefs", 0);
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putBoolean("Unlocked", true);
            prefsEditor.apply();
            prefsEditor.clear();
            Toast.makeText(this, getString(R.string.backup_20), Toast.LENGTH_LONG).show();
            goUnlocked();
        } else {
            // Any other error, or one of those codes without an owned purchase, shows the failure
            // toast and turns the switch back off so the purchase can be tried again.
            Toast.makeText(this, getString(R.string.backup_21), Toast.LENGTH_LONG).show();
            unlock.setChecked(false);
        }
    }

    @Override
    public void onBillingInitialized() {

    }
}
