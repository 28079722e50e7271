/*
 * Edits the address of the user held in Data. The field opens with the current address, and the
 * finish menu item checks the input and writes it back before closing. A non-empty changed value
 * goes into both Data.user and Data.editUser, sets Data.isChanged and returns RESULT_CODE_ADDRESS.
 * An unchanged value closes without setting a result.
 */
package com.vallavel.bkcell.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.sdsmdg.tastytoast.TastyToast;

public class UpdateAddrActivity extends BaseActivity {

    private EditText edtUpdateAddr;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_addr);
        initUI();
    }

    private void initUI() {
        setBackButton(true);
        setTitle(R.string.update_addr);
        edtUpdateAddr = (EditText) findViewById(R.id.edt_update_addr);
        edtUpdateAddr.setText(Data.user.getAddress());
        // Places the cursor after the existing text.
        edtUpdateAddr.setSelection(edtUpdateAddr.getText().length());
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
            address = edtUpdateAddr.getText().toString();

            if (TextUtils.isEmpty(address)) {
                AlertToast(R.string.update_addr_toast, TastyToast.INFO);
                // An empty address shows a hint and returns without finishing, so the screen stays
                // open for correction.
                return false;
            }
            if (!address.equals(Data.user.getAddress())) {
                Data.isChanged = true;
                Data.user.setAddress(address);
                Data.editUser.setAddress(address);
                setResult(Config.RESULT_CODE_ADDRESS);
            }
        }
        // Reached by any other menu item as well, so those items also close the screen without
        // saving.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
