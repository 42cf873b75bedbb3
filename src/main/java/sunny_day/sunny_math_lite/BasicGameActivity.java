/*
 * An abstract AndEngine activity for a number-grid game that subclasses turn into concrete games.
 * onLoadEngine fixes a 480x720 portrait camera, and onLoadResources packs the color tiles and the
 * panel graphics into one shared texture. onLoadScene builds a pool of 64 cells. restartNumbers
 * then lays out the current level's share of them, shuffles their contents and resets score and
 * timer before calling the generateEquation hook. mLevelsMap is only read here, and the
 * initLevelStruct hook runs first in onLoadScene. In timed modes a repeating timer drains the
 * progress bar and ends the round, and the current level is stored on pause.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.COLOR_COUNT;
import static sunny_day.sunny_math_lite.ConstParams.EASY;
import static sunny_day.sunny_math_lite.ConstParams.FREE;
import static sunny_day.sunny_math_lite.ConstParams.GAME_OVER_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.GAME_SUCCESS_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.HARD;
import static sunny_day.sunny_math_lite.ConstParams.MAIN_GAME_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_HEIGHT;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_WIDTH;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public abstract class BasicGameActivity extends BaseExample implements Scene.IOnAreaTouchListener {
	private static final int LAYER_COUNT = 1;
	private static final int LAYER_BACKGROUND = 0;
	/**
	 * Used both as the options-menu item id and as the sound id passed to playSound on a cell
	 * touch.
	 */
	private static final int MENU_SOUND = 1;
	
	private FunctionTopPanel mFuncPanel = new FunctionTopPanel();
	private FinishScreen mGameOverScreen = new FinishScreen();
	private FontForMatrix mFontsForMatrix = new FontForMatrix();
	private BottomLogoPanel mLogoPanel = new BottomLogoPanel();
	
	/**
	 * Keyed by difficulty (EASY to HARD), each vector indexed by level; getLevelStruct reads it
	 * and maps FREE to the HARD table.
	 */
	protected HashMap<Integer, Vector<LevelStruct> > mLevelsMap;
	/**
	 * Filled in row-major order with 64 cells by onLoadScene; each level uses the first mCount and
	 * hides the rest.
	 */
	protected Vector<NumberArea> numbersArea;
	
	private Texture mTexture;
	
	private TiledTextureRegion mNumColorTextureRegions;
	
	private Camera mCamera;
	private int mLevel;
	private int mComplex;
	/**
	 * Rows * Columns of the current level, the bound for getRandomParam and getRemainCount.
	 */
	private int mCount;
	
	private int mScoreValue;
	/**
	 * Seconds, since the timer compares it times 1000 against elapsed milliseconds from
	 * mStartTime.
	 */
	private long mMaxTime;
	private long mStartTime;
	
	/**
	 * Built up by subclasses through addToMaxScoreValue and used as the divisor in isPassed.
	 */
	private int mMaxScore;
	private int mCorrectCount;
	private int mErrorCount; 
	protected boolean mbCanPushButton;
	
	/**
	 * One of the screen constants; touches and the countdown act only while it is
	 * MAIN_GAME_SCREEN.
	 */
	private int mScreenOption;
	
	/**
	 * Single reused instance: getLevelStruct copies a table entry into it, so reducing its maxTime
	 * leaves the table untouched.
	 */
	private LevelStruct mlStruct = new LevelStruct();
	final Random random = new Random();
	
	public BasicGameActivity() {
		super();
		numbersArea = new Vector<NumberArea>();
		
		mLevel = 0;
		mComplex = 0;
		mCount = 0;
		
		mScoreValue = 0;
		mMaxTime = 0;
		mStartTime = 0;
		
		mMaxScore = 0;
		mCorrectCount = 0;
		mErrorCount = 0;
		
		mbCanPushButton = true;
		
		mScreenOption = 0;
	}
	
	@Override
	public Engine onLoadEngine() {
		super.initActivity();
		
		// The scene is laid out in 480x720 logical units, and RatioResolutionPolicy scales that to
		// the device while keeping the ratio.
		this.mCamera = new Camera(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(SCREEN_WIDTH, SCREEN_HEIGHT), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		// Must be set before the createTiledFromAsset calls, which resolve asset names under this
		// folder.
		TextureRegionFactory.setAssetBasePath("gfx/");
		mFontsForMatrix.onLoadFontResources(this);
		
		// Shared atlas: every region below and in the panels is placed into it at its own source
		// coordinates.
		this.mTexture = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA, new Texture.ITextureStateListener.TextureStateAdapter());
		
		this.mNumColorTextureRegions = TextureRegionFactory.createTiledFromAsset(this.mTexture, this, "colors.png", 0, 0, COLOR_COUNT, 1);
		
		mFuncPanel.onLoadFunctionsResources(this,  this.mTexture);
		mGameOverScreen.onLoadFunctionsResources(this,  this.mTexture);
		mLogoPanel.onLoadResources(this, this.mTexture);
		
		// Loaded only after all regions are placed into the atlas.
		this.mEngine.getTextureManager().loadTexture(this.mTexture);
	}

	@Override
	public Scene onLoadScene() {
		// Runs first so that the level tables exist before restartNumbers reads them.
		initLevelStruct();
		
		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getInt gives 0 (EASY) when the extra is absent, and anything outside EASY..FREE,
		// COMPETITION included, falls back to EASY.
		mComplex = bundle.getInt("MatrixComplex");
		if (mComplex > FREE || mComplex < EASY) {
			mComplex = EASY;
		}
		
		final Scene scene = new Scene(LAYER_COUNT);
		scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.0f));
		
		// The 8x8 pool starts at the same 12,125 corner as the default LevelStruct.
		int xxStart = 12;
		int yyStart = 125;
		
		float yStep = 0;
		int value = 0;
		int nColor = 0;
		for (int ii = 1; ii < 9; ++ii) {
			// value runs 1..9 and keeps cycling across rows: after the ninth cell value becomes 9,
			// the update makes it 0, and the next cell gets 1.
			for (int jj = 1; jj < 9; ++jj, value %= 9) {
				NumberArea num = new NumberArea(xxStart, yyStart, mNumColorTextureRegions);
				// Background tiles cycle through the first five colors.
				num.setBackground(scene, (nColor++) % 5);
				
				++value;
				num.setNumber(scene, value, mFontsForMatrix.mFont, getFontsForMatrix().mFontNumberDown);
				
				scene.registerTouchArea(num);
				numbersArea.add(num);
				
				xxStart += num.getWidth();
				yStep = num.getHeight();
			}
			
			// yStep holds the height of the last cell in the row.
			yyStart += yStep;
			xxStart = 12;
		}
		
		onloadDrivedScene(scene);
		
		mFuncPanel.onLoadFunctionsScene(scene);
		mGameOverScreen.onLoadFunctionsScene(scene);
		mLogoPanel.onLoadScene(scene);
		
		// The stored level must be restored before restartNumbers looks up its layout.
		mLevel = this.getCurrentLevel();
		
		restartNumbers();
		scene.setOnAreaTouchListener(this);
		showScreen(MAIN_GAME_SCREEN);
		
		// FREE mode has no countdown.
		if (mComplex != FREE) {
			scene.registerUpdateHandler(new TimerHandler(0.2f, true, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (mFuncPanel.bUpdatePrgress && getScreenOption() == MAIN_GAME_SCREEN) {
						// Example: mMaxTime 10 and 2500 ms elapsed give lRemain 7500, so the bar
						// shows 100 * 7500 / 10000 = 75.
						final long lRemain = mMaxTime * 1000 - (System.currentTimeMillis() - mStartTime);
						if (lRemain > 0) {
							mFuncPanel.setProgress((int)(100 * lRemain / (mMaxTime * 1000)));
						}
						else {
							mFuncPanel.setProgress(0);
							// Clearing the flag stops later ticks from switching to game over
							// again.
							mFuncPanel.bUpdatePrgress = false;
							
							showScreen(GAME_OVER_SCREEN);
						}
					}
				}
			}));
		}
		
		return scene;
	}

	@Override
	public void onLoadComplete() { }
	
	/**
	 * Lets subclasses pause or resume the countdown, since the timer acts only while this flag is
	 * set.
	 */
	protected void updateProgress(boolean bUpdate) {
		mFuncPanel.bUpdatePrgress = bUpdate;
	}
	
	protected void onloadDrivedScene(Scene scene) { }
	
	protected Texture getTexture() {
		return mTexture;
	}
	
	public int getScreenOption() {
		return mScreenOption;
	}
	
	public FontForMatrix getFontsForMatrix() {
		return  mFontsForMatrix;
	}
	
	private void setNumbersVisible(boolean bVisible) {
		for (int ii = 0; ii < numbersArea.size(); ++ii) {
			NumberArea number = numbersArea.get(ii);
			if (number != null) {
				number.setVisible(bVisible);
			}
		}
	}
	
	/**
	 * Game over and success share one FinishScreen, told apart by its second argument, and both
	 * hide the grid. The main screen does not show the cells again; generateNumbers does that.
	 */
	public void showScreen(final int optionScreen) {
		mScreenOption = optionScreen;
		switch(optionScreen) {
		case MAIN_GAME_SCREEN:
			mFuncPanel.setVisible(true);
			mGameOverScreen.setVisible(false, false);
			mLogoPanel.showStars(true);
			break;
				
		case GAME_OVER_SCREEN:
			mFuncPanel.setVisible(false);
			setNumbersVisible(false);
			mGameOverScreen.setVisible(true, false);
			mLogoPanel.showStars(true);
			break;			
				
		case GAME_SUCCESS_SCREEN:
			mFuncPanel.setVisible(false);
			setNumbersVisible(false);
			mGameOverScreen.setVisible(true, true);
			mLogoPanel.showStars(true);
			break;	
		}
		
		showDerivedScreen(optionScreen);
	}
	
	/**
	 * Nothing is generated when no level layout is found, for example while the end-of-levels
	 * dialog is waiting for a choice.
	 */
	public void restartNumbers() {
		if(generateNumbers()) {
			final int nRemain = getRemainCount();
			
			generateEquation(nRemain);
		}
	}
	
	/**
	 * Restarts the clock from the level's time limit and shows a zero score; updateScores(0)
	 * pushes the cleared value to the panel.
	 */
	private void reset(LevelStruct lStruct) {
		mMaxTime = lStruct.maxTime;
		mStartTime = System.currentTimeMillis();
		
		mScoreValue = 0;
		this.updateScores(mScoreValue);
		
		mMaxScore = 0;
		mCorrectCount = 0;
		mErrorCount = 0;
		mScoreValue = 0;
	}
	
	/**
	 * Adds a delta to the score rather than setting it.
	 */
	protected void updateScores(int stepValue) {
		mScoreValue += stepValue;
		mFuncPanel.updateScores(mScoreValue);
	}
	
	private boolean generateNumbers() {
		boolean bGenerated = false;
		LevelStruct lStruct =  getLevelStruct();
		if (lStruct != null) {
			mFuncPanel.showLevelInfo(mLevel);
			mLogoPanel.readStars();
			
			mCount = lStruct.Rows * lStruct.Columns;
			for (int ii = 0; ii < mCount; ++ii) {
				// Cell positions. For example, XStart 12, Columns 5, Width 57, Gaps 0: ii = 7
				// gives column 2 and xx = 12 + 2 * 57 = 126. The y step uses ii / Columns.
				final int xx = lStruct.XStart + (ii % lStruct.Columns) * (lStruct.Width + lStruct.Gaps) + lStruct.Gaps / 2;
				final int yy = lStruct.YStart + (ii / lStruct.Columns) * (lStruct.Height + lStruct.Gaps) + lStruct.Gaps / 2;
				
				final NumberArea numArea = numbersArea.get(ii);
				if (numArea != null) {
					numArea.setVisible(true);
					numArea.setPosition(xx, yy);
					numArea.setWidth(lStruct.Width);
					numArea.setHeight(lStruct.Height);
					
					numArea.setPreSelected(false);
					numArea.setNeedToHide(false);
					
					numArea.popNumber();
				}
			}
			
			// Cells past this level's grid, up to the pool size of 64, are hidden.
			for (int ii = mCount; ii < 64; ++ii) {
				final NumberArea numArea = numbersArea.get(ii);
				if (numArea != null) {
					numArea.setVisible(false);
				}
			}
			
			// Cells keep their positions; only number and color are swapped with a random active
			// cell in [0, mCount).
			for (int ii = 0; ii < mCount; ++ii) {
				final int swapIdx = random.nextInt(mCount);
				if (ii != swapIdx) {
					final NumberArea numArea = numbersArea.get(ii);
					final NumberArea swapArea = numbersArea.get(swapIdx);
					
					final int number = swapArea.getNumber();
					final int color = swapArea.getColor();
					
					swapArea.setNumber(numArea.getNumber());
					swapArea.setColor(numArea.getColor());
					
					numArea.setNumber(number);
					numArea.setColor(color);
				}
			}
			
			// Runs after layout and shuffle so the timer starts when the board is ready.
			reset(lStruct);
			bGenerated = true;
		}
		
		return bGenerated;
	}
	
	private void returnToMain() {
		this.finish();
	}
	
	/**
	 * Past the last table entry, levels below HARD show a dialog and return null: its "Cancel"
	 * button restarts from level 0 and its "OK" button closes the activity. HARD and FREE reuse
	 * the last entry with one second less per extra level. Example: table size 10 and mLevel 12
	 * give 12 - 10 + 1 = 3 seconds off, never below 1.
	 */
	protected LevelStruct getLevelStruct() {
		LevelStruct struct = null;
		
		Vector<LevelStruct> levelArray;
		if (mComplex == FREE) {
			levelArray = mLevelsMap.get(HARD);
		} else {
			levelArray = mLevelsMap.get(mComplex);
		}
		
		if (levelArray != null) {
			if (mLevel < levelArray.size()) {
				mlStruct.assign(levelArray.get(mLevel));
				
				struct = mlStruct;
			}
			else {
				if (mComplex < HARD) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this)
					.setMessage(R.string.MoveNext)
					.setPositiveButton("Cancel", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							mLevel = 0;
							restartNumbers();
						}
					})
					.setNegativeButton("OK", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							returnToMain();
						}
					});
					alert.show();
				} else {
					mlStruct.assign(levelArray.lastElement());
					mlStruct.maxTime -= (mLevel - levelArray.size() + 1);
					if (mlStruct.maxTime <= 0) {
						mlStruct.maxTime = 1;
					}
					
					struct = mlStruct;
				}
			}
		}
		
		return struct;
	}
	
	/**
	 * Picks the checkCount-th visible cell that is not yet preselected, scanning again from the
	 * start as often as needed, and marks it so later calls return other cells. Example:
	 * checkCount 7 with 5 eligible cells returns the second eligible one on the second pass.
	 */
	protected NumberArea getRandomParam() {
		int ii = 0;
		int checkCount = 1 + random.nextInt(mCount);
		while (ii < checkCount) {
			for (int jj = 0; jj < mCount; ++jj) {
				final NumberArea numArea = numbersArea.get(jj);
				if (numArea != null && numArea.isVisible() && !numArea.getPreSelected()) {
					if (++ii == checkCount) {
						numArea.setPreSelected(true);
						return numArea;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Counts the visible cells among the active ones.
	 */
	protected int getRemainCount() {
		int nCount = 0;
		for (int ii = 0; ii < mCount; ++ii) {
			final NumberArea numArea = numbersArea.get(ii);
			if (numArea != null && numArea.isVisible()) {
				++nCount;
			}
		}
		
		return nCount;
	}
	
	protected void generateEquation(int nRemain) { }
	protected void showDerivedScreen(final int optionScreen) { }

	/**
	 * onAreaTouched ignores the result of this hook.
	 */
	protected boolean handleAreaTouched(NumberArea numberClick) { return false; }
	
	protected void initLevelStruct() { }
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean bHandled = false;
		// Reacts only to finger-down on the main screen; pushed or hidden cells are ignored, and
		// the sound plays before the subclass handler.
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN && getScreenOption() == MAIN_GAME_SCREEN) {
			if(pTouchArea instanceof NumberArea ) {
				NumberArea numberClick = (NumberArea)pTouchArea;
				if (numberClick != null) {
					if (!numberClick.isPush() && numberClick.isVisible()) {
						SoundManager.getInstance().playSound(MENU_SOUND);
						
						handleAreaTouched(numberClick);
						
						bHandled = true;
					}
				}
			}
		}
		
		return bHandled;
	}

	
	/**
	 * Does nothing at level 0.
	 */
	public void previousLevel() {
		if (mLevel != 0) {
			if (mLevel > 0)
				--mLevel;
			
			restartNumbers();
		}
	}
	
	public void nextLevel(boolean bShouldMoved) {
		int maxlevel = getMatrixMaxLevel();
		// Moving on is allowed when forced or when the current level is below the stored highest
		// level; otherwise a toast shows the next level number.
		if (bShouldMoved || mLevel < maxlevel) {
			++mLevel;
			
			restartNumbers();
		}
		else {
			final String maxLeveWarning = String.format(this.getString(R.string.CanNotMoveNext), mLevel + 1);
			Toast.makeText(this, maxLeveWarning, Toast.LENGTH_SHORT).show();
		}
	}
	
	int getMatrixMaxLevel() {
		return UtilFunction.getIntValue(this, this.getMaxLevelKey(), 0);
	}
	
	/**
	 * Only ever raises the stored highest level.
	 */
	void saveMatrixMaxLevel(int level) {
		int maxLevel = this.getMatrixMaxLevel();
		if (level > maxLevel) {
			UtilFunction.setIntValue(this, this.getMaxLevelKey(), level);
		}
	}
	
	public int getCurrentLevel() {
		return UtilFunction.getIntValue(this, this.getCurrentLevelKey(), 0);
	}
	
	/**
	 * Called from onPause, so onLoadScene can resume at this level through getCurrentLevel.
	 */
	public void saveCurrentLevel() {
		UtilFunction.setIntValue(this, this.getCurrentLevelKey(), mLevel);
	}
	
	public int getLevel() {
		return mLevel;
	}
	
	public int getScoreValue() {
		return mScoreValue;
	}
	
	public int getCorrectCount() {
		return mCorrectCount;
	}
	
	public int getErrorCount() {
		return mErrorCount;
	}
	

	public int getMaxScoreValue() {
		return mMaxScore;
	}
	public void addToMaxScoreValue(int value) {
		mMaxScore += value;
	}
	
	protected void increaseCorrectCount() {
		mCorrectCount += 1;
	}
	
	protected void increaseErrorCount() {
		mErrorCount += 1;
	}
	
	protected void setStartTime() {
		mStartTime = System.currentTimeMillis();
	}
	
	protected long getStartTime() {
		return mStartTime;
	}
	
	protected long getMaxTime() {
		return mMaxTime;
	}
	
	/**
	 * Ignored in FREE mode, which has no countdown.
	 */
	protected void addToMaxTime(final int step) {
		if (mComplex != FREE) {
			mMaxTime += step;
		}
	}
	
	/**
	 * Marks only cells that are both visible and pushed.
	 */
	protected void setNeedToHide(final boolean bHide) {
		for (int ii = 0; ii < numbersArea.size(); ++ii) {
			final NumberArea number = numbersArea.get(ii);
			if (number != null && number.isVisible() && number.isPush()) {
				number.setNeedToHide(bHide);
			}
		}
	}
	
	/**
	 * Stars are score * 5 / max score in integer math. Example: 36 of 60 gives 3 stars, which
	 * passes if the score is not negative and correct answers are at least the errors.
	 */
	protected boolean isPassed() {
		int nStar = getScoreValue() * 5 / getMaxScoreValue();
		if (nStar < 0) {
			nStar = 0;
		}
		
		return getScoreValue() >= 0 && nStar >= 3 && getCorrectCount() >= getErrorCount();
	}
	
	/**
	 * Clears each mark and pops the cell's number, and with bHide also removes the cell from the
	 * grid.
	 */
	protected void hideNeedToHide(final boolean bHide) {
		for (int ii = 0; ii < numbersArea.size(); ++ii) {
			final NumberArea number = numbersArea.get(ii);
			if (number != null && number.isNeedToHide()) {
				number.setNeedToHide(false);
				number.popNumber();
				
				if (bHide) {
					number.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Compares every cell's origin color with the first cell's. An empty list or a null first
	 * entry gives false, any later null gives false, and a single cell gives true.
	 */
	public boolean isSameColor(final Vector<NumberArea> numbers) {
		boolean bSameColor = false;
		if (numbers.size() > 0) {
			NumberArea num = numbers.get(0);
			if (num != null) {
				bSameColor = true;
				for (int ii = 1; ii < numbers.size(); ++ii) {
					NumberArea cur = numbers.get(ii);
					if (cur == null) {
						return false;
					}
					
					if (num.getOriginColor() != cur.getOriginColor()) {
						return false;
					}
				}
			}
		}
		
		return bSameColor;
	}
	
	/**
	 * Subclasses supply the stored-value keys; the star-count key is read by
	 * BottomLogoPanel.readStars.
	 */
	public abstract String getCurrentLevelKey();
	public abstract String getMaxLevelKey();
	public abstract String getStartCountKey();
	
	protected int getComplex() {
		return mComplex;
	}
	
	/**
	 * Layout and timing of one level: grid size, top-left corner, cell size, gap and time limit in
	 * seconds. The constructor without fuhaos sets FuHaos to 1, and assign copies every field.
	 */
	class LevelStruct {
		public int Rows;
		public int Columns;
		
		public int ParamComplexRandom;
		
		public int XStart;
		public int YStart;
		
		public int Width;
		public int Height;
		public int Gaps;
		
		public int FuHaos;
		
		public int maxTime;
		
		public LevelStruct() {
			Rows = 5;
			Columns = 5;
			ParamComplexRandom = 1;
			XStart = 12;
			YStart = 125;
			Width = 57;
			Height = 57;
			Gaps = 0;
			FuHaos = 1;
			
			maxTime = 10;
		}
		
		public LevelStruct(final int row, final int column, final int xx, final int yy, final int width, final int height, final int gaps,
				final int params, final int time) {
			Rows = row;
			Columns = column;
			XStart = xx;
			YStart = yy;
			Width = width;
			Height = height;
			Gaps = gaps;
			FuHaos = 1;
			ParamComplexRandom = params;
			
			maxTime = time;
		}
		
		public LevelStruct(final int row, final int column, final int xx, final int yy, final int width, final int height, final int gaps, final int fuhaos, 
				final int params, final int time) {
			Rows = row;
			Columns = column;
			XStart = xx;
			YStart = yy;
			Width = width;
			Height = height;
			Gaps = gaps;
			FuHaos = fuhaos;
			ParamComplexRandom = params;
			
			maxTime = time;
		}
		
		public void assign(final LevelStruct rhs) {
			Rows = rhs.Rows;
			Columns = rhs.Columns;
			
			XStart = rhs.XStart;
			YStart = rhs.YStart;
			
			Width = rhs.Width;
			Height = rhs.Height;
			Gaps = rhs.Gaps;
			FuHaos = rhs.FuHaos;
			ParamComplexRandom = rhs.ParamComplexRandom;
			
			maxTime = rhs.maxTime;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		saveCurrentLevel();
	}
	
	/**
	 * The single sound item is titled with the action it will perform.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		if (SoundManager.mbSoundOn) {
			menu.add(0, MENU_SOUND, 0,  R.string.SoundOff);
		}
		else {
			menu.add(0, MENU_SOUND, 0,  R.string.SoundOn);
		}

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bHandled = true;
		switch ( item.getItemId() ) {
		case MENU_SOUND:
			{
				// Flips the global sound flag and retitles the item to match.
				SoundManager.mbSoundOn = !SoundManager.mbSoundOn;
				if (SoundManager.mbSoundOn) {
					item.setTitle(R.string.SoundOff);
				} else {
					item.setTitle(R.string.SoundOn);
				}
			}
			break;
		default:
			bHandled = super.onOptionsItemSelected(item);
			break;
		}
		
		return bHandled;
	}
}
