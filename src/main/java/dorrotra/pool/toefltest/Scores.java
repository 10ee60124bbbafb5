/*
 * Shows the outcome of a finished test: the lesson name, result and time text from the intent,
 * plus one row per question. onCreate turns the "Data" extra, a list of maps with "answer",
 * "iCorrect" and "iSelect", into CellResult objects. ResultAdapter then draws each one as the
 * question label, four lettered answers, a correct or wrong icon and coloured answer text.
 */
package dorrotra.pool.toefltest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Scores extends Activity{
	
	TextView Lesson, Result, Timer;
	Button Home;
	ListView DetailResult;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scores);
		
		Initializer();
		
		// The three header texts come straight from string extras set by the screen that started
		// this one.
		Intent inScores = getIntent();
		Lesson.setText(inScores.getStringExtra("Lesson"));
		Result.setText(inScores.getStringExtra("Result"));
		Timer.setText(inScores.getStringExtra("Timer"));
		
		Home.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		ArrayList<CellResult> m_results = new ArrayList<CellResult>();
		// Each map is read as holding "answer" as a list of strings, and "iCorrect" and "iSelect"
		// as Integer answer numbers; the unboxing below needs both numbers present.
		ArrayList<HashMap<String, Object>> arrData = (ArrayList<HashMap<String, Object>>)inScores.getSerializableExtra("Data");
		
		for(int i=0; i < arrData.size(); i++){
    		HashMap<String, Object> mapData = arrData.get(i);
    		CellResult obj = new CellResult();
    		
    		// Questions are numbered from 1 by their position in the list, not by any id in the
    		// map.
    		obj.setQuestion("Question " + (i+1));
    		
    		ArrayList<String> arrAnswer = (ArrayList<String>)mapData.get("answer");
			// Without an answer list the four answer texts stay unset; with one, the list must
			// hold at least four entries, lettered A to D in order.
			if(arrAnswer != null){
				obj.setAnswer1("A. " + arrAnswer.get(0));
				obj.setAnswer2("B. " + arrAnswer.get(1));
				obj.setAnswer3("C. " + arrAnswer.get(2));
				obj.setAnswer4("D. " + arrAnswer.get(3));
			}
			obj.setCorrect((Integer)mapData.get("iCorrect"));
            obj.setSelect((Integer)mapData.get("iSelect"));
			m_results.add(obj);
    	}
		
		ResultAdapter adapter = new ResultAdapter(this, R.layout.cellresult, m_results);
		DetailResult.setAdapter(adapter);
	}
	
	private void Initializer(){
		Lesson = (TextView)findViewById(R.id.Lesson);
		Result = (TextView)findViewById(R.id.Result);
		Timer = (TextView)findViewById(R.id.Timer);
		Home = (Button)findViewById(R.id.home);
		DetailResult = (ListView)findViewById(R.id.DetailResult);
		
		// Ad Setup.
		AdView adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		adView.loadAd(adRequest);
	}
	
	private class ResultAdapter extends ArrayAdapter<CellResult> {

        private ArrayList<CellResult> items;
        private int layoutResourceId;
        private Context context;

        public ResultAdapter(Context context, int textViewResourceId, ArrayList<CellResult> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.layoutResourceId = textViewResourceId;
                this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled rows are reused, so every view in the row is set again below rather than
            // assumed to be blank.
            if (v == null) {
            	LayoutInflater vi = ((Activity)context).getLayoutInflater();
                v = vi.inflate(layoutResourceId, parent, false);
            }
            CellResult o = items.get(position);
            if (o != null) {
            	ImageView imgView = (ImageView) v.findViewById(R.id.imgResult);
            	
            	TextView ans1 = (TextView) v.findViewById(R.id.Answer1);
            	TextView ans2 = (TextView) v.findViewById(R.id.Answer2);
            	TextView ans3 = (TextView) v.findViewById(R.id.Answer3);
            	TextView ans4 = (TextView) v.findViewById(R.id.Answer4);
            	
            	TextView question =(TextView) v.findViewById(R.id.Question);
                question.setText(o.getQuestion());
                ans1.setText(o.getAnswer1()); 
                ans2.setText(o.getAnswer2());
                ans3.setText(o.getAnswer3());
                ans4.setText(o.getAnswer4());
                
                // Equal 1-based numbers mark the row correct; for example, a selection of 3 with a
                // correct answer of 3 shows the correct icon.
                if(o.getSelect() == o.getCorrect()){
                	imgView.setImageResource(R.drawable.correct);
                }else{
                	imgView.setImageResource(R.drawable.wrong);
                }
                
            	// All four colours are reset first, because a recycled row may still carry
            	// highlights from another question.
            	ans1.setTextColor(Color.parseColor("#4B5558"));
            	ans2.setTextColor(Color.parseColor("#4B5558"));
            	ans3.setTextColor(Color.parseColor("#4B5558"));
            	ans4.setTextColor(Color.parseColor("#4B5558"));
            	
            	// The selected answer gets the selection colour first and the correct answer gets
            	// the correct colour second. In this order a right choice ends in the correct
            	// colour, and with selection 2 and correct 3, answer B shows the selection colour
            	// and C the correct colour.
            	switch(o.getSelect()){
            		case 1:
            			ans1.setTextColor(Color.parseColor("#CC6666"));
            			break;
            		case 2:
            			ans2.setTextColor(Color.parseColor("#CC6666"));
            			break;
            		case 3:
            			ans3.setTextColor(Color.parseColor("#CC6666"));
            			break;
            		case 4:
            			ans4.setTextColor(Color.parseColor("#CC6666"));
            			break;
            		// Any selection number outside 1 to 4 leaves all four answers in the default
            		// colour at this step.
            		default:
            			break;
            	}

            	switch(o.getCorrect()){
            		case 1:
            			ans1.setTextColor(Color.parseColor("#007777"));
            			break;
            		case 2:
            			ans2.setTextColor(Color.parseColor("#007777"));
            			break;
            		case 3:
            			ans3.setTextColor(Color.parseColor("#007777"));
            			break;
            		case 4:
            			ans4.setTextColor(Color.parseColor("#007777"));
            			break;
            		default:
            			break;
            	}
            }
            return v;
        }

	}
}
