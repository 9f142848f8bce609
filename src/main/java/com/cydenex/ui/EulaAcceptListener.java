/*
 * Handles the accept button of the EULA dialog. It makes the same ITKSvc.a call the dialog makes
 * once the terms are accepted, logs an analytics event, saves the acceptance, closes the dialog
 * and refreshes the main list.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixvozo.toolkit.ITKSvc;

class EulaAcceptListener implements DialogInterface.OnClickListener {
            final EulaDialog eulaDialog;
            final SharedPreferences prefs;

            EulaAcceptListener(EulaDialog eulaDialog, SharedPreferences prefs) {
                this.eulaDialog = eulaDialog;
                this.prefs = prefs;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ITKSvc.a(eulaDialog.activity, 1000, 1002, null);
                com.ixvozo.toolkit.analytics.Analytics.trackEvent(eulaDialog.activity, "CATEGORY_ACTIVATE", "ACTION_ACTIVATE_BUTTON_CLICKED", null, 0);

                // Mark the EULA as accepted.
                SharedPreferences.Editor editor = prefs.edit();
                // Writing false is what makes showEulaDialog skip the dialog later, because it
                // reads this key with a default of true.
                editor.putBoolean(eulaDialog.eulaPrefix, false);
                editor.commit();

                dialog.dismiss();

                ((MainView)eulaDialog.activity).refreshList();
            }
        }
