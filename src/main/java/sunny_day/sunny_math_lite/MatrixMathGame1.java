/*
 * Runs a number-grid arithmetic game on top of BasicGameActivity. The activity hides an equation
 * made from randomly chosen grid numbers and shows only its operators and result. The player taps
 * grid numbers to fill it in. generateEquation builds each puzzle and hands it to mEqual.
 * handleAreaTouched feeds taps into mEqual and scores each completed attempt. It then chains two
 * TimerHandlers to hide the used cells, flash the gained score and either build the next equation
 * or end the round. The flag mbCanPushButton blocks further taps while those timers run.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.EASY;
import static sunny_day.sunny_math_lite.ConstParams.GAME_OVER_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.GAME_SUCCESS_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.HARD;
import static sunny_day.sunny_math_lite.ConstParams.JIAN_FU;
import static sunny_day.sunny_math_lite.ConstParams.JIA_FU;
import static sunny_day.sunny_math_lite.ConstParams.MAIN_GAME_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.MIDDLE;

import java.util.HashMap;
import java.util.Vector;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;

public class MatrixMathGame1 extends BasicGameActivity{
	/**
	 * Holds the current equation's operators, expected result and the values tapped so far; all
	 * checks of the player's answer go through it.
	 */
	private Equation mEqual=new Equation();
	/**
	 * Floating "+N" label shown briefly over the last tapped cell after a correct answer; created
	 * in onloadDrivedScene, so it is null before the scene loads.
	 */
	private ChangeableText mScoreText=null;
	/**
	 * Cells tapped for the current equation, in tap order; used to test for a same-colour bonus
	 * and cleared after every completed attempt and every new equation.
	 */
	private Vector<NumberArea> mClickedNumbers=new Vector<NumberArea>();
	
	
	@Override
	public void onLoadResources()
	{
		// The superclass runs first, then the equation loads its resources into the texture
		// returned by getTexture().
		super.onLoadResources();
		mEqual.onLoadFunctionsResources(this, getTexture());
	}
	
	@Override
	protected void onloadDrivedScene(Scene scene)
	{
		mEqual.onLoadFunctionsScene(scene, 3,getFontsForMatrix().mFontNumberDown,  getFontsForMatrix().mFontResultNumber);
		
		// Capacity is "XXXX".length() = 4 characters, which fits the largest gain getAddScore can
		// return: 150 doubled for same colour gives "+300".
		mScoreText = new ChangeableText(0, 0, getFontsForMatrix().mFontScore, "+50","XXXX".length());
		scene.getTopLayer().addEntity(mScoreText);
		// Stays hidden until a correct answer positions and shows it.
		mScoreText.setVisible(false);
	}
	
	@Override
	protected void showDerivedScreen(int optionScreen)
	{
		// The game-over and success screens are the ones shown when a round ends, so the equation
		// is hidden for both; other screens leave it as it is.
		switch(optionScreen)
		{
		case GAME_OVER_SCREEN:
			mEqual.setVisible(false);
			break;
		case GAME_SUCCESS_SCREEN:
			mEqual.setVisible(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initLevelStruct()
	{
		// A new map replaces any earlier one on each call; keys EASY, MIDDLE and HARD each hold
		// their own ordered list of levels.
		mLevelsMap=new HashMap<Integer, Vector<LevelStruct>>();
		
		// EASY gets 26 rows, MIDDLE 45 and HARD 12; each row fixes one level's settings in play
		// order, and rows sharing their first two values also share the next five.
		Vector<LevelStruct> levelArray= new Vector<LevelStruct>();
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,1,50));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,1,35));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,1,30));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,2,28));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,2,25));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,2,22));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,3,20));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,3,18));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,3,15));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,4,13));
		levelArray.addElement(new LevelStruct(4,4,100,290,65,65,5,1,4,10));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,1,26));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,1,25));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,2,24));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,2,23));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,2,22));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,3,21));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,3,20));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,4,19));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,4,18));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,2,16));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,2,16));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,3,15));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,3,15));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,4,13));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,1,4,13));
		
		mLevelsMap.put(EASY, levelArray);
		
		
		levelArray= new Vector<LevelStruct>();
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,2,40));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,2,35));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,2,30));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,2,25));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,3,25));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,3,23));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,3,22));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,3,21));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,3,20));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,4,20));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,4,18));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,4,16));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,4,16));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,4,15));
		levelArray.addElement(new LevelStruct(5,5,65,258,65,65,5,2,4,15));
		
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,2,35));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,2,33));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,2,30));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,2,28));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,3,25));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,3,22));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,3,20));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,3,18));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,4,20));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,4,19));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,4,18));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,4,17));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,4,16));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,4,15));
		levelArray.addElement(new LevelStruct(6,6,30,210,65,65,5,2,4,14));		
		
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,2,35));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,2,30));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,3,25));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,3,23));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,3,21));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,3,20));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,3,19));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,4,18));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,4,18));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,4,16));		
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,3,16));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,3,15));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,4,15));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,4,13));
		levelArray.addElement(new LevelStruct(7,7,9,195,63,63,3,2,4,13));
		
		mLevelsMap.put(MIDDLE, levelArray);
		
		levelArray = new Vector<LevelStruct>();
		levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 2,40));
		levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 3,30));
		levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 4,20));
		levelArray.addElement(new LevelStruct(6, 6, 30, 210, 65, 65, 5, 3, 4,10));

		levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 3, 2,25));
		levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 3, 3,20));
		levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 3, 4,18));
		levelArray.addElement(new LevelStruct(7, 7, 9, 195, 63, 63, 3, 3, 4,15));

		levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 3, 3,25));
		levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 3, 4,20));
		levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 3, 4,18));
		levelArray.addElement(new LevelStruct(8, 8, 8, 190, 58, 58, 0, 3, 4,15));

		mLevelsMap.put(HARD, levelArray);		
	}
	
	@Override
	protected void generateEquation(int nRemain)
	{
		// Nothing is built without level settings or with fewer than two numbers left on the grid.
		LevelStruct lStruct=getLevelStruct();
		
		if(lStruct==null||nRemain<2)
		{
			return;
		}
		
		int nParams=2;
		if(nRemain>1)
		{
			// nextInt(n) < 1 holds one time in n, so a ParamComplexRandom of 1 always gives two
			// operands and a value of 4 gives three operands three times in four; the value must
			// be positive or nextInt throws.
			if (random.nextInt(lStruct.ParamComplexRandom) < 1)
			{
				nParams = 2;
			}
			else
			{
				nParams = 3;
			}
		
			// Never ask for more operands than cells remain, e.g. three drawn with two left
			// becomes two.
			if(nParams>nRemain)
			{
				nParams=nRemain;
			}
		}
		else
		{
			nParams=nRemain;
		}
		
		Vector<Integer> params=new Vector<Integer>();

		Vector<Integer> fuhaos=new Vector<Integer>();
		
		Vector<NumberArea> randomArea=new Vector<NumberArea>();
		
		NumberArea area=null;
		int fuhao=0;
		int ii=0;

		for(;ii<nParams;ii++)
		{
			area=getRandomParam();
			
			params.add(area.getNumber());
			
			randomArea.add(area);
			
			// One operator sits between each pair of operands, so n operands get n-1 operators
			// drawn from 0 to FuHaos-1.
			if(ii<nParams-1)
			{
				fuhao=random.nextInt(lStruct.FuHaos);
				fuhaos.add(fuhao);
			}
		}
		
		// Flip operators until the equation no longer yields a negative result
		int iRun=0;
		float fResult=0;
		while (true)
		{
			String strEquation = UtilFunction.getEquation(params, fuhaos);
			fResult = Float.parseFloat(PolynomialCalculation.getResult(strEquation));
			if(fResult>=0)
			{
				break;
			}
			else
			{
				// On the first pass minus and plus swap and any other operator is kept; on later
				// passes minus becomes plus and every other operator becomes minus.
				for(ii=0;ii<fuhaos.size();ii++)
				{
					fuhao=fuhaos.get(ii);
					if(fuhao==JIAN_FU)
					{
						fuhaos.set(ii, JIA_FU);
					}
					else if(fuhao==JIA_FU||(iRun>0))
					{
						fuhaos.set(ii, JIAN_FU);
					}				
				}
				++iRun;
			}
		}
		
		
		// Only the operators and the result go to mEqual, not the operands, so any cells that
		// produce the same result are accepted; the float is truncated, e.g. 3.5 becomes 3.
		mEqual.generateEquation(fuhaos, (int)fResult);
		
		// The cells drawn for this equation have their pre-selected flag cleared, and the tap list
		// is emptied so the new puzzle starts with no inputs.
		for(ii=0;ii<randomArea.size();ii++)
		{
			area=randomArea.get(ii);
			area.setPreSelected(false);
		}
		mClickedNumbers.clear();
		
	}

	@Override
	protected boolean handleAreaTouched(NumberArea numberClick)
	{
		// Taps during the post-answer timers are ignored but still reported as handled, because
		// the method always returns true.
		if(mbCanPushButton)
		{
			mEqual.setCurrentValue(numberClick.getNumber());
			numberClick.pushNumber();
			mClickedNumbers.add(numberClick);
	
			// Until every operand slot is filled, the tap only advances mEqual to its next slot.
			if(mEqual.isInputAllParams())
			{
				mbCanPushButton=false;
				// The flag is final so both timer callbacks below can read it.
				final boolean bCorrect=mEqual.isCorrect();
				
				if(bCorrect)
				{
					updateProgress(false);
					
					mScoreText.setPosition(numberClick.getX()+2, numberClick.getY()+2);
					
					// The gain is computed before setStartTime resets the clock, because
					// getAddScore measures the time since that start.
					int nStep=getAddScore();
					mScoreText.setText("+"+String.valueOf(nStep));
					
					SoundManager.getInstance().playSound(2);
					
					setStartTime();
					updateScores(nStep);
					increaseCorrectCount();
					
					setNeedToHide(true);
					
					addToMaxScoreValue(150);
					
					// The same-colour check must run before mClickedNumbers is cleared just below.
					if(isSameColor(mClickedNumbers))
					{
						addToMaxScoreValue(80);
					}
					
					mClickedNumbers.clear();
				}
				else
				{
					SoundManager.getInstance().playSound(3);
					// A wrong answer costs 200 points and 3 seconds of maximum time, and mEqual is
					// reset so the same equation can be tried again.
					updateScores(-200);
					mEqual.resetAll(false);
					addToMaxTime(-3);
					increaseErrorCount();
					
					setNeedToHide(true);					
					
					mClickedNumbers.clear();
				}
				
				// After 0.2 s the used cells are hidden; each handler unregisters itself so it
				// fires only once.
				mEngine.getScene().registerUpdateHandler(new TimerHandler(0.2f,new ITimerCallback(){
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						mEngine.getScene().unregisterUpdateHandler(pTimerHandler);						
						hideNeedToHide(bCorrect);
						
						// A correct answer shows the score label for a further 0.5 s before the
						// next equation; a wrong one re-enables input at once.
						if(bCorrect) 
						{
							mScoreText.setVisible(true);
							mEngine.getScene().registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
							{
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									mEngine.getScene().unregisterUpdateHandler(pTimerHandler);
									
									final int nRemain=getRemainCount();
									mScoreText.setVisible(false);
									// Fewer than two numbers cannot form another equation, so the
									// round ends here, showing the game-over or the success screen
									// and saving the next level as reached only on success.
									if (nRemain < 2&& (getScreenOption() == MAIN_GAME_SCREEN)) 
									{
										if(!isPassed())
										{
											showScreen(GAME_OVER_SCREEN);
										}
										else
										{
											showScreen(GAME_SUCCESS_SCREEN);
											saveMatrixMaxLevel(getLevel()+1);
										}
									}
									else
									{
										generateEquation(nRemain);
									}
									
									// Progress, the answer clock and input are all restored here,
									// after the next equation exists or the end screen is shown.
									updateProgress(true);
								
									setStartTime();
									mbCanPushButton=true;
								}
							}));						
						}
						else
						{
							mbCanPushButton=true;
						}
					}
					
				}));
								
			}
			else
			{
				mEqual.nextParams();
			}
		}
		
		return true;
	}

	@Override
	public  String getMaxLevelKey()
	{
		// Each complexity gets its own saved maximum level, e.g. complexity 2 uses the key "2
		// MatrixMathMaxLevel".
		return String.format("%d MatrixMathMaxLevel",getComplex());
	}
	@Override
	public  String getCurrentLevelKey()
	{
		return String.format("%d MatrixMathCurrentLevel",getComplex());
	}
	@Override
	public  String getStartCountKey()
	{
		// Adds the level to the key, so start counts are kept per complexity and per level.
		return String.format("%d MatrixMathStartCountLevel %d",getComplex(),getLevel());
	}
	
	protected int getAddScore()
	{
		// Whole seconds since the last start time; integer division drops fractions, so 9.9 s
		// counts as 9.
		final long  lPassed=(System.currentTimeMillis() - getStartTime()) / 1000;

		int nStep=0;
		// With a maximum time of 30, answers under 10 s earn 150, under 20 s earn 100 and slower
		// ones earn 50.
		if(lPassed<getMaxTime()/3)
		{
			nStep=150;
		}
		else if(lPassed<getMaxTime()*2/3)
		{
			nStep=100;
		}
		else
		{
			nStep=50;
		}
		
		// Same-coloured taps double the gain, so the range is 50 to 300.
		if(isSameColor(mClickedNumbers))
		{
			nStep=nStep*2;
		}
		
		return nStep;
	}
	
	@Override
	protected void onSetContentView()
	{
		// Cleared before super.onSetContentView() runs, so that call already sees the flag as
		// false.
		m_bShowAdWhenStartup=false;
		super.onSetContentView();
	}
}
