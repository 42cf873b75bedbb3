/*
 * Runs a sum-matching game on a grid of number tiles: a random target is drawn as the sum of two
 * or more tiles and shown centered above the grid, and the player taps tiles until their sum meets
 * or passes it. generateEquation sets the target and clears the tapped list. handleAreaTouched
 * adds each tap, compares the running sum with the target, applies a penalty or a reward, and
 * blocks further taps through mbCanPushButton. Two chained timers then reopen input; on a match
 * they first show per-tile score popups and then either draw the next target or end the level.
 * ResultNumber holds the target value and its text, and initLevelStruct supplies the per-level
 * settings in three complexity groups.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.EASY;
import static sunny_day.sunny_math_lite.ConstParams.GAME_OVER_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.GAME_SUCCESS_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.HARD;
import static sunny_day.sunny_math_lite.ConstParams.MAIN_GAME_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.MIDDLE;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_WIDTH;

import java.util.HashMap;
import java.util.Vector;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * 
 * 矩阵数学
 */

public class MatrixMathJiQiRen extends BasicGameActivity {
	
	/** 计算结果数字 */
	private ResultNumber mResultArea = new ResultNumber();
	
	/** 显示加分的文本框 */
	private Vector<ChangeableText> mScoreTmps = new Vector<ChangeableText>();
	
	/** 点击的数字 */
	private Vector<NumberArea> mClickedNumbers = new Vector<NumberArea>();
	
	
	@Override
	public void onLoadResources() {
		// The base resources load first; the target's own load step only keeps this activity,
		// whose fonts it needs later in onLoadScene.
		super.onLoadResources();
		
		// 载入数字背景
		mResultArea.onLoadResources(this, getTexture());
	}
	
	@Override
	protected void onloadDrivedScene(Scene scene){
		// Adds the target text to the scene's top layer; this has to run before the first
		// generateEquation, since setResult writes to that text.
		mResultArea.onLoadScene(scene);
	}
	
	@Override
	protected void showDerivedScreen(int optionScreen) {
		// Score popups are hidden on every screen change. The main screen shows the target, the end
		// screens hide it, and other values leave it as it was.
		showTmpRecords(false, 0);
		switch(optionScreen) {
		case MAIN_GAME_SCREEN:
			mResultArea.setVisible(true);
			break;
		case GAME_OVER_SCREEN:
		case GAME_SUCCESS_SCREEN:
			mResultArea.setVisible(false);
			break;
		}
	}
	
	@Override
	protected void generateEquation(int nRemain){
		// The tapped list is emptied first, even when no new target can be drawn below.
		resetCalculation();
		
		// 产生运算式
		LevelStruct lStruct = getLevelStruct();
		// With fewer than two tiles left, no sum of two or more can be formed, so the old target
		// stays as it was.
		if(lStruct == null || nRemain < 2) {
			return;
		}
		
		// 复杂度
		int nParams = 0;
		if( nRemain > 1 ) {
			// The number of addends is 2 plus a random value below ParamComplexRandom, capped at
			// the tiles left; e.g. ParamComplexRandom 3 gives 2 to 4 addends, and with only 3
			// tiles left a draw of 4 becomes 3.
			nParams = random.nextInt(lStruct.ParamComplexRandom) + 2;
			if( nParams > nRemain ) {
				nParams = nRemain;
			}
		}
		
		// 产生随机数据
		int nResult = 0;
		Vector<NumberArea> randomArea = new Vector<NumberArea>();
		// The target is the plain sum of the picked tiles' numbers; e.g. picks of 3, 5 and 7 give
		// 15.
		for( int ii = 0; ii < nParams; ++ii ) {
			NumberArea area = getRandomParam();
			nResult += area.getNumber();
			randomArea.add(area);
		}
		
		// 更新结果
		mResultArea.setResult(nResult);
		// The pre-selected flags of the picked tiles are cleared only after every pick is done and
		// the target is set.
		for(int ii = 0; ii < randomArea.size(); ++ii){
			randomArea.get(ii).setPreSelected(false);
		}
	}
	
	/**
	 * Empties the tapped list; it runs at the start of each new target and after an overshoot.
	 */
	void resetCalculation(){
		mClickedNumbers.clear();
	}
	
