/*
 * Copies the date chosen in the 'from' picker into SearchUI's fromDate fields, where SearchThread
 * reads them and saveComponentsState stores them; the month is zero-based, as DatePicker gives it.
 */
package com.cydenex.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateListener implements DatePickerDialog.OnDateSetListener {

	final SearchUI searchUI;
	
	FromDateListener(SearchUI s) {
		searchUI= s;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) 
	{
		searchUI.fromDateYear= year;
		searchUI.fromDateMonth= month;
		searchUI.fromDateDay= day;
	}
}
