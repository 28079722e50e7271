package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ContactAdapter;
import com.vallavel.bkcell.model.Contact;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's stored contacts and lets one be chosen as Data.selectedClient, a static
 * selection read outside this class. onCreate fills in a default selection from loginUser when
 * none exists. onResume reloads the list each time, and every row whose client id matches the
 * selection is ticked. Tapping a row makes it the selection. If all required fields pass
 * checkContact, the row is ticked and the activity closes; otherwise a dialog that cannot be
 * dismissed sends the user to AddContactActivity to complete it. A row's edit icon opens
 * AddContactActivity only for contacts whose isLockName is 1.
 */
public class ContactActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private ContactAdapter adapter;
    private List<Contact> list = new ArrayList<>();
    private Button btnAddContact;
    /**
     * These three fields are reassigned on every bind, so they point at the views of the most
     * recently bound row; the listeners capture item instead.
     */
    private ImageView ivSelected;
    private ImageView ivUpdate;
    private LinearLayout llItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        setBackButton(true);
        setTitle(R.string.title_contact);
        initUI();

        // The default selection is built from loginUser with client id userId, so a loaded row
        // with that id is ticked by getList.
        if (Data.selectedClient == null && loginUser != null) {
            Data.selectedClient = new Contact();
            Data.selectedClient.setClientId(userId);
            Data.selectedClient.setClientName(loginUser.getClientName());
            Data.selectedClient.setPhoneNumber(loginUser.getPhoneNumber());
            Data.selectedClient.setDistrict(loginUser.getDistrict());
            Data.selectedClient.setAddress(loginUser.getAddress());
            Data.selectedClient.setIDNumber(loginUser.getIDNumber());
        }
    }

    /**
     * Reloading on every resume brings in contacts added or edited in AddContactActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getList(userId);
    }

    public void initUI() {
        btnAddContact = (Button) findViewById(R.id.btn_add_contact);
        btnAddContact.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // The anonymous subclass wires the per-row listeners and the tick icon on each bind.
        adapter = new ContactAdapter(R.layout.list_item_contract, list) {
            @Override
            public void onBindViewHolder(final BaseViewHolder helper, final int position) {
                super.onBindViewHolder(helper, position);
                final Contact item = list.get(position);
                ivSelected = (ImageView) helper.itemView.findViewById(R.id.iv_check);
                ivUpdate = (ImageView) helper.itemView.findViewById(R.id.iv_update);
                llItem = (LinearLayout) helper.itemView.findViewById(R.id.ll_item);
                ivUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing is allowed only when isLockName is 1; a tap on other rows' edit
                        // icon does nothing.
                        if (item.getIsLockName() == 1) {
                            Data.selectedClient = item;
                            Intent intent = new Intent(mContext, AddContactActivity.class);
                            intent.putExtra("from", 1);
                            mContext.startActivity(intent);
                        }
                    }
                });
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is set before validation, so an incomplete contact still
                        // becomes Data.selectedClient while the dialog sends the user to complete
                        // it.
                        Data.selectedClient = item;
                        if (checkContact()) {
                            // All flags are cleared before this row's is set, which keeps one row
                            // ticked.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setSelected(false);
                            }
                            item.setSelected(true);
                            adapter.notifyDataSetChanged();
                            finish();
                        }

                    }
                });
                if (item.isSelected()) {
                    ivSelected.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space so rows stay aligned.
                    ivSelected.setVisibility(View.INVISIBLE);
                }
            }
        };
        recyclerview.setAdapter(adapter);
    }

    private void getList(int clientId) {
        CanYouAPI.getContactList(clientId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<List<Contact>> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<List<Contact>>>() {
                    });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }

                if (result.getStatus() == 0) {

                    // Clearing first makes each resume replace the rows instead of adding to them.
                    list.clear();
                    list.addAll(result.getData());
                    for (int i = 0; i < list.size(); i++) {
                        // Matching is by client id, not by object, because each load creates new
                        // Contact objects.
                        if (list.get(i).getClientId() == Data.selectedClient.getClientId()) {
                            list.get(i).setSelected(true);
                        } else {
                            list.get(i).setSelected(false);
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
            }
        });
    }

    public boolean checkContact() {
        Contact contact = Data.selectedClient;
        // Every one of the six fields must pass CanyouTools.check; the int client id is turned
        // into a string by prefixing an empty string.
        if (!(CanyouTools.check("" + contact.getClientId()) && CanyouTools.check(contact.getClientName()) && CanyouTools.check(contact.getPhoneNumber())
                && CanyouTools.check(contact.getDistrict()) && CanyouTools.check(contact.getAddress()) && CanyouTools.check(contact.getIDNumber()))) {
            contactDialog();
            return false;
        }
        return true;
    }


    private void contactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("储存人信息不完善，前往补全!");
        // The dialog cannot be cancelled and has only a positive button, which opens
        // AddContactActivity with the same "from" value of 1 that the edit icon uses.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AddContactActivity.class);
                intent.putExtra("from", 1);
                context.startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled here, and BaseActivity's onClick is not called;
        // goActivity opens AddContactActivity without the "from" extra.
        switch (v.getId()) {
            case R.id.btn_add_contact:
                goActivity(AddContactActivity.class);
                break;
            default:
                break;
        }
    }
}
