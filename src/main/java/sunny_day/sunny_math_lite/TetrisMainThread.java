/*
 * Runs the falling-equation game once per engine frame, but only while the main game screen is
 * shown. On each frame it first clears old equations if a reset is pending. It then applies any
 * answer set through setResult, moves falling equations down, and spawns a new one when the timer
 * runs out. Equations live in the function panel's vector and sit in four 120-pixel columns. Each
 * falls mSpeed pixels per frame until it lands on a stopped equation or reaches y 409. Game over
 * stops all updates until reset, which restores the starting tuning and schedules the vector to be
 * cleared on the next frame.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.EASY;
import static sunny_day.sunny_math_lite.ConstParams.GAME_OVER_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.HARD;
import static sunny_day.sunny_math_lite.ConstParams.JIAN_FU;
import static sunny_day.sunny_math_lite.ConstParams.MAIN_GAME_SCREEN;

import java.util.Random;
import java.util.Vector;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.text.ChangeableText;

public class TetrisMainThread implements IUpdateHandler{
	/**
	 * BASE_MIN_Y is the spawn row; BASE_MAX_Y is the lowest top position an equation can rest at.
	 */
	public static final int BASE_MIN_Y = 49;
	public static final int BASE_MAX_Y = 409;
	/**
	 * Column width: an equation's x is column*120, and its column is recovered as x/120. The
	 * height is the stacking step between resting equations.
	 */
	private static final int PER_EQUATION_WIDTH = 120;
	private static final int PER_EQUATION_HEIGHT = 40;
	private TetrisGameActivity m_tetrisActivity = null;
	/**
	 * Pixels moved per frame, not per second, because pSecondsElapsed is never used.
	 */
	private int mSpeed = 2;
	/**
	 * Milliseconds between spawns; it shrinks on level-up down to MIN_INTEVAL.
	 */
	private int mTimeInteval = 4000;
	/**
	 * Score at the last level-up, used to measure progress toward the next one.
	 */
	private long mPreviousScore = 0;
	private long m_preViousTime = 0;
	/**
	 * -1 means no pending answer; any value of 0 or more is consumed by the next update.
	 */
	private int mResult = -1;
	/**
	 * Upper bound for operands outside EASY mode; it grows by 5 per level, capped at 100.
	 */
	private int mRandomSeed = 10;
	
	private static final int SPEED_INCREASE_LEVEL = 13;
	private static final int MAX_SPEED = 10;
	private static final int MIN_INTEVAL = 340;
	/**
	 * Cleared on game over so later frames do nothing until reset sets it again.
	 */
	private boolean bUpdateEquations = true;
	private boolean mbResetEquations = true;
	
	TetrisMainThread(TetrisGameActivity tetrisAct) {
		m_tetrisActivity = tetrisAct;
	}
    @Override
    public void onUpdate(float pSecondsElapsed) {
    	//update position and create new tetris
    	if (m_tetrisActivity.getScreenOption() != MAIN_GAME_SCREEN)
			return;
		// The sprite and its text are removed from layer 0 before the vector is cleared; otherwise
		// they would stay on screen with no owner.
		if (mbResetEquations) {
			mbResetEquations = false;
			Vector<TetrisEquation> vecEquations = m_tetrisActivity.getTetrisFunctionPanel().getEquations();
			for(int i = vecEquations.size() - 1; i > -1; i--) {
				TetrisEquation equation = vecEquations.get(i);
				if (equation != null) {
					m_tetrisActivity.getEngine().getScene().getLayer(0).removeEntity(equation);
					m_tetrisActivity.getEngine().getScene().getLayer(0).removeEntity(equation.getTextControl());
				}
			}
			vecEquations.clear();
			System.gc();
		}
		if (!bUpdateEquations)
			return;
		Vector<TetrisEquation> vecEquations = m_tetrisActivity.getTetrisFunctionPanel().getEquations(); 
		// The answer is consumed once: setResult(-1) at the end stops it from matching again on
		// the next frame.
		if (getResult() > -1) {
			boolean bCorrect = false;
			// Marks the columns that lost an equation to this answer, so stacked equations there
			// can fall again.
			xRemoveColumn[3] = xRemoveColumn[2] = xRemoveColumn[1] = xRemoveColumn[0] = false;
			for(int i = 0; i < vecEquations.size(); i++) {
				TetrisEquation equation = vecEquations.get(i);
				if (equation != null) {
					if (equation.getResult() == getResult()) {
						// After removal the next element shifts into index i, so i-- keeps it from
						// being skipped.
						vecEquations.remove(equation);
						i--;
						// For example, an equation at x 240 is in column 2.
						int column = (int)(equation.getX() / PER_EQUATION_WIDTH);
						xRemoveColumn[column] = true;
						m_tetrisActivity.getEngine().getScene().getLayer(0).removeEntity(equation);
						final ChangeableText textCtrl = equation.getTextControl();
						// The text control is kept as a "+10" label and removed by the timer below
						// 0.2 seconds later.
						textCtrl.setText("+10");
						m_tetrisActivity.getTetrisTopPanel().addScore(10);
						// The sound plays once per answer even when several equations match.
						if (bCorrect == false){
							SoundManager.getInstance().playSound(2);
							bCorrect = true;
						}
						// A level-up happens when the score gained since the last level-up reaches
						// the threshold; with the starting 30, three matches trigger it.
						if (m_tetrisActivity.getTetrisTopPanel().getScore() - mPreviousScore >= mLevelInscreaseScore) {
							mPreviousScore = m_tetrisActivity.getTetrisTopPanel().getScore();
							m_tetrisActivity.getTetrisTopPanel().increaseLevel();
							mRandomSeed+=5;
							if (mRandomSeed > 100)
								mRandomSeed = 100;
							if(m_tetrisActivity.getTetrisTopPanel().getLevel() > SPEED_INCREASE_LEVEL) {
								mSpeed += 1;
								if (mSpeed > MAX_SPEED)
									mSpeed = MAX_SPEED;
							}
							else 
							{
								// Up to level 13 the spawn interval shrinks by a fifth, e.g. 4000,
								// 3200, 2560, 2048 ms, never below 340. Above level 13 the speed
								// rises by 1 per level instead, up to 10.
								mTimeInteval = (int) (mTimeInteval*0.8);
								if (mTimeInteval < MIN_INTEVAL)
									mTimeInteval = MIN_INTEVAL;
							}
							// The next threshold depends on the new level; from level 9 on, it
							// keeps its last value of 250.
							if (m_tetrisActivity.getTetrisTopPanel().getLevel() < 3){
								mLevelInscreaseScore = 30;
							}
							else if (m_tetrisActivity.getTetrisTopPanel().getLevel() < 5){
								mLevelInscreaseScore = 50;
							}
							else if (m_tetrisActivity.getTetrisTopPanel().getLevel() < 6){
								mLevelInscreaseScore = 100;
							}
							else if (m_tetrisActivity.getTetrisTopPanel().getLevel() < 7){
								mLevelInscreaseScore = 150;
							}
							else if (m_tetrisActivity.getTetrisTopPanel().getLevel() < 8){
								mLevelInscreaseScore = 200;
							}
							else if (m_tetrisActivity.getTetrisTopPanel().getLevel() < 9){
								mLevelInscreaseScore = 250;
							}
						}
						// One-shot timer: it unregisters itself, removes the "+10" label, and
						// clears the numbers panel's result.
						m_tetrisActivity.getEngine().getScene().registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback()   
						{  
						          public void onTimePassed(final TimerHandler pTimerHandler)   
						          {  
						        	  m_tetrisActivity.getEngine().getScene().unregisterUpdateHandler(pTimerHandler); 
							       	  m_tetrisActivity.getEngine().getScene().getLayer(0).removeEntity(textCtrl); 
							       	  m_tetrisActivity.getTetrisNumbersPanel().clearResult();
						          }
						})); 
					}
					else {
						int column = (int)(equation.getX() / PER_EQUATION_WIDTH);
						// The flag is read as the loop goes, so only equations later in the vector
						// than the match in that column are set moving again.
						if (xRemoveColumn[column]) {
							equation.setCanMoved(true);
						}
					}
				}
				
			}
			setResult(-1);
		}
		//update the position
		for(int i = 0; i < vecEquations.size(); i++) {
			TetrisEquation equation = vecEquations.get(i);
			if (equation != null) {
				if (equation.getCanMove()){
					// Computing the new position may also stop the equation when it lands.
					float newYY = getNewYPosition(vecEquations, i);
					equation.setPosition(equation.getX(), newYY);
				}
			}
		}
		// generate new given number
		if (System.currentTimeMillis() - m_preViousTime > mTimeInteval ||
				vecEquations.size() == 0){
			// A false return means no room is left, which ends the game.
			boolean bUnFinish = generateNewEquation(vecEquations);
			if (!bUnFinish) {
				bUpdateEquations = false;
				m_tetrisActivity.showScreen(GAME_OVER_SCREEN);
			}
			m_preViousTime = System.currentTimeMillis();
		}
		else{
			return;
		}
	}
	
	public void setResult(int result) {
		mResult = result;
	}
	
	public int getResult() {
		return mResult;
	}
	
	/**
	 * Moves the equation down by mSpeed and checks it only against stopped equations earlier in
	 * the vector. On a hit it snaps 40 pixels above that equation and stops. Example: with a
	 * stopped equation at 409 and this one at 368 with speed 2, the new y 370 collides, so it
	 * rests at 369.
	 */
	private float getNewYPosition(Vector<TetrisEquation> tetrisEquations,
			int currentIdx){
		TetrisEquation currentEquation = tetrisEquations.get(currentIdx);
		
		if (currentEquation != null){
			float newSYY = currentEquation.getY() + mSpeed;
			for(int i = 0; i < currentIdx; i++){
				TetrisEquation equation = tetrisEquations.get(i);
				if (equation != null){
					if (!equation.getCanMove()){
						if (isCollision(currentEquation.getX(), newSYY, equation) == true) {
							newSYY = equation.getY() - PER_EQUATION_HEIGHT;
							currentEquation.setCanMoved(false);
							break;
						}
					}
				}
			}
			
			// Clamps to the bottom so the first equation in a column stops at 409.
			if (newSYY > BASE_MAX_Y) {
				newSYY = BASE_MAX_Y;
				currentEquation.setCanMoved(false);
			}
			return newSYY;
		}
		// A null slot yields 0, which callers never use, because they skip null equations.
		return 0;
	}

	final Random random = new Random();
	/**
	 * Column x positions 0, 120, 240 and 360.
	 */
	private int[] xPosRandomArray = {0, PER_EQUATION_WIDTH, PER_EQUATION_WIDTH*2, PER_EQUATION_WIDTH*3};
	private boolean[] xRemoveColumn = new boolean[4];
	/**
	 * Points needed since the last level-up to gain a level.
	 */
	private int mLevelInscreaseScore = 30;  
	
	/**
	 * Picks a random column. If the newest equation there overlaps the spawn rows (y 49 to 88) and
	 * has stopped, the game ends. If it is still moving, the other columns are tried in order; the
	 * first free one is used, a blocked stopped one ends the game, and if all are blocked by
	 * moving equations it returns true without spawning. Returns false only when the game is over.
	 */
	private boolean generateNewEquation(Vector<TetrisEquation> tetrisEquations){
		boolean bCanGenerateNewTetris = true;
		int nColumn = random.nextInt(4);
		int nStartxx = xPosRandomArray[nColumn];

		TetrisEquation latestEquation = getLatestSameColumnEquation(
				tetrisEquations, nColumn);
		float nStartyy = BASE_MIN_Y;
		if (latestEquation != null && 
			isCollision(nStartxx, nStartyy, latestEquation) ) {
			if (latestEquation.getCanMove() == false) {
				return false;
			}
			else {
				boolean bFindPlace = false;
				for(int i = 1; i < 4; i++) {
					int nextColumn = (nColumn + i) % 4;
					nStartxx = xPosRandomArray[nextColumn];
					latestEquation = getLatestSameColumnEquation(
							tetrisEquations, nextColumn);
					if (latestEquation != null) {
						if (!isCollision(nStartxx, nStartyy, latestEquation)) {
							bFindPlace = true;
							break;
						}
						else if (isGameOver(nStartxx, nStartyy, latestEquation))
							return false;
					}
					else {
						bFindPlace = true;
						break;
					}
				}
				if (!bFindPlace)
					return true; // waiting for moving
			}
		}

		// Colour index 0 to 4 picks the block texture.
		int nColor = random.nextInt(5);
		TetrisEquation tetrisSprite = new TetrisEquation(m_tetrisActivity, nStartxx, BASE_MIN_Y, 
				m_tetrisActivity.getTetrisFunctionPanel().getColorTextureRegion(nColor));
		m_tetrisActivity.getEngine().getScene().getLayer(0).addEntity(tetrisSprite);
		setParamsAndFuhaoResult(tetrisSprite); 
		tetrisEquations.add(tetrisSprite);
		// If the new block sits directly on a stopped one, the column is full and the game ends.
		// Example: spawning at 49 over a stopped block at 89.
		if (newAddedTetrisConnectToUnmovedTetris(nStartxx, nStartyy, latestEquation)) {
			tetrisSprite.setCanMoved(false);
			bCanGenerateNewTetris = false;
		}
		else {
			tetrisSprite.setCanMoved(true);
		}
		return bCanGenerateNewTetris;
	}

	/**
	 * FuHao 0 is add and 1 is subtract. EASY adds two numbers from 1 to 10 (result 2 to 20).
	 * Otherwise operands run from 1 to mRandomSeed, and subtraction swaps them so the result is
	 * never negative.
	 */
	private void setParamsAndFuhaoResult(TetrisEquation tetrisSprite){
		if (tetrisSprite != null){
			int param0 = 0, param1 = 0;
			int FuHao = 0;
			int result = 0;
			if (m_tetrisActivity.getComplex() == EASY){ 
				param0 = random.nextInt(10) + 1; //add
				param1 = random.nextInt(10) + 1;
				result = param0 + param1;
			}
			else {
				param0 = random.nextInt(mRandomSeed) + 1; //add and sub
				param1 = random.nextInt(mRandomSeed) + 1;
				FuHao = random.nextInt(2);
				if (FuHao == JIAN_FU) {
					if (param1 > param0) {
						int tmp = param1;
						param1 = param0;
						param0 = tmp;
					}
					result = param0 - param1; 
				}
				else
					result = param0 + param1;
			}

			// The stored result is what onUpdate compares against each answer.
			tetrisSprite.setResult(param0, param1, FuHao, result);
		}
	}

	/**
	 * True only when the lower equation has stopped, shares x exactly, and its top is exactly 40
	 * below yy. Both are exact float comparisons.
	 */
	private boolean newAddedTetrisConnectToUnmovedTetris(float xx, float yy,
			TetrisEquation equationDown) {
		if (equationDown != null){
			float fTempDown = yy + PER_EQUATION_HEIGHT;
			if (!equationDown.getCanMove() && Float.compare(xx, equationDown.getX()) == 0 && 
				Float.compare(fTempDown, equationDown.getY()) == 0)
				return true;
		}
		return false;
	}

	/**
	 * True when the lower equation has stopped and either yy is the spawn row or the two collide.
	 * The caller always passes the spawn row, so any stopped lower equation counts.
	 */
	private boolean isGameOver(float xx, float yy,
			TetrisEquation equationDown) {
		boolean bGameOver = false;
		if (equationDown != null && !equationDown.getCanMove()){
			if (Float.compare(yy, TetrisMainThread.BASE_MIN_Y) == 0 && !equationDown.getCanMove())
				bGameOver = true;
			else{
				if (isCollision(xx, yy, equationDown) && !equationDown.getCanMove()) {
					bGameOver = true;
				}
			}
		}
		return bGameOver;
	}

	/**
	 * Same column by exact x, and the other equation's top lies in [yy, yy+39]. For yy 49 that
	 * range is 49 to 88; an equation above yy never counts.
	 */
	private boolean isCollision(float xx, float yy,
			TetrisEquation equationDown) {
		float nEndYY = yy + PER_EQUATION_HEIGHT - 1;
		if (Float.compare(xx, equationDown.getX()) == 0 && 
				Float.compare(yy, equationDown.getY()) <= 0 &&
				Float.compare(equationDown.getY(), nEndYY) <= 0)
			return true;
		return false;
	}

	/**
	 * Scans from the end because new equations are appended, so it returns the most recently added
	 * equation in that column, or null.
	 */
	private TetrisEquation getLatestSameColumnEquation(
			Vector<TetrisEquation> tetrisEquations, int column) {
		TetrisEquation latestEquation = null;
		for(int i = tetrisEquations.size()-1; i> -1; i--) {
			TetrisEquation equation = tetrisEquations.get(i);
			if (equation != null) {
				if (Float.compare(equation.getX() , xPosRandomArray[column]) == 0) {
					latestEquation = equation;
					break;
				}
			}
		}
		return latestEquation;
	}
	
	/**
	 * Restores the starting speed, interval, thresholds and operand range. The flags make the next
	 * onUpdate clear the board and resume play.
	 */
	@Override
	public void reset() {
		mSpeed = 2;
		mTimeInteval = 4000;
		mPreviousScore = 0;
		m_preViousTime = 0;
		mResult = -1;
		mRandomSeed = 10;
		mLevelInscreaseScore = 30;
		// HARD starts with operands up to 50 instead of 10.
		if (m_tetrisActivity.getComplex() == HARD)
			mRandomSeed = 50;
		bUpdateEquations = true;
		mbResetEquations = true;
	}
}
