/*
 * Plays short prompt sounds through one shared SoundPool. getInstance returns the single instance,
 * and loadSounds must run once with a Context to load the raw resources, keeping the IDs of the
 * four sounds that have play methods. Each play method then starts its sound at full volume.
 * Before loadSounds runs, the ID fields are null and the play methods do nothing.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quavivex.app.consumer.R;

/**
 * 声音播放器
 */
public final class SoundPlayer {
    private final SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load; null until loadSounds assigns them.
     */
    private Integer passSoundId;
    private Integer paySuccessSoundId;
    private Integer payFailSoundId;
    private Integer swipeCardSoundId;

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization makes that happen once, even across threads.
     */
    private static class InstanceHolder {
        static SoundPlayer instance = new SoundPlayer();
    }

    public static SoundPlayer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * SoundPool loads asynchronously, so a play call made right after this may find its sample not
     * yet ready.
     */
    public void loadSounds(Context context) {
        passSoundId = soundPool.load(context, R.raw.pass, 1);
        soundPool.load(context, R.raw.warning, 1);
        soundPool.load(context, R.raw.warning_off_bus, 1);
        paySuccessSoundId = soundPool.load(context, R.raw.pay_success, 1);
        payFailSoundId = soundPool.load(context, R.raw.pay_fail, 1);
        soundPool.load(context, R.raw.prompt_continuous_pay, 1);
        soundPool.load(context, R.raw.pay_fail_card_not_exist, 1);
        swipeCardSoundId = soundPool.load(context, R.raw.please_swiping_card, 1);
        soundPool.load(context, R.raw.reserve_success, 1);
        soundPool.load(context, R.raw.system_ready, 1);
        soundPool.load(context, R.raw.prompt_please_select_bus_direction, 1);
    }

    private SoundPlayer() {
        // At most two streams play at once; further plays compete by priority.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
    }

    public void playPass() {
        if (passSoundId != null) {
            // Left and right volume 1, priority 10, loop 0 for a single play, and rate 1 for
            // normal speed.
            soundPool.play(passSoundId, 1, 1, 10, 0, 1);
        }
    }

    public void playPaySuccess() {
        if (paySuccessSoundId != null) {
            this.soundPool.play(paySuccessSoundId, 1, 1, 10, 0, 1);
        }
    }

    public void playPayFail() {
        if (payFailSoundId != null) {
            this.soundPool.play(payFailSoundId, 1, 1, 10, 0, 1);
        }
    }

    public void playSwipeCard() {
        if (swipeCardSoundId != null) {
            this.soundPool.play(swipeCardSoundId, 1, 1, 10, 0, 1);
        }
    }
}
