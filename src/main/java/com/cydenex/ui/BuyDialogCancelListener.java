/*
 * Dialog button listener that keeps a reference to its EncryptionOptionsPanel and takes no action
 * when clicked.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class BuyDialogCancelListener implements DialogInterface.OnClickListener {
    final EncryptionOptionsPanel owner;

    BuyDialogCancelListener(EncryptionOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
