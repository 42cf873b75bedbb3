package sunny_day.sunny_math_lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * How the game of the given MatrixGameType is played. A type outside 0..2 counts as 0, as in the
 * level select.
 */
public class InstructionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int gameType = getIntent().getIntExtra("MatrixGameType", 0);
		if (gameType < 0 || gameType > 2) {
			gameType = 0;
		}
		TextView instruction = new TextView(this);
		instruction.setText(getResources().getStringArray(R.array.instructions)[gameType]);
		setContentView(instruction);
	}
}
