/*
 * Holds one reviewed question for the results list: its label, four answer texts and two answer
 * numbers, filled in by Scores and read by its list adapter.
 */
package dorrotra.pool.toefltest;

public class CellResult {

	private String Question, Answer1, Answer2, Answer3, Answer4;
	/**
	 * Both are 1-based answer numbers (1 to 4), and the row counts as correct when they are equal.
	 */
	private int iCorrect, iSelect;
	
	public String getQuestion(){
		return Question;
	}
	
	public void setQuestion(String question){
		Question = question;
	}

	public String getAnswer1(){
		return Answer1;
	}
	
	public void setAnswer1(String Answer){
		Answer1 = Answer;
	}
	
	public String getAnswer2(){
		return Answer2;
	}
	
	public void setAnswer2(String Answer){
		Answer2 = Answer;
	}
	
	public String getAnswer3(){
		return Answer3;
	}
	
	public void setAnswer3(String Answer){
		Answer3 = Answer;
	}

	public String getAnswer4(){
		return Answer4;
	}
	
	public void setAnswer4(String Answer){
		Answer4 = Answer;
	}
	
	public int getCorrect(){
		return iCorrect;
	}
	
	public void setCorrect(int iCorrect){
		this.iCorrect = iCorrect;
	}
	
	public int getSelect(){
		return iSelect;
	}
	
	public void setSelect(int iSelect){
		this.iSelect = iSelect;
	}
}
