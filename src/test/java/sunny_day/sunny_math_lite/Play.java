package sunny_day.sunny_math_lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program and does Android's part for a player: mvn -q test -Dtest=Play -Dsteps=FILE.
 * Steps, one a line: tap X Y (on the 480x720 game screen), wait S (seconds), menu TITLE, dialog
 * BUTTON, back. After the launch and each step it prints what a player would see. The tests drive
 * the program through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private final Deque<ActivityController<? extends Activity>> mActivities = new ArrayDeque<>();
	private final Map<Activity, Menu> mMenus = new HashMap<>();
	private int mToastsSeen = 0;
	/** Steps on the launcher, the level select and the game screens. */
	static final String[] GAMES = {"tap 240 200", "tap 240 350", "tap 240 500"};
	static final String EASY = "tap 148 363", MIDDLE = "tap 331 363", HARD = "tap 148 462", FREE = "tap 331 462";
	static final String TETRIS_EASY = "tap 148 347", TETRIS_HARD = "tap 328 347", TETRIS_COMPETITION = "tap 240 451";
	static final String PREVIOUS = "tap 324 32", NEXT = "tap 424 32", RETRY = "tap 168 494", NEXT_LEVEL = "tap 312 494";

	/** What the last step showed. */
	final StringBuilder screen = new StringBuilder();

	@Test
	public void play() throws IOException {
		launch();
		System.out.print(screen);
		final String steps = System.getProperty("steps");
		if (steps != null) {
			for (String line : Files.readAllLines(Paths.get(steps))) {
				if (!line.isBlank()) {
					System.out.println("> " + line.trim());
					step(line);
					System.out.print(screen);
				}
			}
		}
	}

	/** Launches the manifest's launcher activity. */
	Play launch() {
		final Application app = RuntimeEnvironment.getApplication();
		screen.setLength(0);
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		follow();
		return this;
	}

	/** From the launcher to the level select of a game type, then a step there. */
	Play start(final int type, final String step) {
		return launch().step(GAMES[type]).step(step);
	}

	BasicGameActivity game() {
		return (BasicGameActivity) current();
	}

	static List<NumberArea> visible(final BasicGameActivity game) {
		final List<NumberArea> cells = new ArrayList<>();
		for (NumberArea cell : game.numbersArea) {
			if (cell.isVisible()) {
				cells.add(cell);
			}
		}
		return cells;
	}

	Activity current() {
		return mActivities.isEmpty() ? null : mActivities.peek().get();
	}

	/** Runs one line of a steps file; a line it cannot read is reported and skipped. */
	Play step(final String line) {
		screen.setLength(0);
		final String[] words = line.trim().split("\\s+", 2);
		final Runnable action;
		try {
			switch (words[0]) {
			case "tap":
				final String[] xy = words[1].split("\\s+");
				final float x = Float.parseFloat(xy[0]);
				final float y = Float.parseFloat(xy[1]);
				action = () -> tap(x, y);
				break;
			case "wait":
				final long millis = (long) (Double.parseDouble(words[1]) * 1000);
				action = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
				break;
			case "menu":
				final String title = words[1];
				action = () -> menu(title);
				break;
			case "dialog":
				final String label = words[1];
				action = () -> dialog(label);
				break;
			case "back":
				action = () -> current().onBackPressed();
				break;
			default:
				throw new IllegalArgumentException();
			}
		} catch (RuntimeException e) {
			screen.append("cannot read, skipped: ").append(line.trim()).append('\n');
			return this;
		}
		if (current() == null) {
			screen.append("the program has closed\n");
			return this;
		}
		action.run();
		follow();
		return this;
	}

	/** A finger down and up at x, y of the game screen, through the activity's content view. */
	Play tap(final float x, final float y) {
		final View view = ((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0);
		final float viewX = x * view.getWidth() / ConstParams.SCREEN_WIDTH;
		final float viewY = y * view.getHeight() / ConstParams.SCREEN_HEIGHT;
		final long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, viewX, viewY, 0));
		return this;
	}

	/** Taps the middle of an entity, as a step. */
	Play tap(final Entity entity) {
		return step("tap " + (entity.getX() + entity.getWidth() / 2) + " " + (entity.getY() + entity.getHeight() / 2));
	}

	/** Picks the options-menu item with that title, as the menu key and a choice would. */
	private void menu(final String title) {
		final Activity activity = current();
		Menu menu = mMenus.get(activity);
		if (menu == null) {
			menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			mMenus.put(activity, menu);
		}
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				activity.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		screen.append("no menu item: ").append(title).append('\n');
	}

	private void dialog(final String label) {
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int which = AlertDialog.BUTTON_NEGATIVE; which <= AlertDialog.BUTTON_POSITIVE && dialog != null && dialog.isShowing(); which++) {
			final Button button = dialog.getButton(which);
			if (button != null && label.contentEquals(button.getText())) {
				button.performClick();
				return;
			}
		}
		screen.append("no dialog button: ").append(label).append('\n');
	}

	/**
	 * Lets the main looper run what is due, opens the app's activities that were started, goes
	 * back below the ones that finished, and notes the intents for other apps. Then shows the screen.
	 */
	private void follow() {
		shadowOf(Looper.getMainLooper()).idle();
		while (current() != null) {
			final Intent started = shadowOf(current()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				mActivities.peek().pause().stop();
				open(started);
			} else if (started != null) {
				screen.append("intent for another app: ").append(started.getAction()).append(' ').append(started.getData())
						.append(" subject: ").append(started.getStringExtra(Intent.EXTRA_SUBJECT)).append('\n');
			} else if (current().isFinishing()) {
				mActivities.pop().pause().stop().destroy();
				if (!mActivities.isEmpty()) {
					mActivities.peek().restart().resume();
				}
			} else {
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		show();
	}

	private void open(final Intent intent) {
		try {
			final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			mActivities.push(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void show() {
		final Activity activity = current();
		if (activity == null) {
			screen.append("the program has closed\n");
			return;
		}
		screen.append("== ").append(activity.getClass().getSimpleName()).append('\n');
		if (activity instanceof BaseGameActivity) {
			final Scene scene = ((BaseGameActivity) activity).getEngine().getScene();
			for (int l = 0; l < scene.getLayerCount(); l++) {
				final Layer layer = scene.getLayer(l);
				for (int i = 0; i < layer.getEntityCount(); i++) {
					if (layer.getEntity(i).isVisible()) {
						screen.append(describe(layer.getEntity(i))).append('\n');
					}
				}
			}
		} else {
			showTexts(activity.getWindow().getDecorView());
		}
		if (ShadowToast.shownToastCount() > mToastsSeen) {
			mToastsSeen = ShadowToast.shownToastCount();
			screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			screen.append("dialog: ").append(shadowOf(dialog).getMessage());
			for (int which = AlertDialog.BUTTON_NEGATIVE; which <= AlertDialog.BUTTON_POSITIVE; which++) {
				if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE) {
					screen.append(" [").append(dialog.getButton(which).getText()).append(']');
				}
			}
			screen.append('\n');
		}
	}

	private void showTexts(final View view) {
		if (view instanceof TextView) {
			screen.append("text \"").append(((TextView) view).getText()).append("\"\n");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				showTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Sprites by asset name and tile, texts by their text, each with position and size. */
	static String describe(final Entity entity) {
		String what = "text \"" + (entity instanceof ChangeableText ? ((ChangeableText) entity).getText() : "") + "\"";
		if (entity instanceof Sprite) {
			what = "sprite " + ((Sprite) entity).getTextureRegion().getAssetName();
			if (entity instanceof TiledSprite) {
				what += " tile " + ((TiledSprite) entity).getCurrentTileIndex();
			}
		}
		return String.format("%s at %.0f,%.0f size %.0fx%.0f", what, entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight());
	}
}
