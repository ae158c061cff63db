package code.with.zuks.sdamultihymnals;

/**
 * One numbered verse of a hymn.
 */
public class Verse {
	private int verseNo;
	private String contant;

	public Verse(int verseNo, String contant){
		this.verseNo = verseNo;
		this.contant = contant;
	}

	public int getVerseNo(){
		return verseNo;
	}

	public String getContant(){
		return contant;
	}

	/**
	 * The text is normalised as Hymn.contains normalises the phrase: lower case, without "!",
	 * "-" and ",".
	 */
	public boolean contains(String phrase){
		String s = contant.trim().toLowerCase();
		s = s.replace("!", "");
		s = s.replace("-", "");
		s = s.replace(",", "");
		return s.contains(phrase);
	}
}