	/**
	 * Sums the tapped tiles' numbers, skipping any tile flagged to hide; e.g. taps on 4, 6 and 2
	 * with the 6 flagged give 6.
	 */
	private int getClickedResult(){
		int result = 0;
		for(int ii = 0; ii < mClickedNumbers.size(); ++ii){
			NumberArea clickedNum = mClickedNumbers.get(ii);
			if( clickedNum.isNeedToHide() == false ) {
				result += clickedNum.getNumber();
			}
		}
		return result;
	}
	
	/**
	 * With bShow false, every popup is hidden and nothing else changes. With bShow true, one popup
	 * per tapped tile is placed 2 pixels right of and below the tile, reusing pooled texts by
	 * index and creating new ones only when the pool is shorter than the tapped list, so the pool
	 * grows to the largest tap count seen.
	 */
	private void showTmpRecords(boolean bShow, int nScore) {
		if(!bShow) {
			for( int ii = 0; ii < mScoreTmps.size(); ++ii ) {
				ChangeableText scoreTmp = mScoreTmps.get(ii);
				if( scoreTmp != null ) {
					scoreTmp.setVisible(false);
				}
			}
			return;
		}
		for( int ii = 0; ii < mClickedNumbers.size(); ++ii ) {
			NumberArea clickedNum = mClickedNumbers.get(ii);
			if( ii < mScoreTmps.size() ) {
				ChangeableText scoreTmp = mScoreTmps.get(ii);
				if( scoreTmp != null ) {
					scoreTmp.setPosition(clickedNum.getX()+2, clickedNum.getY()+2);
					scoreTmp.setText("+" + String.valueOf(nScore));
					scoreTmp.setVisible(true);
				}
			}
			else {
				ChangeableText scoreTmp = new ChangeableText(clickedNum.getX()+2, clickedNum.getY()+2, 
						this.getFontsForMatrix().mFontScore, "+"+String.valueOf(nScore), "XXXX".length());
				// New popups go on the current scene's top layer and then stay in the pool for
				// reuse.
				mEngine.getScene().getTopLayer().addEntity(scoreTmp);
				mScoreTmps.add(scoreTmp);
				scoreTmp.setVisible(true);
			}
		}
	}
	
