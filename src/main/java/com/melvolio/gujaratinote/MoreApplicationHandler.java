/*
 * Picks one app from a fixed list that is not installed on the device and offers it in a dialog,
 * at most once per day. doInBackground waits ten seconds, filters and shuffles the package list,
 * copies the chosen app's entries from the parallel arrays into applicationDetail, and sets
 * showDialog from a next-show date kept in shared preferences. onPostExecute then runs on the UI
 * thread and shows the dialog only when showDialog is set, reading the applicationDetail filled in
 * the background.
 */
package com.melvolio.gujaratinote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.Constants;
import com.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoreApplicationHandler extends AsyncTask<String,String,String>{

    private Context            context;
    /**
     * Days added to the current date to give the next date on which the dialog may show again.
     */
    private Integer UPDATE_INTERVAL_DAY = 1; // day
    /**
     * Set only in doInBackground and read in onPostExecute; it stays false when every listed app
     * is installed or when the next-show date has not yet passed.
     */
    private boolean  showDialog=false;
    /**
     * Holds the chosen app's name, description, icon and package; its fields stay unset when no
     * candidate is found.
     */
    private ApplicationDetail applicationDetail=new ApplicationDetail();
    class ApplicationDetail {
        public String  packageName;
        public String  applicationName;
        public String  applicationDescription;
        public int     iconName;
    }
    /**
     * applicationNames, iconNames, packages and descriptions are parallel arrays; the same index
     * must describe the same app in all four.
     */
    private String[] applicationNames  ={"Contact Backup", "Duplicate Contacts", "Kids Learn Alphabet", "Logo Quiz"};
    private int []   iconNames         ={R.drawable.contact_backup_100, R.drawable.duplicate_contact1, R.drawable.alphab_100, R.drawable.logo_100};
    private String[] packages          ={"com.melvolio.contact",
            "com.melvolio.contact_duplicacy",
            "com.melvolio.alphabet",
            "com.melvolio.logo_quiz_admob"};
    private String[] descriptions      ={"Take your Contacts Backup to any Android/iPhone without any external service. Don\u2019t loose Contacts again. " +
            "Secure them on own inbox/dropbox/device. " +
            "Transfer to any new Android/iPhone without having duplicates. " +
            "QR-Scan,Share numbers. ",
            "Your contacts are the most important data in your phone. " +
                    "Is it messed up? " +
                    "Make it clean and organised in single tap.",
            "Kids Learn, Write,Play with English Alphabet,number,human body.Images,audios.",
            "Logo quiz with hundreds of logos in 20+ exciting levels. Play for fun!"};

    public MoreApplicationHandler(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Delays the check by ten seconds; an interrupt is printed and the work goes on at
            // once.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<String> availablePackageList=new ArrayList<String>();
        for (String pkgName: packages) {
            if (!Utils.isAppInstalled(context, pkgName)) {
                //app is not installed
                availablePackageList.add(pkgName);
            }
        }

        // Shuffling makes the first entry a random pick among the apps that are not installed;
        // with two candidates, each is chosen about half the time.
        Collections.shuffle(availablePackageList);

        // Show the first of the shuffled, not installed applications
        if (availablePackageList.size()>0) {
            Log.i("DREG", "Found available application : " +availablePackageList.size());

            // Maps the picked package back to its index, so the name, description and icon all
            // come from the same slot of the parallel arrays.
            for (int index=0; index<packages.length; index++){
                if(packages[index].equals(availablePackageList.get(0))){
                    applicationDetail.packageName=packages[index];
                    applicationDetail.applicationName=applicationNames[index];
                    applicationDetail.applicationDescription=descriptions[index];
                    applicationDetail.iconName=iconNames[index];
                    break;
                }
            }

            // Parse string date to date object
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            // The stored value is the next date on which showing is allowed, not the last date it
            // was shown.
            if (Utils.isSharedPreferencesContains(context, Constants.KEY_SHOW_MORE_APPLICATION_DATE)) {
                String savedDateString=Utils.getString(context, Constants.KEY_SHOW_MORE_APPLICATION_DATE);
                Calendar calendar = Calendar.getInstance();
                Date     presentDate  = calendar.getTime();
                
                try {
                        // yyyy/MM/dd keeps no time, so the parsed date is midnight at the start of
                        // that day. A value written on day D reads as midnight of D+1, and any
                        // moment on D+1 counts as after it.
                        Date      daySkipDate =dateFormat.parse(savedDateString);
                        calendar.setTime(daySkipDate);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                        // An unreadable date counts as passed, so it is shown and written anew.
                        calendar.setTimeInMillis(0);
                    }

                boolean isAfter = presentDate.after(calendar.getTime());
                Log.i("DREG", "Date1: "+dateFormat.format(calendar.getTime()) + "\nDate2: "+dateFormat.format(presentDate));
                Log.i("DREG", "Is After: "+isAfter);

                // Present date is after saved date, so show dialog
                if (isAfter){
                    showDialog=true;

                    // Save current date + update interval
                    calendar.setTime(presentDate);
                    // The next date is today plus UPDATE_INTERVAL_DAY. It is written before the
                    // dialog appears, so even a cancelled dialog waits a day.
                    calendar.add(Calendar.DATE, UPDATE_INTERVAL_DAY);
                    Log.i("DREG", "Dialog shown.\nNext Date: " + dateFormat.format(calendar.getTime()));
                    Utils.putString(context, Constants.KEY_SHOW_MORE_APPLICATION_DATE, dateFormat.format(calendar.getTime()));
                }
            }else {
                // First time preference is not set, save current date + update interval
                showDialog=true;

                // With no saved date, the dialog shows and today plus one day is stored as the
                // next allowed date.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, UPDATE_INTERVAL_DAY);
                Log.i("DREG", "Dialog First time shown.\nNext Date: "+ dateFormat.format(calendar.getTime()));
                Utils.putString(context, Constants.KEY_SHOW_MORE_APPLICATION_DATE, dateFormat.format(calendar.getTime()));
            }
        }else{
            Log.i("DREG", "No uninstalled appllication : "+availablePackageList.size());
        }
        // The return value is not used; results pass through showDialog and applicationDetail.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        if(showDialog){
            showMoreApplicationDialog(context);
        }else {
            Log.i("DREG", "Not Showing Dialog");
        }

        super.onPostExecute(s);
    }

    /**
     * Builds the dialog from context but takes resources from contexts; the download click casts
     * contexts to Activity, so contexts must be an Activity.
     */
    public void showMoreApplicationDialog(final Context contexts) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_more_application);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside the dialog don't close it; the buttons or back dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        ImageView imageView=dialog.findViewById(R.id.img);
        imageView.setBackgroundResource(applicationDetail.iconName);

        TextView title=dialog.findViewById(R.id.titleTextView);
        title.setText(applicationDetail.applicationName);

        TextView description=dialog.findViewById(R.id.descriptionTextView);
        description.setText(applicationDetail.applicationDescription);

        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setText(contexts.getResources().getString(R.string.cancel));
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        Button  buttonDownload = dialog.findViewById(R.id.buttonDownload);
        buttonDownload.setText(contexts.getResources().getString(R.string.download));
        buttonDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Closes the dialog, then opens the store page for the package chosen in
                // doInBackground.
                Utils.gotoPlaystoreLink((Activity)contexts,applicationDetail.packageName);
            }
        });

        dialog.show();
    }
}
