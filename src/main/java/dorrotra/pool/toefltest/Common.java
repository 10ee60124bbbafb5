package dorrotra.pool.toefltest;

public class Common {
	
	// Sqlite.
	public static final String DB_FILE = "ToeflStructure.db";
	/**
	 * Questions per lesson. Lesson's query uses a literal 15 and must stay equal to this.
	 */
	public static final int MAX_QUESTION = 15;
	
	// Shared Preferences.
	public static final String PREFS_LESSON = "MyLessonsFile";
}
