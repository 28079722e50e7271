/*
 * Shows a settings list, the app version and a logout button that appears only when userId is
 * positive. The list holds clear cache, check for updates and about, plus an entry with type -1
 * placed first for users whose client type is not 50. refresh rebuilds the list on every resume so
 * that optional entry follows the current loginUser, and taps are dispatched by each entry's type.
 * deleteCache and deleteDir are static helpers that recursively delete the app's cache directory.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ListItemDecoration;
import com.vallavel.bkcell.adapter.MySetGroup;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.MyBasicInfoItem;
import com.vallavel.bkcell.ui.view.MyInfoItemGroup;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    private TextView tvVersion, tvLogout;
    private RecyclerView rvSet;
    private MySetGroup adapter;
    private Context context;

    private List<MyInfoItemGroup> list = new ArrayList<>();

    /**
     * Each title's index becomes its item type (0, 1, 2), which the click switch in initUI relies
     * on.
     */
    final String[] items = {"清除缓存", "检查更新", "关于我们"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setBackButton(true);
        setTitle(R.string.title_setting);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds from scratch so repeated resumes never duplicate entries; adapter is created in
     * initUI during onCreate, so it already exists here.
     */
    private void refresh() {
        list.clear();
        for (int i = 0; i < items.length; i++) {
            MyBasicInfoItem item = new MyBasicInfoItem(items[i], "", i);
            list.add(new MyInfoItemGroup(item));
        }

        if (loginUser != null && loginUser.getClientType() != 50) {//可以更换顾问
            MyBasicInfoItem item = new MyBasicInfoItem("更换顾问", "", -1);
            list.add(0, new MyInfoItemGroup(item));
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        context = this;
        // Joins the version label, version name and version code, e.g. name 1.2 with code 5 ends
        // in "1.2(5)".
        String version = getString(R.string.version) + CanyouTools.getVersionName(context) + "(" + CanyouTools.getVersionCode(context) + ")";
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(version);
        rvSet = (RecyclerView) findViewById(R.id.rv_set);

        rvSet.setLayoutManager(new LinearLayoutManager(context));
        rvSet.addItemDecoration(new ListItemDecoration(context, LinearLayoutManager.VERTICAL));
        adapter = new MySetGroup(R.layout.list_item_setting, R.layout.mine_rv_item_head, list);
        rvSet.setAdapter(adapter);

        tvLogout = (TextView) findViewById(R.id.tv_logout);
        // Visibility is set once here from userId and is not updated again on resume.
        if (userId <= 0) {
            tvLogout.setVisibility(View.GONE);
        } else {
            tvLogout.setVisibility(View.VISIBLE);
        }
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoff();
            }
        });
        rvSet.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the stored type rather than the position, because the optional
                // type -1 entry at index 0 shifts every other row down by one. Type -1 opens
                // ChangeSellerActivity only when Data.seller is set, passing its phone number as
                // "tel".
                switch (list.get(position).t.getType()) {
                    case 0:
                        deleteCache(getApplicationContext());
                        break;
                    case 1:
                        Beta.checkUpgrade();
                        break;
                    case 2:
                        goActivity(AboutActivity.class);
                        break;
                    case -1:
                        //更换顾问
                        if (Data.seller != null) {
                            goActivity(ChangeSellerActivity.class, "tel", Data.seller.getPhoneNumber());
                        }
                        break;
                }
            }
        });
    }

    public static void deleteCache(Context context) {
        try {
            // The toast appears only when deleteDir reports full success; any exception is logged
            // and swallowed.
            if (deleteDir(context.getCacheDir())) {
                Toast.makeText(context, R.string.clear_cache_msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CanYouLog.e(e.toString());
        }
    }

    public static boolean deleteDir(File dir) {
        // Depth-first: children are removed before the directory itself, since a non-empty
        // directory cannot be deleted. The first failed child returns false and leaves the rest in
        // place; a null or missing path also returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    //登出
    private void logoff() {
        // Confirming calls logout() and then closes this screen; cancelling only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dlg_title);
        builder.setMessage(R.string.msg_log_out);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
                SettingActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
