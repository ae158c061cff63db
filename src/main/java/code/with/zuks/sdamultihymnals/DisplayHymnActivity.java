/*
 * Shows one hymn from a chosen hymnal and moves through the hymnal by swipe or button, with an
 * optional looping tune per hymn. onCreate reads the hymn number, hymnal number and chorus label
 * from the intent, loads the hymnal, names and number map through XMLExtractor, and renders the
 * hymn's HTML into a TextSwitcher. currentHymn is the shared cursor: navigation, restore and
 * playback all read it, and after each move handleMidi resets the tune button. A tune's raw
 * resource name comes from getMap and getSong; songUrl resolves it, and a result of 0 means the
 * hymn has no tune. Text size, colours and selectability come from the "userPref" preferences.
 */
package code.with.zuks.sdamultihymnals;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.HashMap;
import java.util.StringTokenizer;

public class DisplayHymnActivity extends Activity{

	private Hymnal hymnal;
	private boolean isPlaying;
	private TextSwitcher hymnDisplay;
	private HymnNames hNames;
	/**
	 * Hymn numbers are doubles so lettered variants fit, such as 12.1 for "12-a". playingMidiNo is
	 * the hymn whose tune the player holds.
	 */
	private double currentHymn, playingMidiNo;
	private float x1, x2, y1, y2, dx, dy;
	private ScrollView hymnDisplayScrollView, acknScrollView;
	private Context ctx;
	private boolean changing, selectable;
	private ImageButton midiButton;
	MediaPlayer mediaPlayer;
	private SharedPreferences settings;
	private SharedPreferences.Editor userPrefEditor;
	private float textSize;
	private HashMap<Double, String> map;
	public static final String USER_PREF = "userPref";
	private int hymnalNo;
	private int startingPointerCounter;
	private MyTouchListener motionL;
	Activity activity = this;
	private static TextView t1, t2;

	public void playMidi(View v) {
		playMidi();
	}	

	/**
	 * The play button toggles playback. If the current hymn's tune is loaded, it pauses or
	 * resumes. Otherwise the old player is released and a new looping player is built for the
	 * current hymn. The button image always shows the action that is not active.
	 */
	public void playMidi() {
		
		if (midiExists(currentHymn)) {
				
			int url = songUrl(currentHymn);
				
			if (mediaPlayer.isPlaying()) {
				if (playingMidiNo == currentHymn) {
					mediaPlayer.pause();
					midiButton.setBackgroundResource(R.drawable.play);
				} else {
					playingMidiNo = currentHymn;
					mediaPlayer.stop();
					mediaPlayer.release();
					midiButton.setBackgroundResource(R.drawable.pause);
					mediaPlayer = MediaPlayer.create(activity, url);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}
			} else {
				if (playingMidiNo == currentHymn) {
					midiButton.setBackgroundResource(R.drawable.pause);
					mediaPlayer.start();
				} else {
					playingMidiNo = currentHymn;
					midiButton.setBackgroundResource(R.drawable.pause);
					
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(activity, url);
					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					
				}
			}
			
		}		
				
	}

