/*
 * Lists every lesson that has exactly 15 questions in the database, shows a star rating from its
 * saved score, and opens TakeTest for the tapped lesson. onCreate reads the level ids into two
 * parallel lists: row labels for the adapter and ids for the click handler. Because they run in
 * the same order, a row position picks the matching level. Ratings are read from shared
 * preferences each time a row is drawn, and onResume redraws the rows.
 */
package dorrotra.pool.toefltest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Lesson extends Activity{
	
	// Instance data.
	ListView ListLesson;
	LessonAdapter m_adapter;
	/**
	 * Level ids in the same order as the row labels, so a list position indexes both lists.
	 */
	ArrayList<Integer> m_levels = new ArrayList<Integer>();
	Button Back;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson);
		
		// Must run before the listeners below are attached, because it assigns Back and
		// ListLesson.
		Initializer();
		
		Back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		ListLesson.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
				Intent inTakeTest = new Intent(Lesson.this, TakeTest.class);
				// TakeTest receives the level_id of the tapped row.
				inTakeTest.putExtra("Lesson", (int)m_levels.get(position));
				startActivity(inTakeTest);
			}
		});
		
		// Groups question rows by level_id and keeps only levels with exactly 15 rows, so a level
		// with fewer or more questions gets no row.
		Cursor curLesson = SQLiteDatabaseAdapter.getInstance(this, Common.DB_FILE).getDatabase().rawQuery("SELECT count(*) countQ, level_id FROM question GROUP BY level_id HAVING countQ = 15;", null);
		
		ArrayList<String> m_lessons = new ArrayList<String>();
		if(curLesson.moveToFirst()){
			do{
				int level = curLesson.getInt(curLesson.getColumnIndex("level_id"));
				m_lessons.add("Lesson " + level);
				m_levels.add(level);
			}while(curLesson.moveToNext());
		}
		
		curLesson.close();
		
		m_adapter = new LessonAdapter(this, R.layout.celllesson, m_lessons);
		ListLesson.setAdapter(m_adapter);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Redraws the rows so that a score saved while TakeTest was open shows in the stars;
		// m_adapter is already set because onCreate always runs first.
		m_adapter.notifyDataSetChanged();
	}
	
	private void Initializer(){
		Back = (Button)findViewById(R.id.back);
		ListLesson = (ListView)findViewById(R.id.listLesson);
		
		// Ad Setup.
		AdView adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		adView.loadAd(adRequest);
	}
	
	private class LessonAdapter extends ArrayAdapter<String> {

        private ArrayList<String> items;
        private int layoutResourceId;
        private Context context;

        public LessonAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.layoutResourceId = textViewResourceId;
                this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses a recycled row when one is given and inflates the row layout only otherwise.
            if (v == null) {
            	LayoutInflater vi = ((Activity)context).getLayoutInflater();
                v = vi.inflate(layoutResourceId, parent, false);
            }
            String str = items.get(position);
            if (str != null) {
            	RatingBar m_rateBar = (RatingBar)v.findViewById(R.id.ratingBar);
            	
            	TextView m_lesson = (TextView) v.findViewById(R.id.textLesson);
            	m_lesson.setText(str);
            	// Stored score out of 15 questions, shown as 0-5 stars.
                m_rateBar.setRating((float)getSharedPreferences(Common.PREFS_LESSON, MODE_PRIVATE).getInt(str, 0)/Common.MAX_QUESTION*5);
            }
            return v;
        }
	}
}
