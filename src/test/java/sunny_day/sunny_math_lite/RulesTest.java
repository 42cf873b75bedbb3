/*
 * Checks the rules the games rest on, one group per test. It checks the arithmetic of
 * PolynomialCalculation, the equation strings of UtilFunction, and colour matching and pass/fail
 * in BasicGameActivity. It also checks how the time limit falls and the board grows past the last
 * level, and where falling equations stop in Tetris until a full column ends the game. Game tests
 * open their screens through Play, and the level tests seed preferences first with
 * UtilFunction.setIntValue.
 */
package sunny_day.sunny_math_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the games rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	final Play play = new Play();

	static float calculate(String equation) {
		// getResult returns the value as a string, so it is parsed to compare numerically.
		return Float.parseFloat(PolynomialCalculation.getResult(equation));
	}

	@Test
	public void polynomialCalculationPutsProductsBeforeSumsLeftToRight() {
		assertEquals(-1f, calculate("3-4"), 0);
		assertEquals(14f, calculate("2+3*4"), 0);
		assertEquals(3.5f, calculate("7/2"), 0);
		assertEquals(2f, calculate("8/2/2"), 0);
		assertEquals(0f, calculate("9-3-6"), 0);
		// Products come first, so 6-2+1 gives 5.
		assertEquals(5f, calculate("2*3-8/4+1"), 0);
		assertEquals(27f, calculate("27"), 0);
	}

	static Vector<Integer> vector(Integer... values) {
		return new Vector<>(Arrays.asList(values));
	}

	@Test
	public void getEquationWritesOneSignBetweenEachPair() {
		// The second vector holds sign codes: 0 is +, 1 is -, 2 is * and 3 is /. Code 7 writes no
		// sign, so 1 and 2 join as "12". Two signs for two numbers give null.
		assertEquals("3-4", UtilFunction.getEquation(vector(3, 4), vector(1)));
		assertEquals("1+2-3*4/5", UtilFunction.getEquation(vector(1, 2, 3, 4, 5), vector(0, 1, 2, 3)));
		assertEquals("12", UtilFunction.getEquation(vector(1, 2), vector(7)));
		assertNull(UtilFunction.getEquation(vector(1, 2), vector(0, 0)));
	}

	@Test
	public void sameColourAndPassingRules() {
		play.start(0, Play.EASY);
		BasicGameActivity game = play.game();
		NumberArea a = game.numbersArea.get(0), same = null, other = null;
		for (NumberArea cell : Play.visible(game)) {
			if (cell != a && cell.getOriginColor() == a.getOriginColor()) {
				same = cell;
			} else if (cell.getOriginColor() != a.getOriginColor()) {
				other = cell;
			}
		}
		// An empty list or any null element is never the same colour, while repeats of one cell
		// still count.
		assertFalse(game.isSameColor(new Vector<NumberArea>()));
		assertTrue(game.isSameColor(new Vector<>(Arrays.asList(a))));
		assertTrue(game.isSameColor(new Vector<>(Arrays.asList(a, same, a))));
		assertFalse(game.isSameColor(new Vector<>(Arrays.asList(a, same, other))));
		assertFalse(game.isSameColor(new Vector<>(Arrays.asList(a, null))));
		assertFalse(game.isSameColor(new Vector<>(Arrays.asList((NumberArea) null))));

		// With a maximum of 100, a score of 60 passes and 59 does not. One error fails until one
		// correct answer is counted.
		game.addToMaxScoreValue(100);
		game.updateScores(60);
		assertTrue(game.isPassed());
		game.increaseErrorCount();
		assertFalse(game.isPassed());
		game.increaseCorrectCount();
		assertTrue(game.isPassed());
		game.updateScores(-1);
		assertFalse(game.isPassed());
		game.updateScores(-100);
		assertFalse(game.isPassed());
	}

	@Test
	public void hardAndFreeGoOnPastTheLastLevelLosingASecondALevel() {
		// Hard starts at stored level 16 with 14 seconds. 24 further levels bring the time down to
		// 1 and the grid up to 64 cells. Free at stored level 17 gets 13 seconds.
		UtilFunction.setIntValue(RuntimeEnvironment.getApplication(), "2 MatrixMath JiQiRen CurrentLevel", 16);
		play.start(0, Play.HARD);
		assertEquals(14, play.game().getLevelStruct().maxTime);
		for (int level = 16; level < 40; level++) {
			play.game().nextLevel(true);
		}
		assertEquals(1, play.game().getLevelStruct().maxTime);
		assertEquals(64, play.game().getLevelStruct().Rows * play.game().getLevelStruct().Columns);

		UtilFunction.setIntValue(play.game(), "3 MatrixMath JiQiRen CurrentLevel", 17);
		play.step("back").step(Play.FREE);
		assertEquals(13, play.game().getLevelStruct().maxTime);
	}

	@Test
	public void fallingEquationsStackInTheirColumnsAndAFullOneEndsTheGame() {
		play.start(2, Play.TETRIS_EASY);
		TetrisGameActivity tetris = (TetrisGameActivity) play.current();
		Vector<TetrisEquation> equations = tetris.getTetrisFunctionPanel().getEquations();
		// Every 5 seconds, each equation must be in a column at a multiple of 120, within the
		// falling range, and have a result from 2 to 20. Each stopped equation must sit on a 40 px
		// row measured from BASE_MAX_Y, and no two stopped ones may share a place.
		for (int i = 0; i < 100 && tetris.getScreenOption() == ConstParams.MAIN_GAME_SCREEN; i++) {
			play.step("wait 5");
			Set<String> places = new HashSet<>();
			for (TetrisEquation e : equations) {
				assertTrue(e.getX() % 120 == 0 && e.getY() >= TetrisMainThread.BASE_MIN_Y && e.getY() <= TetrisMainThread.BASE_MAX_Y);
				assertTrue(e.getCanMove() || (TetrisMainThread.BASE_MAX_Y - e.getY()) % 40 == 0);
				assertTrue(e.getCanMove() || places.add(e.getX() + "," + e.getY()));
				assertTrue(e.getResult() >= 2 && e.getResult() <= 20);
			}
		}
		assertEquals(ConstParams.GAME_OVER_SCREEN, tetris.getScreenOption());
		int full = 0;
		for (int column = 0; column < 4; column++) {
			int stopped = 0;
			for (TetrisEquation e : equations) {
				stopped += e.getX() == column * 120 && !e.getCanMove() ? 1 : 0;
			}
			full = Math.max(full, stopped);
		}
		// The game ends only once some column holds at least 9 stopped equations, and after game
		// over, 10 seconds add no equations.
		assertTrue(full >= 9);
		int count = equations.size();
		play.step("wait 10");
		assertEquals(count, equations.size());
	}
}
