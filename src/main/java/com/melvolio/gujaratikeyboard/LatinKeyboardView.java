package com.melvolio.gujaratikeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * KeyboardView that sends extra codes on long press and logs key-down and touch events.
 */
public class LatinKeyboardView extends KeyboardView {

    /**
     * A custom code sent to the action listener when the cancel key (code -3) is long pressed.
     */
    static final int KEYCODE_OPTIONS = -100;

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // The cancel key is checked first, so it always opens options even if the key has more
        // codes.
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        }
        else if (key.codes.length > 1) {
            // The second code set by LatinKey is sent as if it had been tapped, and the
            // framework's long-press handling is skipped.
            getOnKeyboardActionListener().onKey(key.codes[1], null);
            return true;
        }
        else {
            return super.onLongPress(key);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("DREG","onKeyDown=" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        Log.i("DREG","DRAW_EVENT=");
        return super.onTouchEvent(me);
    }

}
