/*
 * Tests SoftKeyboard the way the system drives it. Input is started on a real EditText through the
 * service's input method interface, the LatinKeyboardView is placed in a plain activity, and keys
 * are touched at their centres with motion events. Two shadows record requestHideSelf and
 * showInputMethodPicker instead of acting on them, and their static fields are reset before each
 * test. Keys are addressed by index in whichever layout is showing. The tests cover typed Gujarati
 * text, shift, delete, the enter key's label and action, hiding, the picker, and what key faces
 * draw.
 */
package com.melvolio.gujaratikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvolio.gujaratinote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The keyboard as Android drives it. Its input view stands in an activity's window,
 * as in the input method's own window, and keys are touched there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { SoftKeyboardTest.RecordingInputMethodManager.class,
        SoftKeyboardTest.RecordingInputMethodService.class })
public class SoftKeyboardTest {

    /** Positions in both layouts' key lists. */
    private static final int A = 10, SHIFT = 19, B = 24, DELETE = 27, HIDE = 28, SPACE = 30,
            ENTER = 31;

    /** Records the picker being asked for, which the host's input method manager would show. */
    @Implements(InputMethodManager.class)
    public static class RecordingInputMethodManager extends ShadowInputMethodManager {
        /**
         * Static because the shadow instance is not reachable from the test; createService clears
         * it.
         */
        static boolean pickerShown;

        /**
         * Replaces the real picker, so no picker window is needed.
         */
        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /** Records the input method asking the host to hide its window. */
    @Implements(InputMethodService.class)
    public static class RecordingInputMethodService {
        /**
         * The hide test expects 0 after a long press and 1 after a tap.
         */
        static int hideRequests;

        @Implementation
        protected void requestHideSelf(int flags) {
            hideRequests++;
        }
    }

    private SoftKeyboard service;

    private Activity host;

    // JUnit makes a fresh test object for each test, so this is null until the first startInput of
    // that test.
    private LatinKeyboardView view;

    @Before
    public void createService() {
        // Static fields survive from one test to the next in the same process, so they are cleared
        // here.
        RecordingInputMethodManager.pickerShown = false;
        RecordingInputMethodService.hideRequests = 0;
        service = Robolectric.setupService(SoftKeyboard.class);
        host = Robolectric.setupActivity(Activity.class);
    }

    /** Starts input on the editor, and makes the input view the first time. */
    private EditText startInput(EditText editor) {
        // Left empty so the editor's onCreateInputConnection fills in its own imeOptions and input
        // type.
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface())
                .startInput(editor.onCreateInputConnection(info), info);
        // The view is made only once, like a live input method's view. Later starts change it only
        // through setKeyboard.
        if (view == null) {
            view = (LatinKeyboardView) service.onCreateInputView();
            host.setContentView(view);
            // Idling lets the view lay out, so the keys have positions that touches can hit.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    private EditText singleLineEditor(int imeOptions) {
        EditText editor = new EditText(host);
        editor.setSingleLine();
        editor.setImeOptions(imeOptions);
        return editor;
    }

    private Keyboard.Key key(int index) {
        // Reads whichever keyboard the view shows now, so after a shift the index points into the
        // upper layout.
        return view.getKeyboard().getKeys().get(index);
    }

