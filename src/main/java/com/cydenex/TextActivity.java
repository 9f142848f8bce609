package com.cydenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

/**
 *  TextActivity shows a text file passed
 *  with a VIEW intent.
 *  
 *  It loads TextView element and content is 
 *  put into TextView by TextLoader Thread.
 *
 */
public class TextActivity extends Activity {

    TextView textView;
    
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.activity_text);
		textView = (TextView) findViewById(R.id.text_text_view);
		textView.setTextColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
		super.onResume();
		// The intent is read again on every resume, so the text is reloaded each time the activity
		// comes back to the front.
		openViewIntent();
    }

    private void openViewIntent() {
		Intent viewIntent = getIntent();
		if(viewIntent != null && viewIntent.getAction() != null && 
			viewIntent.getAction().equals(Intent.ACTION_VIEW)) {
		    if(viewIntent.getData() != null) {
			// the decoded path of the file:// URI
			String filePath = viewIntent.getData().getPath();
			TextLoader textLoader = new TextLoader(this, filePath);
			// The file is read off the UI thread.
			Thread t = new Thread(textLoader);
			t.start();
		    }
		}
    }

}
