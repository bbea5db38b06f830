/*
 * A settings screen whose spinner chooses how long an effect lasts. It restores the stored choice
 * index from the "wedpic" preferences, hands selections to ServiceSetListener and hides the OK
 * button. indexToMillis turns a choice index into milliseconds.
 */
package cn.zg.graph.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class ServiceSetActivity extends Activity {
	
	TextView titleView;
	Spinner spinner;
	ArrayAdapter adapter;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdapterView.OnItemSelectedListener selectionListener = new ServiceSetListener(this);
	Button okButton;
	
	/**
	 * Indexes 0 to 4 give 30 s, 1 min, 5 min, 15 min and 30 min; any other index gives 0.
	 */
	public static long indexToMillis(int index) {
		long result = 0;
		switch (index) {
		case 0:
			result = 30000;
			break;
		case 1:
			result = 60000;
			break;
		case 2:
			result = 300000;
			break;
		case 3:
			result = 900000;
			break;
		case 4:
			result = 1800000;
			break;
		}
		return result;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_setting);
        prefs = this.getSharedPreferences("wedpic", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        titleView = (TextView)this.findViewById(R.id.set_04);
        spinner= (Spinner)this.findViewById(R.id.spinner);
        adapter = ArrayAdapter.createFromResource(ServiceSetActivity.this, R.array.times, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(selectionListener);
        // When nothing is stored, the index defaults to 0, which indexToMillis maps to 30000 ms.
        spinner.setSelection(prefs.getInt("selectionTimes", 0));
        okButton = (Button)findViewById(R.id.ok);
        okButton.setVisibility(View.GONE);
    }
}