    private void tap(int index) {
        Keyboard.Key key = key(index);
        // Touches the key's centre; for example, a key at x 0 with width 36 is touched at x 18.
        float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart, which the view handles as a single
        // key press.
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void keysTypeGujaratiAndShiftSwitchesTheMapping() {
        EditText note = startInput(new EditText(host));
        tap(A);
        tap(B);
        // Calls the view's long-press handler directly. Per the assert, it adds the third char of
        // the expected text.
        view.onLongPress(key(A));
        tap(SPACE);
        assertEquals("\u0acc\u0acb\u0a93 ", note.getText().toString());

        // Kept so the test can check that shifting back restores this same instance.
        Keyboard lower = view.getKeyboard();
        tap(SHIFT);
        tap(A);
        assertEquals("\u0acc\u0acb\u0a93 \u0abf", note.getText().toString());
        tap(DELETE);
        // Delete removes exactly the one char typed on the upper layout.
        assertEquals("\u0acc\u0acb\u0a93 ", note.getText().toString());

        tap(SHIFT);
        assertSame(lower, view.getKeyboard());
        tap(A);
        assertEquals("\u0acc\u0acb\u0a93 \u0acc", note.getText().toString());
    }

    private boolean sameIcon(int drawableId, Drawable icon) {
        // Compares pixels because the key's drawable is a different object from a fresh one loaded
        // from resources.
        Bitmap expected = ((BitmapDrawable) service.getResources().getDrawable(drawableId)).getBitmap();
        return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().sameAs(expected);
    }

    @Test
    public void enterKeyIsLabelledForTheEditorsAction() {
        int[] actions = { EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_SEND };
        String[] labels = { "Go", "Next", "Send" };
        for (int i = 0; i < actions.length; i++) {
            startInput(singleLineEditor(actions[i]));
            // Each labelled action shows text and no icon.
            assertEquals(labels[i], key(ENTER).label.toString());
            assertNull(key(ENTER).icon);
        }
        // After a shift, the upper layout still shows Send, because onStartInput gave the options
        // to both layouts.
        tap(SHIFT);
        assertEquals("Send", key(ENTER).label.toString());

        startInput(singleLineEditor(EditorInfo.IME_ACTION_SEARCH));
        // Search shows an icon instead of a label.
        assertNull(key(ENTER).label);
        assertTrue(sameIcon(R.drawable.sym_keyboard_search, key(ENTER).icon));

        // Without setSingleLine the field has no action, so the enter key shows the return icon.
        startInput(new EditText(host));
        assertNull(key(ENTER).label);
        assertTrue(sameIcon(R.drawable.sym_keyboard_return, key(ENTER).icon));
    }

    @Test
    public void enterPerformsTheEditorsActionElseTypesANewLine() {
        // An array so the anonymous listener can write to it; -1 means the listener never ran.
        final int[] performed = { -1 };
        EditText search = startInput(singleLineEditor(EditorInfo.IME_ACTION_SEND));
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                performed[0] = actionId;
                return true;
            }
        });
        tap(ENTER);
        assertEquals(EditorInfo.IME_ACTION_SEND, performed[0]);
        // The listener handled the action, so no newline was committed.
        assertEquals("", search.getText().toString());

        EditText note = startInput(new EditText(host));
        tap(ENTER);
        // A plain EditText has no action, so enter types a newline.
        assertEquals("\n", note.getText().toString());
    }

    @Test
    public void hideKeyHidesTheKeyboardAndItsLongPressOpensThePicker() {
        startInput(new EditText(host));
        // Per the asserts, a long press on the hide key opens the picker and does not hide.
        view.onLongPress(key(HIDE));
        assertTrue(RecordingInputMethodManager.pickerShown);
        assertEquals(0, RecordingInputMethodService.hideRequests);

        tap(HIDE);
        assertEquals(1, RecordingInputMethodService.hideRequests);
    }

    // Draws the face into a bitmap the size of the key and counts the opaque pixels that are dark
    // (red and blue below 60) or blue (blue exceeds red by more than 150). The count covers either
    // the whole key or only its upper-right quarter; for a 36 by 54 key that is x 18 to 35 and y 0
    // to 26.
    private static int countPixels(Drawable face, Keyboard.Key key, boolean blue, boolean upperRight) {
        Bitmap bitmap = Bitmap.createBitmap(key.width, key.height, Bitmap.Config.ARGB_8888);
        face.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = upperRight ? key.width / 2 : 0; x < key.width; x++) {
            for (int y = 0; y < (upperRight ? key.height / 2 : key.height); y++) {
                int pixel = bitmap.getPixel(x, y);
                // The alpha threshold skips the transparent background and soft edges.
                boolean opaque = Color.alpha(pixel) > 200;
                if (blue ? opaque && Color.blue(pixel) - Color.red(pixel) > 150
                        : opaque && Color.red(pixel) < 60 && Color.blue(pixel) < 60) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void keyFacesShowTheirCharactersOrLabels() {
        startInput(new EditText(host));
        Keyboard.Key a = key(A);
        assertNull(a.label);
        // The A key has no label but draws more than 20 dark pixels and more than 5 blue pixels in
        // its upper-right quarter.
        assertTrue(countPixels(a.icon, a, false, false) > 20);
        assertTrue(countPixels(a.icon, a, true, true) > 5);

        Keyboard.Key shift = key(SHIFT);
        assertTrue(countPixels(shift.icon, shift, false, false) > 20);
        assertEquals(0, countPixels(shift.icon, shift, true, false));
        // The shift face draws dark pixels, has no blue, and is not a plain bitmap.
        assertFalse(shift.icon instanceof BitmapDrawable);
    }
}
