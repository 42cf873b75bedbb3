package sunny_day.sunny_math_lite;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Base of every engine screen. Subclasses set the ad flags before creation; this build has no ad
 * service, so nothing more is done with them.
 */
public abstract class BaseExample extends BaseGameActivity {
	protected boolean m_bAdTop = true;
	protected boolean m_bShowAdWhenStartup = true;
	
	/** Called first in each onLoadEngine. */
	protected void initActivity() {
		SoundManager.getInstance().loadSounds(this);
	}
}
