/*
 * Dialog for choosing an effect duration from a spinner and saving it. onCreate inflates the
 * layout, opens the "wedpic" preferences, fills the spinner from the times array and restores the
 * saved position. It then wires SettingItemListener and OkClickListener. toMillis maps positions 0
 * to 4 to 30 s, 1 min, 5 min, 15 min and 30 min, and any other index gives 0.
 */
package cn.zg.graph.wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public final class SettingDialog extends AlertDialog
{
    Spinner spinner;
    ArrayAdapter adapter;
	TextView titleView;
    Button okButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
 
    AdapterView.OnItemSelectedListener itemListener;
    Context context;

    /**
     * Each value fits in an int before widening; index 2 gives 5 × 60 × 1000 = 300000.
     */
    public static long toMillis(int index)
    {
    	long l = 0;
    	switch(index)
    	{
	    	case 0:
	    		l = 30*1000;
	    		break;
	    	case 1:
	    		l = 60*1000;
	    		break;
	    	case 2:
	    		l = 5*60*1000;
	    		break;	
	    	case 3:
	    		l = 15*60*1000;
	    		break;
	    	case 4:
	    		l = 30*60*1000;
	    		break;
    	}
    	return l;
    }
	protected SettingDialog(Context context) 
	{
		super(context, R.style.setDialog);
		// The listener is created before onCreate but reads prefsEditor only when a selection
		// fires, by which time onCreate has set it.
		itemListener = new SettingItemListener(this);
		this.context = context;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_setting);
        
      // The file and keys are shared with the listeners.
      prefs = context.getSharedPreferences("wedpic", Context.MODE_PRIVATE);
      prefsEditor = prefs.edit();

		titleView = (TextView) this.findViewById(R.id.set_04);

        spinner = (Spinner)findViewById(R.id.spinner);
        adapter = ArrayAdapter.createFromResource(context, R.array.times, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(itemListener);
        // Restoring the position can fire onItemSelected, which writes the same values back, so
        // prefsEditor has to exist before this line.
        spinner.setSelection(prefs.getInt("selectionTimes", 0));
        
        okButton = (Button)findViewById(R.id.ok);
        okButton.setOnClickListener(new OkClickListener(this));
        
      	}
  
    
}
