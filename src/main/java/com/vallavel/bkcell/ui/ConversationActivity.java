/*
 * Chat screen built on RongIM. On creation it refreshes RongIM's cached profile for the logged-in
 * user, including a photo URL when one is set. It then takes the screen title from the "title"
 * query parameter of the intent's data URI. Both the toolbar home button and the back key clear
 * Data.hasUnRedMessage. When this activity is the task root, they open MainActivity instead of
 * leaving the app.
 */
package com.vallavel.bkcell.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.util.CanyouTools;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends BaseActivity {
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		if (!TextUtils.isEmpty(loginUser.getPhoto())) {
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(loginUser.getRongId(), loginUser.getClientName(), Uri.parse(CanyouTools.checkPhotoUrl(loginUser.getPhoto()))));
		}else {
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(loginUser.getRongId(), loginUser.getClientName(), null));
		}
		// The activity must be started with a data URI. An empty or missing "title" gives the
		// default title "My advisor".
		Uri uri = getIntent().getData();
        title = uri.getQueryParameter("title");

        if (TextUtils.isEmpty(title)) {
            setTitle("我的顾问");
        } else {
            setTitle(title);
        }
        setBackButton(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// As task root there is no screen beneath to return to, so MainActivity is started and the
		// event is consumed.
		if (item.getItemId() == android.R.id.home && isTaskRoot()) {
			goActivity(MainActivity.class);
			finish();
			Data.getInstance();
			Data.hasUnRedMessage = false;
			return true;
		}
		Data.getInstance();
		Data.hasUnRedMessage = false;
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isTaskRoot()) {
			Data.getInstance();
			Data.hasUnRedMessage = false;
			goActivity(MainActivity.class);
			finish();
			return true;
		}
		Data.getInstance();
		Data.hasUnRedMessage = false;
		return super.onKeyDown(keyCode, event);
	}

}
