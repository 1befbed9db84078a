/*
 * Holds one note: an EditText whose text is mirrored into the static notetext, an optional image,
 * and a menu list backed by CustomAdapter. Adding an image is a chain of two results. PICK_IMAGE
 * copies the chosen content into a file in the app's external files directory and starts
 * RotateImageActivity on it; ROTATE_IMAGE then shows the rewritten file. notetext and
 * imageFilePath are static, so they outlive any one activity and keep their values until something
 * writes them again. Each creation also runs MoreApplicationHandler once.
 */
package com.melvolio.gujaratinote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The note screen: the note's text, an attached image, and the menu rows of CustomAdapter, which
 * reads the note through notetext and imageFilePath.
 */
public class MainActivity extends Activity {

	/**
	 * These request codes tell onActivityResult which step of the image chain has returned.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int ROTATE_IMAGE = 2;

	/**
	 * Updated on every edit, not only when the user leaves, so readers always see the current
	 * text.
	 */
	static String notetext = "";
	/**
	 * Empty until a copy succeeds. It is set before the rotation starts, so the ROTATE_IMAGE
	 * branch can read it.
	 */
	static String imageFilePath = "";

	private ImageView noteImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		noteImage = findViewById(R.id.noteImage);

		((EditText) findViewById(R.id.noteText)).addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The whole text is copied each time, never just the change.
				notetext = s.toString();
			}
		});

		findViewById(R.id.addImage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_IMAGE);
			}
		});

		// Order must match menu_names. Positions 0 to 4 are share, more apps, rate, privacy and
		// share app.
		int[] icons = { R.drawable.menu_share, R.drawable.menu_more_apps,
				R.drawable.menu_rate, R.drawable.menu_privacy, R.drawable.menu_share_app };
		((ListView) findViewById(R.id.menuList)).setAdapter(new CustomAdapter(this,
				getResources().getStringArray(R.array.menu_names), icons));

		// Runs on every creation of the activity, including recreations.
		new MoreApplicationHandler(this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or rotation changes nothing, and any earlier image stays shown.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A result without a content URI is ignored.
		if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
			// The picked image is copied to a file of the app's own, which RotateImageActivity
			// rewrites and the Share row sends.
			File file = new File(getExternalFilesDir(null), "note_image.png");
			// Both streams are closed on every path, including when the copy fails.
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				// Copies up to 8192 bytes per turn until read reports the end.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// After a failed copy, imageFilePath keeps its old value and no rotation starts.
				return;
			}
			// The file name is fixed, so each new pick overwrites the previous image file.
			imageFilePath = file.getAbsolutePath();
			Intent rotate = new Intent(this, RotateImageActivity.class);
			rotate.putExtra("path", imageFilePath);
			startActivityForResult(rotate, ROTATE_IMAGE);
		} else if (requestCode == ROTATE_IMAGE) {
			// The preview is decoded again from the file because RotateImageActivity has rewritten
			// it.
			noteImage.setImageBitmap(Utils.getPreviewBitmap(imageFilePath));
			noteImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only contact_us is handled here; any other item goes to the default handling.
		if (item.getItemId() == R.id.contact_us) {
			CustomAdapter.contactus(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
