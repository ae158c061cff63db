package code.with.zuks.sdamultihymnals;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Lists the hymns of one hymnal, filters them by title or by words, and opens a chosen hymn in
 * DisplayHymnActivity. It also builds the search, settings and info dialogs once, in onCreate, and
 * reuses them.
 */
public class MainActivity extends Activity {
	private ListView listview;
	private final Context ctx = this;
	private final MainActivity mA = this;
	/**
	 * Keyed by the value from prepareHymnNo, so "12-b" is looked up as 12.2. It stays null for
	 * hymnal 2, which getMap handles before touching it.
	 */
	private HashMap <Double, String> map;
	private EditText editText;
	private int specialHymns;
	
	//Radio button
	private RadioGroup rg;
	private RadioButton searchByTitleRB;
	private RadioButton searchByWordsRB;
	
	private int hymnalNo;
	private int hymnalSize;

	//Data structures and search
	private ArrayList<String> fullHymnNames; 
	/**
	 * Unfiltered snapshot of every hymn name. doSearch rebuilds fullHymnNames from this, so it
	 * must never be cleared or changed.
	 */
	private String[] allHymnNames;

	//Hymn number and title search
	private EditText hymnNoSearchInput;
	private EditText hymnTitleSearchInput;
	private EditText hymnContentSearchInput;
	public static Button getHymnByNoB;
	public static Button getHymnByTitleB;
	public static Button getHymnByContentB;
	
	//About Dialogue
	private Dialog aboutD;
	public static ImageButton aboutOkayButton;
	public static ScrollView aboutScrollView;
	
	//Acknowledgements Dialogue
	private Dialog acknowledgementsD;
	public static ImageButton ackOkayButton;
	public static ScrollView acknScrollView;
	
	//Other Apps Dialogue
	private Dialog otherAppsD;
	
	//REUSABLE TEXT WATCHERS!!!!!
	public static TextWatcher twN;
	/**
	 * Static so each watcher can reach its own reference. twN removes and re-adds itself while it
	 * rewrites the text.
	 */
	public static TextWatcher twT;
	public static TextWatcher twC;
	
	//Hymn No Search Dialogue;
	private Dialog hymnNoSearchD;
	
	//Hymn Title Search Dialogue
	private Dialog hymnTitleSearchD;
	
	//Hymn Content Search Dialogue
	private Dialog hymnContentSearchD;
	
	//Text Size Settings Dialogue
	private Dialog setTextSizeD;
	public static ImageButton stsOkayButton;
	public static ScrollView stsDemoScrollView;
	public static ScrollView stsScrollView;
	private TextView setTextSizeDemo;
	private ListView setTextSizeLV;
	public static Button plusTB;
	public static Button minusTB;
	
	//Text Selectable Settings Dialogue
	private Dialog setTextSelectableD;
	public static ImageButton stsbOkayButton;
	
	//Chorus Repetition Settings
	private Dialog crD;
	public static ImageButton crOkayButton;
	
	//Background color picker.
	HSVColorPickerDialog bgColor;
	
	//Verse color picker.
	HSVColorPickerDialog verseColor;
	
	//Chorus color picker.
	HSVColorPickerDialog chorusColor;

	//Other.
	private float selectedTextSize;
	
	//SharedPreferences.
	private SharedPreferences settings;
	private SharedPreferences.Editor userPrefEditor;
	public static final String USER_PREF = "userPref";
	
	private float currentVersion;
	
	//Change default chorus.
	private String chorus;
	
	//The names of the intents to send data around.
	public final static String HYMN_FULL_TITLE = "code.with.zuks.sdamultihymnals.HYMN_FULL_TITLE";
	public final static String HYMNAL_NO = "code.with.zuks.sdamultihymnals.HYMNAL_NO";
	public final static String HYMN_NO = "code.with.zuks.sdamultihymnals.HYMN_NO";
	public final static String CHORUS = "code.with.zuks.sdamultihymnals.CHORUS";
	
	// Hymnals
	private Hymnal hymnal;
	private HymnNames hymnNames;
	
	//METHODS
	public String getSong(int no){
		// Pads to three digits: 7 gives "s007", 42 gives "s042", 123 gives "s123". Numbers of 1000
		// or more get no padding, so 1234 gives "s1234".
		return no<10?"s00"+no:no<100?"s0"+no:"s"+no;
	}
	
	/**
	 * True for anything Double.parseDouble accepts, not only digit strings. "12.5", "1e3" and
	 * surrounding spaces all pass.
	 */
	public boolean isDigit(String s){
		boolean b = false;
		try{
			Double.parseDouble(s);
			b = true;
		}catch(NumberFormatException e){
			
		}
		return b;
	}
	
	/**
	 * Plain numbers pass through, so "12" gives 12.0. Suffixed numbers go through getDeAlpha, so
	 * "12-b" gives 12.2. Input that is neither numeric nor "number-suffix" makes splitHymn throw.
	 */
	public double prepareHymnNo(String hN){
		hN = hN.trim();
		if(isDigit(hN)){
			return Double.parseDouble(hN);
		}else{
			String [] split = splitHymn(hN);
			return  getDeAlpha(split[0], split[1]);
		}
	}
	
	/**
	 * Expects at least two '-' separated tokens and keeps only the first two. "12-b" gives {"12",
	 * "b"}. With fewer than two tokens, nextToken throws NoSuchElementException.
	 */
	public String [] splitHymn(String h){
		String [] split = new String[2];
		h =  h+"";
		StringTokenizer tk = new StringTokenizer(h,"-");
		split[0] = tk.nextToken();
		split[1] = tk.nextToken();
		return split;
	}
	
