/*
 * Registers hymnal names under integer ids. It offers lookup by id, a sorted name list for display
 * and a reverse lookup from a name to its id.
 */
package code.with.zuks.sdamultihymnals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class HymnalList {
	public HymnalList(){
		
	}
	String chorus;
	HashMap<Integer, HymnalName> list = new HashMap<Integer, HymnalName>();
	public HashMap<Integer, HymnalName> getList() {
		return list;
	}
	/**
	 * Copies the entries into a fresh map and removes each from the argument, so the caller's map
	 * ends up empty.
	 */
	public void setList(HashMap<Integer, HymnalName> lists) {
		list = new HashMap<Integer, HymnalName>();
        Iterator it = lists.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, HymnalName> pairs = (Map.Entry<Integer, HymnalName>)it.next();
            list.put(pairs.getKey(),pairs.getValue());
            it.remove();
        }
	}
	
	public HymnalName getHymnal(int no){
		return list.get(no);
	}
	
	public void addToList(int no, HymnalName name) {
		list.put(no, name);
	}

	
	/**
	 * Collections.sort reorders the names in case-sensitive String order, so the TreeMap's id
	 * order does not survive into the result.
	 */
	public ArrayList<String> getListNames(){
        ArrayList<String> results = new ArrayList<String>();
        
        TreeMap<Integer, HymnalName> map = new TreeMap<Integer, HymnalName>(this.list);
        
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, HymnalName> pairs = (Map.Entry<Integer, HymnalName>)it.next();
            HymnalName name = pairs.getValue();
            results.add(name.getName());
            it.remove();
        }
        Collections.sort(results);
        return results;
	}
	
	/**
	 * Matches the name ignoring case and returns the first hit in HashMap iteration order. With
	 * duplicate names, which id wins is unspecified; -1 comes back when nothing matches.
	 */
	public int getNo(String name){
	  Iterator it = list.entrySet().iterator();
      while (it.hasNext()) {
          Map.Entry<Integer, HymnalName> pairs = (Map.Entry<Integer, HymnalName>)it.next();
          if(name.equalsIgnoreCase(pairs.getValue().getName())){
        	  return pairs.getKey();
          }
      }
      return -1;
	}

}
