/*
 * Holds one hymn's numbered verses and optional chorus, renders them as HTML for display, and
 * searches them for a phrase. Verses are kept in a HashMap keyed by number, and both rendering and
 * searching walk a sorted TreeMap copy so verses come out in order. Rendering needs the chorus
 * label set through setChorusString and reads the "cr" preference, which only the Context
 * constructor makes available.
 */
package code.with.zuks.sdamultihymnals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Hymn {

	private String chorusString;
	private double hymnNo;
	private String chorus;
	private String chorusColor;
	private String verseColor;
	private HashMap<Integer, Verse> verses;
	private Context ctx;
	private SharedPreferences settings;
	private SharedPreferences.Editor userPrefEditor;
	public static final String USER_PREF = "userPref";

	public String getChorusString() {
		return chorusString;
	}

	public void setChorusString(String chorusString) {
		this.chorusString = chorusString;
	}

	/**
	 * Only this constructor sets ctx and settings. Without settings toString treats "cr" as off.
	 */
	public Hymn(Context ctx) {

		this.hymnNo = -1;
		this.chorus = null;
		this.chorusColor = "#000000";
		this.verseColor = "#000000";

		verses = new HashMap<Integer, Verse>();

		this.ctx = ctx;

		settings = ctx.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
		userPrefEditor = settings.edit();

	}

	
	public Hymn(double hymnNo, String chorus,
			HashMap<Integer, Verse> verses) {
		super();
		this.hymnNo = hymnNo;
		this.chorus = chorus;
		this.chorusColor = "#000000";
		this.verseColor = "#000000";
		setVerses(verses);
	}


	public Hymn(double hymnNo, String chorus, String chorusColor,
			HashMap<Integer, Verse> verses) {
		super();
		this.hymnNo = hymnNo;
		this.chorus = chorus;
		this.chorusColor = chorusColor;
		this.verseColor = "#000000";
		setVerses(verses);
	}

	public double getHymnNo() {
		return hymnNo;
	}

	public void setHymnNo(double hymnNo) {
		this.hymnNo = hymnNo;
	}

	public String getChorus() {
		return chorus;
	}

	public void setChorus(String chorus) {
		this.chorus = chorus;
	}

	public String getChorusColor() {
		return chorusColor;
	}

	public void setChorusColor(String chorusColor) {
		this.chorusColor = chorusColor;
	}
	

	public String getVerseColor() {
		return verseColor;
	}

	public void setVerseColor(String verseColor) {
		this.verseColor = verseColor;
	}

	public HashMap<Integer, Verse> getVerses() {
		return verses;
	}

	/**
	 * Copies each entry and removes it from the given map through its iterator, so the caller's
	 * map ends up empty.
	 */
	public void setVerses(HashMap<Integer, Verse> verses) {
		this.verses = new HashMap<Integer, Verse>();
		
		Iterator<Map.Entry<Integer, Verse>> it = verses.entrySet().iterator();
		while (it.hasNext()) {
	        Map.Entry<Integer, Verse> pairs = it.next();
			
	        this.verses.put(pairs.getKey(), pairs.getValue());
	        
	        it.remove();
		}
	}
	
	
	/**
	 * Case and the characters '!', '-' and ',' are ignored. The chorus is checked first, then each
	 * verse in order with the already normalized phrase.
	 */
	public boolean contains(String phrase) {
		
		String s = phrase.trim().toLowerCase();
		
		s = s.replace("!", "");
		
	    s = s.replace("-", "");
	    
	    s = s.replace(",", "");
		
	    if(chorus !=null) {
			String chr = chorus.trim();
	        chr = chr.toLowerCase();
	        
	        chr = chr.replace("!", "");
	        chr = chr.replace("-", "");
	        chr = chr.replace(",", "");
			
	        if(chr.contains(s)) {
	        	return true;
	        }
	        
	    }
		
		TreeMap<Integer, Verse> treeMap = new TreeMap<Integer, Verse>(verses);
	    
	    Iterator<Map.Entry<Integer, Verse>> it = treeMap.entrySet().iterator();
		while (it.hasNext()) {
	        Map.Entry<Integer, Verse> pairs = it.next();
	        
	        Verse thisV = pairs.getValue();
	        
	        if(thisV.contains(s)) {
	        	return true;
	        }
	                 
	        it.remove();	        
		}
		
		return false;
		
	}
	
	public void addVerse(Integer number, Verse verse) {
		this.verses.put(number, verse);
	}

	@Override
	public String toString() {

		String hymnString = "";
		// With cr on, the chorus follows every verse whose text does not already contain the
		// chorus label. With cr off, it follows verse 1 only.
		boolean cr = settings != null && settings.getBoolean("cr", false);
		
		TreeMap<Integer, Verse> treeMap = new TreeMap<Integer, Verse>(verses);
	    
		Iterator<Map.Entry<Integer, Verse>> it = treeMap.entrySet().iterator();

		while (it.hasNext()) {
	        Map.Entry<Integer, Verse> pairs = it.next();
	        
	        Verse thisV = pairs.getValue();
	        
	        
	        int thisVN = thisV.getVerseNo();
	        String thisVC = thisV.getContant();
	        
			hymnString += "<font color=" + verseColor + ">"
					+ thisVN
					+ ".\n" + thisVC + "</font>\n\n";
	        if((cr 
	        		&& !thisVC.contains(chorusString))
	        				|| (!cr && thisVN == 1))
	        	hymnString += chorus == null ? "" : "<i>" + "<font color=" + chorusColor + ">"+chorusString+":\n" + chorus + "\n\n</font></i>";
	        
	        it.remove();
	    }
		
		// Turns literal backslash-n and backslash-t sequences in the content into real characters.
		// Newlines then become <br />, because Html.fromHtml ignores plain line breaks.
		hymnString = hymnString.replace("\\n", "\n");
		hymnString = hymnString.replace("\\t", "\t");
		
		hymnString = hymnString.replace("\n", "<br />");
		
		return hymnString;
	}

}
