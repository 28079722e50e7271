/*
 * Edits the user's client name held in Data. The field opens with the current name, and the finish
 * menu item rejects an empty value. It stores a changed name in both Data.user and Data.editUser
 * and sets Data.isChanged. Unlike the address screen, it returns RESULT_CODE_NAME whenever finish
 * is confirmed, even if the name is unchanged.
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

public class UpdateNameActivity extends BaseActivity {

    private EditText edtUpdateName ;
    private String name ;
    private Context mContext ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        initUI();
    }

    private void initUI(){
        setBackButton(true);
        setTitle(R.string.update_name);
        mContext = this ;
        edtUpdateName = (EditText) findViewById(R.id.edt_update_name);
        edtUpdateName.setText(Data.user.getClientName());
        // Places the cursor at the end of the prefilled name.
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
                // Returns before finish(), keeping the screen open after the empty-name hint.
                return false;
            }
            if (!name.equals(Data.user.getClientName())) {
                Data.isChanged = true;
                Data.user.setClientName(name);
                Data.editUser.setClientName(name);
            }
            // Set outside the change check, so the caller gets this code even when nothing was
            // modified.
            this.setResult(Config.RESULT_CODE_NAME);
        }
        // Any menu item other than finish closes the screen without saving or setting a result.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
