/*
 * Backs the main screen's list of menu rows, each with a label and an icon, and gives each row an
 * action chosen by its position rather than by its label. getView builds a new row for each call
 * and binds result and imageId at the same index, so imageId must be at least as long as result.
 * Row 0 shares MainActivity's static note text, row 1 opens dialogMore's grid of links, and rows 2
 * to 4 hand off to Utils helpers. contactus is a static helper that works with any Context.
 */
package com.melvolio.gujaratinote;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.Utils;

import java.io.File;

public class CustomAdapter extends BaseAdapter {

	// Declare Variables

	Context context;
	/**
	 * Row labels; their length sets getCount, and imageId is indexed in step with them.
	 */
	String[] result;
	int[] imageId;
	/**
	 * Static, so each new adapter replaces the inflater that all instances share.
	 */
	private static LayoutInflater inflater = null;

	public CustomAdapter(MainActivity mainActivity, String[] prgmNameList,
			int[] prgmImages) {
		result = prgmNameList;
		context = mainActivity;
		imageId = prgmImages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return result.length;
	}

	/**
	 * Returns the boxed position itself, not the label; a caller that wants the text must read
	 * result.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView tv;
		ImageView img;
	}

	/**
	 * Inflates a new row on each call and binds the label and icon at position. The click listener
	 * captures position, so the actions follow row order: 0 share, 1 more apps, 2 store page, 3
	 * policy, 4 sendViaIntent.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.program_list, null);
		holder.tv = rowView.findViewById(R.id.textView1);
		holder.img = rowView.findViewById(R.id.imageView1);

		holder.tv.setText(result[position]);
		holder.img.setImageResource(imageId[position]);
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (position == 0) {
					if (MainActivity.notetext.length() > 0) {
						if(MainActivity.imageFilePath.length()>0)
						{
							System.out.println("for image true ");
							File file = new File(MainActivity.imageFilePath);
							Uri uri= Uri.fromFile(file);
							System.out.println("for image true ");
			
							// The chooser lets the user pick the target app, and EXTRA_TEXT goes
							// with EXTRA_STREAM so the note stays with the image.
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						
							sharingIntent.setAction(android.content.Intent.ACTION_SEND);
							
							
							
							sharingIntent.setType("image/*");
						
							sharingIntent .putExtra(android.content.Intent.EXTRA_TEXT, MainActivity.notetext);
							sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
						
						
							context.startActivity(Intent.createChooser(sharingIntent,"Share using"));
						}else
						{
							Intent sh = new Intent(android.content.Intent.ACTION_SEND);
							sh.setType("text/plain");
							sh.setAction(android.content.Intent.ACTION_SEND);
							sh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							sh.putExtra(android.content.Intent.EXTRA_TEXT,
									MainActivity.notetext);
							context.startActivity(Intent.createChooser(sh,
									"Share using"));
						}
						

					} else {
						Toast.makeText(context, "Please Write Some Text",
								Toast.LENGTH_SHORT).show();
					}

				} else if (position == 2) {
					try {
						Utils.loadSiteURL(context,
								"market://details?id="
										+ context.getPackageName());
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (position == 4) {
					Utils.sendViaIntent("Gujarati Note", context);
				} else if (position == 1) {

					dialogMore();
					if (Utils.isDeviceOnline(context)) {
					}
				} else if (position == 3) {
					Utils.loadPolicy(context, "t");
				}
			}
		});
		return rowView;
	}

	/**
	 * Opens a compose screen with the feedback address in TO and an empty CC entry;
	 * FLAG_ACTIVITY_NEW_TASK lets it start from a Context that is not an Activity.
	 */
	public static void contactus(Context context) {

		String aEmailList = "feedback@mail.example";
		String aEmailList1 = "";
		String[] TO = { aEmailList };
		String[] CC = { aEmailList1 };
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Targets one named mail component, so if that app is absent startActivity throws
		// ActivityNotFoundException and the catch shows a toast instead.
		emailIntent.setClassName("com.google.android.gm",
				"com.google.android.gm.ComposeActivityGmail");
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent
				.putExtra(Intent.EXTRA_SUBJECT, "Feedback on 'Gujarti Note' App");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		
		try {
			context.startActivity(emailIntent);
			Log.i("Finished sending email...", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, "There is no email client installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

 
	/**
	 * Builds a dialog with no title, a transparent window and no dimming behind it; each of the
	 * six rows first dismisses the dialog and then passes one package name to Utils.gotoLink.
	 */
	protected void dialogMore() {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_custom_row);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount=0;
		
		
		dialog.setCancelable(true);

		

		LinearLayout layout_1 = dialog.findViewById(R.id.layout_1);
		LinearLayout layout_2 = dialog.findViewById(R.id.layout_2);
		LinearLayout layout_3 = dialog.findViewById(R.id.layout_3);
		LinearLayout layout_4 = dialog.findViewById(R.id.layout_4);
		LinearLayout layout_5 = dialog.findViewById(R.id.layout_5);
		LinearLayout layout_6 = dialog.findViewById(R.id.layout_6);

		
		layout_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.gotoLink(context, "com.melvolio.contact");
			}
		});
		layout_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.gotoLink(context, "com.melvolio.contact_duplicacy");
			}
		});
		layout_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.gotoLink(context, "com.melvolio.salattime.india");
			}
		});

		layout_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.gotoLink(context, "com.melvolio.ar.gu");
			}
		});

		layout_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.gotoLink(context, "com.melvolio.alphabet");
			}
		});
		layout_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.gotoLink(context, "com.melvolio.peekaboo");
			}
		});
		// The dialog was just created and is not yet showing, so this reaches show().
		if (dialog.isShowing())
			dialog.dismiss();
		else
			dialog.show();

	}
}
