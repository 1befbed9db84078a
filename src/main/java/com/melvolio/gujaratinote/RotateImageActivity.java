/*
 * Lets the user turn the image at the "path" extra in quarter turns and writes the result back
 * over that file. Both rotate buttons add ±90 degrees to one shared Matrix and redraw from the
 * unchanged prevBM, so turns add up against the original. The OK button saves bMapRotate as PNG,
 * sets RESULT_OK only when compression succeeds, and finishes either way.
 */
package com.melvolio.gujaratinote;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;

public class  RotateImageActivity extends Activity {
	// Declare Variables
	private Bitmap bMapRotate, prevBM;
	/**
	 * Holds the total rotation: right, right, left leaves +90 degrees.
	 */
	private Matrix mat;
	private ImageView imageview;
	private Button leftRotateBtn, rightRotateBtn, okBtn;
	private int rotatePos;
	private int imageWidth, imageHeight;
	private float dpHeight, dpWidth, density;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rotateimageactivity);
		imageview = findViewById(R.id.imageView1);
		leftRotateBtn = findViewById(R.id.button1);
		rightRotateBtn = findViewById(R.id.button2);
		okBtn = findViewById(R.id.button3);
		mat = new Matrix();
		path = getIntent().getStringExtra("path");
		prevBM = Utils.getPreviewBitmap(path);
		// Until a button is pressed, the bitmap to save is the unrotated preview, so OK without
		// rotating rewrites the file unchanged.
		bMapRotate = prevBM;
		imageview.setImageBitmap(prevBM);

		leftRotateBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				try {
					imageWidth = prevBM.getWidth();
					imageHeight = prevBM.getHeight();
					mat.postRotate(-90);
					bMapRotate = null;
					// A 90-degree turn of a 400x300 preview gives a 300x400 result.
					bMapRotate = Bitmap.createBitmap(prevBM, 0, 0, imageWidth,
							imageHeight, mat, true);
					imageview.setImageBitmap(bMapRotate);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		rightRotateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					imageWidth = prevBM.getWidth();
					imageHeight = prevBM.getHeight();
					mat.postRotate(90);
					bMapRotate = null;
					bMapRotate = Bitmap.createBitmap(prevBM, 0, 0, imageWidth,
							imageHeight, mat, true);
					imageview.setImageBitmap(bMapRotate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(path);

					// The stream has already emptied the file; if compression fails, the result
					// stays unset.
					if (bMapRotate.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
						setResult(RESULT_OK);
					}

				} catch (Exception e) {

					e.printStackTrace();

				} finally {

					try {

						if (fileOutputStream != null) {

							fileOutputStream.close();

						}

					} catch (IOException e) {

						e.printStackTrace();

					}
					// Runs after the stream is closed on every path, so the activity ends even if
					// saving threw.
					finish();
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the preview reference while the activity is stopped.
		if (prevBM != null) {
			prevBM = null;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The original dropped in onStop is read again, so rotating goes on after a return.
		if (prevBM == null) {
			prevBM = Utils.getPreviewBitmap(path);
		}
	}
}
