/*
 * Tests each job of the game the way a player does it, driving the real activities through Play
 * from the launcher and checking what Play prints and what the games' getters report. Hidden state
 * such as the sum game's target or the equation's result is read with field, which uses
 * reflection. The recursive sum finds the cells to touch, and type turns a number into taps on the
 * Tetris keypad. Taps are given in 480x720 game-screen coordinates, and waits advance the main
 * looper's clock.
 */
package sunny_day.sunny_math_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** One test a job, through the activities as the launcher opens them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * JUnit makes a new test instance for each method, so every test starts with a fresh Play: an
	 * empty activity stack, no cached menus and no toasts counted.
	 */
	final Play play = new Play();

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the owner's own class, not its superclasses, so the field
		// must be declared there or NoSuchFieldException is thrown.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Cells from index from on whose numbers add up to target, or null. */
	static List<NumberArea> sum(List<NumberArea> cells, int target, int from) {
		// Reaching exactly zero ends the search, and each caller then adds its own cell to this
		// empty list.
		if (target == 0) {
			return new ArrayList<>();
		}
		for (int i = from; i < cells.size(); i++) {
			// A cell larger than what is left is skipped rather than recursed into.
			List<NumberArea> rest = target < cells.get(i).getNumber() ? null : sum(cells, target - cells.get(i).getNumber(), i + 1);
			if (rest != null) {
				// Inserting at the front keeps the chosen cells in index order.
				rest.add(0, cells.get(i));
				return rest;
			}
		}
		return null;
	}

	int target() throws ReflectiveOperationException {
		return ((MatrixMathJiQiRen.ResultNumber) field(play.current(), "mResultArea")).getResult();
	}

	/** Touches numbers that make the sum game's target. */
	List<NumberArea> solveSum() throws ReflectiveOperationException {
		// This taps every cell of the subset found, then lets one second of looper time pass
		// before callers read the score.
		List<NumberArea> cells = sum(Play.visible(play.game()), target(), 0);
		for (NumberArea cell : cells) {
			play.tap(cell);
		}
		play.step("wait 1");
		return cells;
	}

	@Test
	public void launcherOpensTheLevelSelectOfEachGame() {
		// Type n is the nth entry of GAMES, and its level select shows the sprite game(n+1).png.
		// The tap at 436 37 goes back to the main menu.
		for (int type = 0; type < 3; type++) {
			play.start(type, "wait 0");
			assertTrue(play.current() instanceof MatrixGameLevelSelectActivity);
			assertTrue(play.screen.toString().contains("sprite game" + (type + 1) + ".png"));
			play.step("tap 436 37");
			assertTrue(play.current() instanceof MainMenuActivity);
		}
	}

	@Test
	public void difficultyButtonsStartTheirGameAndHardTetrisDrawsUpTo50() {
		play.start(0, Play.MIDDLE);
		assertTrue(play.current() instanceof MatrixMathJiQiRen);
		assertEquals(1, play.game().getComplex());
		play.step("back").step("tap 436 37");
		play.step(Play.GAMES[1]).step(Play.FREE);
		assertTrue(play.current() instanceof MatrixMathGame1);
		assertEquals(ConstParams.FREE, play.game().getComplex());
		play.step("back").step("tap 436 37");
		play.step(Play.GAMES[2]).step(Play.TETRIS_COMPETITION);
		assertEquals(ConstParams.COMPETITION, ((TetrisGameActivity) play.current()).getComplex());
		// After 20 seconds of falling equations, each text is split on + and -, and every operand
		// is read as a number. The largest must be above 10 and at most 50.
		play.step("back").step(Play.TETRIS_HARD).step("wait 20");
		TetrisGameActivity tetris = (TetrisGameActivity) play.current();
		assertEquals(ConstParams.HARD, tetris.getComplex());
		int largest = 0;
		for (TetrisEquation equation : tetris.getTetrisFunctionPanel().getEquations()) {
			for (String operand : equation.getTextControl().getText().split("[+-]")) {
				largest = Math.max(largest, Integer.parseInt(operand));
			}
		}
		assertTrue(largest > 10 && largest <= 50);
	}

	@Test
	public void howToPlayShowsThatGamesText() {
		play.start(2, "tap 240 556");
		assertTrue(play.current() instanceof InstructionActivity);
		// Entry 2 of the instructions array is the text for game type 2, which the instruction
		// screen must contain.
		String text = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.instructions)[2];
		assertTrue(play.screen.toString().contains(text));
		play.step("back");
		assertTrue(play.current() instanceof MatrixGameLevelSelectActivity);
	}

	@Test
	public void feedbackMenuWritesAnEmail() {
		play.start(0, "menu Send a suggestion");
		// The mail intent has no component, so follow() records it as an intent for another app
		// instead of opening it.
		assertTrue(play.screen.toString().contains(
				"intent for another app: android.intent.action.SENDTO mailto:feedback@mail.example subject: Sunny Math Lite: suggestion"));
		// A device with no mail app: the screen stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		play.step("menu Send a complaint");
		assertTrue(play.current() instanceof MatrixGameLevelSelectActivity);
	}

	@Test
	public void soundMenuTurnsTheSoundsOffAndOn() {
		// mbSoundOn is static, so the test sets it rather than relying on its starting value.
		SoundManager.mbSoundOn = true;
		play.start(0, Play.EASY);
		ShadowSoundPool sounds = shadowOf(SoundManager.getInstance().mSoundPool);
		// Clearing the record before each tap makes wasResourcePlayed reflect only that tap.
		sounds.clearPlayed();
		play.tap(Play.visible(play.game()).get(0));
		assertTrue(sounds.wasResourcePlayed(R.raw.touch));
		play.step("menu Sound off").step("wait 1");
		sounds.clearPlayed();
		play.tap(Play.visible(play.game()).get(1));
		assertFalse(sounds.wasResourcePlayed(R.raw.touch));
		play.step("menu Sound on");
		assertTrue(SoundManager.mbSoundOn);
	}

	@Test
	public void levelsAreChangedWithinTheLevelsReachedAndKeptOnPause() {
		// The levels reached are kept in preferences that a current target may open too.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 35;
		play.start(0, Play.EASY).step(Play.NEXT);
		assertEquals(0, play.game().getLevel());
		assertTrue(play.screen.toString().contains("toast: Pass level 1 first."));
		// Until the max-level key holds a high enough value, NEXT stays on level 0 and shows the
		// "Pass level 1 first." toast.
		UtilFunction.setIntValue(play.game(), play.game().getMaxLevelKey(), 20);
		play.step(Play.NEXT);
		assertEquals(1, play.game().getLevel());
		assertTrue(play.screen.toString().contains("text \"Level 2\""));
		// Going back to the level select and choosing EASY again keeps level 1.
		play.step(Play.PREVIOUS).step(Play.NEXT).step("back").step(Play.EASY);
		assertEquals(1, play.game().getLevel());

		play.step("back");
		// With 19 stored under game 0's CurrentLevel key, NEXT shows the MoveNext dialog. Cancel
		// leaves level 0 with its 16 cells, and after 20 more NEXT taps, OK goes to the level
		// select.
		UtilFunction.setIntValue(play.current(), "0 MatrixMath JiQiRen CurrentLevel", 19);
		play.step(Play.EASY).step(Play.NEXT);
		assertTrue(play.screen.toString().contains("dialog: " + play.game().getString(R.string.MoveNext)));
		play.step("dialog Cancel");
		assertEquals(0, play.game().getLevel());
		assertEquals(16, Play.visible(play.game()).size());
		for (int level = 0; level < 20; level++) {
			play.step(Play.NEXT);
		}
		play.step("dialog OK");
		assertTrue(play.current() instanceof MatrixGameLevelSelectActivity);
	}

	@Test
	public void timeOutEndsTheGameAndRetryPlaysAgain() {
		// Easy level 1 is still running at 49 seconds and over at 51, with no cells left visible.
		// After RETRY, level 0 restarts with 16 cells and the same time window.
		play.start(0, Play.EASY).step("wait 49");
		assertEquals(ConstParams.MAIN_GAME_SCREEN, play.game().getScreenOption());
		play.step("wait 2");
		assertEquals(ConstParams.GAME_OVER_SCREEN, play.game().getScreenOption());
		assertTrue(play.screen.toString().contains("text \"Game over\""));
		assertTrue(Play.visible(play.game()).isEmpty());
		play.step(Play.NEXT_LEVEL).step(Play.RETRY);
		assertEquals(ConstParams.MAIN_GAME_SCREEN, play.game().getScreenOption());
		assertEquals(0, play.game().getLevel());
		assertEquals(16, Play.visible(play.game()).size());
		play.step("wait 49");
		assertEquals(ConstParams.MAIN_GAME_SCREEN, play.game().getScreenOption());
		play.step("wait 2");
		assertEquals(ConstParams.GAME_OVER_SCREEN, play.game().getScreenOption());
	}

	@Test
	public void sumGameScoresARightSumAndPunishesGoingOver() throws ReflectiveOperationException {
		play.start(0, Play.EASY);
		List<NumberArea> cells = solveSum();
		// Each cell scores 100 when all chosen cells share a colour and 50 otherwise, so three
		// mixed cells give 150.
		int step = cells.stream().allMatch(c -> c.getOriginColor() == cells.get(0).getOriginColor()) ? 100 : 50;
		assertEquals(step * cells.size(), play.game().getScoreValue());
		assertEquals(16 - cells.size(), Play.visible(play.game()).size());

		int score = play.game().getScoreValue();
		long maxTime = play.game().getMaxTime();
		List<NumberArea> remaining = Play.visible(play.game());
		// Going largest first, a cell is taken only while the total is below the target and the
		// cell would not hit the target exactly, so the total ends above it. For target 10 and
		// cells 8 and 6: 8 is taken, then 6 makes 14, and nothing more is taken. Going over costs
		// 200 points and 3 seconds, counts one error and removes no cell.
		remaining.sort(Comparator.comparingInt(NumberArea::getNumber).reversed());
		int total = 0;
		for (NumberArea cell : remaining) {
			if (total < target() && total + cell.getNumber() != target()) {
				total += cell.getNumber();
				play.tap(cell);
			}
		}
		play.step("wait 1");
		assertEquals(score - 200, play.game().getScoreValue());
		assertEquals(maxTime - 3, play.game().getMaxTime());
		assertEquals(1, play.game().getErrorCount());
		assertEquals(remaining.size(), Play.visible(play.game()).size());
	}

	@Test
	public void successStoresTheStarsAndShowsThemWhenTheLevelIsPlayedAgain() throws ReflectiveOperationException {
		play.start(0, Play.EASY);
		// Each solve removes at least one of the 16 cells, so 16 rounds are enough to clear the
		// board.
		for (int i = 0; i < 16 && play.game().getScreenOption() == ConstParams.MAIN_GAME_SCREEN; i++) {
			solveSum();
		}
		assertEquals(ConstParams.GAME_SUCCESS_SCREEN, play.game().getScreenOption());
		assertTrue(play.screen.toString().contains("text \"Success\""));
		// Success stores 5 under the star key of level 0.
		assertEquals(5, UtilFunction.getIntValue(play.game(), "0 MatrixMath JiQiRen StartCountLevel 0", 0));
		play.step(Play.NEXT_LEVEL);
		assertEquals(1, play.game().getLevel());
		assertTrue(play.screen.toString().contains("sprite smallstars.png tile 1 at 75,680"));
		play.step(Play.PREVIOUS);
		assertTrue(play.screen.toString().contains("sprite smallstars.png tile 0 at 195,680"));
	}

	@Test
	public void equationGameScoresATrueEquationAndKeepsAWrongOne() throws ReflectiveOperationException {
		play.start(1, Play.EASY);
		// mEqual's private mResult is the sum a pair of cells must make. The loop keeps the last
		// matching pair it finds.
		Equation equation = field(play.game(), "mEqual");
		int result = field(equation, "mResult");
		List<NumberArea> cells = Play.visible(play.game());
		NumberArea first = null, second = null, wrong = null;
		for (NumberArea a : cells) {
			for (NumberArea b : cells) {
				if (a != b && a.getNumber() + b.getNumber() == result) {
					first = a;
					second = b;
				}
			}
		}
		play.tap(first).tap(second).step("wait 1");
		assertTrue(play.game().getScoreValue() == 150 || play.game().getScoreValue() == 300);
		assertFalse(first.isVisible() || second.isVisible());

		int score = play.game().getScoreValue();
		// The result is read again because a right answer can change it.
		result = field(equation, "mResult");
		cells = Play.visible(play.game());
		for (NumberArea b : cells) {
			// wrong becomes the last cell whose sum with the first cell misses the result. That
			// pair costs 200 points, keeps the same result, removes no cell and shows "?".
			if (cells.get(0) != b && cells.get(0).getNumber() + b.getNumber() != result) {
				wrong = b;
			}
		}
		play.tap(cells.get(0)).tap(wrong).step("wait 1");
		assertEquals(score - 200, play.game().getScoreValue());
		assertEquals(result, (int) field(equation, "mResult"));
		assertEquals(cells.size(), Play.visible(play.game()).size());
		assertTrue(play.screen.toString().contains("text \"?\""));
	}

	/** Taps the keys of a number, then OK. */
	void type(int number) {
		for (char digit : String.valueOf(number).toCharArray()) {
			int d = digit - '0';
			// Digits 1 to 5 are keys 0 to 4, 6 to 9 are keys 6 to 9, and 0 is key 10. Keys sit six
			// to a row, 80 px apart from x 42 and 64 px apart from y 538. For 7, key 7 is in
			// column 1 and row 1, so the tap is at 122 602. The tap at 442 602 is OK.
			int key = d == 0 ? 10 : d <= 5 ? d - 1 : d;
			play.step("tap " + (42 + key % 6 * 80) + " " + (538 + key / 6 * 64));
		}
		play.step("tap 442 602");
	}

	/** Answers the lowest falling equation every 4 s until the score is reached, at most tries times. */
	void answerUntil(TetrisGameActivity tetris, int score, int tries) {
		// The loop stops early once the score is reached, and each round answers the first
		// equation in the panel's list.
		for (int i = 0; i < tries && tetris.getTetrisTopPanel().getScore() < score; i++) {
			play.step("wait 4");
			type(tetris.getTetrisFunctionPanel().getEquations().get(0).getResult());
			play.step("wait 0.5");
		}
	}

	@Test
	public void fallingEquationsClearWithTheirResultUntilAColumnFills() {
		play.start(2, Play.TETRIS_EASY).step("wait 1");
		TetrisGameActivity tetris = (TetrisGameActivity) play.current();
		Vector<TetrisEquation> equations = tetris.getTetrisFunctionPanel().getEquations();
		TetrisEquation falling = equations.get(0);
		assertNotEquals(TetrisMainThread.BASE_MIN_Y, falling.getY(), 0.1);
		int cleared = 0;
		// Every equation sharing the answered result is cleared, each worth 10 points.
		for (TetrisEquation e : equations) {
			cleared += e.getResult() == falling.getResult() ? 1 : 0;
		}
		type(falling.getResult());
		play.step("wait 0.5");
		assertFalse(equations.contains(falling));
		assertEquals(10 * cleared, tetris.getTetrisTopPanel().getScore());
		answerUntil(tetris, 60, 20);
		assertEquals(3, tetris.getTetrisTopPanel().getLevel());

		// The loop waits up to 1000 seconds for a column to fill.
		for (int i = 0; i < 100 && tetris.getScreenOption() == ConstParams.MAIN_GAME_SCREEN; i++) {
			play.step("wait 10");
		}
		assertEquals(ConstParams.GAME_OVER_SCREEN, tetris.getScreenOption());
		assertTrue(play.screen.toString().contains("text \"Game over\""));
		// The tap at 240 364 starts a new game, with the score back to 0, level 1 and at most one
		// equation.
		play.step("tap 240 364").step("wait 0.1");
		assertEquals(ConstParams.MAIN_GAME_SCREEN, tetris.getScreenOption());
		assertEquals(0, tetris.getTetrisTopPanel().getScore());
		assertEquals(1, tetris.getTetrisTopPanel().getLevel());
		assertTrue(equations.size() <= 1);
		// A new game needs 30 points for level 2 again.
		answerUntil(tetris, 30, 10);
		assertEquals(2, tetris.getTetrisTopPanel().getLevel());
	}
}
