/*
 * Static helpers shared across screens. They provide a process-wide start time for an
 * elapsed-seconds clock, int settings in a private preferences file, equation text built from
 * operand and operator codes, star-rating tiles, and link opening with a fallback URL.
 * resetStartTime, getPassedTime and startTimer all share mStartTime, so starting a timer restarts
 * the clock for every reader.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.CHENG_FU;
import static sunny_day.sunny_math_lite.ConstParams.CHU_FU;
import static sunny_day.sunny_math_lite.ConstParams.JIAN_FU;
import static sunny_day.sunny_math_lite.ConstParams.JIA_FU;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Vector;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;

public class UtilFunction {
	/**
	 * A single static start time, so only one elapsed clock exists at a time.
	 */
	static private long mStartTime = 0;
	static final String SUNNY_MATH = "Sunny_Math";
	public UtilFunction() {
	}
	
	static public void resetStartTime() {
		mStartTime = System.currentTimeMillis();
	}
	/**
	 * Before any reset, mStartTime is 0, so this returns the full current time in milliseconds.
	 */
	static public long getPassedTime() {
		return System.currentTimeMillis() - mStartTime;
	}
	
    /**
     * Values are stored in the "Sunny_Math" preferences file opened with MODE_PRIVATE.
     */
    static public int getIntValue(Context ctx, String key, int defValue) {
    	SharedPreferences prefs = ctx.getSharedPreferences(SUNNY_MATH, Context.MODE_PRIVATE);
    	return prefs.getInt(key, defValue);
    }
    static public void setIntValue(Context ctx, String key, int value) {
    	SharedPreferences prefs = ctx.getSharedPreferences(SUNNY_MATH, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putInt(key, value);
    	// commit writes synchronously; its success flag is ignored.
    	editor.commit();
    }
	
	/**
	 * Requires exactly one more operand than operators, else returns null. Example: operands 3, 4,
	 * 5 with JIA_FU then JIAN_FU give "3+4-5". An unrecognised operator code puts nothing between
	 * two operands.
	 */
	static public String getEquation(Vector<Integer> params, Vector<Integer> fuhaos) {
		if (params.size() != fuhaos.size() + 1)
			return null;
		String strEquation = "";
		for(int index = 0; index < params.size() - 1; index++) {
			strEquation = strEquation + String.format("%d", params.get(index)); 
			int fuhao = fuhaos.get(index);
			switch(fuhao) {
			case JIA_FU:
				strEquation = strEquation + "+";
				break;
			case JIAN_FU: 
				strEquation = strEquation + "-";
				break;
			case CHENG_FU: 
				strEquation = strEquation + "*";
				break;
			case CHU_FU: 
				strEquation = strEquation + "/";
				break;
			}
		}
		return strEquation + String.format("%d", params.get(params.size() - 1));
	}
	
	/**
	 * The first stars sprites get tile 0 and the rest up to nCount get tile 1; e.g. nCount 3 with
	 * stars 2 gives 0, 0, 1. The array must hold at least nCount sprites.
	 */
	static public void setStars(TiledSprite[] starsSprite, int nCount, int stars) {
		for(int index = 0; index < nCount; index++) {
			if (index < stars){
				starsSprite[index].setCurrentTileIndex(0);
			}
			else {
				starsSprite[index].setCurrentTileIndex(1);
			}
		}
	}
	
	/**
	 * Tries the market link first; any exception, such as no app to handle it, falls back to the
	 * web URL. Exceptions from the fallback are not caught.
	 */
	static public void openLink(Context ctx, String marketlink, String httpUrl){
		try {
			Uri uriMarket = Uri.parse(marketlink);
	        Intent intent = new Intent(Intent.ACTION_VIEW, uriMarket);
			ctx.startActivity(intent);
		}
		catch(Exception e) {
			Uri uriURL = Uri.parse(httpUrl);
	        Intent intent = new Intent(Intent.ACTION_VIEW, uriURL);
			ctx.startActivity(intent);
		}
	}
	
    static public String getShowReferenceDialogKey() {
    	return "Show the reference dialog";
    }
    
    /**
     * Restarts the shared clock and registers a repeating half-second timer that shows whole
     * seconds padded to two digits plus a space, e.g. 65300 ms shows "65 ". The handler is never
     * unregistered here.
     */
    public static void startTimer(Scene scene, final ChangeableText timeElapsed) {
    	resetStartTime();
		scene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(
					TimerHandler pTimerHandler) {
				long lPassed = UtilFunction.getPassedTime();
				String timePass = String.format("%02d ", lPassed / 1000);
				timeElapsed.setText(timePass);
			}}));
    }
    
    public boolean mbShowAds = false;
}
