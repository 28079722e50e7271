/*
 * Shows the customer message web page to a signed-in user and reloads it on every resume. When Up
 * is pressed from the root of a task, it opens MainActivity.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;

public class MessageActivity extends BaseWebActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId is the shared static login id; zero or less means nobody is signed in, so
        // MainActivity is opened and this screen is finished.
        if(userId <= 0) {
            goActivity(MainActivity.class);
            finish();
        }
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        setTitle(R.string.title_message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here means the page is fetched again each time the screen returns to the
        // foreground.
        super.loadUrl(CanYouUrl.WEB_URL + "/customer/message");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // When this is the only activity in its task, Up opens MainActivity instead of
                // leaving the app; otherwise the base handling applies.
                if(isTaskRoot()){
                    goActivity(MainActivity.class);
                    finish();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
