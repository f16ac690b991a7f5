/*
 * Exercises the user info screen reached from the side menu. setUp starts the app past the
 * welcome, logs in and taps the info item. The avatar test plays both the gallery and the crop app
 * by feeding results back to the activity, then waits for the upload to reach the session and the
 * menu. The nickname test goes through the edit fragment, first with an empty name and then with a
 * new one.
 */
package com.dalrolix.furong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    private BackendServer backend;
    private ActivityController<? extends Activity> app;
    private TaxingMainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        AppSettings.getInstance().setFirstBoot(false);
        app = AppDriver.launch();
        main = (TaxingMainActivity) app.get();
        AppDriver.run(6000);
        // Logging in comes before the info tap, since the info screen shows the logged-in
        // passenger.
        AppDriver.login("13600136000");
        AppDriver.click(main.findViewById(R.id.menu_info));
        AppDriver.run(500);
        assertTrue(TaxingFrameManager.getInstance().getTaxiFragment() instanceof UserInfoFragment);
    }

    @After
    public void tearDown() {
        AppDriver.close(app);
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShownInTheMenu() throws Exception {
        // The app's own default avatar PNG serves as picture data for both the picked and the
        // cropped image.
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/home_ico_avatar_default.png"));
        main.findViewById(R.id.user_profile_layer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.avatar_gallery).performClick();
        // Tapping gallery must start an ACTION_PICK activity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The temp file stands in for the image picked in the gallery.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), picture);
        // Returning the file's URI to the pick request makes the app ask a crop activity next.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the crop app by writing the image to the output path named in the
        // request.
        Files.write(Paths.get(cropped.getPath()), picture);
        // The crop result carries no data, so the app must read the image from that output path.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The profile URL holds "/upload/" only once the backend has taken the upload and the
        // session has stored its URL.
        assertTrue(AppDriver.runUntil(() -> UserSession.getInstance().getPassengerHelper().getProfileUrl().contains("/upload/")));
        ImageView menuAvatar = (ImageView) main.findViewById(R.id.menu_profile);
        assertTrue(AppDriver.runUntil(() -> menuAvatar.getDrawable() != null));
        assertNotNull(((ImageView) main.findViewById(R.id.user_profile)).getDrawable());
    }

    @Test
    public void nicknameIsRefusedWhenEmptyAndSavedWhenNew() {
        // A null nickname beforehand makes the later name a real change.
        UserSession.getInstance().getPassengerHelper().setNickname(null);
        AppDriver.click(main.findViewById(R.id.user_nick_layer));
        AppDriver.run(500);
        assertTrue(TaxingFrameManager.getInstance().getTaxiFragment() instanceof NickEditFragment);
        EditText edit = (EditText) main.findViewById(R.id.user_modify_nick_editext);
        edit.setText("");
        AppDriver.click(main.getToolBar().findViewById(R.id.toolbar_right));
        // An empty name is refused with a toast, and the edit fragment stays.
        assertEquals("昵称内容不能为空", ShadowToast.getTextOfLatestToast());

        edit.setText("小芙");
        AppDriver.click(main.getToolBar().findViewById(R.id.toolbar_right));
        // A valid name returns to the info fragment once saved.
        assertTrue(AppDriver.runUntil(() -> TaxingFrameManager.getInstance().getTaxiFragment() instanceof UserInfoFragment));
        // The menu header and the session both carry the new name.
        assertEquals("小芙", ((TextView) main.findViewById(R.id.menu_nick)).getText().toString());
        assertEquals("小芙", UserSession.getInstance().getPassengerHelper().getNickname());
    }
}
