package com.melsavio;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to use the dictionary. Started from the Help item of the search screen's menu.
 */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text sits in the layout, inside a ScrollView that PolyDroidActivityTest reads.
        setContentView(R.layout.help);
    }
}