	public double getDeAlpha(String number, String suffix){
		number = number.trim();
		suffix = suffix.trim();
		// Suffix a, b or c adds 0.1, 0.2 or 0.3 to the number, case-insensitive, so ("12", "C")
		// gives 12.3. Any other suffix returns 1.
		return suffix.equalsIgnoreCase("a")?Double.parseDouble(number)+0.1:suffix.equalsIgnoreCase("b")?Double.parseDouble(number)+0.2:suffix.equalsIgnoreCase("c")?Double.parseDouble(number)+0.3:1;
	}
	
	/**
	 * Turns typed or listed hymn numbers into raw resource names. Hymnal 2 drops any suffix
	 * ("12-b" gives "s012"). Other hymnals go through the map: numeric values are padded with
	 * getSong, other values are used as-is, and a missing key gives "-1".
	 */
	public String getMap(String input){
		String song;
		double d = prepareHymnNo(input);
		
		if(hymnalNo == 2){
			return getSong((int) d);
		}
		
		String v = map.get(d);
		if(v!=null){
			if(isDigit(v)){
				song = getSong(Integer.parseInt(v));
			}else{
				song = v;
			}
		}else{
			song = "-1";
		}
		return song;
	}
	
	/**
	 * getIdentifier returns 0 when no raw resource has that name. MyAdapter relies on this to
	 * choose between the play icon and the no-sound icon.
	 */
	public int songUrl(String no){
		String song = getMap(no);
		int id = ctx.getResources().getIdentifier("code.with.zuks.sdamultihymnals:raw/"+song, null , null);
		return id;
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// settings and the editor must exist before initializeSettings and before the color
		// pickers read their start colors.
		settings = getSharedPreferences(USER_PREF,MODE_PRIVATE);
		userPrefEditor = settings.edit();
		
		currentVersion = settings.getFloat("version", 0);

		// The extra must be a numeric String. openHymn sends hymnalNo+"" for the same reason.
		hymnalNo = Integer.parseInt(intent.getStringExtra(HYMNAL_NO));
		setTitle(intent.getStringExtra("code.with.zuks.sdamultihymnals.HYMNAL_NAME"));
		
		//get custom chorus
		chorus = intent.getStringExtra("code.with.zuks.ukrestuengomeni.CHORUS");
		
		initializeSettings();
		
		XMLExtractor xE = new XMLExtractor();
		
		// hymnal must be loaded before hymnalSize is taken. twN clamps typed numbers against
		// hymnalSize.
		this.hymnal = xE.getHymnal(hymnalNo, ctx);
		this.hymnNames = xE.getHymnalNames(hymnalNo, ctx);
		
		this.hymnalSize = hymnal.getHymns().size();
		//The specials map!
		if(hymnalNo!=2){
			// Hymnals 1 and 3 share "map1". Every other hymnal except 2 uses "map2".
			String mapName = hymnalNo==1||hymnalNo==3?"map1":"map2";
			this.map = xE.getMap(mapName, ctx);
		}
	
		specialHymns =  hymnNames.specialHymnsCount();
		
		// Display list of hymn Names
		
		this.fullHymnNames = new XMLExtractor().getHymnalNames(hymnalNo, getApplicationContext()).getHymnFullNamesArray();
		// Snapshot taken before any search, while fullHymnNames still holds every name.
		this.allHymnNames = fullHymnNames.toArray(new String[fullHymnNames.size()]);
		
		ArrayAdapter <String> adapter  = new MyAdapter(this, R.layout.activity_main, R.id.listText, this.fullHymnNames);

		editText = new EditText(this);
		
		editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lvd_search, 0, 0, 0);
		
		this.listview = new ListView(ctx);
		
		//Radio button
		searchByTitleRB = new RadioButton(this);
		searchByTitleRB.setText("By Title");
		searchByWordsRB = new RadioButton(this);
		searchByWordsRB.setText("By Words");
		
