/*
 * Builds an on-screen keyboard from an XML layout whose keys send Unicode code points and are
 * painted by custom drawables rather than as text labels. While the base Keyboard parses the
 * layout, createKeyFromXml makes a LatinKey for each key element. Its constructor maps the
 * layout's letter code to one or two output codes and chooses a drawable: SpecialKeyDrawable for
 * remapped keys (one large character plus a small upper-right one), DefaultKeyDrawable for other
 * labelled keys, and IconDrawable for keys that already have an icon. The key with code 10 is
 * remembered so that setImeOptions can later relabel it from the editor's action. A font loaded
 * from the app's assets into a static field is shared by the special drawables, so it has to be
 * loaded before the base constructor starts building keys.
 */
package com.melvolio.gujaratikeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.melvolio.gujaratinote.R;

public class GujaratiKeyboard extends Keyboard {

    /**
     * Key whose first code is 10 (line feed), captured while the layout is parsed. It stays null
     * when the layout has no such key, and if several keys use code 10 the last one parsed wins.
     */
    private Key mEnterKey;

    /**
     * Font used by each SpecialKeyDrawable. It is static so the constructor helper can set it
     * before super() runs, and each new keyboard instance loads it again.
     */
    private static Typeface typeface;

    public GujaratiKeyboard(Context context, int xmlLayoutResId) {
        // Passing the context through loadTypeface lets code run before super(). The base
        // constructor parses the layout and calls createKeyFromXml, and the LatinKey constructors
        // read typeface, so loading the font after super() would leave the first keyboard's keys
        // without the asset font.
        super(loadTypeface(context), xmlLayoutResId);
    }

    public GujaratiKeyboard(Context context, int layoutTemplateResId,
            CharSequence characters, int columns, int horizontalPadding) {
        // Uses the same ordering as the other constructor: the font is set before the base class
        // begins parsing the template layout.
        super(loadTypeface(context), layoutTemplateResId, characters, columns, horizontalPadding);
    }

    /**
     * Loads the asset font into the shared static field and returns the same context, so the call
     * can sit inside a super() argument list.
     */
    private static Context loadTypeface(Context context) {

        typeface = Typeface.createFromAsset(context.getAssets(),
                "Lohit-Gujarati.ttf");

        return context;
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
            XmlResourceParser parser) {
        // Each key from the layout becomes a LatinKey, which swaps its label for a drawable. A
        // first code of 10 marks the enter key that setImeOptions changes later.
        Key key = new LatinKey(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    /**
     * This looks at the ime options given by the current editor, to set the
     * appropriate label on the keyboard's enter key (if it has one).
     */
    void setImeOptions(Resources res, int options) {
        // With no enter key in the layout there is nothing to relabel, so the call does nothing.
        if (mEnterKey == null) {
            return;
        }

        // The mask keeps only the action number plus the no-enter-action flag, so a set flag makes
        // the value match no case and the return icon is used. For example, IME_ACTION_GO (2)
        // combined with IME_FLAG_NO_ENTER_ACTION (0x40000000) gives 0x40000002 and falls to
        // default. IME_ACTION_DONE and IME_ACTION_NONE also reach default.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            // Go, Next and Send switch the key to a text label from resources and clear icon and
            // iconPreview, so no earlier icon stays attached to the key.
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                // Search and the default case show a resource icon and clear the label. These are
                // plain resource drawables, not the wrappers LatinKey installs when the key is
                // built.
                mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
                mEnterKey.label = null;
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_send_key);
                break;
            default:
                mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
                mEnterKey.label = null;
                break;
        }
    }

    /**
     * Key built from one layout element. The base constructor has already read codes, label, icon,
     * width and height from the XML; this constructor then rewrites codes, label and icon so that
     * a drawable paints the key.
     */
    class LatinKey extends Key {

