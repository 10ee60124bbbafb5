/*
 * Robolectric tests of the Lesson list against the shipped question database and the lesson score
 * preferences. Tests change a level's question count by inserting blank rows that set only
 * level_id. The After method then deletes rows with a null question, so each test starts from the
 * shipped data. The tests expect rows to disappear for changed levels, stars to follow the stored
 * score, a click to start TakeTest with that row's own level, and a resume to reread scores.
 */
package dorrotra.pool.toefltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void storeScore(String lesson, int score) {
		app.getSharedPreferences(Common.PREFS_LESSON, Context.MODE_PRIVATE).edit().putInt(lesson, score).commit();
	}

	private float stars(View row) {
		return ((RatingBar) row.findViewById(R.id.ratingBar)).getRating();
	}

	private void addBlankQuestion(int level) {
		SQLiteDatabaseAdapter.getInstance(app, Common.DB_FILE).getDatabase().execSQL("INSERT INTO question (level_id) VALUES (?);", new Object[] { level });
	}

	/** The adapter outlives each test in Robolectric, so its database keeps what a test adds. */
	@After
	public void dropAddedQuestions() {
		SQLiteDatabaseAdapter.getInstance(app, Common.DB_FILE).getDatabase().execSQL("DELETE FROM question WHERE question IS NULL;");
	}

	@Test
	public void listsLessonsOfFifteenQuestionsWithStars() {
		storeScore("Lesson 1", 9);
		// Level 3 gets one blank question here, and only Lesson 1 and Lesson 2 are then expected
		// as rows.
		addBlankQuestion(3);
		Lesson lesson = Robolectric.buildActivity(Lesson.class).setup().get();

		assertEquals(2, lesson.ListLesson.getAdapter().getCount());
		View first = lesson.ListLesson.getAdapter().getView(0, null, lesson.ListLesson);
		assertEquals("Lesson 1", ((TextView) first.findViewById(R.id.textLesson)).getText().toString());
		// A stored score of 9 is expected to show as 3 stars, and the resume test below expects 15
		// to show as 5.
		assertEquals(3.0f, stars(first), 0.01f);
		View second = lesson.ListLesson.getAdapter().getView(1, null, lesson.ListLesson);
		assertEquals("Lesson 2", ((TextView) second.findViewById(R.id.textLesson)).getText().toString());
		assertEquals(0.0f, stars(second), 0.01f);
	}

	@Test
	public void rowsOpenTheirOwnLevelWhenOthersAreLeftOut() {
		addBlankQuestion(1);
		Lesson lesson = Robolectric.buildActivity(Lesson.class).setup().get();
		// With level 1 changed, the first row belongs to level 2. The click must therefore pass
		// the row's level rather than its position plus one.
		lesson.ListLesson.performItemClick(lesson.ListLesson.getChildAt(0), 0, 0);
		assertEquals(2, shadowOf(lesson).getNextStartedActivity().getIntExtra("Lesson", 0));

		addBlankQuestion(2);
		lesson = Robolectric.buildActivity(Lesson.class).setup().get();
		// With levels 1 and 2 both changed in this test, no row is expected at all.
		assertEquals(0, lesson.ListLesson.getAdapter().getCount());
	}

	@Test
	public void rowOpensItsTestAndResumeShowsNewScore() {
		ActivityController<Lesson> controller = Robolectric.buildActivity(Lesson.class).setup();
		Lesson lesson = controller.get();
		View second = lesson.ListLesson.getChildAt(1);
		lesson.ListLesson.performItemClick(second, 1, 1);
		Intent takeTest = shadowOf(lesson).getNextStartedActivity();
		assertEquals(TakeTest.class.getName(), takeTest.getComponent().getClassName());
		assertEquals(2, takeTest.getIntExtra("Lesson", 0));

		// Stopping and restarting stand for leaving to TakeTest and coming back. The score is
		// written while the activity is stopped, so the rows must reread the preferences on
		// resume. Idling the looper lets posted list updates run before the stars are read.
		controller.pause().stop();
		storeScore("Lesson 2", 15);
		controller.restart().start().resume();
		shadowOf(lesson.getMainLooper()).idle();
		assertEquals(5.0f, stars(lesson.ListLesson.getChildAt(1)), 0.01f);

		lesson.Back.performClick();
		assertTrue(lesson.isFinishing());
	}
}
