/*
 * Shows dictionary matches for the text and table passed in the intent extras, then a detail view
 * for a tapped word. onCreate prepares the database through one helper. It queries through a
 * second helper opened for reading and binds the _from column of the matching rows to a ListView.
 * Tapping a row replaces the content view with the word layout, reopens the reading helper, loads
 * that word's _to column and renders it as HTML. Leaving by the back key, the back button or the
 * home button starts the search screen again, either by class or by the action
 * com.melsavio.POLYDROIDACTIVITY.
 */
package com.melsavio;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class PrintList extends Activity {
	
	public static String MYDATABASE_TABLE = "azen";
    private DataBaseHelper mySQLiteAdapter;
    /**
     * Both statics are overwritten from the intent extras on every onCreate, lower-cased.
     */
    public static String SearchEditTextIntent;
    public static String TABLE_FROM_SPINNER;
 
    
    
    public void onBackPressed() {
    	// An implicit intent by action string, so it only resolves if an intent filter declares
    	// that action; default back handling then finishes this activity.
    	Intent i = new Intent("com.melsavio.POLYDROIDACTIVITY");
    	startActivity(i);
		super.onBackPressed();
	} 

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.printlist);
      
        // This helper only creates and opens the database; queries go through mySQLiteAdapter.
        DataBaseHelper mDbHelper = new DataBaseHelper(getApplicationContext());         
        try {
            // createDataBase must run before open. An IOException is only printed, and open still
            // runs.
            mDbHelper.createDataBase();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        
        mDbHelper.open();
       
     
        final ImageButton backbutton = (ImageButton ) findViewById(R.id.backbutton);
       		
     backbutton.setOnClickListener(new View.OnClickListener() {
								
					public void onClick(View v) {
					       Intent back= new Intent(PrintList.this,PolyDroidActivity.class); 
					         startActivity(back);
					         finish();
				   }
		 });	
       
    	
       // PolyDroidActivity puts both values as String extras, which getCharSequenceExtra returns
       // as CharSequence. Both extras must be present, since the result is dereferenced directly.
       SearchEditTextIntent = getIntent().getCharSequenceExtra("SearchEditTextIntent").toString().toLowerCase(); 
       TABLE_FROM_SPINNER = getIntent().getCharSequenceExtra("TABLE_FROM_SPINNER").toString().toLowerCase();
       
       
       ListView listContent = (ListView) findViewById(R.id.contentlist);
       // Slides the list in each time this screen is created.
       Animation  listContenta = AnimationUtils.loadAnimation( getApplicationContext() , R.anim.push_left_in);
       listContenta.reset();
       listContent.clearAnimation();
       listContent.startAnimation(listContenta); 
       
       
       // A second helper is opened for reading and used for the queries. The first helper,
       // mDbHelper, stays open until the end of onCreate.
       mySQLiteAdapter = new DataBaseHelper(getApplicationContext());
        mySQLiteAdapter.openToRead();         
        // Cursor for the lower-cased search text in the chosen table; its rows fill the list
        // below.
        Cursor cursor = mySQLiteAdapter.queryLike(SearchEditTextIntent,TABLE_FROM_SPINNER);   
        
        
         // With no matches, a toast is shown and the search screen is started again. finish takes
         // effect only after onCreate returns, so the remaining setup still runs with the empty
         // cursor.
         if(cursor.getCount() == 0){
         	Toast.makeText(getApplicationContext(), "Belə bir söz yoxdur :)",
  		              Toast.LENGTH_SHORT).show();
         	
         	Intent get = new Intent("com.melsavio.POLYDROIDACTIVITY");
	   		startActivity(get);           		
	      		  finish();
         }
         
        // From here the activity ties the cursor to its own lifecycle and closes it when
        // destroyed.
        startManagingCursor(cursor);
       
      // Each row shows the _from column in R.id.text; SimpleCursorAdapter also needs an _id column
      // in the cursor.
      String[] from = new String[] { "_from" };
      int[] to = new int[] { R.id.text };
       
   
       
       SimpleCursorAdapter cursorAdapter = 
               new SimpleCursorAdapter(this, R.layout.row, cursor, from, to);
       
       listContent.setAdapter(cursorAdapter);
       
       mySQLiteAdapter.close();
        
      
       listContent.setTextFilterEnabled(true);
       
       
       listContent.setOnItemClickListener(
	       	new AdapterView.OnItemClickListener() {
	 

	       			  // Replaces the whole content view, so afterwards only the word layout's
	       			  // views exist and the list and back button are gone.
	       			  public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	                       
	       				  setContentView(R.layout.word);
	
	                      // Reopened here because onCreate closes the reading helper before any
	                      // click can happen.
	                      mySQLiteAdapter.openToRead();  
	                      
	                      final ImageButton Home = (ImageButton ) findViewById(R.id.home);
	                      		//back to search Activity  
                      	Home.setOnClickListener(new View.OnClickListener() {						
                      				public void onClick(View v) {
                      				    // Returns to the search screen by explicit class and
                      				    // finishes this activity.
                      				    Intent intentHome= new Intent(PrintList.this,PolyDroidActivity.class); 
                      					startActivity(intentHome);
                      					finish();
                      			
                      				}
                      	});	
	   
	
	                      final TextView tv = (TextView) findViewById(R.id.word);                     
	                      //get word form database string
	                      
                      
                          final Cursor c = mySQLiteAdapter.query(((TextView)view).getText().toString(),TABLE_FROM_SPINNER);
	                      
	                      // The tapped row's text is the lookup key, and only the first matching
	                      // row is read, so the key is expected to match at least one entry.
	                      c.moveToFirst();                
	
	                      // _to holds HTML markup. s is final so the long-click handler below can
	                      // copy it.
	                      final String s =c.getString(c.getColumnIndex("_to")); 
	                      c.close();
	                      		
	                      Typeface titr=Typeface.createFromAsset(getAssets(), "fonts/ARIAL.TTF");
	                      tv.setTypeface(titr);	
	                      
	                      tv.setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);
	                      
	                      // Lets the text scroll inside the view when the entry is taller than the
	                      // screen.
	                      tv.setMovementMethod(new ScrollingMovementMethod());
	                      
	                      
	                      // s is already read and the cursor closed, so the helper can be closed
	                      // before any further taps.
	                      mySQLiteAdapter.close();
	                      
	                      
	                      tv.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
  								// A plain tap only shows a hint toast; copying is done by the
  								// long-click handler.
  								Toast.makeText(getApplicationContext(),
  										"Əgər Mətini köçürmək istəyirsinizsə onda mətinin üzərinə uzunca sıxın"
  										, Toast.LENGTH_SHORT).show();  					
  								
  								try {
  									this.finalize();
  									
  								} catch (Throwable e) {
  									e.printStackTrace();
  								}	
  								
								   }
							});
					
	                      tv.setOnLongClickListener(new View.OnLongClickListener() {
	  							
	  							public boolean onLongClick(View v) {
	  								
	                                     ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	                                     
	                                     
	                                     // Case-insensitive. Each font element is replaced by its
	                                     // inner text, e.g. <font color=red>word</font> becomes
	                                     // word, and the second pattern does the same for b
	                                     // elements. Other tags and entities stay in the copied
	                                     // text. "." does not match line breaks, so an element
	                                     // spanning lines is left as is.
	                                     String willbedeleted = "(?i)(<font.*?>)(.+?)(</font>)";
	                                     String updated = s.replaceAll(willbedeleted,"$2");
	                                     String willbedeleted2 = "(?i)(<b.*?>)(.+?)(</b>)";
	                                     String updated2 = updated.replaceAll(willbedeleted2,"$2");
	                                    
	                                     // Uses the older android.text.ClipboardManager, whose
	                                     // setText takes plain text.
	                                     clipboard.setText(updated2);
	                                    
	                                     
	                                     Toast.makeText(getApplicationContext(),
	                                    		 "Copied", Toast.LENGTH_SHORT).show();
	                                         
	  								// Returning true consumes the long press, so no click follows
	  								// it.
	  								return true;
	  							}
	  			});	
	
	                      // Picks one of two entrance animations with about equal odds. Values
	                      // above 0.5 fade in with R.anim.alpha; the rest slide in like the list.
	                      double random = Math.random();
	                      
	                          if (random > 0.5) {
	                        	  Animation a = AnimationUtils.loadAnimation( getApplicationContext() ,R.anim.alpha);
	                        	  a.reset();
	                        	  tv.clearAnimation();
	                        	  tv.startAnimation(a);                  
	                      	
	                          } else 
	                         
	                          {
	                          Animation  a = AnimationUtils.loadAnimation( getApplicationContext() , R.anim.push_left_in);
	                          a.reset();
	                          tv.clearAnimation();
	                          tv.startAnimation(a);
	                          
	                          }		
	                           
	            }
	       });	
	       
       // Closes both helpers after setup. Each item click opens the reading helper again and closes
       // it afterwards.
       mySQLiteAdapter.close();   
       // mDbHelper serves only the setup and is closed here; clicks reopen only the reading
       // helper.
       mDbHelper.close();
       
    }
}
