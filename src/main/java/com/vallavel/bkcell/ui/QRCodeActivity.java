package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.vallavel.bkcell.util.ImageUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * QR code "scanner" started for request code 11107. It has no camera view: it opens the system
 * image picker at once and decodes the QR code in the picked image. The result intent carries
 * result_type (1 decoded, 2 failed) and, when decoded, result_string. Leaving the picker without
 * an image closes this screen with no result.
 */
public class QRCodeActivity extends BaseActivity {

    private static final int REQUEST_CODE_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker is already open and will deliver its result here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, data.getData()), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                bundle.putString(CodeUtils.RESULT_STRING, result);
                sendResult(bundle);
            }

            @Override
            public void onAnalyzeFailed() {
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
                bundle.putString(CodeUtils.RESULT_STRING, "");
                sendResult(bundle);
            }
        });
    }

    private void sendResult(Bundle bundle) {
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
