/*
 * Robolectric tests of the gift list and its post screen, the activities web page and the
 * send-news form, run against the test server that AppTest provides. A failure is staged by adding
 * a request fragment to server().failing, and the list is cleared before the reload tap. The form
 * tests feed a picked photo through the Gallery content provider, then check the uploaded bytes
 * and the posted fields that the server records.
 */
package com.rallafen.morningnews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.rallafen.morningnews.Activity.Complaint_news;
import com.rallafen.morningnews.Activity.Gift;
import com.rallafen.morningnews.Activity.Gift_detail;
import com.rallafen.morningnews.Activity.Joinnews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftComplaintTest extends AppTest {

    /** The phone's gallery: a picked image comes as a content Uri whose _data column is its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test share it; it is set
         * before each onActivityResult.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query, whatever its Uri or projection, gets one row with only the _data column,
            // holding path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void waitVisible(final Activity activity, final int id) throws Exception {
        // Polls until the view is visible; the tests use it to wait for the reload button after a
        // staged failure.
        waitFor("view " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void giftListOpensAPostAndBothReloadAfterAFailure() throws Exception {
        // Requests containing "a=activity" fail until the list is cleared, so the gift list first
        // loads with an error and shows reload.
        server().failing.add("a=activity");
        Gift gift = Robolectric.buildActivity(Gift.class).setup().get();
        waitVisible(gift, R.id.reload);
        server().failing.clear();
        // Failures are cleared before this tap, so the next load must succeed and fill the list.
        gift.findViewById(R.id.button6).performClick();
        ListView list = (ListView) gift.findViewById(R.id.listgift);
        waitForRows(list);
        assertEquals("Win a cinema ticket", ((TextView) list.getChildAt(0).findViewWithTag("13")).getText());
        ((View) list.getChildAt(1).findViewById(R.id.row_image).getParent()).performClick();
        // The tap on row 1's image area must start Gift_detail for post 658.
        Intent post = nextStarted();
        assertEquals(Gift_detail.class.getName(), post.getComponent().getClassName());
        assertEquals("658", post.getStringExtra("news_id"));

        // The same pattern as the list: the detail load fails first, then button7 loads it again.
        server().failing.add("a=pdetail");
        final Gift_detail detail = Robolectric.buildActivity(Gift_detail.class, post).setup().get();
        waitVisible(detail, R.id.reload);
        server().failing.clear();
        detail.findViewById(R.id.button7).performClick();
        // The topic text is filled only once the detail answer arrives, so the wait is on
        // non-empty text.
        waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.gifttopic)).getText().length() > 0;
            }
        });
        assertEquals("Breakfast with the news team", ((TextView) detail.findViewById(R.id.gifttopic)).getText());
        // The post body is loaded into the WebView with loadDataWithBaseURL, so the check reads
        // the last data given to it.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.giftdetail)).getLastLoadDataWithBaseURL().data
                .contains("breakfast at the studio"));
        // Checks that the post's image is fetched from the news feed host.
        waitForRequest("GET newsfeed.example/apis2/files/img/post658.png");
    }

    @Test
    public void joinPageShowsTheActivitiesPage() {
        Joinnews join = Robolectric.buildActivity(Joinnews.class).setup().get();
        // Only the prefix is compared because the time parameter changes with each load.
        assertTrue(shadowOf((WebView) join.findViewById(R.id.webfun)).getLastLoadedUrl()
                .startsWith("https://news-app.example/apis2/webactivities.php?d=1&time="));
    }

    /** Native graphics, as the start runs the app: decoding the photo reads its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendNewsChecksTheFormUploadsThePhotoThenPostsIt() throws Exception {
        final Complaint_news form = Robolectric.buildActivity(Complaint_news.class).setup().get();
        // Each poll taps the topic field; until the topics arrive the dialog has no list view, and
        // it is dismissed so the dialogs do not pile up.
        waitFor("the topics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                form.findViewById(R.id.topic).performClick();
                AlertDialog topics = ShadowAlertDialog.getLatestAlertDialog();
                if (topics.getListView() != null) return true;
                topics.dismiss();
                return false;
            }
        });
        assertTrue(requested("GET api.example/apis2/?a=petitiontype"));
        AlertDialog topics = ShadowAlertDialog.getLatestAlertDialog();
        // Three topics arrive, and clicking index 1 writes its label into the topic field.
        assertEquals(3, topics.getListView().getAdapter().getCount());
        assertEquals("Water and power", topics.getListView().getAdapter().getItem(1));
        shadowOf(topics).clickOnItem(1);
        assertEquals("Water and power", ((TextView) form.findViewById(R.id.topic)).getText());

        ((EditText) form.findViewById(R.id.edtsender)).setText("Somsak");
        ((EditText) form.findViewById(R.id.edtnews)).setText("The street lights are out on Soi 5.");
        ((EditText) form.findViewById(R.id.edttel)).setText("0812345678");
        ((EditText) form.findViewById(R.id.edtmail)).setText("somsak@mail.example");
        form.findViewById(R.id.btnsend).performClick();
        // Every text field is filled but no photo is attached yet, so send stops at the attachment
        // warning.
        assertEquals(form.getString(R.string.warn_input_attach), ShadowToast.getTextOfLatestToast());

        // a photo from the gallery: a real JPEG file, decoded for the preview at the screen's width
        File photo = new File(app.getCacheDir(), "street.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 1280x960 red image saved as JPEG at quality 90; the compression shifts colours
        // slightly, so the pixel check below uses ranges.
        Bitmap picture = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 30, 30));
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Gallery.path = photo.getPath();
        // Registers the provider under the authority that the picked Uri uses.
        Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        // Delivers the pick as a result with request code 1 and the content Uri.
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/images/7")));
        Bitmap preview = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.picup)).getDrawable()).getBitmap();
        // The preview is 320 wide; at the photo's 4:3 ratio 960 scales to 240, so (160, 120) is
        // its middle.
        assertEquals(320, preview.getWidth());
        assertTrue(Color.red(preview.getPixel(160, 120)) > 150 && Color.green(preview.getPixel(160, 120)) < 80);

        ((EditText) form.findViewById(R.id.edtmail)).setText("somsak@mail");
        // "somsak@mail" has no dot after the @, so send stops at the email warning.
        form.findViewById(R.id.btnsend).performClick();
        assertEquals(form.getString(R.string.warn_input_email), ShadowToast.getTextOfLatestToast());
        // No upload happens while the form is invalid; the checks run before the photo is sent.
        assertTrue(server().uploads.isEmpty());

        ((EditText) form.findViewById(R.id.edtmail)).setText("somsak@mail.example");
        form.findViewById(R.id.btnsend).performClick();
        waitFor("the submission", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !server().submissions.isEmpty();
            }
        });
        // The file's bytes arrive unchanged, not the resized preview; the server names the first
        // upload "upload-1.jpg".
        assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), server().uploads.get("upload-1.jpg"));
        Map<String, String> sent = server().submissions.get(0);
        // The topic at list index 1 is sent as type "2".
        assertEquals("2", sent.get("type"));
        assertEquals("Somsak", sent.get("name"));
        assertEquals("The street lights are out on Soi 5.", sent.get("msg"));
        assertEquals("0812345678", sent.get("tel"));
        assertEquals("somsak@mail.example", sent.get("mail"));
        assertEquals("upload-1.jpg", sent.get("filename"));
        // The thank-you toast shows only after the server answers the post.
        waitFor("the thank-you", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.getString(R.string.sendcomplete).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void sendNewsWithAMissingPhotoSaysSoAndWithoutTopicsStillPosts() throws Exception {
        // The topics request fails, so the form has no topic choices.
        server().failing.add("a=petitiontype");
        Complaint_news form = Robolectric.buildActivity(Complaint_news.class).setup().get();
        waitForRequest("a=petitiontype");
        ((EditText) form.findViewById(R.id.edtsender)).setText("Somsak");
        ((EditText) form.findViewById(R.id.edtnews)).setText("The bridge is closed.");
        ((EditText) form.findViewById(R.id.edttel)).setText("0812345678");
        ((EditText) form.findViewById(R.id.edtmail)).setText("somsak@mail.example");
        Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        Uri picked = Uri.parse("content://gallery.example/images/8");

        // The path names a file that was never written: send shows the attachment warning, opens
        // no dialog and uploads nothing.
        Gallery.path = new File(app.getCacheDir(), "gone.jpg").getPath();
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        form.findViewById(R.id.btnsend).performClick();
        assertEquals(form.getString(R.string.warn_input_attach), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server().uploads.isEmpty());

        File photo = new File(app.getCacheDir(), "bridge.jpg");
        // Three bytes that are no image still go through, so send needs only a file at the path.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Gallery.path = photo.getPath();
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        form.findViewById(R.id.btnsend).performClick();
        waitFor("the submission", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !server().submissions.isEmpty();
            }
        });
        // With no topic chosen, type "1" is sent.
        assertEquals("1", server().submissions.get(0).get("type"));
        assertEquals("The bridge is closed.", server().submissions.get(0).get("msg"));
    }

    @Test
    public void anEmptyGiftListShowsNoRows() throws Exception {
        ((ArrayNode) server().data().get("posts")).removeAll();
        // The posts array was emptied before the screen loads, so the answer holds no items.
        final ListView list = (ListView) Robolectric.buildActivity(Gift.class).setup().get().findViewById(R.id.listgift);
        // The adapter is set when the answer arrives; the test then checks that it has zero rows.
        waitFor("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(0, list.getAdapter().getCount());
    }
}
