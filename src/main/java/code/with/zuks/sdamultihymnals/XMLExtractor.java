/*
 * Turns XML resources into the app's hymnal objects. Each public method opens one resource, walks
 * its start tags with nextTag and picks out the tags it knows by name. It then closes the parser
 * and returns what it built. Unknown tags are skipped, and parse or I/O errors surface as
 * IllegalStateException instead of checked exceptions.
 */
package code.with.zuks.sdamultihymnals;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the hymnal data shipped in res/xml: hymnals.xml lists the hymnals, hymnalN.xml holds
 * hymnal N's hymns, and map1.xml and map2.xml map hymn numbers to raw tunes.
 */
public class XMLExtractor {

	public HymnalList getHymnalList(Context ctx){
		HymnalList hymnalList = new HymnalList();
		XmlResourceParser parser = ctx.getResources().getXml(R.xml.hymnals);
		while(nextTag(parser)){
			if(parser.getName().equals("hymnal")){
				hymnalList.addToList(Integer.parseInt(parser.getAttributeValue(null, "no")),
						new HymnalName(parser.getAttributeValue(null, "name"),
								parser.getAttributeValue(null, "chorus")));
			}
		}
		parser.close();
		return hymnalList;
	}

	public Hymnal getHymnal(int hymnalNo, Context ctx){
		Hymnal hymnal = new Hymnal();
		Hymn hymn = null;
		// A name such as "hymnal2" is resolved at run time with getIdentifier, while the hymnal
		// list uses a compile-time id.
		XmlResourceParser parser = open("hymnal" + hymnalNo, ctx);
		while(nextTag(parser)){
			String tag = parser.getName();
			if(tag.equals("hymn")){
				hymn = new Hymn(ctx);
				hymn.setHymnNo(Double.parseDouble(parser.getAttributeValue(null, "no")));
				// The hymn is stored before its verses are read, and later verse and chorus tags
				// fill the same object, so they must follow their hymn tag in the document.
				hymnal.addHymn(hymn.getHymnNo(), hymn);
			}else if(tag.equals("verse")){
				int verseNo = Integer.parseInt(parser.getAttributeValue(null, "no"));
				hymn.addVerse(verseNo, new Verse(verseNo, text(parser)));
			}else if(tag.equals("chorus")){
				hymn.setChorus(text(parser));
			}
		}
		parser.close();
		return hymnal;
	}

	public HymnNames getHymnalNames(int hymnalNo, Context ctx){
		HymnNames hymnNames = new HymnNames();
		XmlResourceParser parser = open("hymnal" + hymnalNo, ctx);
		while(nextTag(parser)){
			if(parser.getName().equals("hymn")){
				hymnNames.addHymnName(Double.parseDouble(parser.getAttributeValue(null, "no")),
						parser.getAttributeValue(null, "title"));
			}
		}
		parser.close();
		return hymnNames;
	}

	public HashMap<Double, String> getMap(String name, Context ctx){
		HashMap<Double, String> map = new HashMap<Double, String>();
		XmlResourceParser parser = open(name, ctx);
		while(nextTag(parser)){
			// A repeated hymn number replaces the tune of the earlier entry.
			if(parser.getName().equals("entry")){
				map.put(Double.parseDouble(parser.getAttributeValue(null, "hymn")),
						parser.getAttributeValue(null, "tune"));
			}
		}
		parser.close();
		return map;
	}

	private XmlResourceParser open(String name, Context ctx){
		return ctx.getResources().getXml(ctx.getResources().getIdentifier(name, "xml",
				ctx.getPackageName()));
	}

	//moves to the next start tag; false at the end of the document
	private boolean nextTag(XmlResourceParser parser){
		try{
			int event = parser.next();
			// Skips text, end tags and other events until it reaches a start tag or the end of the
			// document.
			while(event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT){
				event = parser.next();
			}
			return event == XmlPullParser.START_TAG;
		}catch(XmlPullParserException | IOException e){
			throw new IllegalStateException(e);
		}
	}

	private String text(XmlResourceParser parser){
		try{
			// nextText leaves the parser on the element's end tag, so the next nextTag call
			// resumes after it.
			return parser.nextText();
		}catch(XmlPullParserException | IOException e){
			throw new IllegalStateException(e);
		}
	}
}
