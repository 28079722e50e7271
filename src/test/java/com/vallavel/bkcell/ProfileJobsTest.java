/*
 * Registers a new client through the register screen, opens the profile list from the mine tab's
 * avatar and edits fields through their editor screens, checking the server's client record and
 * the list. registerAndOpenProfiles leaves the profile controller and activity in fields that the
 * other helpers share. Editors opened for a result go through openEditor, which keeps the request
 * in lastRequest, and then returnFrom, which feeds the result back while the profile screen is
 * paused. The area and phone editors are started without a result, so those tests pause and resume
 * the profile screen to see the change.
 */
package com.vallavel.bkcell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.ui.IDCardActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.MyProfilesActivity;
import com.vallavel.bkcell.ui.RegisterActivity;
import com.vallavel.bkcell.ui.UpdateAddrActivity;
import com.vallavel.bkcell.ui.UpdateNameActivity;
import com.vallavel.bkcell.ui.UpdateNickActivity;
import com.vallavel.bkcell.ui.UpdateProfileActivity;
import com.vallavel.bkcell.ui.UpdateTel;
import com.vallavel.bkcell.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private ApiServer server;
    /**
     * Kept so tests can pause and resume the profile screen, after which its list shows the
     * changed values.
     */
    private ActivityController<MyProfilesActivity> profilesCtl;
    private MyProfilesActivity profiles;
    /**
     * Set by openEditor and read by returnFrom; only the latest request is kept, so one editor is
     * open at a time.
     */
    private ShadowActivity.IntentForResult lastRequest;

    @Before
    public void setUp() {
        server = Waits.newProcess();
    }

    @Test
    public void profileShowsTheUserAndTheNameNickAndAddressEditorsSaveWhatTheyReturn() {
        // The server's record itself: later saves change it, so the waits below re-read it.
        JSONObject client = registerAndOpenProfiles("13800040001");
        assertTrue(texts().containsAll(Arrays.asList("昵称", "用户0001", "手机号码", "13800040001")));

        Activity name = openEditor("姓名", UpdateNameActivity.class);
        // An empty name is refused when finishing, with a toast, and the editor stays open.
        type(name, R.id.edt_update_name, "");
        shadowOf(name).clickMenuItem(R.id.action_finish);
        assertTrue(ShadowToast.showedToast("名称不能为空"));
        assertFalse(name.isFinishing());
        type(name, R.id.edt_update_name, "王五");
        returnFrom(name);
        // The save happens after the result arrives, so the test waits on the record instead of
        // checking at once.
        Waits.until(() -> "王五".equals(client.getString("ClientName")));

        // type returns its activity, so open, type and return chain in one line.
        returnFrom(type(openEditor("昵称", UpdateNickActivity.class), R.id.edt_update_name, "五哥"));
        Waits.until(() -> "五哥".equals(client.getString("NickName")));

        returnFrom(type(openEditor("详细地址", UpdateAddrActivity.class), R.id.edt_update_addr, "中山路8号"));
        Waits.until(() -> "中山路8号".equals(client.getString("Address")));
        // showedToast looks at every toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertTrue(texts().containsAll(Arrays.asList("王五", "五哥", "中山路8号")));
    }

    @Test
    public void idCardEditorOffersTheServersCardTypesAndSavesTheNumberWithTheType() {
        JSONObject client = registerAndOpenProfiles("13800040002");
        Activity card = openEditor("证件号码", IDCardActivity.class);
        // A five-digit number fails the ID number check for the default card type.
        type(card, R.id.edt_customer_idnumber, "12345");
        shadowOf(card).clickMenuItem(R.id.action_finish);
        assertTrue(ShadowToast.showedToast("身份证号码格式错误"));

        // The click is repeated inside the wait because the type list comes from the server and
        // the dialog only shows once it is there.
        Waits.until(() -> {
            card.findViewById(R.id.edt_card_type).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is "护照", yet the record stores CardType 2, so the saved code is not the list
        // position.
        assertEquals("护照", types.getListView().getAdapter().getItem(1));
        shadowOf(types).clickOnItem(1);
        assertEquals("护照", ((EditText) card.findViewById(R.id.edt_card_type)).getText().toString());
        type(card, R.id.edt_customer_idnumber, "E12345678");
        returnFrom(card);
        Waits.until(() -> "E12345678".equals(client.getString("IDNumber")));
        assertEquals(2, client.getIntValue("CardType"));
        assertTrue(texts().contains("E12345678"));
    }

    @Test
    public void areaEditorPicksFromTheServersAreasAndSavesNameAndArea() {
        JSONObject client = registerAndOpenProfiles("13800040003");
        // The area row starts its editor without asking for a result, so getNextStartedActivity is
        // used rather than the for-result queue.
        Screens.tapRow(profiles.findViewById(R.id.recyclerview), "所在地区");
        Intent intent = shadowOf(profiles).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), intent.getComponent().getClassName());
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
        type(edit, R.id.edt_name, "赵六");
        edit.findViewById(R.id.edt_area).performClick();
        // Three dialogs open in turn for province, city and district, each click opening the next;
        // the field then joins the three names with spaces.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);  // 广东省
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);  // 深圳市
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);  // 南山区
        assertEquals("广东省 深圳市 南山区", ((EditText) edit.findViewById(R.id.edt_area)).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_finish);
        Waits.until(edit::isFinishing);
        assertEquals("赵六", client.getString("ClientName"));
        // The district is saved as its code, not as its name.
        assertEquals("440305", client.getString("District"));
        // Data.user learns the area after the record is saved, so it is waited for.
        Waits.until(() -> "广东省 深圳市 南山区".equals(Data.user.getArea()));
        // No result comes back from this editor, so pausing and resuming is what lets the list
        // refresh.
        profilesCtl.pause().resume();
        assertTrue(texts().containsAll(Arrays.asList("赵六", "广东省 深圳市 南山区")));
    }

    @Test
    public void phoneEditorChangesTheNumberWithTheNewNumbersSmsCode() {
        JSONObject client = registerAndOpenProfiles("13800040004");
        Screens.tapRow(profiles.findViewById(R.id.recyclerview), "手机号码");
        Intent intent = shadowOf(profiles).getNextStartedActivity();
        assertEquals(UpdateTel.class.getName(), intent.getComponent().getClassName());
        UpdateTel tel = Robolectric.buildActivity(UpdateTel.class, intent).setup().get();
        assertTrue(Screens.texts(tel.getWindow().getDecorView()).contains("当前绑定手机号：13800040004"));
        String phone = "13800040014";
        type(tel, R.id.edt_num, phone);
        tel.findViewById(R.id.btn_captcha).performClick();
        Waits.until(() -> server.lastCode(phone) != null);
        // Whichever of "0000" and "1111" differs from the real code is typed, so this attempt is
        // always wrong.
        type(tel, R.id.edt_captcha, server.lastCode(phone).equals("0000") ? "1111" : "0000");
        tel.findViewById(R.id.btn_modify).performClick();
        Waits.until(() -> ShadowToast.showedToast("验证码错误"));
        // A wrong code keeps the editor open and the number unchanged.
        assertFalse(tel.isFinishing());

        type(tel, R.id.edt_captcha, server.lastCode(phone));
        tel.findViewById(R.id.btn_modify).performClick();
        Waits.until(tel::isFinishing);
        assertEquals(phone, client.getString("PhoneNumber"));
        Waits.until(() -> phone.equals(Data.user.getPhoneNumber()));
        profilesCtl.pause().resume();
        assertTrue(texts().contains(phone));
    }

    /** Registers through the app, starts it logged in and opens the profile from the mine tab's avatar. */
    private JSONObject registerAndOpenProfiles(String phone) {
        // Register with a phone and the SMS code the server sent to it, as server.lastCode returns
        // it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_login_num, phone);
        register.findViewById(R.id.btn_captcha).performClick();
        Waits.until(() -> server.lastCode(phone) != null);
        type(register, R.id.edt_login_captcha, server.lastCode(phone));
        register.findViewById(R.id.btn_login).performClick();
        Waits.until(register::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty "address" preference is taken as the sign that MainActivity has loaded the
        // user.
        Waits.until(() -> !((String) SPUtils.get(main, "address", "")).isEmpty());
        // Tab 3 holds profile_image, the avatar that opens the profile list.
        main.selectTab(3);
        main.findViewById(R.id.profile_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyProfilesActivity.class.getName(), intent.getComponent().getClassName());
        profilesCtl = Robolectric.buildActivity(MyProfilesActivity.class, intent).setup();
        profiles = profilesCtl.get();
        // The client record the server created for this phone.
        return Waits.record("clients", "PhoneNumber", phone);
    }

    private Activity openEditor(String row, Class<? extends Activity> editor) {
        Screens.tapRow(profiles.findViewById(R.id.recyclerview), row);
        ShadowActivity.IntentForResult forResult = shadowOf(profiles).getNextStartedActivityForResult();
        // screens started before (the profile screen itself) stand first in the queue
        while (forResult != null && !editor.getName().equals(forResult.intent.getComponent().getClassName())) {
            forResult = shadowOf(profiles).getNextStartedActivityForResult();
        }
        // Fails if no request in the queue was for the expected editor.
        assertEquals(editor.getName(), forResult.intent.getComponent().getClassName());
        lastRequest = forResult;
        // Built from the queued intent, so the editor gets whatever extras the profile screen
        // sent.
        return Robolectric.buildActivity(editor, forResult.intent).setup().get();
    }

    /** Confirms the editor and hands its result back to the profile screen, which then resumes. */
    private void returnFrom(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_finish);
        assertTrue(editor.isFinishing());
        // Pausing first follows the framework's order, where onActivityResult comes before
        // onResume; resuming afterwards lets the screen refresh.
        profilesCtl.pause();
        shadowOf(profiles).receiveResult(lastRequest.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        profilesCtl.resume();
    }

    private List<String> texts() {
        // Runs queued main-thread work so updates from a result are drawn before the texts are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return Screens.texts(profiles.findViewById(R.id.recyclerview));
    }

    private static Activity type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        return activity;
    }
}
