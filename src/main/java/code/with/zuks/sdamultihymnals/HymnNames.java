/*
 * Keeps hymn titles keyed by hymn number, where a fractional number such as 112.1 marks a special
 * hymn shown as 112-a. Each title is stored twice through addHymnName: trimmed for display in
 * hymnNames, and lowercased without "!" and "-" in hymnNamesForSearch. Lookups that need order
 * copy a map into a TreeMap and walk it in ascending number order. That is why search results and
 * positions follow numeric order rather than HashMap order.
 */
package code.with.zuks.sdamultihymnals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class HymnNames {
	private HashMap<Double,String> hymnNames;
	/**
	 * Lowercased titles with "!" and "-" removed; getHymnNo searches them and the position methods
	 * take their key order from them.
	 */
	private HashMap<Double,String> hymnNamesForSearch;
	
	public HymnNames(){
        this.hymnNames = new HashMap<Double,String>();
        hymnNamesForSearch = new HashMap<Double,String>();
	}
	
	public HymnNames(HashMap<Double,String> hymnNames){
        setHymnNames(hymnNames);
	}
	
    public HashMap<Double,String> gethymnNames() {
            return hymnNames;
    }
    /**
     * Rebuilds both maps through addHymnName and removes each entry from the argument as it goes,
     * so the caller's map is empty afterwards.
     */
    public void setHymnNames(HashMap<Double,String> hymnNames) {
            this.hymnNames = new HashMap<Double,String>();
            this.hymnNamesForSearch = new HashMap<Double,String>();
            Iterator it = hymnNames.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                addHymnName((Double)pairs.getKey(),(String)pairs.getValue());
                it.remove();
            }

    }
    
    /**
     * A later call with the same number replaces both the display title and the search title.
     * Commas are kept here; getHymnNo strips them at search time.
     */
    public void addHymnName(Double hymnNo,String hymnName) {
        hymnName = hymnName.trim();
        this.hymnNames.put(hymnNo, hymnName);
        
        String s = hymnName.trim().toLowerCase();
        s = s.replace("!", "");
        s = s.replace("-", "");
        this.hymnNamesForSearch.put(hymnNo, s);
		
    }
    
		public String getHymnName(double hymnNo){
			return hymnNames.get(hymnNo);
		}
		
		/**
		 * Matches the normalised query as a substring of each search title and returns the numbers
		 * in ascending order. An empty or blank query becomes "", which every title contains, so
		 * all numbers come back.
		 */
		public ArrayList<Double> getHymnNo(String hymnName){
		    ArrayList<Double> results = new ArrayList<Double>();
			hymnName = hymnName.trim().toLowerCase();
			hymnName = hymnName.replace("!", "");
			hymnName = hymnName.replace("-", "");
			hymnName = hymnName.replace(",", "");
			
			// The TreeMap copy gives sorted order, and removing from it while iterating leaves the
			// field maps untouched.
			TreeMap<Double, String> map = new TreeMap<Double, String>(this.hymnNamesForSearch);
			String name;
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
	            Map.Entry pairs = (Map.Entry)it.next();
	            name = (String) pairs.getValue();
	            name = name.toLowerCase();
	            name = name.replace("!", "");
	            name = name.replace("-", "");
	            name = name.replace(",", "");

	            if(name.contains(hymnName)){
	            	results.add((Double) pairs.getKey());
	            }
	            it.remove();
			}
			
			return results;
		}
		
		/**
		 * Gives the zero-based index of the number in ascending key order; for example, keys 1.0,
		 * 2.0, 2.1, 3.0 give 2 for 2.1. Returns -1 if the number is absent.
		 */
		public int getHymnPosFromNo(double hymnNo){ //position in TreeMap
			int pos = -1;
			Double hymnNo2;
			
			TreeMap<Double, String> map = new TreeMap<Double, String>(this.hymnNamesForSearch);
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				pos++;
	            Map.Entry pairs = (Map.Entry)it.next();
	            hymnNo2 = ((Double) pairs.getKey()).doubleValue();
				if(hymnNo2 == hymnNo ){
					return pos;
				}
	            it.remove();
			}
			pos = -1;

			return pos;
		}
		
		
		/**
		 * Returns the key at the given zero-based index in ascending order, the reverse of
		 * getHymnPosFromNo. An index out of range, negative included, yields 1.
		 */
		public double getHymnNoFromPos(int pos){ //position in TreeMap
			int pos2 = -1;
			Double hymnNo2;
			
			TreeMap<Double, String> map = new TreeMap<Double, String>(this.hymnNamesForSearch);
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				pos2++;
	            Map.Entry pairs = (Map.Entry)it.next();
	            hymnNo2 = ((Double) pairs.getKey()).doubleValue();
				if(pos2 == pos ){
					return hymnNo2;
				}
	            it.remove();
			}
			
			return 1;
		}


		
		public String getFullHymnName(double hymnNo){
			return this.hymnNoDisplayFormat(hymnNo) + " - " + hymnNames.get(hymnNo);
		}
		
		
		/**
		 * NaN fails the equality test and infinities are excluded, so both give false.
		 */
		public boolean isInteger( double input )
		{
		   return( input == Math.floor( input ) && !Double.isInfinite( input ) );
		}


		/**
		 * Counts display-map keys with a fractional part, which are the special hymns.
		 */
		public int specialHymnsCount(){
			
			int count = 0;
			double hymnNo;
			
			TreeMap<Double, String> map = new TreeMap<Double, String>(this.hymnNames);
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
	            Map.Entry pairs = (Map.Entry)it.next();
	            hymnNo = ((Double) pairs.getKey()).doubleValue();
				if(!isInteger(hymnNo)){
					count++;
				}
	            it.remove();
			}
			return count;
		}

		
		/**
		 * Whole numbers print without decimals, so 112.0 becomes "112". Others are split at the
		 * point, so 112.1 becomes "112-a" and 112.2 becomes "112-b".
		 */
		public String hymnNoDisplayFormat(double h){
			String s;
			if(this.isInteger(h)){
				s = ""+(int)h;
			}else{
				int[] hymnNo = splitHymn(h);
				s = hymnNo[0] + "-" + getAlpha(hymnNo[1]);
			}
			return s;
		}

		/**
		 * Maps sub-numbers 1 to 3 to letters; any other value, such as 25 from 112.25, gives "x".
		 */
		public String getAlpha(int i){
			return (i == 1)? "a" : (i == 2)? "b" : (i == 3)? "c" : "x";
		}
		
		/**
		 * Splits the decimal text form of the number at the point, for example 112.1 gives "112.1"
		 * and then [112, 1]. The fraction is read as written, so 112.25 gives [112, 25].
		 */
		public int[] splitHymn(double h){
			int[] split = new int[2];
			String hString = h+"";
			StringTokenizer tk = new StringTokenizer(hString,".");
			split[0] = Integer.parseInt(tk.nextToken());
			split[1] = Integer.parseInt(tk.nextToken());
			return split;
		}
		
		/**
		 * Builds one "number - title" line per hymn in ascending number order, in the same format
		 * as getFullHymnName.
		 */
		public ArrayList<String> getHymnFullNamesArray(){
			ArrayList<String> aL = new ArrayList<String>();
			double hymnNo;
			
			TreeMap<Double, String> map = new TreeMap<Double, String>(this.hymnNames);
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
	            Map.Entry pairs = (Map.Entry)it.next();
	            hymnNo = ((Double) pairs.getKey()).doubleValue();
	            aL.add(this.hymnNoDisplayFormat(hymnNo) + " - " + (String)pairs.getValue());
	            it.remove();
			}
			return aL;
		}
		
    @Override
    public String toString() {
        String hymnalString = "";
        Iterator it = hymnNames.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            hymnalString += pairs.getKey() + " - " + pairs.getValue() + "\n";
        }
        return hymnalString;
    }


}
