/*
 * Edits the user's nickname held in Data. It reuses the name screen's field id and empty-input
 * hint inside its own layout. The finish menu item rejects an empty value, and a changed nickname
 * goes into both Data.user and Data.editUser and sets Data.isChanged. Whenever finish is confirmed
 * it returns RESULT_CODE_NAME, the same code the name screen uses.
 */
package com.vallavel.bkcell.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.sdsmdg.tastytoast.TastyToast;

public class UpdateNickActivity extends BaseActivity {

    private EditText edtUpdateName ;
    private String name ;
    private Context mContext ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.vallavel.bkcell.R.layout.activity_update_nick);
        initUI();
    }

    private void initUI(){
        setBackButton(true);
        setTitle(R.string.update_nick);
        mContext = this ;
        // The edit field id is shared with the name screen but lives in activity_update_nick.
        edtUpdateName = (EditText) findViewById(R.id.edt_update_name);
        edtUpdateName.setText(Data.user.getNickName());
        edtUpdateName.setSelection(edtUpdateName.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.update_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_finish) {
            name = edtUpdateName.getText().toString();

            if (TextUtils.isEmpty(name)) {
                AlertToast(R.string.update_name_toast, TastyToast.INFO);
                // Returning false before finish() keeps the screen open after the empty-input
                // hint.
                return false;
            }
            if (!name.equals(Data.user.getNickName())) {
                Data.isChanged = true;
                Data.user.setNickName(name);
                Data.editUser.setNickName(name);
            }
            // Set outside the change check, so an unchanged nickname still returns this code.
            this.setResult(Config.RESULT_CODE_NAME);
        }
        // Other menu items reach this too and close the screen without saving.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
