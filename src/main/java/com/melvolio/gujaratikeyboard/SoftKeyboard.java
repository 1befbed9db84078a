/*
 * Runs an input method that shows one of two GujaratiKeyboard layouts in a LatinKeyboardView and
 * commits what its keys send to the focused editor. onInitializeInterface builds both layouts
 * before onCreateInputView inflates the view, so the view can be handed currentKeyboard at once.
 * onStartInput passes the editor's imeOptions to both layouts and resets to the lower one.
 * setKeyboard keeps currentKeyboard and the view in step, even before any view exists. onKey
 * handles shift, options and cancel without an input connection, and handles delete, enter and
 * plain characters only when one exists.
 */
package com.melvolio.gujaratikeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.melvolio.gujaratinote.R;

/**
 * The Gujarati keyboard's input method: shows the lower- or upper-case GujaratiKeyboard in a
 * LatinKeyboardView and types what its keys send into the current editor.
 */
public class SoftKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    /**
     * Null until onCreateInputView runs, which is why setKeyboard checks it.
     */
    private LatinKeyboardView inputView;

    private GujaratiKeyboard lowerKeyboard;

    private GujaratiKeyboard upperKeyboard;

    /**
     * Shift compares this by identity with lowerKeyboard to pick the other layout.
     */
    private GujaratiKeyboard currentKeyboard;

    @Override
    public void onInitializeInterface() {
        lowerKeyboard = new GujaratiKeyboard(this, R.xml.keyboard_lower);
        upperKeyboard = new GujaratiKeyboard(this, R.xml.keyboard_upper);
        // Gives onCreateInputView a layout even if no input has started yet.
        currentKeyboard = lowerKeyboard;
    }

    @Override
    public View onCreateInputView() {
        inputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        inputView.setOnKeyboardActionListener(this);
        inputView.setKeyboard(currentKeyboard);
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Both layouts get the options, so the enter key keeps the editor's label after a shift as
        // well.
        lowerKeyboard.setImeOptions(getResources(), attribute.imeOptions);
        upperKeyboard.setImeOptions(getResources(), attribute.imeOptions);
        // Each new input starts unshifted, even if the last editor was left on the upper layout.
        setKeyboard(lowerKeyboard);
    }

    private void setKeyboard(GujaratiKeyboard keyboard) {
        currentKeyboard = keyboard;
        // onStartInput can come before the view exists; then only the field is set, and
        // onCreateInputView applies it later.
        if (inputView != null) {
            inputView.setKeyboard(keyboard);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // Shift, options and cancel are checked before the connection, so they work even when no
        // editor is connected.
        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // A toggle: lower gives upper, and upper gives lower.
            setKeyboard(currentKeyboard == lowerKeyboard ? upperKeyboard : lowerKeyboard);
        } else if (primaryCode == LatinKeyboardView.KEYCODE_OPTIONS) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            requestHideSelf(0);
        } else if (ic == null) {
            return;
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes one char before the cursor and none after it.
            ic.deleteSurroundingText(1, 0);
        } else if (primaryCode == 10) {
            // Performs the editor's action if it has one; a multi-line field has none, so a
            // newline is typed instead.
            if (!sendDefaultEditorAction(true)) {
                ic.commitText("\n", 1);
            }
        } else {
            // Each key code becomes one UTF-16 char; for example, code 0x0ACC commits U+0ACC. A
            // cursor value of 1 leaves the cursor after the text.
            ic.commitText(String.valueOf((char) primaryCode), 1);
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    /**
     * These remaining listener callbacks are required by the interface and do nothing, so presses,
     * releases and swipes have no effect of their own.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