        public LatinKey(Resources res, Row parent, int x, int y,
                XmlResourceParser parser) {
            super(res, parent, x, y, parser);
            String lab;

            // Keys without any codes keep the label and icon the layout gave them.
            if (codes == null || codes.length <= 0) {
                return;
            }
            // When the keyboard reports shift at construction time, the key is left exactly as
            // parsed.
            if (isShifted()) {
                return;
            }
            // The layout codes matched here are the ASCII values of 'A' to 'Z' (65 to 90), '.'
            // (46) and 'a' to 'z' (97 to 122). Each case clears the label, sets codes to one or
            // two output code points and draws them with a SpecialKeyDrawable: the first code
            // large in the centre and the second small in the upper right. A single tap sends
            // codes[0]. LatinKeyboardView.onLongPress sends codes[1] when it exists.
            switch (codes[0]) {
                case 65:
                    label = null;
                    codes = new int[] {
                            2751, 2695
                    };
                    // Passing this from inside the constructor works because the drawable only
                    // stores the reference and reads pressed later, when it draws.
                    icon = new SpecialKeyDrawable(this, typeface, "\u0abf", "\u0a87",
                            width, height);
                    break;

                case 66:
                    label = null;
                    codes = new int[] {
                            2744, 2742
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ab8", "\u0ab6",
                            width, height);
                    break;

                case 67:
                    label = null;
                    // One-code keys like this one pass an empty upper string, so nothing appears
                    // in the corner. Long press then falls back to the view's default handling,
                    // because the code array has only one entry.
                    codes = new int[] {
                            2741
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ab5", "",
                            width, height);
                    break;

                case 68:
                    label = null;
                    codes = new int[] {
                            2730, 2731
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aaa", "\u0aab",
                            width, height);
                    break;

                case 69:
                    label = null;
                    // Digits are sent as their ASCII codes: 51 is '3'. The second code, 2755
                    // (0x0AC3), is what a long press sends.
                    codes = new int[] {
                            51, 2755
                    };
                    // Several upper- and lowercase pairs produce identical keys. For example, 69
                    // here and 101 below both become {51, 2755}, and 73 and 105 both become {56,
                    // 40}.
                    icon = new SpecialKeyDrawable(this, typeface, "3", "\u0ac3",
                            width, height);
                    break;

                case 70:
                    label = null;
                    codes = new int[] {
                        2736
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ab0", "",
                            width, height);
                    break;

                case 71:
                    label = null;
                    codes = new int[] {
                            2709, 2710
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0a95", "\u0a96",
                            width, height);
                    break;

                case 72:
                    label = null;
                    codes = new int[] {
                            2724, 2725
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aa4", "\u0aa5",
                            width, height);
                    break;

                case 73:
                    label = null;
                    // A tap sends '8' (56) and a long press sends '(' (40). Case 79 pairs '9' (57)
                    // with ')' (41) the same way.
                    codes = new int[] {
                            56, 40
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "8", "(",
                            width, height);
                    break;

                case 74:
                    label = null;
                    codes = new int[] {
                            2714, 2715
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0a9a", "\u0a9b",
                            width, height);
                    break;

                case 75:
                    label = null;
                    codes = new int[] {
                            2719, 2720
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0a9f", "\u0aa0",
                            width, height);
                    break;

                case 76:
                    label = null;
                    codes = new int[] {
                            2690, 2689
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0a82", "\u0a81",
                            width, height);
                    break;

                case 77:
                    label = null;
                    codes = new int[] {
                        2735
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aaf", "",
                            width, height);
                    break;

                case 78:
                    label = null;
                    codes = new int[] {
                            2743, 2404
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ab7", "\u0964",
                            width, height);
                    break;

                case 79:
                    label = null;
                    codes = new int[] {
                            57, 41
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "9", ")",
                            width, height);
                    break;

                case 80:
                    label = null;
                    codes = new int[] {
                            48, 2691
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "0", "\u0a83",
                            width, height);
                    break;

                case 81:
                    label = null;
                    codes = new int[] {
                            49, 2701
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "1", "\u0a8d",
                            width, height);
                    break;

                case 82:
                    label = null;
                    codes = new int[] {
                        52
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "4", "",
                            width, height);
                    break;

                case 83:
                    label = null;
                    codes = new int[] {
                            2753, 2697
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ac1", "\u0a89",
                            width, height);
                    break;

                case 84:
                    label = null;
                    codes = new int[] {
                        53
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "5", "",
                            width, height);
                    break;

                case 85:
                    label = null;
                    codes = new int[] {
                        55
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "7", "",
                            width, height);
                    break;

                case 86:
                    label = null;
                    codes = new int[] {
                            2738, 2739
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ab2", "\u0ab3",
                            width, height);
                    break;

                case 87:
                    label = null;
                    codes = new int[] {
                            50, 2757
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "2", "\u0ac5",
                            width, height);
                    break;

                case 88:
                    label = null;
                    codes = new int[] {
                        2728
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aa8", "",
                            width, height);
                    break;

                case 89:
                    label = null;
                    codes = new int[] {
                        54
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "6", "",
                            width, height);
                    break;

                case 90:
                    label = null;
                    codes = new int[] {
                            2734, 2723
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aae", "\u0aa3",
                            width, height);
                    break;

                case 46:
                    label = null;
                    // The '.' key is remapped so that a tap sends ',' (44) and a long press sends
                    // 2404.
                    codes = new int[] {
                            44, 2404
                    };
                    icon = new SpecialKeyDrawable(this, typeface, ",", "\u0964",
                            width, height);
                    break;

                case 97:
                    label = null;
                    codes = new int[] {
                            2764, 2707
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0acc", "\u0a93",
                            width, height);
                    break;

                case 98:
                    label = null;
                    codes = new int[] {
                            2763, 2707
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0acb", "\u0a93",
                            width, height);
                    break;

                case 99:
                    label = null;
                    codes = new int[] {
                            2748, 2718
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0abc", "\u0a9e",
                            width, height);
                    break;

                case 100:
                    label = null;
                    codes = new int[] {
                            2750, 2694
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0abe", "\u0a86",
                            width, height);
                    break;

                case 101:
                    label = null;
                    codes = new int[] {
                            51, 2755
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "3", "\u0ac3",
                            width, height);
                    break;

                case 102:
                    label = null;
                    codes = new int[] {
                            2752, 2696
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ac0", "\u0a88",
                            width, height);
                    break;

                case 103:
                    label = null;
                    codes = new int[] {
                            2754, 2698
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ac2", "\u0a8a",
                            width, height);
                    break;

                case 104:
                    label = null;
                    codes = new int[] {
                            2732, 2733
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aac", "\u0aad",
                            width, height);
                    break;

                case 105:
                    label = null;
                    codes = new int[] {
                            56, 40
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "8", "(",
                            width, height);
                    break;

                case 106:
                    label = null;
                    codes = new int[] {
                            2745, 2713
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ab9", "\u0a99",
                            width, height);
                    break;

                case 107:
                    label = null;
                    codes = new int[] {
                            2711, 2712
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0a97", "\u0a98",
                            width, height);
                    break;

                case 108:
                    label = null;
                    codes = new int[] {
                            2726, 2727
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aa6", "\u0aa7",
                            width, height);
                    break;

                case 109:
                    label = null;
                    codes = new int[] {
                            2765, 2693
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0acd", "\u0a85",
                            width, height);
                    break;

                case 110:
                    label = null;
                    codes = new int[] {
                            2759, 2703
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ac7", "\u0a8f",
                            width, height);
                    break;

                case 111:
                    label = null;
                    codes = new int[] {
                            57, 41
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "9", ")",
                            width, height);
                    break;

                case 112:
                    label = null;
                    codes = new int[] {
                            48, 2691
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "0", "\u0a83",
                            width, height);
                    break;

                case 113:
                    label = null;
                    codes = new int[] {
                            49, 2701
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "1", "\u0a8d",
                            width, height);
                    break;

                case 114:
                    label = null;
                    codes = new int[] {
                        52
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "4", "",
                            width, height);
                    break;

                case 115:
                    label = null;
                    codes = new int[] {
                            2760, 2704
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ac8", "\u0a90",
                            width, height);
                    break;

                case 116:
                    label = null;
                    codes = new int[] {
                        53
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "5", "",
                            width, height);
                    break;

                case 117:
                    label = null;
                    codes = new int[] {
                        55
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "7", "",
                            width, height);
                    break;

                case 118:
                    label = null;
                    codes = new int[] {
                            2761, 2705
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0ac9", "\u0a91",
                            width, height);
                    break;

                case 119:
                    label = null;
                    codes = new int[] {
                            50, 2757
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "2", "\u0ac5",
                            width, height);
                    break;

                case 120:
                    label = null;
                    codes = new int[] {
                            2721, 2722
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0aa1", "\u0aa2",
                            width, height);
                    break;

                case 121:
                    label = null;
                    codes = new int[] {
                        54
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "6", "",
                            width, height);
                    break;

                case 122:
                    label = null;
                    codes = new int[] {
                            2716, 2717
                    };
                    icon = new SpecialKeyDrawable(this, typeface, "\u0a9c", "\u0a9d",
                            width, height);
                    break;

                // Keys outside the table keep their layout codes. A key without an icon passes its
                // XML label text to DefaultKeyDrawable; a key with an icon has that icon wrapped
                // in IconDrawable. Both branches set label to null, so the key is rendered through
                // its icon.
                default:
                    if (icon == null) {
                        lab = "";
                        if (codes.length > 0) {
                            lab = label.toString();
                        }
                        label = null;
                        icon = new DefaultKeyDrawable(this, lab, width, height);
                    }
                    else {
                        label = null;
                        icon = new IconDrawable(this, icon, width, height);
                    }
            }
        }

