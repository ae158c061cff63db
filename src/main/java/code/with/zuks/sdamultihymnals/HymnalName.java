package code.with.zuks.sdamultihymnals;

/**
 * A hymnal as listed in hymnals.xml: its name and the word its hymns' choruses are headed with.
 */
public class HymnalName {
	private String name;
	private String chorus;

	public HymnalName(String name, String chorus){
		this.name = name;
		this.chorus = chorus;
	}

	public String getName(){
		return name;
	}

	public String getChorus(){
		return chorus;
	}
}
