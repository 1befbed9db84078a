/*
 * Tests the note screen end to end under Robolectric. Each test launches MainActivity fresh, with
 * its statics cleared and the AsyncTask executor replaced by a list, so MoreApplicationHandler's
 * work runs only when runPromotion runs it. Rows are clicked through the adapter's views, and
 * started activities, toasts and dialogs are read back from Robolectric's shadows. The tests cover
 * sharing a note with and without an image, picking and rotating an image, and the more apps,
 * rate, privacy and share app rows. They also cover contact us with and without a mail app, and
 * the promotion dated in preferences.
 */
package com.melvolio.gujaratinote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.Constants;
import com.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The note screen as the launcher starts it, with its rows, dialogs and menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * These are the packages the promotion may offer. Their order matches the list of names in
     * promotionShowsAnAppNotInstalledOnceADay.
     */
    private static final List<String> PROMOTED = Arrays.asList("com.melvolio.contact",
            "com.melvolio.contact_duplicacy", "com.melvolio.alphabet", "com.melvolio.logo_quiz_admob");

    /** MoreApplicationHandler's background work, held until a test runs it. */
    private final List<Runnable> backgroundTasks = new ArrayList<>();

    private MainActivity activity;

    @Before
    public void launch() {
        // MainActivity's statics would otherwise carry a note or image path over from an earlier
        // test.
        MainActivity.notetext = "";
        MainActivity.imageFilePath = "";
        // This must come before the activity is built, so the execute() in onCreate is captured
        // rather than run.
        ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void clickRow(int position) {
        ListView rows = (ListView) activity.findViewById(R.id.menuList);
        // The view is built with no convertView. performClick runs whatever click handling that
        // row view itself carries; the ListView's item click listener plays no part.
        rows.getAdapter().getView(position, null, rows).performClick();
    }

    private void writeNote(String text) {
        ((EditText) activity.findViewById(R.id.noteText)).setText(text);
    }

    private Intent nextStarted() {
        // Each call takes the next started intent, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent wrapped inside the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareRowSendsTheNoteAsText() {
        // The text reaches notetext through the TextWatcher, and that is what row 0 sends.
        writeNote("નમસ્તે");
        clickRow(0);

        Intent send = shared(nextStarted());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("નમસ્તે", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareRowAsksForTextWhenTheNoteIsEmpty() {
        clickRow(0);

        assertEquals("Please Write Some Text", ShadowToast.getTextOfLatestToast());
        // An empty note only shows the toast and starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void pickedImageIsRotatedShownAndShared() throws Exception {
        activity.findViewById(R.id.addImage).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A 40x20 picture, red on the left half and blue on the right, as a gallery hands it on.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The whole picture is filled blue, then its left 20 columns are painted red.
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registered so that openInputStream in onActivityResult returns these PNG bytes.
        shadowOf(activity.getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivering the pick runs the copy and starts the rotation.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult rotate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RotateImageActivity.class.getName(), rotate.intent.getComponent().getClassName());
        String path = rotate.intent.getStringExtra("path");
        assertEquals(MainActivity.imageFilePath, path);
        assertTrue(path.startsWith(activity.getExternalFilesDir(null).getPath()));

        RotateImageActivity rotator =
                Robolectric.buildActivity(RotateImageActivity.class, rotate.intent).setup().get();
        rotator.findViewById(R.id.button2).performClick();
        rotator.findViewById(R.id.button3).performClick();
        // Per the asserts, these two clicks rewrite the file as checked below and finish the
        // rotator with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(rotator).getResultCode());
        assertTrue(rotator.isFinishing());

        // Turned right: 20 wide, 40 high, with the red half now on top.
        Bitmap saved = BitmapFactory.decodeFile(path);
        // A 40 by 20 picture turned a quarter becomes 20 by 40. The red left half becomes the top,
        // so (10,5) is red and (10,35) is blue.
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(10, 5));
        assertEquals(Color.BLUE, saved.getPixel(10, 35));

        // Passing the rotate intent matches the ROTATE_IMAGE request. That branch never reads the
        // data, so null is acceptable here.
        shadowOf(activity).receiveResult(rotate.intent, Activity.RESULT_OK, null);
        ImageView shown = (ImageView) activity.findViewById(R.id.noteImage);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The height of 40 shows the preview was not scaled, because 20 by 40 fits the screen and
        // inSampleSize stays 1.
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());

        writeNote("ચિત્ર");
        clickRow(0);
        Intent send = shared(nextStarted());
        // With an image attached, the share sends the file's URI as a stream, along with the note
        // text.
        assertEquals("image/*", send.getType());
        assertEquals("ચિત્ર", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new java.io.File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rotateStillTurnsAfterTheUserLeavesAndComesBack() throws Exception {
        // Writes the file directly, with no pick step.
        java.io.File file = new java.io.File(activity.getExternalFilesDir(null), "note_image.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(activity, RotateImageActivity.class).putExtra("path", file.getPath());
        // Leaves and returns through a full lifecycle before any click, so the rotation must still
        // work afterwards.
        RotateImageActivity rotator = Robolectric.buildActivity(RotateImageActivity.class, intent)
                .setup().pause().stop().restart().start().resume().get();

        rotator.findViewById(R.id.button1).performClick();
        rotator.findViewById(R.id.button3).performClick();
        // A width of 20 from the 40-wide picture shows that a quarter turn was saved after the
        // restart.
        assertEquals(20, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    @Test
    public void moreAppsRowListsAppsThatOpenTheirStorePage() {
        clickRow(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Per the asserts, this entry dismisses the dialog and opens the store link for its
        // package.
        dialog.findViewById(R.id.layout_3).performClick();
        assertFalse(dialog.isShowing());
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.melvolio.salattime.india", view.getDataString());
    }

    @Test
    public void rateRowOpensThisAppsStorePage() {
        clickRow(2);

        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The rate row opens the store link for the app's own package.
        assertEquals("market://details?id=com.melvolio.gujaratinote", view.getDataString());
    }

    @Test
    public void privacyRowOpensThePolicyPage() {
        clickRow(3);

        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Constants.PRIVACY_POLICY_URL, view.getDataString());
    }

    @Test
    public void shareAppRowSharesTheStorePage() {
        clickRow(4);

        Intent send = shared(nextStarted());
        assertEquals("text/plain", send.getType());
        assertEquals("Gujarati Note", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Checks only the ending, because the text starts with the store page prefix from
        // Constants.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.melvolio.gujaratinote"));
    }

    private void chooseContactUs() {
        // RoboMenu lets the activity inflate its real menu without an action bar; exactly one item
        // is expected.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        activity.onOptionsItemSelected(menu.findItem(R.id.contact_us));
    }

    @Test
    public void contactUsOpensMailToTheFeedbackAddress() throws Exception {
        // Registers a component that accepts ACTION_SEND with text/plain, so a mail intent can
        // resolve.
        ComponentName compose = new ComponentName("com.google.android.gm",
                "com.google.android.gm.ComposeActivityGmail");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(compose);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(compose, filter);
        // With this check on, starting an intent that no activity resolves throws instead of being
        // recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        chooseContactUs();

        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "feedback@mail.example" },
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void contactUsWithoutAMailAppSaysSo() {
        // No composer is registered here, so contact us must handle the failed start and show the
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        chooseContactUs();

        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the promotion's background work at once: an interrupt cuts its wait short. */
    private void runPromotion() {
        for (Runnable task : backgroundTasks) {
            // The flag is set again before each task, since an interrupted sleep or wait clears
            // it.
            Thread.currentThread().interrupt();
            task.run();
        }
        backgroundTasks.clear();
        // Runs the results posted to the main thread, which is where any dialog gets shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        // Uses the same yyyy/MM/dd form as the stored preference; for example, fromToday 1 gives
        // tomorrow's date.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(calendar.getTime());
    }

    @Test
    public void promotionShowsAnAppNotInstalledOnceADay() {
        // The first package is installed, so index 0 is never offered, which is why the index must
        // be above 0.
        shadowOf(activity.getPackageManager()).installPackage(packageInfo(PROMOTED.get(0)));
        runPromotion();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String name = ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString();
        int index = Arrays.asList("Contact Backup", "Duplicate Contacts", "Kids Learn Alphabet",
                "Logo Quiz").indexOf(name);
        assertTrue(index > 0);
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.buttonCancel)).getText());
        // Showing the promotion moves the next allowed day to tomorrow.
        assertEquals(day(1), Utils.getString(activity, Constants.KEY_SHOW_MORE_APPLICATION_DATE));

        dialog.findViewById(R.id.buttonDownload).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + PROMOTED.get(index), nextStarted().getDataString());

        // Shown today: the next launch shows nothing.
        new MoreApplicationHandler(activity).execute();
        runPromotion();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void promotionShowsAgainOnTheSavedDay() {
        // A saved date of today counts as due.
        Utils.putString(activity, Constants.KEY_SHOW_MORE_APPLICATION_DATE, day(0));
        runPromotion();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(day(1), Utils.getString(activity, Constants.KEY_SHOW_MORE_APPLICATION_DATE));
    }

    @Test
    public void promotionShowsNothingWhenEveryAppIsInstalled() {
        for (String packageName : PROMOTED) {
            shadowOf(activity.getPackageManager()).installPackage(packageInfo(packageName));
        }
        runPromotion();

        assertNull(ShadowDialog.getLatestDialog());
        // When nothing can be offered, no date is written either.
        assertFalse(Utils.isSharedPreferencesContains(activity,
                Constants.KEY_SHOW_MORE_APPLICATION_DATE));
    }

    private static PackageInfo packageInfo(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        return info;
    }
}
