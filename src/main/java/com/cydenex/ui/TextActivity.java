/*
 * Shows a text file in a black-text TextView. Each resume reads the launching intent, and for a
 * VIEW action with a data URI it starts a background thread running TextFileLoader on that URI's
 * path. The progress spinner is enabled as a window feature but starts hidden.
 */
package com.cydenex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

public class TextActivity extends Activity {

    TextView textView;
    /**
     * Created while the activity is built on the main thread, so anything posted to it runs on the
     * UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Must be requested before setContentView, or Android throws.
         requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
         setProgressBarIndeterminateVisibility(false);
         setContentView(R.layout.textlayout);
         textView = (TextView)findViewById(R.id.textview);
         textView.setTextColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the file on a new thread.
        loadFromIntent();

    }

    private void loadFromIntent() {
        Intent intent = getIntent();
        // Intents other than VIEW, or without data, leave the view empty.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            if (intent.getData() != null) {
                String path = intent.getData().getPath();
                
                TextFileLoader loader = new TextFileLoader(this,path);                
                Thread thread = new Thread(loader);
                thread.start();                               
            }
        }
    }
}
