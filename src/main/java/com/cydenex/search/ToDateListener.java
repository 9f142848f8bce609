/*
 * Copies the date chosen in the 'to' picker into SearchUI's toDate fields, month zero-based;
 * SearchThread extends that bound to the end of the day.
 */
package com.cydenex.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateListener implements DatePickerDialog.OnDateSetListener {

	final SearchUI searchUI;

	ToDateListener(SearchUI s) {
		searchUI= s;
	}
	
	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		searchUI.toDateYear= year;
		searchUI.toDateMonth= month;
		searchUI.toDateDay= day;
	}
}
