/*
 * Shows an activation (EULA) dialog until the user accepts it. showEulaDialog reads an acceptance
 * flag from the default shared preferences. While the flag is unset, it builds a dialog titled
 * with the app version and wires an EulaAcceptListener to its button. Once the flag is set, it
 * makes the ITKSvc.a call directly instead. Cancelling the dialog reaches onCancel, which finishes
 * the owning activity.
 */
package com.cydenex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvozo.toolkit.ITKSvc;

class EulaDialog implements DialogInterface.OnCancelListener
{
    Activity activity;
    String eulaPrefix = "eula_";
    private String startPrefix = "start_";
    private AlertDialog eulaDialog;

    public EulaDialog( Activity ownerActivity)
    {
        activity = ownerActivity;
    }

    /**
     * Looks up this app's own package info and returns null if the lookup fails.
     */
    private PackageInfo getPackageInfo2() {
        PackageInfo pi = null;
        try {
            pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public void showEulaDialog()
    {
        boolean hasBeenShown = false;

        PackageInfo versionInfo = getPackageInfo2();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The key defaults to true when absent, so a fresh install shows the dialog;
        // EulaAcceptListener writes false to hide it from then on.
        hasBeenShown = prefs.getBoolean(eulaPrefix, true); // prefs not changed

        if (hasBeenShown)
        {
            // Show the Eula
            String title = activity.getString(R.string.dialog_activate_title) + "\n" + "v " + versionInfo.versionName;

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.eula, null);
            TextView tw = (TextView) layout.findViewById(R.id.text);
            // Makes links inside the agreement text clickable.
            tw.setMovementMethod(LinkMovementMethod.getInstance());
            tw.setTextColor(Color.WHITE);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setPositiveButton(R.string.exit_confirm, new EulaAcceptListener(this, prefs));

            builder.setView(layout);
            builder.setOnCancelListener(this);

            builder.create();
            eulaDialog = builder.show();
            // The dialog button exists only after the dialog is shown, so its colour is set after
            // show().
            eulaDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            // Touching outside no longer closes the dialog. The back key still cancels it, and
            // that finishes the activity.
            eulaDialog.setCanceledOnTouchOutside(false);

            com.ixvozo.toolkit.analytics.Analytics.trackScreenView(activity, "ACTION_ACTIVATION_DISPLAYED");
        }
        else
        {
            ITKSvc.a(activity, 1000, 1002, null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Close the activity as they have declined the EULA
        activity.finish();
    }
}
