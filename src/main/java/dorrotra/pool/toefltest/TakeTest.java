/*
 * Loads either the questions of one level or a random sample into arrData, one map per question,
 * and then steps through them with the Next button. Each click stores the checked answer in the
 * current map before moving on. After the last question, EndTest counts how many picks match the
 * correct answer. It saves that count for a lesson, then hands the title, result, elapsed time and
 * the whole list to Scores and finishes.
 */
package dorrotra.pool.toefltest;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks the questions of one lesson, or Common.MAX_QUESTION random ones without a Lesson extra, one
 * at a time. The score of a lesson is stored under its row text in Lesson, then Scores shows the
 * result.
 */
public class TakeTest extends Activity{
	
	TextView Title, Question;
	RadioGroup Answers;
	Button Next;
	int iLesson, iQuestion;
	long lStart;
	/**
	 * Each map holds the "question" text and "answer", the four options from columns answer1 to
	 * answer4. It also holds "iCorrect" from column correct, and "iSelect" once Next has been
	 * pressed on that question.
	 */
	ArrayList<HashMap<String, Object>> arrData = new ArrayList<HashMap<String, Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taketest);
		
		Initializer();
		
		// 0 when Main starts the random test.
		iLesson = getIntent().getIntExtra("Lesson", 0);
		SQLiteDatabase db = SQLiteDatabaseAdapter.getInstance(this, Common.DB_FILE).getDatabase();
		Cursor curQuestion;
		if(iLesson > 0){
			Title.setText("Lesson " + iLesson);
			// Ordering by id shows a lesson's questions in the same sequence every time. The
			// random branch instead samples at most MAX_QUESTION rows in random order.
			curQuestion = db.rawQuery("SELECT * FROM question WHERE level_id = ? ORDER BY id;", new String[]{String.valueOf(iLesson)});
		}else{
			Title.setText(R.string.random_test);
			curQuestion = db.rawQuery("SELECT * FROM question ORDER BY RANDOM() LIMIT ?;", new String[]{String.valueOf(Common.MAX_QUESTION)});
		}
		
		while(curQuestion.moveToNext()){
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			ArrayList<String> arrAnswer = new ArrayList<String>();
			for(int i=1; i <= 4; i++){
				arrAnswer.add(curQuestion.getString(curQuestion.getColumnIndex("answer" + i)));
			}
			mapData.put("question", curQuestion.getString(curQuestion.getColumnIndex("question")));
			mapData.put("answer", arrAnswer);
			mapData.put("iCorrect", curQuestion.getInt(curQuestion.getColumnIndex("correct")));
			arrData.add(mapData);
		}
		curQuestion.close();
		
		Next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 1 to 4 for the checked answer, 0 when none is checked.
				arrData.get(iQuestion).put("iSelect", Answers.indexOfChild(findViewById(Answers.getCheckedRadioButtonId())) + 1);
				iQuestion++;
				if(iQuestion < arrData.size()){
					ShowQuestion();
				}else{
					EndTest();
				}
			}
		});
		
		// The clock starts after the query and the list are built, so loading time is not counted
		// in the timer.
		lStart = SystemClock.elapsedRealtime();
		ShowQuestion();
	}
	
	private void Initializer(){
		Title = (TextView)findViewById(R.id.title);
		Question = (TextView)findViewById(R.id.question);
		Answers = (RadioGroup)findViewById(R.id.answers);
		Next = (Button)findViewById(R.id.next);
	}
	
	private void ShowQuestion(){
		HashMap<String, Object> mapData = arrData.get(iQuestion);
		ArrayList<String> arrAnswer = (ArrayList<String>)mapData.get("answer");
		Question.setText((iQuestion + 1) + ". " + mapData.get("question"));
		Answers.clearCheck();
		// Radio button i shows option i+1 with letter A to D. A checked child's index plus one
		// therefore lines up with the 1-to-4 numbering that iSelect and the answer columns use.
		for(int i=0; i < 4; i++){
			((RadioButton)Answers.getChildAt(i)).setText((char)('A' + i) + ". " + arrAnswer.get(i));
		}
	}
	
	private void EndTest(){
		int iScore = 0;
		for(HashMap<String, Object> mapData : arrData){
			// Both values are boxed Integers, so equals compares numbers. Every map has iSelect by
			// now, because EndTest only runs after Next was pressed on the last question. A
			// skipped question's 0 never equals a correct value of 1 to 4.
			if(mapData.get("iSelect").equals(mapData.get("iCorrect"))){
				iScore++;
			}
		}
		// The title doubles as the preference key and the Scores label, for example "Lesson 2", or
		// the random_test string when no lesson was chosen.
		String lesson = Title.getText().toString();
		if(iLesson > 0){
			// The key Lesson's rows read their stars from.
			getSharedPreferences(Common.PREFS_LESSON, MODE_PRIVATE).edit().putInt(lesson, iScore).commit();
		}
		
		// Elapsed time is kept in whole seconds and shown as mm:ss, so 125000 ms becomes 125 s and
		// then "02:05". Past 99 minutes the minute field simply grows wider.
		long lSeconds = (SystemClock.elapsedRealtime() - lStart) / 1000;
		Intent inScores = new Intent(this, Scores.class);
		inScores.putExtra("Lesson", lesson);
		inScores.putExtra("Result", iScore + "/" + arrData.size());
		inScores.putExtra("Timer", String.format("%02d:%02d", lSeconds / 60, lSeconds % 60));
		// The list travels as a serializable extra, which works because ArrayList, HashMap, String
		// and Integer are all Serializable.
		inScores.putExtra("Data", arrData);
		startActivity(inScores);
		finish();
	}
}
