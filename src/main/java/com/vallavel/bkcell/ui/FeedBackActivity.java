/*
 * Collects a feedback text, a contact phone number and up to four images, and submits them to the
 * server. Each image picked in the grid is uploaded right away through uploadFile. Only when the
 * server returns a non-empty file path is the image added to selImageList and its server path to
 * imagePath, so the two lists stay index-aligned. Tapping an existing image opens a preview screen
 * that can delete images, and onActivityResult then trims imagePath to match. The submit button
 * checks content and phone, and feedback then joins the stored server paths and posts them with
 * the text.
 */
package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.adapter.ImagePickerAdapter;
import com.vallavel.bkcell.imageloader.GlideImageLoader;
import com.vallavel.bkcell.model.ImagePathPara;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener{


    /**
     * Position value the image adapter passes to onItemClick for the add cell; any other position
     * is treated as an existing image to preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private EditText edtTel;
    private EditText edtFeedback;

    private Button btnFeedback;
    /**
     * Limit enforced by the text watcher; the counter label hardcodes the same 100.
     */
    private int maxTextLength = 100;
    private TextView tvContentSize;
    private TextView tvImageNumber;

    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 4;               //允许选择图片最大数

    /**
     * Server image paths joined by feedback, each followed by '|'.
     */
    private String imgString;
    /**
     * Server paths returned by successful uploads, in the same order as selImageList, so index i
     * in one belongs to index i in the other.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Image picked but not yet confirmed by an upload; the upload success callback reads it to add
     * it to selImageList.
     */
    private ImageItem currentItem;

    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initUI();
    }

    public void initUI() {
        setBackButton(true);
        setTitle(R.string.feed_back);
        initImagePicker();
        initWidget();
        edtTel = (EditText) findViewById(R.id.edt_tel);
        // Pre-fills the phone field only when a logged-in user with a non-empty number is
        // available.
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getPhoneNumber())) {
            edtTel.setText(loginUser.getPhoneNumber());
        }
        edtFeedback = (EditText) findViewById(R.id.edt_feedback);
        btnFeedback = (Button) findViewById(R.id.btn_feedback);
        tvImageNumber = (TextView) findViewById(R.id.tv_iv_number);
        tvContentSize = (TextView) findViewById(R.id.tv_content_size);
        btnFeedback.setOnClickListener(this);

        edtFeedback.addTextChangedListener(new TextWatcher() {
            private CharSequence changedText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can test its length.
                changedText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter updates on every change, e.g. 37 characters shows 37/100.
                tvContentSize.setText(s.length() + "/100");
                selectionStart = edtFeedback.getSelectionStart();
                selectionEnd = edtFeedback.getSelectionEnd();
                if (changedText.length() > maxTextLength) {
                    // Once the text exceeds maxTextLength, the character just before the cursor is removed.
                    // For example, 101 characters with the cursor at 101 gives delete(100, 101),
                    // which leaves 100.
                    s.delete(selectionStart - 1, selectionEnd);
                    // Writing the trimmed text back resets the cursor, which the following call
                    // moves to the end.
                    edtFeedback.setText(s);
                } //设置光标在最后
                edtFeedback.setSelection(s.length());
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback: //意见反馈
                // Content is checked first and phone second; feedback runs only if both checks
                // pass.
                if (CanyouTools.edtContentIsValid(context, edtFeedback.getText().toString())) {
                    if (CanyouTools.edtUserIsValid(context, edtTel.getText().toString())) {
                        feedback();
                    }
                }
                break;
        }
    }

    /**
     * 意见反馈
     */
    public void feedback() {
        // Empty text stops the submit with an info toast before any request is built.
        if (TextUtils.isEmpty(edtFeedback.getText().toString())) {
            AlertToast("请输入反馈内容", TastyToast.INFO);
            return;
        }
        // Reset on each submit so paths from an earlier attempt aren't appended twice; e.g. paths
        // a and b give "a|b|", and no images give an empty string.
        imgString = "";
        if (imagePath != null && imagePath.size() > 0) {
            for (int i = 0; i < imagePath.size(); i++) {
                imgString += imagePath.get(i) + "|";
            }
        }
        CanYouAPI.feedback(edtFeedback.getText().toString(), edtTel.getText().toString(), imgString, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Boolean> result = null;
                try {
                    result = JSON.parseObject(responseString, new
                            TypeReference<Result<Boolean>>() {
                            });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                // Status 0 means accepted, so the server's message is shown and the screen closes;
                // 500 gets an error toast with the message, and any other status gets an info
                // toast.
                if (result.getStatus() == 0) {
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                    finish();
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);
                }
            }
        });
    }

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every later use of the
        // picker.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        // Single-select mode: each trip to the picker returns one image, which onActivityResult
        // reads at index 0.
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
    }

    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter gets the same selImageList instance and the maximum of four.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Passes the adapter's current images and the tapped position to the preview,
                // which returns its possibly shortened list under the same key.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
            case IMAGE_ITEM_ADD:
                // Caps the picker at the remaining slots, e.g. with one image already added the
                // limit is 4 - 1 = 3.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the picker's result code first and then checks the request code, so a result
        // counts only if both match.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Nothing is added to the grid yet; the image is remembered and uploaded, and
                    // the upload's success callback adds it.
                    currentItem = images.get(0);
                    uploadFile(currentItem.path);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // The preview may have deleted images, so the list is replaced with what it
                    // returned, and the server paths of the deleted images are dropped with them.
                    for (int i = selImageList.size() - 1, j = images.size() - 1; i >= 0; i--) {
                        // Both lists are walked from the end, and a matching path means the image
                        // was kept. E.g. with A,B,C selected and A,C returned: C matches, B does
                        // not so imagePath[1] is removed, and A matches. Removing from the end
                        // keeps earlier indices valid.
                        if (j >= 0 && selImageList.get(i).path.equals(images.get(j).path)) j--;
                        else imagePath.remove(i);
                    }
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    // The label shows the count over the fixed maximum, e.g. 2/4.
                    tvImageNumber.setText(selImageList.size() + "/4");
                }
            }
        }
    }


    public void uploadFile(String path) {
        try {
            // If upLoadFile throws before the request starts, the outer catch reports it with the
            // same error toast.
            CanYouAPI.upLoadFile(context, path, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    CanYouLog.e(responseString);
                    // Closes the progress HUD here as well as in onFinish.
                    closeHUD();
                    AlertToast(R.string.loading_error, TastyToast.ERROR);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Result<ImagePathPara> result = null;
                    try {
                        result = JSON.parseObject(responseString, new TypeReference<Result<ImagePathPara>>() {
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
                        // Only a non-empty server path adds the image; both lists grow together so
                        // their indices stay aligned.
                        String filePath = result.getData().getFilePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            imagePath.add(filePath);
                            selImageList.add(currentItem);
                            adapter.setImages(selImageList);
                            tvImageNumber.setText(selImageList.size() + "/4");
                        }
                    } else if (result.getStatus() == 500) {
                        AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    } else {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The HUD opens when the request starts and closes in onFinish, which runs
                    // after either success or failure.
                    showHUD("正在上传");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeHUD();
                }
            });
        } catch (Exception e) {
            CanYouLog.e(e.toString());
            AlertToast(R.string.loading_error, TastyToast.ERROR);
        }
    }

}
