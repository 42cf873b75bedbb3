package sunny_day.sunny_math_lite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The game sounds: 1 a number touched, 2 a right answer, 3 a wrong answer. Nothing plays while
 * mbSoundOn is off.
 */
public class SoundManager {
	public static boolean mbSoundOn = true;
	
	private static SoundManager mInstance = null;
	
	SoundPool mSoundPool = null;
	private int[] mSoundIds = new int[4];
	
	public static SoundManager getInstance() {
		if (mInstance == null) {
			mInstance = new SoundManager();
		}
		return mInstance;
	}
	
	/** The sounds are loaded once, by the first screen that starts. */
	public void loadSounds(Context ctx) {
		if (mSoundPool != null) {
			return;
		}
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		mSoundIds[1] = mSoundPool.load(ctx, R.raw.touch, 1);
		mSoundIds[2] = mSoundPool.load(ctx, R.raw.right, 1);
		mSoundIds[3] = mSoundPool.load(ctx, R.raw.wrong, 1);
	}
	
	public void playSound(int id) {
		if (mbSoundOn && mSoundPool != null) {
			mSoundPool.play(mSoundIds[id], 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
}
