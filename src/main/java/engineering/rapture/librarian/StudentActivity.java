/*
 * Shows the student menu: five image buttons, each of which opens another screen and then finishes
 * this one. onCreate binds the buttons through init and has Glide load their artwork. It then
 * works out a playback volume, builds a SoundPool that loads a tap sample, and attaches the click
 * listeners. The library, lend and return listeners write the shared statics
 * Variables.finishTarget, SearchFilter.searchFilter and SearchMode.searchMode before starting
 * BooksList, so the same list screen opens in three different modes. playSoundTap plays the tap
 * only once the load callback has set loaded, and onDestroy clears the images and releases the
 * pool.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class StudentActivity extends AppCompatActivity{

    //Student Panel

    ImageButton tapLibrary, tapLend, tapFinish, tapReturn, tapAddBook;
    /**
     * Starts false and is set by the load-complete callback; playSoundTap checks it so that taps
     * made before the sample is ready are skipped.
     */
    private boolean loaded;
    /**
     * Sample ID returned by SoundPool.load; play and unload both need it.
     */
    private int soundIdTap;
    public static SQLiteHelper sqLiteHelper;
    /**
     * Ratio of the current to the maximum music-stream volume, so it lies in 0..1; it is used for
     * both the left and right channels.
     */
    private float volume;
    private AudioManager audioManager;

    /**
     * At most five tap sounds from this pool play at the same time.
     */
    private static final int MAX_STREAMS = 5;
    private static final int streamType = AudioManager.STREAM_MUSIC;
    private SoundPool soundPool;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);

        // Must run before the Glide calls and listeners below, which dereference the button fields
        // that init fills.
        init();

        // override with SIZE_ORIGINAL decodes each drawable at its own pixel size rather than the
        // button's measured size, and fitCenter then scales it inside the button.
        Glide.with(this).load(R.drawable.lend_book).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapLend);
        Glide.with(this).load(R.drawable.return_book).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapReturn);
        Glide.with(this).load(R.drawable.x).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapFinish);
        Glide.with(this).load(R.drawable.add_book).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapAddBook);
        Glide.with(this).load(R.drawable.library).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().into(tapLibrary);

        //sound
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // Both indices are held as floats so that the division below is not integer division; at
        // index 7 of 15 the volume is about 0.47, and on a muted stream it is 0.
        float currentVolumeIndex = audioManager.getStreamVolume(streamType);
        float maxVolumeIndex  = audioManager.getStreamMaxVolume(streamType);
        this.volume = currentVolumeIndex / maxVolumeIndex;
        // Routes the hardware volume keys to the same music stream whose level set the volume
        // above, while this screen is in front.
        this.setVolumeControlStream(streamType);
        // SoundPool.Builder and AudioAttributes exist only from API 21 (Lollipop), so older
        // devices take the constructor in the else branch.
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
            // The stream type takes the place of the audio attributes here; the final 0 is the
            // sample-rate quality argument.
            this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }
        // Registered before load is called, so the completion for the tap sample cannot arrive
        // before a listener exists.
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        this.soundIdTap = this.soundPool.load(this, R.raw.tap, 1);

        //Return to Main Menu
        tapFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each button starts its target and then calls finish, so this panel does not stay
                // on the back stack beneath the new screen.
                startActivity(new Intent(StudentActivity.this, MainActivity.class));
                Toast.makeText(getApplicationContext(), R.string.main_activity, Toast.LENGTH_SHORT).show();
                finish();
            }});

        //Add Book
        tapAddBook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(StudentActivity.this, AddBookActivity.class));
                Toast.makeText(getApplicationContext(), R.string.add_book_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});

        //Library
        tapLibrary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This panel writes 1 into the shared finishTarget; the teacher panel writes 2
                // before opening the same list.
                Variables.finishTarget = 1;
                // SearchFilter and SearchMode are static fields that BooksList reads after it
                // starts, so both must be set before startActivity.
                SearchFilter.searchFilter = SearchFilter.AZ;
                SearchMode.searchMode = SearchMode.LIBRARY;
                final Intent intent = new Intent(StudentActivity.this, BooksList.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.library_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});

        //Lend
        tapLend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Variables.finishTarget = 1;
                // Lending pairs the AVAILABLE filter with LEND mode, so the list is opened
                // pre-filtered for the lend action.
                SearchFilter.searchFilter = SearchFilter.AVAILABLE;
                SearchMode.searchMode = SearchMode.LEND;
                final Intent intent = new Intent(StudentActivity.this, BooksList.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.lend_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});

        //Return
        tapReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Variables.finishTarget = 1;
                // Returning pairs the OUT filter with RETURN mode.
                SearchFilter.searchFilter = SearchFilter.OUT;
                SearchMode.searchMode = SearchMode.RETURN;
                final Intent intent = new Intent(StudentActivity.this, BooksList.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.return_enter, Toast.LENGTH_SHORT).show();
                finish();
            }});
    }

    private void init(){
        tapFinish = findViewById(R.id.btnFinish_Student);
        tapAddBook = findViewById(R.id.btnAddBook_Student);
        tapLibrary = findViewById(R.id.btnLibrary_Student);
        tapLend = findViewById(R.id.btnLend_Student);
        tapReturn = findViewById(R.id.btnReturn_Student);
    }

    /**
     * The View argument is unused; the signature fits a click handler. It plays the sample once
     * (loop 0) at normal rate 1f and priority 1, at the same volume on both sides.
     */
    public void playSoundTap(View view){
        if (this.loaded) {
            this.soundPool.play(this.soundIdTap, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the drawables Glide set on each button, so the destroyed views no longer hold
        // those images.
        tapFinish.setImageDrawable(null);
        tapAddBook.setImageDrawable(null);
        tapLibrary.setImageDrawable(null);
        tapLend.setImageDrawable(null);
        tapReturn.setImageDrawable(null);
        // The sample is unloaded and the pool released before super.onDestroy; the pool must not
        // be used after release.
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
        // Replaces the default back behaviour: instead of only finishing, it explicitly starts the
        // main menu and then finishes.
        startActivity(new Intent(this, MainActivity.class));
        Toast.makeText(getApplicationContext(), R.string.main_activity, Toast.LENGTH_SHORT).show();
        finish();
    }

}
