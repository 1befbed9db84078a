/*
 * An entry point rather than a behaviour test. Under Robolectric it brings MainActivity through
 * its full start and renders its window, then starts SoftKeyboard on the note field and renders
 * the input view. Both images are written as PNGs under target/. The qualifier fixes the screen at
 * 360 by 640 dp, so the images have a known size.
 */
package com.melvolio.gujaratinote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.melvolio.gujaratikeyboard.SoftKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: does the launcher's part in Robolectric, Android's host here. It starts MainActivity
 * and brings up the keyboard for the note field, and saves what each shows under target/.
 * Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

    @Test
    public void start() throws IOException {
        // setup() creates, starts, resumes and shows the activity, so the decor view has been laid
        // out and has a size to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        save(screen, "target/main-screen.png");

        SoftKeyboard keyboard = Robolectric.setupService(SoftKeyboard.class);
        EditText note = (EditText) activity.findViewById(R.id.noteText);
        EditorInfo editor = new EditorInfo();
        InputMethod inputMethod = (InputMethod) keyboard.onCreateInputMethodInterface();
        // Input starts before the view is made, so the keyboard is drawn with the enter key set up
        // for the note field.
        inputMethod.startInput(note.onCreateInputConnection(editor), editor);
        View inputView = keyboard.onCreateInputView();
        // The input view is in no window here, so it is measured by hand: exactly the screen's
        // width, and whatever height its rows need.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
        save(inputView, "target/keyboard.png");
    }

    private static void save(View view, String path) throws IOException {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it fails if target/ does not
        // exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