	/**
	 * Accepts anything Double.parseDouble accepts, so "12" and "1.5" both count.
	 */
	public boolean isDigit(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			// s is not numeric
			return false;
		}
	}

	/**
	 * Returns the raw resource name for a hymn's tune. Hymnal 2 uses the number directly,
	 * truncated, so 12.1 gives "s012". Other hymnals look the number up in map. A numeric value is
	 * padded the same way, any other value is used as it is, and a missing key gives "-1".
	 */
	public String getMap(double key) {

		String s;
		
		if(hymnalNo ==2) {
			s = getSong((int)key);
		} else {
			
			s = map.get(key);
			
	
			if (s != null) {
	
				if (isDigit(s))
				s = getSong(Integer.parseInt(s));
	
			} else
				s = "-1";

		}
		return s;

	}

	public int songUrl(double key) {


		int id;
		
		String s = getMap(key);

		 // getIdentifier returns 0 when no raw resource has that name, and midiExists relies on
		 // that.
		 id = ctx.getResources().getIdentifier("code.with.zuks.sdamultihymnals:raw/"+s, null, null);		
		
		return id;

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Records whether the tune was playing before stopping it.
		isPlaying = mediaPlayer.isPlaying();
		mediaPlayer.stop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(midiExists(currentHymn)) {
			
			int url = songUrl(currentHymn);
			
			// After stop() the old player cannot start again without preparing, so it is released
			// and a fresh prepared player, looping like the others, is created.
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(activity, url); 
			mediaPlayer.setLooping(true);
			
			midiButton.setBackgroundResource(R.drawable.play);
			
		}else {	
			midiButton.setBackgroundResource(R.drawable.no_sound);
		}		
	}

	/**
	 * Pads to three digits: 7 gives "s007", 42 gives "s042", 123 gives "s123".
	 */
	public String getSong(int num) {
		String s;
		if (num < 10) {
			s = "s00" + num;
		} else if (num < 100) {
			s = "s0" + num;
		} else {
			s = "s" + num;
		}

		return s;

	}

	public boolean midiExists(double currentHymnNo) {

		if(songUrl(currentHymnNo)!=0)
			return true;
		else
			return false;

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_hymn2);

		Intent intent = getIntent();
		
		motionL = new MyTouchListener();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		midiButton = (ImageButton) findViewById(R.id.midiButton);

		mediaPlayer = new MediaPlayer();

		ctx = getApplicationContext();

		settings = getSharedPreferences(USER_PREF, MODE_PRIVATE);
		userPrefEditor = settings.edit();
		textSize = settings.getFloat("textSize", 20);

		// Input such as "45" or "12-a" becomes 45.0 or 12.1.
		double hymnNo = prepareHymnNo(intent
				.getStringExtra("code.with.zuks.sdamultihymnals.HYMN_NO"));

		hymnalNo = Integer
				.parseInt(intent
						.getStringExtra("code.with.zuks.sdamultihymnals.HYMNAL_NO"));

		String chr = intent.getStringExtra("code.with.zuks.sdamultihymnals.CHORUS");

		String map1Id = "map1";
		String map2Id = "map2";

		changing = false;
		
		XMLExtractor xe = new XMLExtractor();
		
		// Hymnal 2 needs no map because getMap builds names from the number. Hymnals 1 and 3 share
		// "map1", and every other hymnal uses "map2".
		if(hymnalNo !=2) {
				map = xe.getMap((hymnalNo == 1 || hymnalNo ==3)?map1Id : map2Id, ctx);
		}		
		
		hNames = xe.getHymnalNames(hymnalNo, getApplicationContext());
		hymnal = xe.getHymnal(hymnalNo, getApplicationContext());		
		hymnal.setChorusString(chr);		
		// The colours are stored as decimal int strings, so the default black becomes
		// "-16777216".
		hymnal.setHymnalVerseColor("" + settings.getInt("verseColor", Color.BLACK));
		hymnal.setHymnalChorusColor("" + settings.getInt("chorusColor", 0xFFDDDDDD));		
		
		// The stored number comes from the hymn object, not from the parsed input, so later
		// navigation uses the hymnal's own numbering.
		Hymn h = hymnal.getHymn(hymnNo);

		currentHymn = h.getHymnNo();

		// Needs midiButton and mediaPlayer, which are set earlier in this method.
		handleMidi(currentHymn);

		setTitle(hNames.getFullHymnName(currentHymn));

		String hymnDisplayString = h.toString();

		changing = false;

		hymnDisplay = (TextSwitcher) findViewById(R.id.hymn_view);
		
		selectable = false;
		
		t1 = (TextView) hymnDisplay.findViewById(R.id.hymn_view1);
		t2 = (TextView) hymnDisplay.findViewById(R.id.hymn_view2);		
		
		// Must follow the assignment of t1 and t2 because setTextSize writes to both.
		setTextSize(textSize);
		
		t1.setOnTouchListener(motionL);
		t2.setOnTouchListener(motionL);
		
		hymnDisplayScrollView = (ScrollView) findViewById(R.id.hymn_view_scroll);

		hymnDisplayScrollView.setBackgroundColor(settings.getInt("backgroundColor", 0xFFDDDDDD));

		hymnDisplay.setText(Html.fromHtml(hymnDisplayString));
		
		// setTextIsSelectable does not exist on older platforms. The NoSuchMethodError is
		// swallowed, so the text stays unselectable there.
		try {
			if (settings.getBoolean("textSelectable", false)) {
				t1.setTextIsSelectable(true);
				t2.setTextIsSelectable(true);
				selectable = true;
			}
		} catch (java.lang.NoSuchMethodError e) {
			
		}
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Enables the button only when the hymn has a tune, and stops any playing tune so that it does
	 * not carry over to another hymn.
	 */
	public void handleMidi(double cH) {

		if (midiExists(cH)) {

			midiButton.setBackgroundResource(R.drawable.play);
			midiButton.setEnabled(true);
		} else {

			midiButton.setBackgroundResource(R.drawable.no_sound);
			midiButton.setEnabled(false);
		}

		if (mediaPlayer != null &&mediaPlayer.isPlaying())
			mediaPlayer.stop();

	}
	
	public void setTextSize(float size){
		t1.setTextSize(size);
		t2.setTextSize(size);
		// Writes the preference only when the value changes. commit() saves it synchronously.
		if(settings.getFloat("textSize", -1) != size) {
			userPrefEditor.putFloat("textSize", size);
			userPrefEditor.commit();
		}
	}

	@SuppressLint("NewApi")
	public void disableSelectable(boolean bool) {
		try {
			if (settings.getBoolean("textSelectable", false)) {
				t1.setTextIsSelectable(!bool);
				t2.setTextIsSelectable(!bool);
				selectable = !bool;
			}
		} catch (java.lang.NoSuchMethodError e) {

		}
	}
	
	public void animDir(String dir) {
		
		// "left" brings the new text in from the right, for the next hymn. "right" does the
		// reverse, for the previous hymn. Any other value keeps the current animations.
		if(dir.equalsIgnoreCase("left")){
			hymnDisplay.setInAnimation(ctx,R.anim.slide_in_right);
			hymnDisplay.setOutAnimation(ctx,R.anim.slide_out_left);
		}else if(dir.equalsIgnoreCase("right")){
			hymnDisplay.setInAnimation(ctx,android.R.anim.slide_in_left);
			hymnDisplay.setOutAnimation(ctx,android.R.anim.slide_out_right);
		}
		
	}

	public boolean isInteger(String input) {
		try {
			Integer.parseInt(input);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * "12-a" gives {"12", "a"}. Input with fewer than two '-'-separated tokens makes nextToken
	 * throw NoSuchElementException.
	 */
	public String[] splitHymn(String s) {

		s = "" + s;

		String[] sT = new String[2];

		StringTokenizer tk = new StringTokenizer(s, "-");

		sT[0] = tk.nextToken();
		sT[1] = tk.nextToken();

		return sT;

	}

	public double prepareHymnNo(String input) {

		double hymnNo;

		input = input.trim();

		if (isInteger(input)) {
			hymnNo = Double.parseDouble(input);
		} else {

			String[] sT = splitHymn(input);
			hymnNo = getDeAlpha(sT[0], sT[1]);

		}

		return hymnNo;

	}

	/**
	 * Suffixes a, b and c add 0.1, 0.2 and 0.3, so "7" and "b" give 7.2. Any other suffix gives 1,
	 * whatever the prefix.
	 */
	public double getDeAlpha(String pre, String post) {

		pre = pre.trim();
		post = post.trim();

		double hymnNo = 1;

		if (post.equalsIgnoreCase("a") == true) {
			hymnNo = Double.parseDouble(pre) + 0.1;
		} else if (post.equalsIgnoreCase("b") == true) {
			hymnNo = Double.parseDouble(pre) + 0.2;
		} else if (post.equalsIgnoreCase("c") == true) {
			hymnNo = Double.parseDouble(pre) + 0.3;
		}

		return hymnNo;

	}

	public void nextHymn(View v) {
		
		animDir("left");
		
		int hymnalSize = hymnal.getHymns().size();

		// Moves by position in hNames' ordering, not by number, so lettered variants are stepped
		// through in order.
		int curPos = hNames.getHymnPosFromNo(currentHymn);

		// On the last hymn nothing changes, but the slide animation has already been set.
		if (curPos < hymnalSize - 1) {			
			
			// Selection is turned off while the text is swapped and turned back on afterwards.
			disableSelectable(true);	
			
			
			
			Hymn hymnObj = hymnal.getHymn(hNames.getHymnNoFromPos(curPos + 1));		

			if (hymnObj != null) {

				currentHymn = hNames.getHymnNoFromPos(curPos + 1);
				
				
				
				// With -1, the next play press starts this hymn's tune instead of resuming the
				// previous hymn's tune.
				playingMidiNo = -1;
				handleMidi(currentHymn);

				String hymnString = hymnObj.toString();
				
			    hymnDisplay.setText(Html.fromHtml(hymnString));

				setTitle(hNames.getFullHymnName(currentHymn));

				hymnDisplayScrollView.scrollTo(0, 0);
				
				
			}

			disableSelectable(false);

		}

		
	}

	public void previousHymn(View v) {
		
		animDir("right");
		
		int curPos = hNames.getHymnPosFromNo(currentHymn);

		// On the first hymn nothing happens.
		if (curPos > 0) {
			
			disableSelectable(true);

			Hymn hymnObj = hymnal.getHymn(hNames.getHymnNoFromPos(curPos - 1));

			if (hymnObj != null) {

				currentHymn = hNames.getHymnNoFromPos(curPos - 1);

				playingMidiNo = -1;
				handleMidi(currentHymn);

				String hymnString = hymnObj.toString();
				
			    hymnDisplay.setText(Html.fromHtml(hymnString));

				setTitle(hNames.getFullHymnName(currentHymn));

				hymnDisplayScrollView.scrollTo(0, 0);

			}
			
			disableSelectable(false);

		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	    // Call to super first
	    super.onSaveInstanceState(savedInstanceState);

	    // Save values
	    savedInstanceState.putDouble("currentHymn", currentHymn);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	    // Call to super first.
	    super.onRestoreInstanceState(savedInstanceState);

	    // Extract values
	    currentHymn = savedInstanceState.getDouble("currentHymn");

	    // Restoring re-renders the saved hymn, because onCreate showed the hymn from the intent.
	    selectHymn(currentHymn);
	}

	/**
	 * Does nothing when the hymnal has no such number. Unlike the navigation methods, it leaves
	 * playingMidiNo unchanged.
	 */
	public void selectHymn(double hymn) {

		Hymn hymnObj = hymnal.getHymn(hymn);

		if (hymnObj != null) {

			currentHymn = hymn;
			handleMidi(currentHymn);

			String hymnString = hymnObj.toString();
			
		    hymnDisplay.setText(Html.fromHtml(hymnString));

			setTitle(hNames.getFullHymnName(currentHymn));

			hymnDisplayScrollView.scrollTo(0, 0);

		}

	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. Use NavUtils to
			// navigate up one level in the application structure.
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			// CLEAR_TOP returns to an existing parent instance instead of stacking a new one.
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			NavUtils.navigateUpTo(this, upIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	   private class MyTouchListener implements View.OnTouchListener {
	    	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				try {
					
					int pointerCounter = event.getPointerCount();
				
				if (event != null) {
					switch (event.getAction()) {

					// Records where the gesture started and stops the ScrollView from taking the
					// touch, so horizontal swipes reach this listener.
					case MotionEvent.ACTION_DOWN:

						x1 = event.getX();
						y1 = event.getY();
						
						hymnDisplayScrollView.requestDisallowInterceptTouchEvent(true);
														
						changing = true;
						
						// Only gestures that begin with one finger can count as swipes.
						startingPointerCounter = pointerCounter;
						
						break;
						
					case MotionEvent.ACTION_MOVE:
						
						x2 = event.getX();
						y2 = event.getY();
						
						double dy2 = y2 - y1;
						double dx2 = x2 - x1;
						
						// Once the vertical movement passes 50 px, the ScrollView may scroll
						// again.
						if(Math.abs(dy2) > 50) {
							hymnDisplayScrollView.requestDisallowInterceptTouchEvent(false);
						}

					// ACTION_MOVE has no break and falls through here, so a swipe can fire while
					// the finger is still moving. changing is then cleared, which stops a second
					// swipe in the same gesture.
					case MotionEvent.ACTION_UP:
						
						if(changing) {

						x2 = event.getX();
						y2 = event.getY();

						dx = x2 - x1;
						dy = y2 - y1;

						// A swipe must be mostly horizontal and longer than 100 px. For example,
						// dx = -150 and dy = 30 gives the next hymn.
						if(Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 100 && startingPointerCounter == 1) {

		                    //Disable touch on view
	                    	t1.setOnTouchListener(null);
	                    	// Detaching the listeners during the change keeps touches from
	                    	// re-entering navigation.
	                    	t2.setOnTouchListener(null);

		                    if (dx > 0) {
		                        // Left to Right swipe action right => left
		                        previousHymn(v);
		                    } else {
		                        // Right to left swipe action
		                        nextHymn(v);
		                    }

		                    //Enable touch on view
	                    	t1.setOnTouchListener(motionL);
	                    	t2.setOnTouchListener(motionL);
		                    
		                    changing = false;
		                    
		                    
						}
						}
						
						break;

					}

				}
				} catch(java.lang.IllegalArgumentException e) {					
					// Multi-touch calls can throw IllegalArgumentException, which is reported as a
					// toast.
					ToastHandler.showToast("Too many fingers!", ctx);
				}

				// While text is not selectable the event is consumed. While it is selectable, the
				// TextView's own selection handling still gets the event.
				return !selectable;
			}
	}

}
