package com.jalridex.pokemonstickers.whatsappstatusdownloader.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

/**
 * Base for the app's activities. It adds a toast helper and a color helper on top of AppCompatActivity and
 * routes titles through getSupportActionBar().
 */
public class BaseActivity extends AppCompatActivity {


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * The title goes to the support action bar instead of the framework's default title handling.
     */
    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Uses the application context, so the toast does not hold onto this activity.
     */
    protected void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the resolved ARGB color value, not the resource id.
     */
    protected int resolveColor(int colorRes) {
        return ContextCompat.getColor(getApplicationContext(), colorRes);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
