/*
 * Holds the hymns of one hymnal keyed by number, along with a hymnal-wide chorus colour, verse
 * colour and chorus text. getHymn copies those three settings onto each hymn it returns, so they
 * take effect at retrieval time rather than when hymns are added. Text search normalises the query
 * and leaves matching to each Hymn, in ascending number order.
 */
package code.with.zuks.sdamultihymnals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Hymnal {
	private HashMap<Double,Hymn> hymns; //double key for special hymns eg 112.1
	private String chorusString;
	private String hymnalChorusColor;
	private String hymnalVerseColor;
	
	/**
	 * Only this constructor defaults both colours to black. The map constructors leave the verse
	 * colour null, and the one-argument form also leaves the chorus colour null, until they are
	 * set.
	 */
	public Hymnal(){
        this.hymns = new HashMap<Double,Hymn>();
        hymnalChorusColor = "#000000";
        hymnalVerseColor = "#000000";
	}
	
	public String getChorusString() {
    	return chorusString;
	}
	public void setChorusString(String chorusString) {
		this.chorusString = chorusString;
	}

	public Hymnal(HashMap<Double,Hymn> hymns){
        setHymns(hymns);
	}
	
	public Hymnal(HashMap<Double,Hymn> hymns, String hymnalChorusColor){
		setHymns(hymns);
		setHymnalChorusColor(hymnalChorusColor);
	}
	
	public void setHymnalChorusColor(String hymnalChorusColor){
		this.hymnalChorusColor = hymnalChorusColor;
	}
	public String getHymnalChorusColor(){
		return hymnalChorusColor;
	}
	
	public void setHymnalVerseColor(String hymnalVerseColor){
		this.hymnalVerseColor = hymnalVerseColor;
	}
	public String getHymnalVerseColor(){
		return hymnalVerseColor;
	}
	
    public HashMap<Double,Hymn> getHymns() {
			return hymns;
    }
    /**
     * Copies the entries into a new map and removes each from the argument, leaving the caller's
     * map empty.
     */
    public void setHymns(HashMap<Double,Hymn> hymns) {
    		this.hymns = new HashMap<Double,Hymn>();
            Iterator it = hymns.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                this.hymns.put((Double)pairs.getKey(),(Hymn)pairs.getValue());
                it.remove();
            }

    }
    
    public void addHymn(Double hymnNo,Hymn hymn) {
        hymns.put(hymnNo, hymn);
    }
    
    /**
     * An unknown number falls back to hymn 1.0, which must then exist, or the setter calls below
     * fail on null. The returned Hymn is the stored object, updated in place with the hymnal's
     * current colours and chorus text.
     */
    public Hymn getHymn(Double hymnNo){
    	Hymn hymn;
    	if(hymns.get(hymnNo) != null){
    		hymn = hymns.get(hymnNo);
    	}else{
    		hymn = hymns.get(1.0);
    	}
    	hymn.setChorusColor(this.hymnalChorusColor);
    	hymn.setVerseColor(this.hymnalVerseColor);
    	hymn.setChorusString(chorusString);
    	return hymn;
    }
    
    /**
     * Lowercases the query and strips "!", "-" and "," as HymnNames.getHymnNo does. It then
     * collects the number each matching Hymn reports, in ascending key order.
     */
    public ArrayList<Double> getHymnNo(String target){
        ArrayList<Double> results = new ArrayList<Double>();

		target = target.trim().toLowerCase();
		target = target.replace("!", "");
		target = target.replace("-", "");
		target = target.replace(",", "");
			
		TreeMap<Double, Hymn> map = new TreeMap<Double, Hymn>(this.hymns);
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            Hymn thisHymn = (Hymn) pairs.getValue();
            if(thisHymn.contains(target)){
            	results.add(thisHymn.getHymnNo());
            }
            it.remove();
		}
			
        return results;
    }

    @Override
    public String toString() {
        String hymnalString = "";
        Iterator it = hymns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            hymnalString += pairs.getValue();
        }
        return hymnalString;
    }
}