        @Override
        public boolean isInside(int x, int y) {
            // For the cancel key, touches are tested 10 px higher than they actually are, which
            // shifts that key's hit area downward by 10 px.
            return super.isInside(x, codes[0] == KEYCODE_CANCEL ? y - 10 : y);
        }

        @Override
        public void onReleased(boolean inside) {

            super.onReleased(inside);
        }
    }

    /**
     * Draws a key's layout label in the default typeface, centred in a box of the key's width and
     * height. The text is black normally and white while the key is pressed.
     */
    class DefaultKeyDrawable extends Drawable {

        /**
         * The owning key, whose pressed flag is read on every draw to pick the text colour.
         */
        private final LatinKey latinKey;

        private final String textMain;

        private final Paint paintMain;

        /**
         * Metrics are taken once in the constructor. They stay valid because the text size is
         * never changed afterwards.
         */
        private Paint.FontMetrics fmMain;

        public DefaultKeyDrawable(LatinKey latinKey, String textMain, int width,
                int height) {
            this.latinKey = latinKey;
            float sizeMain;

            this.textMain = textMain;
            paintMain = new Paint();
            paintMain.setAntiAlias(true);
            paintMain.setFakeBoldText(true);
            paintMain.setStyle(Paint.Style.FILL);
            paintMain.setTextAlign(Paint.Align.CENTER);
            paintMain.setTypeface(Typeface.DEFAULT);
            // Labels longer than one character get a smaller size based on the shorter side. A
            // 100×120 key gives 0.3 × 100 = 30 px for a multi-character label and 0.35 × 120 = 42
            // px for a single character.
            if(textMain.length() > 1) {
                sizeMain = Math.min(width, height) * 0.3f;
                paintMain.setTextSize(sizeMain);
            }
            else {
                sizeMain = height * 0.35f;
                paintMain.setTextSize(sizeMain);
            }

            // Bounds are fixed at the key's size from the origin, and the intrinsic size getters
            // report exactly these bounds.
            Rect bounds = new Rect();
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = width;
            bounds.bottom = height;
            setBounds(bounds);

            fmMain = paintMain.getFontMetrics();
        }

