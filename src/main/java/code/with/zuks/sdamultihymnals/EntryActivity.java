/*
 * Loads the hymnal list from XML through XMLExtractor into a HymnalList, shows the hymnal names in
 * a filterable list, and opens MainActivity when a name is tapped, passing the hymnal number, name
 * and chorus as intent extras. onCreate also builds the settings dialogs once, and the action bar
 * menu later shows and hides them. Every setting lives in the private "userPref" SharedPreferences
 * file and is written through one shared editor. initializeSettings must run before any dialog
 * reads a preference, so that the defaults are already stored. All stored settings return to their
 * defaults whenever the parsed app version differs from the one saved.
 */
package code.with.zuks.sdamultihymnals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class EntryActivity extends ListActivity {
	
	/**
	 * The activity itself serves as the context for dialogs, toasts and the package manager. The
	 * field initializer runs before onCreate, so it is ready there.
	 */
	private Context ctx = this;
	/**
	 * Filled in onCreate from the XML data. It maps a displayed name to a hymnal number and a
	 * number to a hymnal, and both the list click handler and openHymnal depend on it.
	 */
	private HymnalList hL;
	
	//color picking dialogue
	HSVColorPickerDialog chorusColor;
	/**
	 * The initial color of each picker is read from the preferences only once, in onCreate, and
	 * each picker is shown from openColorMenu.
	 */
	HSVColorPickerDialog verseColor;
	HSVColorPickerDialog bgColor;
	
	//dialogues
	private Dialog aboutD;
	private Dialog acknowledgementsD;
	private Dialog setTextSizeD;
	private Dialog setTextSelectableD;
	private Dialog otherAppsD;
	private Dialog hymnContentSearchD;
	private Dialog hymnNoSearchD;
	/**
	 * Intent extra keys that openHymnal writes; the receiving activity has to read the extras with
	 * these same strings.
	 */
	public static final String HYMNAL_NO = "code.with.zuks.sdamultihymnals.HYMNAL_NO";
	public static final String HYMNAL_NAME = "code.with.zuks.sdamultihymnals.HYMNAL_NAME";
	public static final String CHORUS = "code.with.zuks.ukrestuengomeni.CHORUS";
	

	private EditText hymnNoSearchInput;
	private EditText hymnContentSearchInput;
	private Dialog hymnTitleSearchD;
	private EditText hymnTitleSearchInput;
	
	private Dialog crD; 
	
	//buttons
	public static Button minusTB;
	public static Button plusTB;
	public static Button getHymnByNoB;
	public static Button getHymnByTitleB;
	public static Button getHymnByContentB;
	public static ImageButton crOkayButton;
	public static ImageButton stsOkayButton;
	public static ImageButton stsbOkayButton;
	public static ImageButton aboutOkayButton;
	public static ImageButton ackOkayButton;
	
	//scroll views
	public static ScrollView stsScrollView;
	public static ScrollView stsDemoScrollView;
	public static ScrollView aboutScrollView;
	public static ScrollView acknScrollView;
	
	/**
	 * Sample text whose size and color follow the pending choice in the text size dialog.
	 */
	private TextView setTextSizeDemo;
	private ListView setTextSizeLV;
	/**
	 * Pending text size in the text size dialog. The plus and minus buttons keep it between 12 and
	 * 30, and it is saved only when OK is pressed.
	 */
	private float selectedTextSize;
	/**
	 * Parsed app version, shown in the About text and compared with the stored "version" in
	 * initializeSettings.
	 */
	private float currentVersion;
	
	/**
	 * Preference file opened in onCreate; every setting in this activity is read from it.
	 */
	private SharedPreferences settings;
	
	public static final String USER_PREF = "userPref";
	/**
	 * Created once in onCreate; each change puts its values and commits through this same editor.
	 */
	private SharedPreferences.Editor userPrefEditor;
	
	//TextWatcher
	public static TextWatcher twN;
	public static TextWatcher twC;
	public static TextWatcher twT;
	
	/**
	 * Parses versionName as a float, so "1.5" gives 1.5f. A name such as "1.2.3" throws
	 * NumberFormatException, and a missing package throws NameNotFoundException; in both cases the
	 * fallback of 100 is returned.
	 */
	private float getVersionName(){
		float version = 100;
		try {
			version = Float.parseFloat(this.getPackageManager().getPackageInfo(
				this.getPackageName(), 0).versionName);
		} catch (NumberFormatException e) {
		} catch (NameNotFoundException e) {
		}
		return version;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getIntent();
		// The version has to be known before initializeSettings, which compares it with the stored
		// one.
		currentVersion = getVersionName();
		
		// One shared editor is reused and committed after each change.
		this.settings = getSharedPreferences(EntryActivity.USER_PREF, MODE_PRIVATE);
		this.userPrefEditor = this.settings.edit();
		// Runs after settings and the editor are assigned and before any dialog is built, so later
		// reads find the defaults already stored.
		initializeSettings();
		
		//read the xml data into the hymnal list
		XMLExtractor xE = new XMLExtractor();
		// hL must be set before the list can be clicked, because the click handler and openHymnal
		// both read it.
		hL = xE.getHymnalList(ctx);
		
		//put hymns from HymnalList into the ListView
		ArrayList<String> list = hL.getListNames();
	    // Each row is inflated from R.layout.activity_entry, and the click handler casts the row
	    // view to TextView, so that layout has to be a bare TextView.
	    setListAdapter(new ArrayAdapter <String>
	    					(this, R.layout.activity_entry, list
	    				   )
	    			  );
	    
	    ListView listView = getListView();
	    // Typing on the list filters it by name, so a row's position stops matching its index in
	    // the full list.
	    listView.setTextFilterEnabled(true);
	    
	    //when any item in ListView is clicked
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
    		//hymnal is clicked - select the hymnal's no
    		//and send it to the main activity
    		public void onItemClick(AdapterView <?> parent, View view, int position, long id)
    		{
	    		// The hymnal number is looked up from the row's text rather than its position, so
	    		// filtering cannot send the wrong hymnal.
	    		TextView tx = (TextView) view;
	    		String select = tx.getText().toString();
	    		int hymnalNo = hL.getNo(select);
				// The int is turned into a string because openHymnal takes the number as text and
				// parses it back.
				openHymnal(hymnalNo + "");
    		}
    	});
	    
	    
	
	    //chorus color picking dialogue
		chorusColor = new HSVColorPickerDialog(ctx, 
				this.settings.getInt("chorusColor", 0xFF0000EE), 
				new HSVColorPickerDialog.OnColorSelectedListener(){

					@Override
					public void colorSelected(Integer colour) {
						// Pure white (0xFFFFFFFF, that is -1) is stored as Color.WHITE - 1, which
						// is 0xFFFFFFFE, so the stored chorus color is never exactly Color.WHITE.
						if(colour == Color.WHITE)
							colour = Color.WHITE - 1;
						EntryActivity.this.userPrefEditor.putInt("chorusColor", colour);
			    		// Commit writes the value at once, so the next read of the preferences,
			    		// here or in another activity, sees the new color.
			    		EntryActivity.this.userPrefEditor.commit();
					}
			
		});
		chorusColor.setTitle("Pick chorus color");
		
		//verse color picking dial
		verseColor = new HSVColorPickerDialog(ctx, 
				this.settings.getInt("verseColor", 0xFF111111), 
				new HSVColorPickerDialog.OnColorSelectedListener(){

					@Override
					public void colorSelected(Integer colour) {
						// As with the chorus color, a pick of pure white is stored one step below
						// white, as 0xFFFFFFFE.
						if(colour == Color.WHITE)
							colour = Color.WHITE - 1;
						EntryActivity.this.userPrefEditor.putInt("verseColor", colour);
			    		EntryActivity.this.userPrefEditor.commit();
					}
				
		});
		verseColor.setTitle("Pick verse color");
		
		//background color picking dial
		bgColor = new HSVColorPickerDialog(ctx, 
				this.settings.getInt("backgroundColor", (0xFFDDDDDD)), 
				new HSVColorPickerDialog.OnColorSelectedListener(){

					@Override
					public void colorSelected(Integer colour) {
						// The background color is stored exactly as picked, with no white
						// adjustment.
						EntryActivity.this.userPrefEditor.putInt("backgroundColor", colour);
			    		EntryActivity.this.userPrefEditor.commit();
					}
				
		});
		bgColor.setTitle("Pick background color");
		
		//creating dialogues
		createHymnAboutDialogue();
		createHymnAcknowledgementsDialogue();
		
		//creating text size dialogue
		createSetTextSizeDialogue();
		createSetTextSelectableDialogue();
		createOtherAppsDialog();
		createCRDialogue();
	}
	
	/*-----------------------------------------------------------------------------------------
	 * Dialogues for
	 * 	About App
	 * 	Other Apps
	 * 	Set Text Size
	 * 	Set Text Selectable
	 */
	
	/*-----------------------------------------------------------------------------------------
	 * creates and handles the chorus repetition dialogue 
	 */
	public void createCRDialogue(){
		// The chorus repetition dialog is built once. openMenu checks the radio button that
		// matches the stored value before each show, so OK starts from the current state.
		crD = new Dialog(ctx);
		crD.setContentView(R.layout.chorus_repetition_layout);
		crD.setTitle("Set Chorus Repetition");
		crOkayButton = (ImageButton) crD.findViewById(R.id.settingsCROkayButton);

		/* ----------------------------------------------------------------------------------
		 * OK button is pressed - confirm settings
		 * 						- displays text accordingly
		 */
		crOkayButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	
            	// The fallback true matches the default stored by initializeSettings.
            	boolean smCrAcc = settings.getBoolean("cr", true);
            	
            	RadioButton ckBox = (RadioButton) crD.findViewById(R.id.cr_yes);
            	boolean smCr = ckBox.isChecked();
            	
            	// hide keeps the dialog instance alive so openMenu can show it again.
            	crD.hide();
            	// Nothing is written and no toast appears when the choice equals the stored value;
            	// for example, a stored true with "yes" checked returns here.
            	if((smCrAcc && smCr) || (!smCrAcc && !smCr))
            		return;
            	if(smCr){
            		ToastHandler.showToast("Chorus will appear after every verse.", ctx);
        			userPrefEditor.putBoolean("cr", true);
        			userPrefEditor.commit();
            	}
            	else{
            		ToastHandler.showToast("Chorus will appear only after the first verse.", ctx);
        			userPrefEditor.putBoolean("cr", false);
        			userPrefEditor.commit();
            	}
            }
        });
	}
	
	/*-----------------------------------------------------------------------------------------
	 * creates and handles the Acknowledgements dialog 
	 */
	public void createHymnAcknowledgementsDialogue(){
		acknowledgementsD = new Dialog(ctx);
		acknowledgementsD.setContentView(R.layout.ackn_layout);
		acknowledgementsD.setTitle("Acknowledgements");
        // The text is HTML so that Html.fromHtml can render the italics and line breaks.
        String thx = "<i>A special thanks to the following people who helped make the text " +
        			 "for some of the hymns available.<br /><br />Thanks guys ;)" +
        			 "<br /><br />TEAM: UKristu Engomeni</i>";
        TextView thxTV = (TextView) acknowledgementsD.findViewById(R.id.acknText);
		thxTV.setText(Html.fromHtml(thx));
		
		thx = "<i>And to my queen for helping with aspects of the app's look." +
   			 "<br /><br />Thanks my love ;)</i>";
		thxTV = (TextView) acknowledgementsD.findViewById(R.id.acknText2);
		thxTV.setText(Html.fromHtml(thx));
		
		thx = "<i>TEAM: Adventist Hymnal</i>";
		thxTV = (TextView) acknowledgementsD.findViewById(R.id.acknText3);
		thxTV.setText(Html.fromHtml(thx));
		
		thx = "<i>TEAM: Adventlofliedere</i>";
		thxTV = (TextView) acknowledgementsD.findViewById(R.id.acknText4);
		thxTV.setText(Html.fromHtml(thx));
		
		// Kept in a field so the menu handler can scroll it back to the top before each show.
		acknScrollView = (ScrollView) acknowledgementsD.findViewById(R.id.ackn_view_scroll);
		
		ackOkayButton = (ImageButton) acknowledgementsD.findViewById(R.id.acknOkayButton);
		
		/* ----------------------------------------------------------------------------------
		 * OK button is pressed - hide pop up
		 */
		ackOkayButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {

            	// Hidden rather than dismissed, so the same dialog is shown again from the menu.
            	acknowledgementsD.hide();
            }
        });
	}
	
	/*-----------------------------------------------------------------------------------------
	 * creates and handles the About dialog 
	 */
	public void createHymnAboutDialogue(){
		aboutD = new Dialog(ctx);
		aboutD.setContentView(R.layout.about_layout);
		aboutD.setTitle("About App");
		TextView aboutHeader1 = (TextView) aboutD.findViewById(R.id.aboutHeader1);
		// Each header is rendered from HTML to get bold, italic, blue text.
		aboutHeader1.setText(Html.fromHtml(
				"<strong><i><font color=#0000ff>About App</fong></i></strong>"));
		
		TextView aboutHeader2 = (TextView) aboutD.findViewById(R.id.aboutHeader2);
		aboutHeader2.setText(Html.fromHtml(
				"<strong><i><font color=#0000ff>About Developer</fong></i></strong>"));
		
		TextView aboutHeader3 = (TextView) aboutD.findViewById(R.id.aboutHeader3);
		aboutHeader3.setText(Html.fromHtml(
				"<strong><i><font color=#0000ff>Contact Developer</fong></i></strong>"));
		
        // currentVersion is added as a float, so a versionName of "1.5" shows as 1.5, and an
        // unparsable one shows the fallback 100.0.
        String thx = "<i>This app has been created with hopes of bringing Seventh-Day Adventist Hymnals, " +
        			 "more especially those from Southern Africa, to the mobile-app space " +
        			 "thus making them more readily accessible." +
        			 "<br /><br /><strong>App Version: " + currentVersion + "</strong></i>";
        TextView aboutTV = (TextView) aboutD.findViewById(R.id.aboutText);
		aboutTV.setText(Html.fromHtml(thx));
		
		// The contact block is HTML with a blue font span around the contact lines.
		thx = "<i>If you find mistakes in the hymns or you'd just like to give some advice " +
    			  "about some changes that you think would make the app more user friendly " +
    			  "then please contact the developer:<br /><font color=#0000ff>Email: contact@hymnapp.example" +
    			  "<br />Cell: +27 55 555 0100</font><br /><br />PS: Any mistake found in the hymns will " +
    			  "definitely be corrected but other advice may or may not be implemented ;)";
		TextView aboutTV3 = (TextView) aboutD.findViewById(R.id.aboutText3);
		aboutTV3.setText(Html.fromHtml(thx));
		
		thx = "<i>A Seventh-Day Adventist by faith..." +
  			  "<br />A programmer by trade and hobby ;)</i>";
		TextView aboutTV2 = (TextView) aboutD.findViewById(R.id.aboutText2);
		aboutTV2.setText(Html.fromHtml(thx));
		
		// Kept so the About menu item can reset the scroll position before each show.
		aboutScrollView = (ScrollView) aboutD.findViewById(R.id.about_view_scroll);
		aboutOkayButton = (ImageButton) aboutD.findViewById(R.id.aboutOkayButton);
		
		/*-----------------------------------------------------------------------------------------
		 * OK button is pressed - hide pop up
		 */
		aboutOkayButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {

            	aboutD.hide();
            }
        });
	}
	
	/*-----------------------------------------------------------------------------------------
	 * 	Checks if these properties have been initialized/added to the userPrefs
	 * 	text size, text selectable, chorus repetition, colors
	 * 	initializes them if not, or if the app version changed
	 */
	public void initializeSettings(){
		// A missing flag means the settings have never been written.
		boolean settingsInitialized = this.settings.getBoolean("settingsInitialized", false);
		// Defaults to 0 when nothing is stored, which differs from any parsed version, so a first
		// run also takes the reset branch.
		float version = this.settings.getFloat("version", 0);

		// Any change in version resets every setting below, the user's colors and text size
		// included. For example, a stored 1.4 and a current 1.5 trigger the reset.
		if(!settingsInitialized || (version != currentVersion) ){
			this.userPrefEditor.putFloat("textSize", 20);
			this.userPrefEditor.putBoolean("textSelectable", false);
			this.userPrefEditor.putBoolean("settingsInitialized", true);
			this.userPrefEditor.putBoolean("cr", true);
			
			//colors
			this.userPrefEditor.putInt("backgroundColor", (0xFFDDDDDD));
			this.userPrefEditor.putInt("verseColor", Color.BLACK);
			this.userPrefEditor.putInt("chorusColor", 0xFF0000EE);
			//version
			this.userPrefEditor.putFloat("version", currentVersion);
			// The write is committed synchronously so the dialogs built after this read the
			// defaults.
			this.userPrefEditor.commit();
		}
    		
	}
		
	/*-----------------------------------------------------------------------------------------
	 * creates and handles the Set Text Size dialog 
	 */
	public void createSetTextSizeDialogue(){
		// The fallback of 12 applies only if "textSize" is missing; after initializeSettings the
		// stored value is 20 or whatever the user saved.
		float curSize = this.settings.getFloat("textSize", 12);

		this.setTextSizeD = new Dialog(ctx);
		this.setTextSizeD.setContentView(R.layout.text_size_layout);
		this.setTextSizeD.setTitle("Set Text Size - " + (int) curSize);
		this.stsOkayButton = (ImageButton) this.setTextSizeD.findViewById(R.id.settingsTextSizeOkayButton);
		this.minusTB = (Button) this.setTextSizeD.findViewById(R.id.minusSizeB); 
        this.plusTB = (Button) this.setTextSizeD.findViewById(R.id.plusSizeB); 
        this.setTextSizeDemo = (TextView) this.setTextSizeD.findViewById(R.id.setTextDemo);
        // The sample starts at the saved size; openMenu sets it again from the preferences each
        // time the dialog opens.
        this.setTextSizeDemo.setTextSize(curSize);
        this.setTextSizeDemo.setText(
        		Html.fromHtml(
        				"When He cometh, when He cometh<br />" +
        				"To make up His jewels,<br />" +
        				"All His jewels, precious jewels,<br />" +
        				"His loved and His own...."
        		));

		this.stsDemoScrollView = (ScrollView) this.setTextSizeD.findViewById(R.id.settingsTextSizeDemo_view_scroll);
        
		//sets up the list of text sizes
        this.setTextSizeLV = (ListView) this.setTextSizeD.findViewById(R.id.setTextSizes);
        // openMenu moves the selection to the saved size when the dialog opens.
        this.setTextSizeLV.setSelection(0);
        this.setTextSizeLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// Each row's text is parsed as a float, so the rows must hold plain numbers. Choosing
			// a row makes that size pending and previews it without saving.
			public void onItemClick(AdapterView <?> parent, View view, int position, long id)
    		{
	    		TextView tx = (TextView) view;
	    		String sTS = tx.getText().toString();
	    		float textSize = Float.parseFloat(sTS);
	    		EntryActivity.this.selectedTextSize = textSize;
	    		// The demo is scrolled to the top so the resized sample starts at its first line.
	    		stsDemoScrollView.scrollTo(0, 0);
	    		EntryActivity.this.setTextSizeDemo.setTextSize(textSize);

	    		EntryActivity.this.setTextSizeD.setTitle("Set Text Size - " + (int) textSize);
	    		
	    		// A row click only enables the buttons: minus when above 12, plus when below 30.
	    		// It never disables either, so picking 12 or 30 leaves the button in its earlier
	    		// state.
	    		if(EntryActivity.this.selectedTextSize > 12)
	    			EntryActivity.minusTB.setEnabled(true);
                if(EntryActivity.this.selectedTextSize < 30)
                	EntryActivity.plusTB.setEnabled(true);
	    		
    		}
		});
        
        this.stsOkayButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            
            	// The fallback of -1 makes a missing key always count as a change.
            	float curSize = EntryActivity.this.settings.getFloat("textSize", -1);
            	float selSize = EntryActivity.this.selectedTextSize;
            	// Sizes are compared as whole numbers, so only a change in the integer size is
            	// saved and announced.
            	if( (int) curSize !=  (int) selSize){
            		
            		ToastHandler.showToast("Text Size Set: " + (int) selSize, ctx);
            		
        			userPrefEditor.putFloat("textSize", selSize);
        			userPrefEditor.commit();
        			
            	}
            	// The dialog hides whether or not anything was saved.
            	EntryActivity.this.setTextSizeD.hide();
            }
        });
        
        minusTB.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                // Minus lowers the size by one down to a floor of 12. From 13 it steps to 12 and
                // disables minus; at 12 nothing changes.
                if(selectedTextSize > 13){
                    selectedTextSize -= 1;
                    stsDemoScrollView.scrollTo(0, 0);
                	EntryActivity.this.setTextSizeDemo.setTextSize(selectedTextSize);
                    EntryActivity.this.setTextSizeD.setTitle("Set Text Size - " + (int)selectedTextSize);
                }
                else if(selectedTextSize == 13){
                    selectedTextSize -= 1;
                	minusTB.setEnabled(false);
                    stsDemoScrollView.scrollTo(0, 0);
                	EntryActivity.this.setTextSizeDemo.setTextSize(selectedTextSize);
                    EntryActivity.this.setTextSizeD.setTitle("Set Text Size - " + (int)selectedTextSize);
                }
                // The list index is the size minus 12, so 12 selects row 0 and 20 selects row 8.
                // This matches only when row 0 holds 12 and each row after it is one larger.
                setTextSizeLV.setSelection((int)(selectedTextSize - 12));
                // After a step down there is room to go up again, so plus is re-enabled.
                EntryActivity.plusTB.setEnabled(true);
            }
        });

        plusTB.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                // Plus mirrors minus with a ceiling of 30. From 29 it steps to 30 and disables
                // plus; at 30 nothing changes.
                if(selectedTextSize < 29){
                    selectedTextSize += 1;
                    stsDemoScrollView.scrollTo(0, 0);
                	EntryActivity.this.setTextSizeDemo.setTextSize(selectedTextSize);
                    EntryActivity.this.setTextSizeD.setTitle("Set Text Size - " + (int)selectedTextSize);
                }
                else if(selectedTextSize == 29){
                    selectedTextSize += 1;
                	plusTB.setEnabled(false);
                    stsDemoScrollView.scrollTo(0, 0);
                	EntryActivity.this.setTextSizeDemo.setTextSize(selectedTextSize);
                    EntryActivity.this.setTextSizeD.setTitle("Set Text Size - " + (int)selectedTextSize);
                }
                setTextSizeLV.setSelection((int)(selectedTextSize - 12));
                // After a step up, minus is usable again.
                EntryActivity.minusTB.setEnabled(true);
            }
        });
	}
	
	
	
	
	
	
	/*-----------------------------------------------------------------------------------------
	 * creates and handles the Set TextSelectable dialog 
	 */
	public void createSetTextSelectableDialogue(){
		// Built once. openMenu checks the radio button matching the stored "textSelectable" value
		// before each show.
		this.setTextSelectableD = new Dialog(ctx);
		this.setTextSelectableD.setContentView(R.layout.text_selectable_layout);
		this.setTextSelectableD.setTitle("Set Text Selectability");
		this.stsbOkayButton = (ImageButton) this.setTextSelectableD.findViewById(R.id.settingsTextSelectableOkayButton);
		
        
        this.stsbOkayButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            
            	// The fallback false matches the default stored by initializeSettings.
            	boolean smTextSelectableAcc = EntryActivity.this.settings.getBoolean("textSelectable",
            																		 false);
            	
            	RadioButton ckBox = (RadioButton) EntryActivity.this.setTextSelectableD.findViewById(
            																		  R.id.text_selectable_yes);
            	boolean smTextSelectable = ckBox.isChecked();
            	
            	EntryActivity.this.setTextSelectableD.hide();
            	// An unchanged choice returns without writing or showing a toast.
            	if((smTextSelectableAcc && smTextSelectable) || (!smTextSelectableAcc && !smTextSelectable))
            		return;
            	if(smTextSelectable){
            		ToastHandler.showToast("Text is selectable", ctx);
        			userPrefEditor.putBoolean("textSelectable", true);
        			userPrefEditor.commit();
            	}
            	else{
            		ToastHandler.showToast("Text is not selectable", ctx);
        			userPrefEditor.putBoolean("textSelectable", false);
        			userPrefEditor.commit();
            	}
            	
            }
        });
		
	}
	
	//open the given hymnal number in the main activity
	public void openHymnal(String hymnalNo){
		// The number is sent as a string extra, and the chorus and name come from the HymnalList
		// entry with the same number.
		Intent myIntent = new Intent(this, MainActivity.class);
		myIntent.putExtra(HYMNAL_NO, hymnalNo);
		// hymnalNo always comes from getNo as a decimal int string, so parseInt succeeds here. The
		// receiving activity must read these extras through the same key constants.
		myIntent.putExtra(CHORUS, this.hL.getHymnal(Integer.parseInt(hymnalNo)).getChorus());
		myIntent.putExtra(HYMNAL_NAME, this.hL.getHymnal(Integer.parseInt(hymnalNo)).getName());
		
		EntryActivity.this.startActivity(myIntent);
	}
	
	/*-----------------------------------------------------------------------------------------
	 * 	Creates entry activity's action bar.
	 * 	"Entry Menu"
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu0, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}



	/*--------------------------------------------------------
	 * Item Selected from the Action bar
	 * --------------------------------------
	 * Opens appropriate dialog/activity depending on selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	    case R.id.hymn_content_search:
	    	hymnContentSearchInput.setText("");
	    	hymnContentSearchInput.setHint("");
	        this.hymnContentSearchD.show();
	        return true;
	    case R.id.acknowledgements_menu:
	    	// The dialog keeps its scroll position after being hidden, so it is reset to the top
	    	// before each show.
	    	acknScrollView.scrollTo(0, 0);
	        this.acknowledgementsD.show();
	        return true;
	    case R.id.about_menu:
	    	aboutScrollView.scrollTo(0, 0);
	        this.aboutD.show();
	        return true;
	    case R.id.other_apps:
	    	this.otherAppsD.show();
	        return true;
	    case R.id.rate_app:
	    	// "Rate app" opens this app's own store listing, using its package name.
	    	this.showPlayStore(this.getPackageName());
	        return true;
	    case R.id.settings_menu:
	    	this.openMenu();
	        return true;
	    default:
	        // Ids not handled here go to the superclass.
	        return super.onOptionsItemSelected(item);
	    }
	}
	/*-----------------------------------------------------------------------------------------
	 * shows the given app on Google Play Store
	*/
	 
	public void showPlayStore(String appPackageName){
		// The market: URI opens the store app if one is installed. If no activity handles it,
		// ActivityNotFoundException is caught and the same listing opens as a web URL.
		try {
		    startActivity(new Intent(Intent.ACTION_VIEW,
		    	Uri.parse("market://details?id=" + appPackageName)));
		    } catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW,
		    	Uri.parse("http://play.google.com/store/apps/details?id=" +
		    	appPackageName)));
		    } 
	}
	
	/**
	 * Returns true only if the package manager knows the package; the GET_ACTIVITIES data it
	 * returns is not used.
	 */
	private boolean isPackageInstalled(String packagename) {
	    PackageManager pm = this.ctx.getPackageManager();
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (NameNotFoundException e) {
	        return false;
	    }
	}
	 
	/*-----------------------------------------------------------------------------------------
	 * creates the 'other apps' dialog
	*/
	 
	public void createOtherAppsDialog(){
		
		// Built once in onCreate, so the green or red install markers show the state at that
		// moment and do not change until the activity is created again.
		AlertDialog.Builder aB = new AlertDialog.Builder(this.ctx);
	    aB.setTitle("Other Userful SDA Apps");
		LinearLayout layout = new LinearLayout(this.ctx);

        LayoutInflater inflater = (LayoutInflater) getSystemService(
        												   Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to the LinearLayout, which becomes the dialog's
        // view.
        View child = inflater.inflate(R.layout.other_apps_layout, null);
        layout.addView(child);
        
        aB.setView(layout);
        
        Button sdaChurchLocatorB = (Button) layout.findViewById(R.id.sda_church_locator);
        sdaChurchLocatorB.setBackgroundColor(Color.BLACK);
        // Green marks an installed app and red one that is not installed. A click opens the store
        // listing in both cases.
        if(this.isPackageInstalled("code.with.zuks.sda.church.locator"))
        	sdaChurchLocatorB.setTextColor(Color.GREEN);
        else
        	sdaChurchLocatorB.setTextColor(Color.RED);      
        sdaChurchLocatorB.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	EntryActivity.this.showPlayStore("code.with.zuks.sda.church.locator");
            }
        });
        
        Button ukristuEngomeniB = (Button) layout.findViewById(R.id.ukristu_engomeni);
        ukristuEngomeniB.setBackgroundColor(Color.BLACK);
        if(this.isPackageInstalled("code.with.zuks.ukrestuengomeni"))
        	ukristuEngomeniB.setTextColor(Color.GREEN);
        else
        	ukristuEngomeniB.setTextColor(Color.RED);    
        ukristuEngomeniB.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	EntryActivity.this.showPlayStore("code.with.zuks.ukrestuengomeni");
            }
        });
       
        Button sdaHymnalB = (Button) layout.findViewById(R.id.sda_hymnal);
        sdaHymnalB.setBackgroundColor(Color.BLACK);
        if(this.isPackageInstalled("code.with.zuks.sdahymnal"))
        	sdaHymnalB.setTextColor(Color.GREEN);
        else
        	sdaHymnalB.setTextColor(Color.RED);   
        sdaHymnalB.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	EntryActivity.this.showPlayStore("code.with.zuks.sdahymnal");
            }
        });
       
	    aB.setNegativeButton("cancel",
	    		new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// dismiss closes the dialog, and the same instance is shown again the next
						// time the menu item is chosen.
						dialog.dismiss();
					}
				});
	    
	    this.otherAppsD = aB.create();
	}
	
    // Opens the settings dialog
	public void openMenu(){
		// A new settings list dialog is built on every call.
		AlertDialog.Builder aB = new AlertDialog.Builder(this.ctx);
	    aB.setTitle("Settings");
        final String[] stringArray = { "Chorus Repetition",
        								"Text size",
        								"Text Selectable",
        								"Color"
	    			     			 };
	    
	    aB.setItems(stringArray, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {

    	    	// The handler dispatches on the label text, so any renamed label must also change
    	    	// in the comparisons below.
    	    	String selection = stringArray[item];
    	    	if (selection.equalsIgnoreCase("Chorus Repetition")){
    	    		
    	    		// The matching radio button is checked before the dialog is shown, so OK
    	    		// compares the stored value with the user's final choice.
    	    		boolean crMulti = settings.getBoolean("cr", false);
    	    		
    	    		if(crMulti){
    	    			RadioButton ckBox;

    	            	ckBox = (RadioButton) crD.findViewById(R.id.cr_yes);
    	            	
    	            	ckBox.setChecked(true);
    	    		}
    	    		
    	    		else{
    	    			RadioButton ckBox;
	            		ckBox = (RadioButton) crD.findViewById(R.id.cr_no);
	            		
	            		ckBox.setChecked(true);

    	    		}
	            	
    	    		crD.show();

    	    	}
    	    	else if(selection.equalsIgnoreCase("Text size")){
    	    		// Background, verse color and size are reloaded from the preferences on each
    	    		// open, so changes made in the color pickers appear in the demo.
    	    		stsDemoScrollView.scrollTo(0, 0);
    	     		stsDemoScrollView.setBackgroundColor(
    	    				EntryActivity.this.settings.getInt("backgroundColor", (0xFFDDDDDD)));
    	    	    EntryActivity.this.setTextSizeDemo.setTextColor(
    	    	    		EntryActivity.this.settings.getInt("verseColor", Color.BLACK));
    	    	    // The pending size restarts from the saved size, so minus and plus step from
    	    	    // the stored value.
    	    	    EntryActivity.this.selectedTextSize = 
    	    	    		EntryActivity.this.settings.getFloat("textSize", 12);
    	    	    EntryActivity.this.setTextSizeD.setTitle("Set Text Size - " + 
    	    	    		(int) EntryActivity.this.selectedTextSize);
    	    	    EntryActivity.this.setTextSizeDemo.setTextSize(
    	    	    		EntryActivity.this.selectedTextSize);
        	                    		
        		    EntryActivity.this.setTextSizeD.show();
        		    // The selection is set after show, at index size minus 12; for example, a
        		    // saved 20 selects row 8.
        		    EntryActivity.this.setTextSizeLV.setSelection(
        		    		(int) (EntryActivity.this.selectedTextSize - 12));
                    
    	    	}
    	    	else if(selection.equalsIgnoreCase("Text Selectable")){
    	    		// Same preselection pattern as Chorus Repetition, using the stored
    	    		// "textSelectable" value.
    	    		boolean selectable = settings.getBoolean("textSelectable", false);
    	    		if(selectable){
    	    			RadioButton ckBox;

    	            	ckBox = (RadioButton) EntryActivity.this.setTextSelectableD.
    	            															findViewById(R.id.text_selectable_yes);
    	            	
    	            	ckBox.setChecked(true);
    	    		}
    	    		
    	    		else{
    	    			RadioButton ckBox;
	            		ckBox = (RadioButton) EntryActivity.this.setTextSelectableD.
	            																findViewById(R.id.text_selectable_no);
	            		
	            		ckBox.setChecked(true);

    	    		} 
    	    		
        		    EntryActivity.this.setTextSelectableD.show();
                    
    	    	}
    	    	else if(selection.equalsIgnoreCase("Color")){
        		    // Color choices go to a second list dialog.
        		    EntryActivity.this.openColorMenu();
                    
    	    	}
    	    }
    	});

	    
	    // Shown at once; it is not kept in a field.
	    Dialog hitsD = aB.create();
	    hitsD.show();
	}
	
	
	// Opens the color settings dialog
	public void openColorMenu(){
		AlertDialog.Builder aB = new AlertDialog.Builder(this.ctx);
	    aB.setTitle("Color Settings");
        // As in openMenu, the labels double as the keys compared in the click handler.
        final String[] stringArray = { "Verse Color", "Chorus Color", "Background Color", "Reset Colors"};
	    
	    aB.setItems(stringArray, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {

    	    	String selection = stringArray[item];
    	    	if (selection.equalsIgnoreCase("Verse Color")){
    	    		// Each picker opens with the color it read in onCreate, not the current stored
    	    		// value.
    	    		verseColor.show();
    	    	}
    	    	else if(selection.equalsIgnoreCase("Chorus Color")){
    	    		chorusColor.show();         		
    	    	}
    	    	else if(selection.equalsIgnoreCase("Background Color")){
    	    		bgColor.show();
        		}
    	    	else if(selection.equalsIgnoreCase("Reset Colors")){
    	    		// Writes the same three color defaults that initializeSettings uses and leaves
    	    		// text size, selectability and chorus repetition unchanged.
    	    		userPrefEditor.putInt("backgroundColor", (0xFFDDDDDD));
    	    		userPrefEditor.putInt("verseColor", Color.BLACK);
    	    		userPrefEditor.putInt("chorusColor", 0xFF0000EE);
    	    		
    	    		userPrefEditor.commit();
    	    		
    	    		ToastHandler.showToast("Colors reset", EntryActivity.this.ctx);
    	    	}

    	            
    	    }
    	});
	    
	    // A new color menu dialog is built and shown on every call.
	    Dialog hitsD = aB.create();
	    hitsD.show();
	}

}
