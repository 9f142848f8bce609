/*
 * Applies the name typed in a rename dialog. In RENAME_MULTIPLE it renames each selected file to
 * the typed name plus an index, then resets the view. Otherwise it renames the file given at
 * construction, asking MainView to confirm when the extension differs. An empty entry asks for
 * dialog 13.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cydenex.util.OperationState;

import java.io.File;
import java.util.ArrayList;

class RenameDialogListener implements DialogInterface.OnClickListener {
	final MainView view;

	RenameDialogListener(MainView mainview,
			EditText edittext,
			String s,
			File file) {
		view = mainview;
		text = edittext;
		extension = s;
		this.file = file;
	}

	public void onClick(DialogInterface dialog, int i)
	{
	    if(text.getText().length() > 0)
	    {
	        String newTxt = text.getText().toString();
	        if(MainView.viewState == OperationState.RENAME_MULTIPLE)
	        {
	            ArrayList toRename;
	            int i1;
	            if(view.useGridView)
	                toRename = view.unzipGView.getFilesToPack(false);
	            else
	                toRename = view.unzipLView.getFilesToPack(false);
	            i1 = 0;
	            while(i1 < toRename.size()) 
	            {
	                // Each new name keeps the file's own extension. Typing "photo" turns a.jpg at
	                // index 0 into photo_0.jpg, and turns a file with no dot at index 2 into
	                // photo_2.
	                File renFile = new File((String)toRename.get(i1));
	                if(renFile.getName().lastIndexOf(".") > -1)
	                    view.renameFile(renFile, newTxt + "_" + i1 + renFile.getName().substring(renFile.getName().lastIndexOf(".")), false, i1 + 1 == toRename.size());
	                else
	                    view.renameFile(renFile, newTxt + "_" + i1, false, i1 + 1 == toRename.size());
	                i1++;   
	            }
	            view.resetAfterPaste();
	            view.resetAfterUnzip();
	        } else
	        {
	            String input_ext = "";
	            try
	            {
	                // With no dot in the name, lastIndexOf returns -1, substring throws, and
	                // input_ext stays empty. The comparison below ignores case.
	                input_ext = newTxt.substring(newTxt.lastIndexOf("."));
	            }
	            catch(Exception e) { }
	            if(!extension.equalsIgnoreCase(input_ext))
	                MainView.mainView.confirmOverwrite(file, newTxt);
	            else
	                view.renameFile(file, newTxt, false, true);
	        }
	    } else
	    {
	        MainView.mainView.fileDialogs(13);
	    }   
	}

	final EditText text;
	final String extension;
	final File file;
}
