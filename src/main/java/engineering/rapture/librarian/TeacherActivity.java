/*
 * Shows the teacher menu: six image buttons, each of which starts another screen and finishes this
 * one. onCreate binds the buttons through init, has Glide load their artwork, prepares a SoundPool
 * with a tap sample and then attaches the click listeners. The edit/delete button is the only one
 * that writes the shared statics Variables.finishTarget, SearchFilter.searchFilter and
 * SearchMode.searchMode before opening BooksList. The protect, custom-field, lend-option and
 * backup buttons open their screens directly. playSoundTap depends on the loaded flag set by the
 * pool's callback, and onDestroy releases the images and the pool.
 */
package engineering.rapture.librarian;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class TeacherActivity extends AppCompatActivity {

    //Teacher Panel

    ImageButton tapFinish, tapEditFields, tapEditDelete, tapProtect, tapLendOptions, tapImportExport;
    ImageView Start, Splash, Library;
    /**
     * Set true only inside the load-complete callback; until then playSoundTap plays nothing.
     */
    private boolean loaded;
    private int soundIdTap;
    /**
     * Playback gain in 0..1, applied equally to the left and right channels.
     */
    private float volume;
    private AudioManager audioManager;

    /**
     * Caps the number of tap sounds from this pool that can overlap at five.
     */
    private static final int MAX_STREAMS = 5;
    private static final int streamType = AudioManager.STREAM_MUSIC;
    private SoundPool soundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);

        // init has to fill the button fields before the Glide targets and setOnClickListener calls
        // below use them.
        init();

        // SIZE_ORIGINAL keeps each drawable at its native dimensions instead of sizing it to the
        // button, and fitCenter then fits it inside.
        Glide.with(this).load(R.drawable.modify_delete_book).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapEditDelete);
        Glide.with(this).load(R.drawable.lend_options).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapLendOptions);
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapFinish);
        Glide.with(this).load(R.drawable.protect_teacher_panel).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapProtect);
        Glide.with(this).load(R.drawable.custom_fields).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapEditFields);
        Glide.with(this).load(R.drawable.import_export_db).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapImportExport);

        //sound
        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // The float casts matter: with plain ints, 7 / 15 would give 0 and the tap would be
        // silent, whereas here it gives about 0.47.
        this.volume = (float) this.audioManager.getStreamVolume(streamType) / (float) this.audioManager.getStreamMaxVolume(streamType);
        // While this activity is in the foreground, the hardware volume keys adjust the music
        // stream used for the tap.
        this.setVolumeControlStream(streamType);
        // The builder path needs API 21 or later; below that the older constructor with a stream
        // type is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder= new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
            this.soundPool = builder.build();
        }
        else {
            // Here AudioManager.STREAM_MUSIC stands in for the attributes, and 0 is the
            // sample-rate quality.
            this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }
        // Attached before load so the completion event for the tap sample has a listener to reach.
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        // Priority 1 is passed to load; the returned ID is kept for play and unload.
        this.soundIdTap = this.soundPool.load(this, R.raw.tap, 1);

        //Return to Main Menu
        tapFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // startActivity followed by finish means this panel is not left on the back stack.
                startActivity(new Intent(TeacherActivity.this, MainActivity.class));
                Toast.makeText(getApplicationContext(), R.string.main_activity, Toast.LENGTH_SHORT).show();
                finish();
            }});

        // Start Protect Panel
        tapProtect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(TeacherActivity.this, Protect.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.protect_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});

        // Start Custom Fields Panel
        tapEditFields.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(TeacherActivity.this, CustomFields.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.custom_field_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});


        // Lend options
        tapLendOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(TeacherActivity.this, LendOptions.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.lend_options_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});

        // Start Edit Delete Panel
        tapEditDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writes 2 into finishTarget where the student panel's list buttons write 1. The
                // list is then opened in TEACHER mode, sorted by the AZ filter.
                Variables.finishTarget = 2;
                SearchFilter.searchFilter = SearchFilter.AZ;
                SearchMode.searchMode = SearchMode.TEACHER;
                final Intent intent = new Intent(TeacherActivity.this, BooksList.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.edit_delete_book_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});

        // Import Export Db
        tapImportExport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other buttons, this one shows no toast before moving to the backup
                // screen.
                final Intent intent = new Intent(TeacherActivity.this, Backup.class);
                startActivity(intent);
                finish();
            }});

    }

    private void init(){
        tapFinish = findViewById(R.id.teacherExit);
        tapEditDelete = findViewById(R.id.teacherEditDeleteBook);
        tapEditFields = findViewById(R.id.teacherEditFields);
        tapProtect = findViewById(R.id.teacherProtectPanel);
        tapLendOptions = findViewById(R.id.teacherLendOptions);
        tapImportExport = findViewById(R.id.teacherImportExport);
    }

    /**
     * Ignores its View argument; it plays the tap once at rate 1f, and only after the sample has
     * loaded.
     */
    public void playSoundTap(View view){
        if (this.loaded) {
            this.soundPool.play(this.soundIdTap, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops each button's drawable so the destroyed views stop holding the images Glide set.
        tapFinish.setImageDrawable(null);
        tapEditDelete.setImageDrawable(null);
        tapEditFields.setImageDrawable(null);
        tapProtect.setImageDrawable(null);
        tapLendOptions.setImageDrawable(null);
        tapImportExport.setImageDrawable(null);
        // Unloads the sample, then releases the pool before handing on to super.onDestroy; the
        // pool is unusable afterwards.
        this.soundPool.unload(this.soundIdTap);
        this.soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to the main menu with a toast, then this panel finishes.
        startActivity(new Intent(this, MainActivity.class));
        Toast.makeText(getApplicationContext(), R.string.main_activity, Toast.LENGTH_SHORT).show();
        finish();
    }


}