        public int getIntrinsicWidth() {
            return getBounds().width();
        }

        public int getIntrinsicHeight() {
            return getBounds().height();
        }

        public void draw(Canvas canvas) {
            float y;

            if (latinKey.pressed) {
                paintMain.setColor(Color.WHITE);
            }
            else {
                paintMain.setColor(Color.BLACK);
            }

            Rect b = getBounds();

            // Sets a baseline that centres the glyphs vertically. Ascent is negative, so with
            // height 120, ascent −40 and descent 10 the baseline is 60 − (−15) = 75. Both halvings
            // of width and height use integer division.
            y = b.height() / 2 - (fmMain.ascent + fmMain.descent) / 2;
            canvas.drawText(textMain, b.width() / 2, y, paintMain);
        }

        public void setAlpha(int alpha) {
            paintMain.setAlpha(alpha);
        }

        public void setColorFilter(ColorFilter cf) {
            paintMain.setColorFilter(cf);
        }

        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    /**
     * Draws the two strings of a remapped key in the asset font: the main character large near the
     * bottom centre and the secondary one small near the top right.
     */
    class SpecialKeyDrawable extends Drawable {

        private final LatinKey latinKey;

        private final String textMain;

        private final String textUpper;

        private final Paint paintMain;

        private final Paint paintUpper;

