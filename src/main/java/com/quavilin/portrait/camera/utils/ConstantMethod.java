/*
 * Static helpers shared by the screens: tinting the navigation bar, a connectivity check, the
 * ads-consent dialog, and three store actions. The store actions open the store app and fall back
 * to the web when no app takes the intent. Nothing here keeps state except the FastSave flags the
 * consent buttons write.
 */
package com.quavilin.portrait.camera.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quavilin.portrait.camera.R;

public class ConstantMethod {

    public static void BottomNavigationColor(Activity activity) {
        // Setting the navigation bar colour exists only from Lollipop; older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.black));
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that is still connecting
        // is not yet connected, so it counts as offline too.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks for personalised or non-personalised ads and stores the choice; the next ad request
     * reads SHOW_NON_PERSONALIZE_ADS.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Ads Personalisation");
        builder.setMessage("Can we use your data to show you personalised ads? You can change this later in Other Settings.");
        builder.setPositiveButton("Personalised", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons mark the choice as made; closing the dialog without a button, for
                // example with Back, stores nothing, so both flags keep their old values.
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            }
        });
        builder.setNegativeButton("Non-Personalised", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
            }
        });
        builder.show();
    }

    public static void RateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market scheme is handled by the store app; without one, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void ShareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Try this app: https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // A chooser is shown every time, even when the user has set a default app for plain text.
        context.startActivity(Intent.createChooser(intent, "Share App"));
    }

    public static void MoreApps(Context context) {
        // Uri.encode escapes spaces in the name, and the pub: prefix limits the search to that
        // publisher's apps.
        String query = "pub:" + Uri.encode(Constant.developer_name);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + query)));
        }
    }
}