	@Override
	protected boolean handleAreaTouched(NumberArea numberClick) {
		// 如果不能点击的时候，点击无效！
		if( mbCanPushButton == false ) {
			// Taps made while input is blocked are still reported as handled, but they change
			// nothing.
			return true;
		}
		
		// 将数字变色！
		numberClick.pushNumber();
		// The tile is drawn pressed and added to the tapped list before the sum is checked, so the
		// tap just made counts.
		mClickedNumbers.add(numberClick);
		
		// 计算结果
		final int clickedResult = getClickedResult();
		// Above the target is an overshoot and equal is a match; below it, the tap just waits for
		// more.
		final boolean bLarge = ( clickedResult > mResultArea.getResult() );
		final boolean bEqual = ( clickedResult == mResultArea.getResult() ); 
		
		// 这里先计算加分，然后如果多个数字时候再考虑加分倍数
		final int perAddScore = getAddScore();
		if( bLarge ) {
			SoundManager.getInstance().playSound(3);
			
			// 超过计算结果，超时扣除3秒
			this.updateScores(-200);
			addToMaxTime(-3);
			this.increaseErrorCount();
			
			// An overshoot costs 200 points, 3 seconds off the time limit and one error; the
			// tapped list is cleared and input is blocked until the 0.2 second timer reopens it.
			this.resetCalculation();
			this.setNeedToHide(true);
			mbCanPushButton = false;
		}
		else if( bEqual ){
			this.updateProgress( false );
			SoundManager.getInstance().playSound(2);
			
			// Each tapped tile earns the per-tile score; e.g. three tiles tapped within the first
			// third of the time, with isSameColor holding, earn 100 × 3 = 300.
			final int score = perAddScore * mClickedNumbers.size();
			this.updateScores(score);
			int maxScore = mClickedNumbers.size() * 50;
			if( this.isSameColor(mClickedNumbers) ) {
				// The compound assignment multiplies as double and truncates back to int, so 2
				// tiles give 130 and 3 give 195 instead of 100 and 150.
				maxScore *= 1.3;
			}
			this.addToMaxScoreValue(maxScore);
			
			this.increaseCorrectCount();
			this.setNeedToHide(true);
			// 计算完成后，不可再进行此次计算，直到下一次
			mbCanPushButton = false;
		}
		
		// Every tap registers this 0.2 second timer; when the sum is still below the target, it
		// only unregisters itself. Each timer unregisters itself first so that it fires once.
		mEngine.getScene().registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler1) {  
        		mEngine.getScene().unregisterUpdateHandler(pTimerHandler1);
        		if( bLarge ) {
        			// After an overshoot, hideNeedToHide is called with false and input reopens at
        			// once; the target stays the same.
        			hideNeedToHide(false);
        			mbCanPushButton = true;
        		}
        		else if( bEqual ) {
        			// 记录得分，并显示
        			showTmpRecords(true, perAddScore);
        			hideNeedToHide(true);
            		// A second timer of 0.5 seconds keeps the popups on screen before the round
            		// moves on, and input stays blocked until it fires.
            		mEngine.getScene().registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
	                    @Override
	                    public void onTimePassed(final TimerHandler pTimerHandler2) {            		
	                		mEngine.getScene().unregisterUpdateHandler(pTimerHandler2);
	                		// The remaining count is read only now, after hideNeedToHide(true) has
	                		// run.
	                		final int nRemain = getRemainCount();
	                		
	                		// 隐藏得分
	                		showTmpRecords(false, 0);
	                		
	                		// 检查计算是否完成，如果完成跳转，否则 产生下一个计算
	                		if(nRemain < 2 && getScreenOption() == MAIN_GAME_SCREEN) {
                				// Fewer than two tiles left ends the level, but only while the
                				// main screen is showing; when isPassed holds, success is shown
                				// and the next level is stored as the highest reached.
                				if( isPassed() == false ){
                					showScreen(GAME_OVER_SCREEN);
            					} else {
                    				showScreen(GAME_SUCCESS_SCREEN);
                    				saveMatrixMaxLevel(getLevel() + 1);
            					}
	                		}
	                		else {
	                			// 产生公式
		                		generateEquation( nRemain );
	                		}
	                		// Input reopens and the progress and start time are reset after either
	                		// path, including after an end screen is shown.
	                		mbCanPushButton = true;
	        				// 进度条推进
	        		    	updateProgress( true );
	                		// 设置开始时间为当前时间，以计算移动时间
	                		setStartTime();
	                    }
	                }));
        		}
            }
        }));
		
		return true;
	}
	
	/** 计算分数 */
	protected int getAddScore() {
		// Elapsed whole seconds since the round start are compared with thirds of getMaxTime. With
		// a max time of 30, under 10 seconds gives 50, under 20 gives 40 and later gives 20; when
		// isSameColor holds for the tapped tiles, the step doubles, so values run from 20 to 100.
		long lPassed = (System.currentTimeMillis() - this.getStartTime()) / 1000;
		int nStep = 50;
		if( lPassed < this.getMaxTime() / 3 ) {
			nStep = 50;
		}
		else if( lPassed < this.getMaxTime() * 2 / 3 ) {
			nStep = 40;
		}
		else {
			nStep = 20;
		}
		if( this.isSameColor(mClickedNumbers) ) {
			nStep *= 2;
		}
		return nStep;
	}
	
	@Override
	protected void initLevelStruct()
	{
		// The map is rebuilt on every call, replacing any earlier one. Keys are the complexity
		// groups EASY to HARD, and entries are kept in insertion order.
		mLevelsMap = new HashMap<Integer, Vector<LevelStruct>>();

		{
			// This group has 20 entries; MIDDLE below has 40 and HARD has 16.
			Vector<LevelStruct> levelArray = new Vector<LevelStruct>();

			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 2, 50));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 2, 40));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 3, 40));

			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 3, 35));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 3, 30));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 3, 25));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 4, 30));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 4, 25));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 4, 24));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 4, 20));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 5, 25));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 5, 23));
			levelArray.addElement(new LevelStruct(4, 4, 100, 290, 65, 65, 5, 5, 20));
			
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 2, 50));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 2, 45));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 45));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 40));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 35));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 30));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 25));
			
			mLevelsMap.put(EASY, levelArray);
		}
		{
			Vector<LevelStruct> levelArray = new Vector<LevelStruct>();
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 2, 35));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 2, 33));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 2, 30));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 2, 28));

			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 30));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 28));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 25));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 23));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 3, 20));

			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 4, 25));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 4, 23));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 4, 20));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 4, 18));

			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 5, 25));
			levelArray.addElement(new LevelStruct(5, 5, 65, 258, 65, 65, 5, 5, 20));

			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 45));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 40));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 38));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 35));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 33));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 30));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 25));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 23));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 20));

			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 28));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 25));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 22));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 20));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 18));

			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 5, 16));
			
			// From here on, the entries pass ten arguments and so use a second LevelStruct
			// constructor.
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 3, 35));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 3, 33));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 3, 30));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 3, 28));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 3, 25));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 3, 22));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 4, 20));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 4, 18));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 4, 16));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 4, 15));

			mLevelsMap.put(MIDDLE, levelArray);
		}
		{
			Vector<LevelStruct> levelArray = new Vector<LevelStruct>();
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 40));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 35));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 4, 30));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 5, 30));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 5, 25));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 5, 20));
			levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 6, 15));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 4, 40));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 5, 30));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 5, 25));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 5, 20));
			levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 2, 5, 18));
			levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 2, 4, 40));
			levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 2, 5, 30));
			levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 2, 5, 20));
			levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 2, 5, 15));
			
			
			mLevelsMap.put(HARD, levelArray);
		}
	}
	
	/** 数据结算区域 */
	class ResultNumber {
		/**
		 * Created in onLoadScene and null until then, so setResult and setVisible need onLoadScene
		 * to have run.
		 */
		private ChangeableText mNumberResult;
		private int mResultValue = 0;
		private BasicGameActivity m_baseGameActivity = null;
		
		public ResultNumber(){
		}
		
		public void onLoadResources(BasicGameActivity ctx, Texture mTexture) {
			// Only the activity is kept; the texture argument is not used.
			m_baseGameActivity = ctx;
		}
		
		public void onLoadScene(Scene scene) {
			// The starting text is "10" with room for 4 characters, so targets up to 9999 fit.
			mNumberResult = new ChangeableText(0, 0, m_baseGameActivity.getFontsForMatrix().mFontResult, "10", "XXXX".length());
			scene.getTopLayer().addEntity(mNumberResult);
		}
		
		public void setResult(int result){
			mResultValue = result;
			mNumberResult.setText(String.format("%d", result));

			// set position.
			float xx = (SCREEN_WIDTH - mNumberResult.getWidth())/2;
			float yy = 85 + (82 - mNumberResult.getHeight())/2;
			mNumberResult.setPosition(xx,yy);
		}
		
		public int getResult(){
			return mResultValue;
		}
		
		public void setVisible(boolean bVisible) {
			mNumberResult.setVisible(bVisible);
		}
	}

	@Override
	public String getMaxLevelKey() {
		// The keys carry the complexity group so that each group keeps its own saved value; e.g.
		// complexity 1 gives "1 MatrixMath JiQiRen MaxLevel".
		return String.format("%d MatrixMath JiQiRen MaxLevel", this.getComplex());
	}

	@Override
	public String getCurrentLevelKey() {
		return String.format("%d MatrixMath JiQiRen CurrentLevel", this.getComplex());
	}

	@Override
	public String getStartCountKey() {
		// This key also adds the level, so start counts are kept per group and per level.
		return String.format("%d MatrixMath JiQiRen StartCountLevel %d", this.getComplex(), this.getLevel());
	}
	
	@Override
    protected void onSetContentView() {
		// 启动时不显示广告
		m_bShowAdWhenStartup = false;
    	// The flag is set before delegating, so it is already in place when the base method runs.
    	super.onSetContentView();    	
    }
}
