/*
 * Robolectric tests that run TakeTest on the shipped questions and follow its result into Scores.
 * The take helper answers through the real radio buttons and Next button: it skips the first
 * question, picks a wrong answer for the second and gets the rest right. The tests then check the
 * extras handed to Scores, the stored lesson score, and how each Scores row colors its answers and
 * picks its icon.
 */
package dorrotra.pool.toefltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Takes the test that intent starts: the first question skipped, the second answered wrong and
	 * the rest right. Returns the intent it starts Scores with.
	 */
	private Intent take(Intent intent) {
		TakeTest test = Robolectric.buildActivity(TakeTest.class, intent).setup().get();
		for (int i = 0; i < test.arrData.size(); i++) {
			int correct = (Integer) test.arrData.get(i).get("iCorrect");
			// A choice of 0 skips the question. The second question gets the answer after the
			// correct one, wrapping 4 to 1, so correct 2 gives 3 and correct 4 gives 1. A test of
			// n questions therefore scores n-2.
			int choice = i == 0 ? 0 : i == 1 ? correct % 4 + 1 : correct;
			if (choice > 0)
				test.Answers.getChildAt(choice - 1).performClick();
			test.Next.performClick();
		}
		assertTrue(test.isFinishing());
		Intent scores = shadowOf(test).getNextStartedActivity();
		assertEquals(Scores.class.getName(), scores.getComponent().getClassName());
		return scores;
	}

	@Test
	public void lessonScoreIsStoredAndHandedToScores() {
		Intent scores = take(new Intent(app, TakeTest.class).putExtra("Lesson", 2));
		assertEquals("Lesson 2", scores.getStringExtra("Lesson"));
		// Fifteen questions minus the skipped one and the wrong one leaves 13 right.
		assertEquals("13/15", scores.getStringExtra("Result"));
		assertTrue(scores.getStringExtra("Timer").matches("\\d\\d:\\d\\d"));
		ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) scores.getSerializableExtra("Data");
		assertEquals(15, data.size());
		assertEquals(0, data.get(0).get("iSelect"));
		// This check relies on the shipped text of the options of level 2's first question.
		assertEquals("whose", ((ArrayList<String>) data.get(0).get("answer")).get(2));
		assertEquals(13, app.getSharedPreferences(Common.PREFS_LESSON, Context.MODE_PRIVATE).getInt("Lesson 2", 0));
	}

	@Test
	public void randomTestHasMaxQuestionsAndStoresNoScore() {
		Intent scores = take(new Intent(app, TakeTest.class));
		assertEquals("Random Test", scores.getStringExtra("Lesson"));
		// This expects the database to hold at least MAX_QUESTION questions, since the query only
		// caps the sample size.
		assertEquals((Common.MAX_QUESTION - 2) + "/" + Common.MAX_QUESTION, scores.getStringExtra("Result"));
		assertTrue(app.getSharedPreferences(Common.PREFS_LESSON, Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/**
	 * For each answer, 0 expects the first color (an unmarked answer), 1 the second (a wrong pick)
	 * and 2 the third (the correct answer).
	 */
	private void assertColors(View row, int... colors) {
		int[] ids = { R.id.Answer1, R.id.Answer2, R.id.Answer3, R.id.Answer4 };
		for (int i = 0; i < 4; i++)
			assertEquals(Color.parseColor(new String[] { "#4B5558", "#CC6666", "#007777" }[colors[i]]), ((TextView) row.findViewById(ids[i])).getCurrentTextColor());
	}

	private int icon(View row) {
		// Gives the drawable resource id the icon was created from, for comparison with
		// R.drawable.correct and R.drawable.wrong.
		return shadowOf(((ImageView) row.findViewById(R.id.imgResult)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scoresShowsEachQuestionColoredAndHomeFinishes() {
		Scores scores = Robolectric.buildActivity(Scores.class, take(new Intent(app, TakeTest.class).putExtra("Lesson", 1))).setup().get();
		assertEquals("Lesson 1", scores.Lesson.getText().toString());
		assertEquals("13/15", scores.Result.getText().toString());
		ListView list = scores.DetailResult;

		// Lesson 1: the second question's correct answer is B, so C was chosen; the third is C.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Question 2", ((TextView) row.findViewById(R.id.Question)).getText().toString());
		assertEquals("A. for", ((TextView) row.findViewById(R.id.Answer1)).getText().toString());
		assertEquals(R.drawable.wrong, icon(row));
		assertColors(row, 0, 2, 1, 0);
		// Passing the previous row back as the recycled view checks that it is fully redrawn. C
		// was marked as a wrong pick for question 2, and must turn to the correct color when
		// question 3's right pick is C.
		row = list.getAdapter().getView(2, row, list);
		assertEquals(R.drawable.correct, icon(row));
		assertColors(row, 0, 0, 2, 0);
		// The skipped question shows the wrong icon, with only its correct answer, B, marked.
		row = list.getAdapter().getView(0, row, list);
		assertEquals(R.drawable.wrong, icon(row));
		assertColors(row, 0, 2, 0, 0);

		scores.Home.performClick();
		assertTrue(scores.isFinishing());
	}
}
