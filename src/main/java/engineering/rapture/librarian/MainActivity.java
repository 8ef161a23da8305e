/*
 * Entry screen where the user picks the student area or the teacher area. On creation it copies
 * custom field labels and status names from preferences and string resources into static fields of
 * Variables. It then binds the two image buttons, makes sure the BOOKS table exists and prepares a
 * short tap sound. Choosing teacher may first ask for the password that Protect keeps in the
 * shared "SchoolLibraryPrefs" preferences. Either choice starts the next activity and finishes
 * this one.
 */
package engineering.rapture.librarian;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class MainActivity extends AppCompatActivity {

    ImageButton tapStudent;
    ImageButton tapTeacher;

    Button protectButton;

    Switch protectSwitch;

    EditText protectEdit;

    TextView protectPassword;

    ImageView paper;

    /**
     * Public and static, so the helper made in onCreate stays reachable from other classes after
     * this activity finishes; each run of onCreate replaces it with a new instance.
     */
    public static SQLiteHelper sqLiteHelper;

    private AudioManager audioManager;
    private SoundPool soundPool;
    private final static int MAX_STREAMS = 5;
    private static final int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Set by the SoundPool load listener; until then playSoundTap plays nothing.
     */
    private boolean loaded;
    /**
     * Ratio of the current to the maximum music-stream volume, used for both channels of every
     * tap.
     */
    private float volume;
    private int soundIdTap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both label loaders only read preferences and resources, so they can run before init
        // binds the views.
        customFields();
        getStatus();

        // Must run before the Glide calls and listener setup below, which use tapStudent and
        // tapTeacher.
        init();

        Glide.with(MainActivity.this)
                .load(R.drawable.student)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(tapStudent);

        Glide.with(MainActivity.this)
                .load(R.drawable.teacher)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(tapTeacher);

        // The create statement lists ID plus ten columns in the order in which insertData binds
        // its ten values, so a column added here must also be bound there at the same position. IF
        // NOT EXISTS leaves an existing table and its rows untouched.
        sqLiteHelper = new SQLiteHelper(this, "Library.sqlite", null, 1);
        sqLiteHelper.queryData("CREATE TABLE IF NOT EXISTS BOOKS (ID INTEGER PRIMARY KEY AUTOINCREMENT,TITLE VARCHAR,AUTHOR VARCHAR,GENRE VARCHAR,DESCRIPTION VARCHAR,IMAGE BLOG,POSITION VARCHAR,STATUS VARCHAR,LOAN VARCHAR,LOAN_DATE INTEGER,RETURN_DATE INTEGER)");
        sqLiteHelper.close();

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        float currentVolumeIndex = audioManager.getStreamVolume(streamType);

        float maxVolumeIndex  = audioManager.getStreamMaxVolume(streamType);
        // Float division gives a fraction from 0 to 1; for example, index 7 of a maximum of 15
        // gives about 0.47.
        volume = currentVolumeIndex / maxVolumeIndex;

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // SoundPool.Builder exists only from Lollipop on; older devices use the constructor with
        // the same stream count on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder= new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        // Loading is asynchronous: the returned id can be kept at once, but playSoundTap waits
        // until the listener has set loaded.
        soundIdTap = soundPool.load(this, R.raw.tap, 1);


        tapStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, StudentActivity.class));
                Toast.makeText(getApplicationContext(), R.string.student_enter, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        tapTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The protection flag is read on each tap, so a change made in Protect takes
                // effect without restarting this screen.
                SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
                if (sharedPreferences.getBoolean("protectEnabled", false)) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    final EditText edittext = new EditText(MainActivity.this);
                    alertDialog.setMessage(getString(R.string.protect_login_message));
                    alertDialog.setTitle(getString(R.string.protect_login_title));
                    alertDialog.setIcon(R.drawable.key);
                    alertDialog.setView(edittext);
                    alertDialog.setPositiveButton(getString(R.string.protect_login_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);

                            String password = edittext.getText().toString();
                            // Both sides are trimmed and lower-cased before the comparison, so "
                            // Secret" matches a stored "secret". This branch runs only when
                            // protectEnabled is true.
                            if((password.trim().toLowerCase()).equals(sharedPreferences.getString("protectPassword", "").trim().toLowerCase())) {
                                startActivity(new Intent(MainActivity.this, TeacherActivity.class));
                                Toast.makeText(MainActivity.this, R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // A wrong entry only shows a toast; the user stays on this screen
                                // and can tap teacher again.
                                Toast.makeText(MainActivity.this, R.string.protect_login_wrong_password, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    alertDialog.setNegativeButton(getString(R.string.protect_login_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                } else {
                    // With protection off, the teacher area opens directly, just as it does after
                    // a correct password.
                    startActivity(new Intent(MainActivity.this, TeacherActivity.class));
                    Toast.makeText(getApplicationContext(), R.string.teacher_enter, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }

    private void init() {
        tapStudent = findViewById(R.id.btnStudent);
        tapTeacher = findViewById(R.id.btnTeacher);

    }

    /**
     * Each label falls back to its string resource when no custom value has been saved under the
     * matching key.
     */
    private void customFields() {

        SharedPreferences sharedPreferences = getSharedPreferences("SchoolLibraryPrefs", MODE_PRIVATE);
        Variables.customFieldTitle = sharedPreferences.getString("customFieldTitle", getString(R.string.custom_field_title));
        Variables.customFieldAuthor = sharedPreferences.getString("customFieldAuthor", getString(R.string.custom_field_author));
        Variables.customFieldGenre = sharedPreferences.getString("customFieldGenre", getString(R.string.custom_field_genre));
        Variables.customFieldDescription = sharedPreferences.getString("customFieldDescription", getString(R.string.custom_field_description));
        Variables.customFieldPosition = sharedPreferences.getString("customFieldPosition", getString(R.string.custom_field_position));
        Variables.customFieldStatus = sharedPreferences.getString("customFieldStatus", getString(R.string.custom_field_status));
        Variables.customFieldBy = sharedPreferences.getString("customFieldBy", getString(R.string.custom_field_by));
    }

    private void getStatus() {

        // Status names come only from string resources, so they follow the device language rather
        // than preferences.
        Variables.Status1 = getString(R.string.books_status_1);
        Variables.Status2 = getString(R.string.books_status_2);
        Variables.Status3 = getString(R.string.books_status_3);
        Variables.Status4 = getString(R.string.books_status_4);
        Variables.Status5 = getString(R.string.books_status_5);
    }

    /**
     * Takes a View so it has the shape of a click handler; it plays the tap once at normal rate,
     * with no loop and priority 1.
     */
    public void playSoundTap(View view) {

        if (loaded) {
            soundPool.play(soundIdTap, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the drawables lets the original-size images go; the sample is unloaded before
        // the pool is released, and after that the pool cannot play.
        tapStudent.setImageDrawable(null);
        tapTeacher.setImageDrawable(null);
        soundPool.unload(soundIdTap);
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the splash screen instead of leaving the app.
        startActivity(new Intent(MainActivity.this, SplashActivity.class));
        // Glide's disk cache has to be cleared off the main thread, so a short-lived background
        // thread does it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(MainActivity.this).clearDiskCache();
            }
        }).start();
        // This is only a hint to the runtime; finish then closes this screen.
        System.gc();
        finish();
    }

}
