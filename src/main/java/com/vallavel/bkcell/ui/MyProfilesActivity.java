package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ListItemDecoration;
import com.vallavel.bkcell.adapter.MyInfoGroup;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.MyBasicInfoItem;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.ui.view.MyInfoItemGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资料: the logged-in user's profile (Data.user), one row per field. A row opens its editor;
 * the name, nickname, address and ID editors change Data.user and Data.editUser and set
 * Data.isChanged, and their result sends Data.editUser to the server here. The phone and area
 * editors (UpdateTel, UpdateProfileActivity) save by themselves.
 */
public class MyProfilesActivity extends BaseActivity {

    private static final int REQUEST_CODE_UPDATE = 1;

    private RecyclerView recyclerview;
    private MyInfoGroup adapter;

    private List<MyInfoItemGroup> list = new ArrayList<>();

    /**
     * The index of each entry becomes its item type, which the click switch reads. Row 0 must be
     * the avatar: MyInfoGroup shows the photo at position 0.
     */
    final String[] items = {"头像", "姓名", "昵称", "手机号码", "证件号码", "所在地区", "详细地址"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profiles);
        setBackButton(true);
        setTitle("我的资料");
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so what an editor changed in Data.user shows on return.
        refresh();
    }

    private void refresh() {
        list.clear();
        String[] infos = {"", Data.user.getClientName(), Data.user.getNickName(), Data.user.getPhoneNumber(),
                Data.user.getIDNumber(), Data.user.getArea(), Data.user.getAddress()};
        for (int i = 0; i < items.length; i++) {
            MyBasicInfoItem item = new MyBasicInfoItem(items[i], infos[i], i);
            list.add(new MyInfoItemGroup(item));
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new ListItemDecoration(context, LinearLayoutManager.VERTICAL));
        adapter = new MyInfoGroup(R.layout.list_item_my_info, R.layout.mine_rv_item_head, list);
        recyclerview.setAdapter(adapter);

        recyclerview.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The editors write the change into both Data.user and Data.editUser, so the copy
                // to be sent starts from the current user.
                Data.editUser = Data.user.clone();
                switch (list.get(position).t.getType()) {
                    case 1:
                        startActivityResult(UpdateNameActivity.class, REQUEST_CODE_UPDATE);
                        break;
                    case 2:
                        startActivityResult(UpdateNickActivity.class, REQUEST_CODE_UPDATE);
                        break;
                    case 3:
                        goActivity(UpdateTel.class);
                        break;
                    case 4:
                        startActivityResult(IDCardActivity.class, REQUEST_CODE_UPDATE);
                        break;
                    case 5:
                        goActivity(UpdateProfileActivity.class);
                        break;
                    case 6:
                        startActivityResult(UpdateAddrActivity.class, REQUEST_CODE_UPDATE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_UPDATE) {
            return;
        }
        // UpdateNickActivity also answers with RESULT_CODE_NAME. Name and nickname report a
        // confirmation even when nothing changed, so Data.isChanged decides whether to save.
        switch (resultCode) {
            case Config.RESULT_CODE_NAME:
            case Config.RESULT_CODE_NICK:
            case Config.RESULT_CODE_ADDRESS:
            case Config.RESULT_CODE_CID:
                if (Data.isChanged) {
                    updateUser();
                }
                break;
        }
    }

    private void updateUser() {
        CanYouAPI.userUpdate(Data.editUser, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Boolean>>() {
                    });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0 && Boolean.TRUE.equals(result.getData())) {
                    Data.isChanged = false;
                    // Reloads and stores the saved user.
                    getUser(userId);
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.update_error, TastyToast.ERROR);
            }

            @Override
            public void onStart() {
                super.onStart();
                showHUD("修改中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }
        });
    }
}
