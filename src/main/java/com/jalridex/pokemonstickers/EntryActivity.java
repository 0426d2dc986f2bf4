package com.jalridex.pokemonstickers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screen the home screen's camera button opens.
 */
public class EntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
    }
}
