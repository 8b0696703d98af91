/*
 * Builds the search screen: a language spinner, a text field with seven buttons that each add one
 * special letter, and a search button that starts PrintList. The spinner listener and the search
 * button both write the static TABLE. The button checks the selected entry's text itself, so every
 * search sends either "azen" or "enaz" as TABLE_FROM_SPINNER, together with the typed text as
 * SearchEditTextIntent. The back key asks for confirmation before finishing. The options menu
 * shows an info toast, opens Help or finishes the activity.
 */
package com.melsavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class PolyDroidActivity extends Activity {
    
	/**
	 * Static and written from two places: the spinner listener and the search button. The button
	 * sets it again just before each search, so the value sent depends only on the selected
	 * entry's text.
	 */
	public static String TABLE;
	/**
	 * Row id of the last spinner selection as reported by the adapter; the listener switches on
	 * it.
	 */
	public static long TABLE_ID;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         
        TextView about_PolyDroid = (TextView) findViewById(R.id.about_PolyDroid);
        // Loaded once from assets and shared by the label, the text field and button1; the other
        // six buttons keep the default typeface.
        Typeface face=Typeface.createFromAsset(getAssets(), "fonts/ARIAL.TTF");
        about_PolyDroid.setTypeface(face);
        
       Spinner spinner = (Spinner) findViewById(R.id.languages);
       // Entries come from the language string array; the search button later compares the chosen
       // entry's text with "Azeri - English".
       ArrayAdapter<CharSequence> adapter  = ArrayAdapter.createFromResource(this, R.array.language, android.R.layout.simple_spinner_item);
       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       spinner.setAdapter(adapter);
     
       spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
                
        final ImageButton SearchButton = (ImageButton ) findViewById(R.id.searchbutton);
        
       final EditText EditTextString  = (EditText) findViewById(R.id.searchtext);
       EditTextString.setTypeface(face);
        
        Button button1 = (Button) findViewById(R.id.herif1);
        Button button2 = (Button) findViewById(R.id.herif2);
        Button button3 = (Button) findViewById(R.id.herif3);
        Button button4 = (Button) findViewById(R.id.herif4);
        Button button5 = (Button) findViewById(R.id.herif5);        
        Button button6 = (Button) findViewById(R.id.herif6);
        Button button7 = (Button) findViewById(R.id.herif7);
       
        button1.setTypeface(face);
        		
		// Each of the seven buttons adds its letter at the end of the field, not at the cursor
		// position.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				EditTextString.append("ə");		
			}
		});
	    button2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			EditTextString.append("ç");
		}
		});
    	button3.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			EditTextString.append("ğ");
		}
		});
    	button4.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			EditTextString.append("ı");
		}
    	});
    	button5.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			EditTextString.append("ö");
		}
	    });		
        button6.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			EditTextString.append("ş");
		}
		});
	  	button7.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			EditTextString.append("ü");
		}
		});  	
		
       SearchButton.setOnClickListener(new View.OnClickListener() {
		 

		
		public void onClick(View v) {		
			
			// Any entry text other than exactly "Azeri - English" maps to "enaz". A renamed or
			// added entry in the array therefore searches the "enaz" table.
			if(spinner.getSelectedItem().toString().equals("Azeri - English"))
			{
				TABLE = "azen";
			}
			else
			{
				TABLE = "enaz";
			}
			
			 String search = EditTextString.getText().toString();
			 
			 // An empty field only shows a toast and stays on this screen; whitespace-only text
			 // has a length above zero and is searched.
			 if(search.length() == 0){
					Toast.makeText(getApplicationContext(),
							"Write Something"
							, Toast.LENGTH_SHORT).show();
				}
				else
				{
                    // Sends the table name and the raw typed text; PrintList lower-cases both when
                    // it reads them.
                    Intent i = new Intent(PolyDroidActivity.this,PrintList.class); 
                    
                    i.putExtra("TABLE_FROM_SPINNER", TABLE);
                    i.putExtra("SearchEditTextIntent", search);
                   
                    
                    startActivity(i);
                    // Finishing removes the search screen from the back stack, so PrintList starts
                    // it again whenever it is left.
                    finish();
				}
		}
			
			 
		});
    }
    
    
  public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent,
          View view, int pos, long id) {
          	
      	// For an ArrayAdapter the item id equals the position. Position 0 maps to "azen", 1 to
      	// "enaz", and any other position falls back to "azen".
      	TABLE_ID = parent.getItemIdAtPosition(pos);
      	
  		switch((int) TABLE_ID)
  		{
  		//azen base
  		case 0 :
  			TABLE = "azen";
  			break;
  	    //enaz base		
  		case 1 :
  			TABLE = "enaz";
  			break;
  		
  		default :
  			TABLE = "azen";
  			break;
  		}
         
        }

        /**
         * TABLE keeps its last value when the selection is cleared.
         */
        public void onNothingSelected(AdapterView<?> parent) {
          // Do nothing.
        }
    }

	


  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg) {
      // Only the back key is intercepted, and returning true consumes it so the activity stays
      // until Yes is tapped. No has a null listener, which just dismisses the dialog.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          new AlertDialog.Builder(PolyDroidActivity.this)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setTitle(R.string.quit)
          .setMessage(R.string.really_quit)
          .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

              @Override
              public void onClick(android.content.DialogInterface dialog,
                      int which) {
                  finish();
              }

          })
          .setNegativeButton(R.string.no, null)
          .show();
          return true;
      } else {
          return super.onKeyDown(keyCode, msg);
      }
  }

//Menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated from a resource in the layout folder; its item ids are handled
		// below.
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}	
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		 switch(item.getItemId())
	     {
	     case R.id.info :
	    	 
	             LayoutInflater inflater = getLayoutInflater();
		  		 // The info layout is shown as a custom long toast on the left edge instead of a
		  		 // dialog.
		  		 View layout = inflater.inflate(R.layout.info,
		                 (ViewGroup) findViewById(R.id.relativeLayout1));
		  		 
		         Toast toast = new Toast(this);
		         toast.setView(layout);
		         toast.setGravity(Gravity.LEFT , 0 , 0);
		         toast.setDuration(Toast.LENGTH_LONG);
		         toast.show();
		         
	        return true;
	     case R.id.help:
	         
	    	 // Help opens on top of this activity, which stays in the back stack.
	    	 Intent help = new Intent(PolyDroidActivity.this,Help.class);
	         startActivity(help);
	   	     
	        return false;
	     case R.id.exit :
	    	this.finish();
	        return false;
	    
	     default :
	        return super.onOptionsItemSelected(item);
	     }

	    }

}
