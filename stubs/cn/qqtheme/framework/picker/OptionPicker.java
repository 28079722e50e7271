// Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import java.util.List;

/**
 * Offers a list of options in a dialog and hands the tapped one (index and text) to the listener.
 */
public class OptionPicker {

    private Activity activity;
    private List<String> items;
    private CharSequence titleText;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    /**
     * The width of the dialog in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getScreenWidthPixels() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    /**
     * A tap on an item here calls the listener at once from a plain list dialog, unlike
     * AndroidPicker, which shows a wheel and reports the option when its confirm button is
     * pressed.
     */
    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOptionPickListener != null) {
                            onOptionPickListener.onOptionPicked(which, items.get(which));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
