/*
 * Start screen that shows three full-size images; tapping the start image opens MainActivity and
 * closes this screen. It also prepares the same tap sound as MainActivity. The playback volume is
 * read from the music stream once, at creation, and the sound plays only after loading has
 * finished.
 */
package engineering.rapture.librarian;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class SplashActivity extends AppCompatActivity {

    ImageView Splash;
    ImageView Start;
    ImageView Library;

    private AudioManager audioManager;
    private SoundPool soundPool;
    private final static int MAX_STREAMS = 5;
    private static final int streamType = AudioManager.STREAM_MUSIC;
    private boolean loaded;
    private float volume;
    private int soundIdTap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Views are bound first because the Glide loads and the click listener below use them.
        init();


        Glide.with(SplashActivity.this)
                .load(R.drawable.city)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(Splash);

        Glide.with(SplashActivity.this)
                .load(R.drawable.pressstart)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(Start);

        Glide.with(SplashActivity.this)
                .load(R.drawable.librarian)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(Library);

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        float currentVolumeIndex = audioManager.getStreamVolume(streamType);

        float maxVolumeIndex = audioManager.getStreamMaxVolume(streamType);
        // For example, current index 10 of a maximum of 15 gives a volume of about 0.67 for both
        // channels.
        volume = currentVolumeIndex / maxVolumeIndex;

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The builder form of SoundPool needs Lollipop; older releases use the constructor with
        // the same five streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Any completed load sets the flag, and only one sample is loaded here.
                loaded = true;
            }
        });

        soundIdTap = soundPool.load(this, R.raw.tap, 1);

        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the splash screen, so Back in MainActivity has to start it again
                // explicitly.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                Toast.makeText(getApplicationContext(), R.string.main_activity, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    public void playSoundTap(View view) {

        if (loaded) {
            soundPool.play(soundIdTap, volume, volume, 1, 0, 1f);
        }
    }

    protected void init() {
        Splash = findViewById(R.id.splashscreen);
        Start = findViewById(R.id.splashstart);
        Library = findViewById(R.id.splashlibrary);
    }

    @Override
    protected void onDestroy() {
        // Only the start image drawable is cleared; the pool is released after its sample is
        // unloaded and cannot be used again.
        Start.setImageDrawable(null);
        soundPool.unload(soundIdTap);
        soundPool.release();
        super.onDestroy();
    }
}