		rg = new RadioGroup(this);
		rg.setOrientation(RadioGroup.HORIZONTAL);
		rg.addView(searchByTitleRB);
		rg.addView(searchByWordsRB);
		searchByTitleRB.setChecked(true);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Both choices re-run doSearch, so the current text is filtered again under the
				// newly selected mode.
				if(checkedId == searchByTitleRB.getId()){
					doSearch();
				}else if(checkedId == searchByWordsRB.getId()){
					doSearch();
				}
			}
		});
		
		//View of the layout
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editText);
		layout.addView(rg);
		layout.addView(listview);
		setContentView(layout);
		
		listview.setAdapter(adapter);
		listview.setTextFilterEnabled(true);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void	onItemClick(AdapterView<?> parent, View view, int position, long id){
				String hymnFullTitle  = (String) listview.getAdapter().getItem(position);
				String hymnNo = extractHymnNo(hymnFullTitle);
				openHymn(hymnNo);
			}
		});

		editText.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s)
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s,
					int start,
					int count,
					int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s,
					int start,
					int before,
					int count)
			{
				doSearch();
			}
			
		});

		// The stored value wins over the 0xFF0000EE fallback. initializeSettings normally writes
		// the key first.
		this.chorusColor = new HSVColorPickerDialog(ctx, settings.getInt("chorusColor", 0xFF0000EE),
			new HSVColorPickerDialog.OnColorSelectedListener(){
				@Override
				public void colorSelected(Integer color){
					// Pure white is never stored for chorus (or verse below). It is stored as
					// 0xFFFFFFFE instead. The background picker stores white unchanged.
					userPrefEditor.putInt("chorusColor" , color==Color.WHITE?0xFFFFFFFE:color);
					// commit() writes synchronously, so anything reading settings right after sees
					// the new color.
					userPrefEditor.commit();
				}
			}
		);
		this.chorusColor.setTitle("Pick chorus color");
		
		this.verseColor = new HSVColorPickerDialog(ctx, settings.getInt("verseColor",0xFF111111),
			new HSVColorPickerDialog.OnColorSelectedListener(){
				@Override
				public void colorSelected(Integer color){
					userPrefEditor.putInt("verseColor" , color==Color.WHITE?0xFFFFFFFE:color);
					userPrefEditor.commit();
				}
			}
		);
		this.verseColor.setTitle("Pick verse color");
		
		this.bgColor = new HSVColorPickerDialog(ctx, settings.getInt("backgroundColor",0xFFDDDDDD),
			new HSVColorPickerDialog.OnColorSelectedListener(){
				@Override
				public void colorSelected(Integer color){
					userPrefEditor.putInt("backgroundColor" , color);
					userPrefEditor.commit();
				}
			}
		);
		this.bgColor.setTitle("Pick background color");

		//Hymn no search dialogue.
		createHymnNoSearchDialogue();

		//Hymn Title Search Dialogue.
		createHymnTitleSearchDialogue();
		
		//Hymn Content Search Dialogue.
		createHymnContentSearchDialogue();
		
		//Hymn About Dialogue.
		createHymnAboutDialogue();

		//Hymn Acknowledgements Dialogue.
		createHymnAcknowledgementsDialogue();
		
		//Set Text Size Dialogue.
		createSetTextSizeDialogue();
		
		//Set Text Selectable Dialogue.
		createSetTextSelectableDialogue();
		
		//Create Other Apps Dialog.
		createOtherAppsDialog();
		
		//Chorus Repetition Dialgue.
		createCRDialogue();
		
		//setup action bar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		//Do not pop up keyboard on starting the activity.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/*
	 * Search for list of hymns.
	 */
	public void doSearch(){
		// Title mode skips names shorter than the raw text, including any spaces, before the
		// trimmed substring test. Empty text matches every name.
		int textlength = editText.getText().length();
		this.fullHymnNames.clear();
		
		if(searchByTitleRB.isChecked()){//Search List
			for (int i=0; i<allHymnNames.length; i++){
				if(textlength <= allHymnNames[i].length()){
					// Case-insensitive substring match, so "grace" finds "12 Amazing Grace".
					if(allHymnNames[i].toLowerCase().contains(editText.getText().toString().toLowerCase().trim())){
						this.fullHymnNames.add(allHymnNames[i]);
					}
				}
			}

			// A new adapter is set on every keystroke over the same refilled list.
			listview.setAdapter(new MyAdapter(mA,R.layout.activity_main, R.id.listText, this.fullHymnNames));
		}else{ //Search Hymn Text
			// Copied into a new ArrayList because Arrays.asList is fixed-size. The next title
			// search calls clear() on this list.
			this.fullHymnNames = new ArrayList<String>(Arrays.asList(toStringArray(hymnal.getHymnNo(editText.getText().toString().toLowerCase().trim()))));
			listview.setAdapter(new MyAdapter(mA,R.layout.activity_main, R.id.listText, this.fullHymnNames));
		}
		
	}

	/*
	 * Chorus repetition dialogue.
	 */
	public void createCRDialogue(){
		crD = new Dialog(ctx);
		crD.setContentView(R.layout.chorus_repetition_layout);
		crD.setTitle("Set Chorus Repetition");
		
		crOkayButton = (ImageButton) crD.findViewById(R.id.settingsCROkayButton);
		
		//Let the OK button for the chorus repetition settings dialogue listen to click events. 
		crOkayButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// The fallback true only applies if initializeSettings has not run. openMenu reads
				// the same key with fallback false.
				boolean current = settings.getBoolean("cr",true);
				boolean yes = ((RadioButton) crD.findViewById(R.id.cr_yes)).isChecked();
				crD.hide();
				// Same as current != yes. Preferences are written, and the toast shown, only when
				// the choice actually changes.
				if(!(current&&yes)&&!(!current&&!yes)){
					if(yes){
						ToastHandler.showToast("Chorus will appear after every verse.", ctx);
						userPrefEditor.putBoolean("cr",true);
						userPrefEditor.commit();
					}else{
						ToastHandler.showToast("Chorus will appear only after the first verse.", ctx);
						userPrefEditor.putBoolean("cr",false);
						userPrefEditor.commit();					
					}
				}
			}
		});
	}
	
	public void createHymnNoSearchDialogue(){
		//Hymn no search dialogue.
		hymnNoSearchD = new Dialog(ctx);
		//Hymn No search dialogue layout
		hymnNoSearchD.setContentView(R.layout.hymn_no_search);
		hymnNoSearchD.setTitle("Enter Hymn No");
		
		hymnNoSearchInput  = (EditText) hymnNoSearchD.findViewById(R.id.hymn_no_search_input); //to get value from.
		hymnNoSearchInput.setOnFocusChangeListener(new FocusListener(hymnNoSearchD)); //attach focus listener.
		
		getHymnByNoB = (Button) hymnNoSearchD.findViewById(R.id.hymnNoSearchButtonOK); //get search button view.
		getHymnByNoB.setEnabled(false); //set button as disabled by default.
		getHymnByNoB.setOnClickListener(new View.OnClickListener(){//listen for clicks on button.
			@Override
			public void onClick(View view){
				
				// Dismissed before opening, so the dialog is not left over the hymn screen.
				hymnNoSearchD.dismiss(); //hide the dialogue.
				openHymn(hymnNoSearchInput.getText().toString().trim());//get hymn No in the text box and send to openHymn().
				hymnNoSearchInput.setText(""); //revert this text to blank.
			}
		});
		
		//#WC: when the user enters a hymn No, make sure it is in the correct range.
		//Use a Text watcher to listen for changes (typing) in the hymn No text and make sure its within range.
		twN = new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s){
				int input;
				boolean change = false;
                String inputString = hymnNoSearchInput.getText().toString();
 
                if(inputString.length() == 0){
                   getHymnByNoB.setEnabled(false); //if input is blank disable the search button.
               }else{
                   getHymnByNoB.setEnabled(true); //else enable the search button.
                   
                   // Safe for empty text only because of the length check above. Anything
                   // non-numeric would throw here.
                   input = Integer.parseInt(inputString);//else change the string to a number so that we can check its value range.
                   
                   if(input<1){//test if the input is < 1.
                	   input = 1;
                	   change = true; // to be sure we will need to change the text on the textbox.
                   }
                   // Highest accepted number is hymnalSize - specialHymns. For example, 700 hymns
                   // with 5 specials caps input at 695.
                   if(input>hymnalSize-specialHymns){ //test if the input is above the last regular hymn.
                	   input = hymnalSize-specialHymns;
                	   change = true; // to be sure we will need to change the text on the textbox.
                   }
                   
                   if(change){
                	   // Detached first so the rewrite below does not trigger this watcher again.
                	   // The setText("") in between would otherwise disable the search button.
                	   hymnNoSearchInput.removeTextChangedListener(twN); //unregister listener as we don't need to listen for it at the moment we just want to change the text.
                       hymnNoSearchInput.setText(""); //revert text to nothing.
                       // append() rather than setText() leaves the cursor after the clamped
                       // number.
                       hymnNoSearchInput.append(input+""); //append the correctly changed input value.
                       hymnNoSearchInput.addTextChangedListener(twN); //register text watcher to listen for changes again.
                   }
                }
			}
			@Override
			public void beforeTextChanged(CharSequence s,
					int start,
					int count,
					int after){
			}
			@Override
			public void onTextChanged(CharSequence s,
					int start,
					int before,
					int count){
			}
		};
		//Let the heading text watcher listen to hymn No input.
		hymnNoSearchInput.addTextChangedListener(twN);
	}
	
	public void createHymnTitleSearchDialogue(){
		//Hymn title search
		hymnTitleSearchD = new Dialog(ctx);
		hymnTitleSearchD.setContentView(R.layout.hymn_title_search);
		hymnTitleSearchD.setTitle("Enter Hymn Title");
		
		hymnTitleSearchInput  = (EditText) hymnTitleSearchD.findViewById(R.id.hymn_title_search_input);
		hymnTitleSearchInput.setOnFocusChangeListener(new FocusListener(hymnTitleSearchD)); //attach focus listener.
		
		getHymnByTitleB = (Button) hymnTitleSearchD.findViewById(R.id.hymnTitleSearchButtonOK);
		getHymnByTitleB.setEnabled(false); //set button as disabled by default.
		getHymnByTitleB.setOnClickListener(new View.OnClickListener(){//listen for clicks on button.
			@Override
			public void onClick(View view){
				
				// An empty result keeps the dialog open and shows "Hymn Not Found..." as the hint
				// instead of text.
				ArrayList<Double> results = hymnNames.getHymnNo(hymnTitleSearchInput.getText().toString()); 
				
				if(results.size() != 0){
					showHits(results);
					hymnTitleSearchInput.setHint("");
					hymnTitleSearchInput.setText(""); //revert this text to blank.
				}else{
					hymnTitleSearchInput.setText("");
					hymnTitleSearchInput.setHint("Hymn Not Found...");
				}
			}
		});
		
		//Use a Text watcher to enable the search button only when a title has been entered.
		twT = new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s){
                String inputString = hymnTitleSearchInput.getText().toString();
 
                if(inputString.length() == 0){
                   getHymnByTitleB.setEnabled(false); //if input is blank disable the search button.
               }else{
                   getHymnByTitleB.setEnabled(true); //else enable the search button.
                }
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}
		};
		//Let the heading text watcher listen to hymn hymn title input.
		hymnTitleSearchInput.addTextChangedListener(twT);
	}
	public void createHymnContentSearchDialogue(){
		//Hymn Content Search
		hymnContentSearchD = new Dialog(ctx);
		hymnContentSearchD.setContentView(R.layout.hymn_content_search);
		hymnContentSearchD.setTitle("Enter Hymn Word(s)");
		
		hymnContentSearchInput  = (EditText) hymnContentSearchD.findViewById(R.id.hymn_content_search_input);
		hymnContentSearchInput.setOnFocusChangeListener(new FocusListener(hymnContentSearchD)); //attach focus listener.
		
		getHymnByContentB = (Button) hymnContentSearchD.findViewById(R.id.hymnContentSearchButtonOK);
		getHymnByContentB.setEnabled(false); //set button as disabled by default.
		getHymnByContentB.setOnClickListener(new View.OnClickListener(){//listen for clicks on button.
			@Override
			public void onClick(View view){
				
				// Same pattern as the title search, but searches hymn text through hymnal instead
				// of hymnNames.
				ArrayList<Double> results = hymnal.getHymnNo(hymnContentSearchInput.getText().toString()); 

				if(results.size() != 0){
					showHits(results);
					hymnContentSearchInput.setHint("");
					hymnContentSearchInput.setText(""); //revert this text to blank.
				}else{
					hymnContentSearchInput.setText("");
					hymnContentSearchInput.setHint("Hymn Not Found...");
				}
			}
		});
		
		//Use a Text watcher to enable the search button only when words have been entered.
		twC = new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s){
                String inputString = hymnContentSearchInput.getText().toString();
 
                if(inputString.length() == 0){
                   getHymnByContentB.setEnabled(false); //if input is blank disable the search button.
               }else{
                   getHymnByContentB.setEnabled(true); //else enable the search button.
                }
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}
		};
		//Let the heading text watcher listen to hymn content input.
		hymnContentSearchInput.addTextChangedListener(twC);
	}
	
	/*
	 * Acknowledgements Dialogue creator, called on create.
	 */
	public void createHymnAcknowledgementsDialogue(){
		//Acknowledgements dialogue
		acknowledgementsD = new Dialog(ctx);
		acknowledgementsD.setContentView(R.layout.ackn_layout);
		acknowledgementsD.setTitle("Acknowledgements");
		
		
		String thx = "<i>A special thanks to the following people who helped make the text for some of the hymns available.<br /><br />Thanks guys ;)<br /><br />TEAM: UKristu Engomeni</i>";
		TextView thxTV = (TextView) acknowledgementsD.findViewById(R.id.acknText);
		thxTV.setText(Html.fromHtml(thx));
		
		thx = "<i>And to my queen for helping with aspects of the app's look.<br /><br />Thanks my love ;)</i>";
		TextView thxTV2 = (TextView) acknowledgementsD.findViewById(R.id.acknText2);
		thxTV2.setText(Html.fromHtml(thx));
		
		thx = "<i>TEAM: Adventist Hymnal</i>";
		TextView thxTV3 = (TextView) acknowledgementsD.findViewById(R.id.acknText3);
		thxTV3.setText(Html.fromHtml(thx));
		
		thx = "<i>TEAM: Adventlofliedere</i>";
		TextView thxTV4 = (TextView) acknowledgementsD.findViewById(R.id.acknText4);
		thxTV4.setText(Html.fromHtml(thx));
		
		
		//Acknowledgements Dialogue scroll view.
		acknScrollView = (ScrollView) acknowledgementsD.findViewById(R.id.ackn_view_scroll);
        
        ackOkayButton = (ImageButton) acknowledgementsD.findViewById(R.id.acknOkayButton);
        
        ackOkayButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view){
				acknowledgementsD.hide();	
			}
		});
	}
	
	/*
	 * About Dialogue creator, called on create.
	 */
	public void createHymnAboutDialogue(){
		//About dialogue
		aboutD = new Dialog(ctx);
		aboutD.setContentView(R.layout.about_layout);
		aboutD.setTitle("About App");
		//set the headers
		TextView aboutHeader1 = (TextView) aboutD.findViewById(R.id.aboutHeader1);
		aboutHeader1.setText(Html.fromHtml( "<strong><i><font color=#0000ff>About App</fong></i></strong>"));
		TextView aboutHeader2 = (TextView) aboutD.findViewById(R.id.aboutHeader2);
		aboutHeader2.setText(Html.fromHtml( "<strong><i><font color=#0000ff>About Developer</fong></i></strong>"));
		TextView aboutHeader3 = (TextView) aboutD.findViewById(R.id.aboutHeader3);
		aboutHeader3.setText(Html.fromHtml( "<strong><i><font color=#0000ff>Contact Developer</fong></i></strong>"));
		
		String thx = "<i>This app has been created with hopes of bringing Seventh-Day Adventist Hymnals, more especially those from Southern Africa, to the mobile-app space thus making them more readily accessible.<br /><br /><strong>App Version: "+currentVersion+"</strong></i>";
		TextView aboutTV = (TextView) aboutD.findViewById(R.id.aboutText);
		aboutTV.setText(Html.fromHtml(thx));

		thx = "<i>If you find mistakes in the hymns or you'd just like to give some advice about some changes that you think would make the app more user friendly then please contact the developer:<br /><font color=#0000ff>Email: developer@mail.example<br />Cell: +00 00 000 0000</font><br /><br />PS: Any mistake found in the hymns will definitely be corrected but other advice may or may not be implemented ;)";
		TextView aboutTV3 = (TextView) aboutD.findViewById(R.id.aboutText3);
		aboutTV3.setText(Html.fromHtml(thx));
		
		thx = "<i>A Seventh-Day Adventist by faith...<br />A programmer by trade and hobby ;)</i>";
		TextView aboutTV2 = (TextView) aboutD.findViewById(R.id.aboutText2);
		aboutTV2.setText(Html.fromHtml(thx));
		
		
		//About dialogue scroll view.
		aboutScrollView = (ScrollView) aboutD.findViewById(R.id.about_view_scroll);
        
        aboutOkayButton = (ImageButton) aboutD.findViewById(R.id.aboutOkayButton);
        
        aboutOkayButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view){
				aboutD.hide();	
			}
		});
	}
	
	public void initializeSettings(){
		boolean init = this.settings.getBoolean("settingsInitialized", false);
		float version = this.settings.getFloat("version", 0);
		// Writes every default on first run, or when the stored version differs from
		// currentVersion. Any user colors, size and toggles are replaced.
		if(!init || version!=this.currentVersion){
			this.userPrefEditor.putFloat("textSize", 20); //set the default text size for the settings dialgogue.
			this.userPrefEditor.putBoolean("textSelectable", false); //set default text selectability. Default NO.
			this.userPrefEditor.putBoolean("settingsInitialized",true); //let the settings registry know we have initialized the settings.
			
			this.userPrefEditor.putInt("backgroundColor", 0xFFDDDDDD); //background color
			this.userPrefEditor.putBoolean("cr", true); //chorus repitition = after every verse
			this.userPrefEditor.putInt("verseColor", Color.BLACK);//verse color
			this.userPrefEditor.putInt("chorusColor", 0xFF0000EE);//chorus color
			this.userPrefEditor.putFloat("version", currentVersion);//the current app version.
			this.userPrefEditor.commit();
		}
	}
	
	/*
	 * Set Text Size Dialogue creator, called on create.
	 */
	public void createSetTextSizeDialogue(){
		// Only used for the initial title and demo size. openMenu resets both from settings before
		// each show.
		float curSize = this.settings.getFloat("textSize", 12);
		//Set text size dialogue*****************************************
		setTextSizeD = new Dialog(ctx);
		setTextSizeD.setContentView(R.layout.text_size_layout);
		setTextSizeD.setTitle("Set Text Size - "+(int) curSize);
		
        stsOkayButton = (ImageButton) setTextSizeD.findViewById(R.id.settingsTextSizeOkayButton);
        
        minusTB = (Button) setTextSizeD.findViewById(R.id.minusSizeB);
        plusTB = (Button) setTextSizeD.findViewById(R.id.plusSizeB);
        
        
        setTextSizeDemo = (TextView) setTextSizeD.findViewById(R.id.setTextDemo);
        setTextSizeDemo.setTextSize(curSize);
        setTextSizeDemo.setText(Html.fromHtml("When He cometh, when He cometh<br />To make up His jewels,<br />All His jewels, precious jewels,<br />His loved and His own...."));
		
		
        stsDemoScrollView = (ScrollView) setTextSizeD.findViewById(R.id.settingsTextSizeDemo_view_scroll);
        
        setTextSizeLV = (ListView) setTextSizeD.findViewById(R.id.setTextSizes);
        // List position is size minus 12, so size 12 is row 0 and size 20 is row 8.
        setTextSizeLV.setSelection(0);
        
        setTextSizeLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				TextView tv = (TextView) view;
				// Each list row's text must be a plain number, or parseFloat throws.
				float newSize = Float.parseFloat(tv.getText().toString());
				selectedTextSize = newSize;
				stsDemoScrollView.scrollTo(0, 0);
				setTextSizeDemo.setTextSize(newSize);
				
				setTextSizeD.setTitle("Set Text Size - "+(int) newSize);
				
				// Re-enables a button after picking from the list. Disabling at 12 or 30 is left
				// to the +/- handlers.
				if(selectedTextSize>12){
					minusTB.setEnabled(true);
				}
				if(selectedTextSize<30){
					plusTB.setEnabled(true);
				}
				
			}
        });
        
        //Let the OK button for the text size settings dialogue listen to click events. 
		stsOkayButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				float curSize = settings.getFloat("textSize", -1);
				float selSize = selectedTextSize;
				// Compared as whole numbers, so 20.0 and 20.4 count as unchanged and nothing is
				// written.
				if((int)curSize!=(int)selSize){
					ToastHandler.showToast("Text Size Set: "+(int) selSize, ctx);
					userPrefEditor.putFloat("textSize", selSize);
					userPrefEditor.commit();
				}
				setTextSizeD.hide();
			}
		});
		
		//Let the - Button for the text size settings dialogue listen to click events. 
		minusTB.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Lowest size is 12. Stepping from 13 lands on 12 and disables the minus button.
				// Below 12 nothing changes except the list row.
				if(selectedTextSize>13){
					selectedTextSize-=1;
					stsDemoScrollView.scrollTo(0, 0);
					setTextSizeDemo.setTextSize(selectedTextSize);
					
					setTextSizeD.setTitle("Set Text Size - "+(int) selectedTextSize);
				}else if(selectedTextSize==13){
					selectedTextSize-=1;
					minusTB.setEnabled(false);
					stsDemoScrollView.scrollTo(0, 0);
					setTextSizeDemo.setTextSize(selectedTextSize);
					
					setTextSizeD.setTitle("Set Text Size - "+(int) selectedTextSize);
				}
				// Keeps the size list in step with the buttons, for example size 15 selects row 3.
				setTextSizeLV.setSelection((int)(selectedTextSize-12));
				plusTB.setEnabled(true);
			}
		});
		
		//Let the + Button for the text size settings dialogue listen to click events. 
		plusTB.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Highest size is 30, reached from 29, which then disables the plus button.
				if(selectedTextSize<29){
					selectedTextSize+=1;
					stsDemoScrollView.scrollTo(0, 0);
					setTextSizeDemo.setTextSize(selectedTextSize);
					
					setTextSizeD.setTitle("Set Text Size - "+(int) selectedTextSize);
				}else if(selectedTextSize==29){
					selectedTextSize+=1;
					plusTB.setEnabled(false);
					stsDemoScrollView.scrollTo(0, 0);
					setTextSizeDemo.setTextSize(selectedTextSize);
					
					setTextSizeD.setTitle("Set Text Size - "+(int) selectedTextSize);
				}
				setTextSizeLV.setSelection((int)(selectedTextSize-12));
				minusTB.setEnabled(true);
			}
		});
	}

	/*
	 * Set Text selectable Dialogue creator, called on create.
	 */
	public void createSetTextSelectableDialogue(){
		//Set text selectable*****************************************
		setTextSelectableD = new Dialog(ctx);
		setTextSelectableD.setContentView(R.layout.text_selectable_layout);
		setTextSelectableD.setTitle("Set Text Selectability");
		
		stsbOkayButton = (ImageButton) setTextSelectableD.findViewById(R.id.settingsTextSelectableOkayButton);
		
		//Let the OK button for the text selectable settings dialogue listen to click events. 
		stsbOkayButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				boolean current = settings.getBoolean("textSelectable",false);
				boolean yes = ((RadioButton) setTextSelectableD.findViewById(R.id.text_selectable_yes)).isChecked();
				setTextSelectableD.hide();
				// Same as current != yes. Nothing is written or shown when the choice is
				// unchanged.
				if(!(current&&yes)&&!(!current&&!yes)){
					if(yes){
						ToastHandler.showToast("Text is selectable", ctx);
						userPrefEditor.putBoolean("textSelectable",true);
						userPrefEditor.commit();
					}else{
						ToastHandler.showToast("Text is not selectable", ctx);
						userPrefEditor.putBoolean("textSelectable",false);
						userPrefEditor.commit();					
					}
				}
			}
		});
	}
	
	/**
	 * Keeps the order of results. Each number is turned into its full display name through
	 * hymnNames.
	 */
	public final String[] toStringArray(ArrayList<Double> results){
		String[] stringArray = new String [results.size()];
		for(int i=0; i<stringArray.length; i++){
			//Add the names to the string array from the search results.
			stringArray[i] = hymnNames.getFullHymnName(results.get(i));
		}
		return stringArray;
	}
	
	public void openMenu(){
		AlertDialog.Builder aB = new AlertDialog.Builder(ctx);
		aB.setTitle("Settings");
		final String [] stringArray = new String [] {"Chorus Repetition", "Text size", "Text Selectable", "Color"};
		aB.setItems(stringArray, new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int item){
				String selection = stringArray[item];	
			
				if(selection.equalsIgnoreCase("Chorus Repetition")){
					// Radios are synced from stored preferences every time, because the dialog is
					// reused and may still show an unsaved choice.
					boolean crMulti = settings.getBoolean("cr",false);
					//check the radio button of the current setting.
					if(crMulti){
						((RadioButton) crD.findViewById(R.id.cr_yes)).setChecked(true);
					}else{
						((RadioButton) crD.findViewById(R.id.cr_no)).setChecked(true);
					}
					
					//show the dialogue.
					crD.show();
				}else if(selection.equalsIgnoreCase("Text size")){
					stsDemoScrollView.scrollTo(0, 0);
					// The demo takes the stored background and verse colors, so the size preview
					// looks like the hymn screen.
					stsDemoScrollView.setBackgroundColor(settings.getInt("backgroundColor", 0xFFDDDDDD)); 
					setTextSizeDemo.setTextColor(settings.getInt("verseColor", Color.BLACK));

					// selectedTextSize is reset from settings on each open. +/- changes made
					// without pressing OK are dropped.
					selectedTextSize = settings.getFloat("textSize", 12);
					setTextSizeD.setTitle("Set Text Size - "+(int) selectedTextSize);
					setTextSizeDemo.setTextSize(selectedTextSize);
					setTextSizeD.show();

					// Called after show() so the list is laid out when the row is selected.
					setTextSizeLV.setSelection((int)(selectedTextSize-12));
				
				}else if(selection.equalsIgnoreCase("Text Selectable")){
					boolean selectable = settings.getBoolean("textSelectable",false);
					//check the radio button of the current setting.
					if(selectable){
						((RadioButton) setTextSelectableD.findViewById(R.id.text_selectable_yes)).setChecked(true);
					}else{
						((RadioButton) setTextSelectableD.findViewById(R.id.text_selectable_no)).setChecked(true);
					}

					setTextSelectableD.show();
				}else if(selection.equalsIgnoreCase("Color")){
					openColorMenu();
				}
			}
		});
		
		Dialog hitsD = aB.create();
		hitsD.show();
		
	}
	
	public void openColorMenu(){
		AlertDialog.Builder aB = new AlertDialog.Builder(ctx);
		aB.setTitle("Color Settings");
		final String [] stringArray = new String [] {"Verse Color", "Chorus Color", "Background Color", "Reset Colors"};
		aB.setItems(stringArray, new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int item){
				String selection = stringArray[item];	
			
				if(selection.equalsIgnoreCase("Verse Color")){
					verseColor.show();
				}else if(selection.equalsIgnoreCase("Chorus Color")){
					chorusColor.show();
				}else if(selection.equalsIgnoreCase("Background Color")){
					bgColor.show();
				}else if(selection.equalsIgnoreCase("Reset Colors")){
					// Same values initializeSettings writes. Keep the two in step.
					userPrefEditor.putInt("backgroundColor", 0xFFDDDDDD); //background color
					userPrefEditor.putInt("verseColor", Color.BLACK);//verse color
					userPrefEditor.putInt("chorusColor", 0xFF0000EE);//chorus color
					userPrefEditor.commit();
					ToastHandler.showToast("Colors reset", ctx);
				}
			}
		});
		
		Dialog hitsD = aB.create();
		hitsD.show();
	}
	
	public void showHits(ArrayList<Double> results){
		AlertDialog.Builder aB = new AlertDialog.Builder(ctx);
		final String [] stringArray = toStringArray(results);
		final int hits = stringArray.length;
		// Gives "1 hit" or "5 hits". Callers only pass non-empty results.
		aB.setTitle("Search Results: "+hits+" hit"+(hits>1?"s":""));
		aB.setItems(stringArray, new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int item){
				String selection = stringArray[item];	
				// Both search dialogs are dismissed because hits can come from either one.
				hymnTitleSearchD.dismiss();
				hymnContentSearchD.dismiss();
				openHymn(extractHymnNo(selection));
			}
		});
		Dialog hitsD = aB.create();
		hitsD.show();
	}
	
	public void openHymn(String hymnNo){
		Intent intent = new Intent(this, DisplayHymnActivity.class);
		intent.putExtra(HYMN_NO,hymnNo);
		intent.putExtra(HYMNAL_NO, hymnalNo+"");
		
		//Pass the custom chorus to the display hymn activity.
		intent.putExtra(CHORUS, chorus);
		
		startActivity(intent);
	}
	
	//Called by openHymn
	public String extractHymnNo(String hymnName){
		// Hymn numbers are the first space-separated token of a full name, so "12-b Title" gives
		// "12-b". An empty or all-space name throws NoSuchElementException.
		StringTokenizer tk = new StringTokenizer(hymnName, " ");
		return tk.nextToken().trim();
	}
	
	//** #MENU MADNESS #**//
	
	/*
	 * Initialize the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		
		return true;
	}

	/**
	 * Respond to options item selections.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		
		switch(item.getItemId()){
			case R.id.hymn_no_search:
			// hymn number search
				hymnNoSearchInput.setText("");
				hymnNoSearchD.show();
				hymnNoSearchInput.requestFocus();
				break;

			case R.id.hymn_title_search:
			// hymn title search
				hymnTitleSearchInput.setText("");
				hymnTitleSearchInput.setHint("");
				hymnTitleSearchD.show();
				hymnTitleSearchInput.requestFocus();
				break;

			case R.id.hymn_content_search:
			// hymn content search
				hymnContentSearchInput.setText("");
				hymnContentSearchInput.setHint("");
				hymnContentSearchD.show();
				hymnContentSearchInput.requestFocus();
				break;

			case R.id.acknowledgements_menu: 
			// The acknowledgements Dialogue
				acknScrollView.scrollTo(0, 0);
				acknowledgementsD.show();
				break;
				
			case R.id.about_menu: 
			// The about Dialogue
				aboutScrollView.scrollTo(0, 0);
				aboutD.show();
				break;

			case R.id.other_apps: 
			// The other apps Dialogue
				otherAppsD.show();
				break;
				
			case R.id.rate_app:
			//Open app rating.
				showPlayStore(this.getPackageName());
				break;
			
			case R.id.settings_menu: 
				openMenu();
				break;
			
			default: 
				// Unhandled items, including the home/up button, go to the default handling.
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	public void showPlayStore(String appPackageName){
		try{
	    	// Tries the store app's market: scheme first. The web URL is used only when no
	    	// activity can handle that scheme.
	    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		}catch (ActivityNotFoundException anfe){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	/**
	 * Getting package info succeeds only if the package is installed. NameNotFoundException means
	 * not installed.
	 */
	private boolean isPackageInstalled(String packagename){
		PackageManager packageManager = ctx.getPackageManager();
		boolean installed = true;
		try{
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		}catch (PackageManager.NameNotFoundException e){
			installed = false;
		}
		return installed;
	}
	
	public void createOtherAppsDialog(){
		AlertDialog.Builder aB = new AlertDialog.Builder(ctx);

		aB.setTitle("Other Userful SDA Apps");
	
		LinearLayout layout = new LinearLayout(ctx);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.other_apps_layout, null);
		layout.addView(view);
		
		aB.setView(layout);
		
		//get buttons
		Button sdaChurchLocatorB = (Button) layout.findViewById(R.id.sda_church_locator);
		sdaChurchLocatorB.setBackgroundColor(Color.BLACK);
		// Green text means installed and red means not. This is checked once when the dialog is
		// built, not on each show.
		if(this.isPackageInstalled("code.with.zuks.sda.church.locator")){
			sdaChurchLocatorB.setTextColor(Color.GREEN);
		}else{
			sdaChurchLocatorB.setTextColor(Color.RED);
		}
		sdaChurchLocatorB.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				showPlayStore("code.with.zuks.sda.church.locator");
			}
		});
		
		Button ukristuEngomeniB = (Button) layout.findViewById(R.id.ukristu_engomeni);
		ukristuEngomeniB.setBackgroundColor(Color.BLACK);
		if(this.isPackageInstalled("code.with.zuks.ukrestuengomeni")){
			ukristuEngomeniB.setTextColor(Color.GREEN);
		}else{
			ukristuEngomeniB.setTextColor(Color.RED);
		}
		ukristuEngomeniB.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				showPlayStore("code.with.zuks.ukrestuengomeni");
			}
		});	
		
		Button sdaHymnalB = (Button) layout.findViewById(R.id.sda_hymnal);
		sdaHymnalB.setBackgroundColor(Color.BLACK);
		if(this.isPackageInstalled("code.with.zuks.sdahymnal")){
			sdaHymnalB.setTextColor(Color.GREEN);
		}else{
			sdaHymnalB.setTextColor(Color.RED);
		}
		sdaHymnalB.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				showPlayStore("code.with.zuks.sdahymnal");
			}
		});
		
		aB.setNegativeButton("cancel", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		otherAppsD = aB.create();
	}
	
    /**
     * Row adapter that adds a play or no-sound icon depending on whether a raw audio resource
     * exists for the row's hymn number.
     */
    private class MyAdapter extends ArrayAdapter<String>{
		private final Activity ctx;
		private final ArrayList<String> items;
		private final int layout;

		public MyAdapter(Activity ctx, int layout, int textView, ArrayList<String> items) {
			super(ctx, layout, textView, items);
			this.ctx = ctx;
			this.items = items;
			this.layout = layout;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = ctx.getLayoutInflater();
			// A fresh row is inflated on every call; the recycled view parameter is not reused.
			View rowView = inflater.inflate(this.layout, parent, false);
			TextView tV = (TextView) rowView.findViewById(R.id.listText);
			
			ImageView iV = (ImageView) rowView.findViewById(R.id.listIcon);

			
			String s = extractHymnNo(items.get(position));
			tV.setText(items.get(position));
			
			// Resolves a resource name for every row shown, through getMap and getIdentifier.
			if(songUrl(s)!=0){
				iV.setImageResource(R.drawable.play);
			}else{
				iV.setImageResource(R.drawable.no_sound);
			}
			
			return rowView;
		}
	}
    
    /**
     * Shows the soft keyboard for the given dialog once its input gains focus. This overrides the
     * hidden state set in onCreate, for that dialog's window only.
     */
    private class FocusListener implements View.OnFocusChangeListener{
    	private final Dialog d;
    	
    	public FocusListener(Dialog d){
    		this.d = d;
    	}
    	
		@Override
		public void onFocusChange(View view, boolean hasFocus){
		    if(hasFocus == true){//for keyboard focus (input) and dialog visibility.
		    	d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		    }
		}
		
	}
}