        private Paint.FontMetrics fmMain;

        private Paint.FontMetrics fmUpper;

        public SpecialKeyDrawable(LatinKey latinKey, Typeface typeface,
                String textMain, String textUpper, int width, int height) {
            this.latinKey = latinKey;
            // Main text is half the key height and the corner text 30 % of it, so a 140 px key
            // gives 70 px and 42 px.
            float sizeMain = height * 0.5f;
            float sizeUpper = height * 0.3f;

            this.textMain = textMain;
            this.textUpper = textUpper;
            paintMain = new Paint();
            paintMain.setAntiAlias(true);
            paintMain.setFakeBoldText(true);
            paintMain.setStyle(Paint.Style.FILL);
            paintMain.setTextAlign(Paint.Align.CENTER);
            paintMain.setTypeface(typeface);
            // paintUpper copies paintMain's antialias, bold, fill, centre alignment and typeface.
            // The text sizes are set only after the copy, which lets the two paints differ in
            // size.
            paintUpper = new Paint(paintMain);
            paintMain.setTextSize(sizeMain);
            paintUpper.setTextSize(sizeUpper);

            Rect bounds = new Rect();
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = width;
            bounds.bottom = height;
            setBounds(bounds);

            fmMain = paintMain.getFontMetrics();
            fmUpper = paintUpper.getFontMetrics();
        }

        public int getIntrinsicWidth() {
            return getBounds().width();
        }

        public int getIntrinsicHeight() {
            return getBounds().height();
        }

        public void draw(Canvas canvas) {
            float y;

            // Colours are chosen on every draw from the key's pressed flag. Unpressed corner text
            // uses the ARGB value 0xFF06A8E1, whose alpha byte FF makes it fully opaque.
            if (latinKey.pressed) {
                paintMain.setColor(Color.WHITE);
                paintUpper.setColor(Color.BLUE);
            }
            else {
                paintMain.setColor(Color.BLACK);
                paintUpper.setColor(0xFF06A8E1);
            }

            Rect b = getBounds();

            // Main glyphs are centred at 5/7 of the height and corner glyphs at 1/4, placed at 1/2
            // and 3/4 of the width. For a 100×140 key, the main text is centred at x 50, y 100 and
            // the corner text at x 75, y 35. Each integer fraction is rounded down before the
            // float metrics correction is applied.
            y = b.height() * 5 / 7 - (fmMain.ascent + fmMain.descent) / 2;
            canvas.drawText(textMain, b.width() / 2, y, paintMain);

            y = b.height() / 4 - (fmUpper.ascent + fmUpper.descent) / 2;
            canvas.drawText(textUpper, b.width() * 3 / 4, y, paintUpper);
        }

        public void setAlpha(int alpha) {
            paintMain.setAlpha(alpha);
        }

        public void setColorFilter(ColorFilter cf) {
            paintMain.setColorFilter(cf);
        }

        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    /**
     * Wraps an icon from the layout so it can be set as the key's icon while sizing, drawing,
     * alpha and colour filtering go to the original drawable.
     */
    class IconDrawable extends Drawable {

        private final LatinKey latinKey;

        private final Drawable drawable;

        public IconDrawable(LatinKey latinKey, Drawable drawable,
                int width, int height) {
            this.latinKey = latinKey;
            this.drawable = drawable;
            // Bounds are copied from the wrapped drawable when it is wrapped. draw() paints the
            // original using the original's own bounds, so bounds set on this wrapper later do not
            // move or resize what is drawn.
            setBounds(drawable.getBounds());
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }

        @Override
        public void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            drawable.setColorFilter(cf);
        }

    }
}
