/*
 * Tells the user their counselor status and offers a button that opens a download page. The notice
 * is chosen once, in initUI, from the seller status of the static loginUser, so loginUser must
 * already be set when this screen starts.
 */
package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.vallavel.bkcell.R;

/**
 * 申请结果
 */
public class ApplyResultActivity extends BaseActivity {

    private SuperButton btnDown;
    private TextView tvNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_result);
        initUI();
    }

    public void initUI() {
        setBackButton(true);
        setTitle("申请结果");
        btnDown = (SuperButton) findViewById(R.id.btn_down);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system choose which installed app opens the
                // link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.vallavel.bkseller"));
                startActivity(intent);
            }
        });

        String msg = "";
        // Notice text by seller status
        switch (loginUser.getSellerStatus()){
            case 3:
                msg = "您的顾问申请正在审核中，请留意相关的短信通知。";
                break;
            case 0:
                msg = "您是正式顾问，请及时下载并使用北科顾问APP。";
                break;
            case 2:
                msg = "您的顾问资格已暂停，无法使用顾问端进行业务操作，如需恢复请联系客服人员。";
                break;
            case -1:
                msg = "您还不具有顾问资格，请先在细胞云中提交顾问申请。";
                break;
            case 4:
                msg = "您当前是实习顾问，请下载顾问端并完成顾问测评后转为正式顾问。";
                break;
            case 1:
                msg = "您当前处于离职状态，无法使用北科顾问APP。";
                break;
            default:
                break;
        }

        tvNotice.setText(msg);
    }
}
