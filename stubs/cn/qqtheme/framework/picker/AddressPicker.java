// Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Picks an area in three dialogs, province, then city, then county, and hands the three to the
 * listener. Names given to setSelectedItem are marked in their dialogs. A city without counties
 * ends the pick with a null county.
 */
public class AddressPicker {

    private Activity activity;
    private ArrayList<Province> provinces;
    private CharSequence titleText;
    private String selectedProvince, selectedCity, selectedCounty;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    /**
     * Marks the areas with these names when the dialogs open.
     */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    /**
     * This stub shows three single-choice dialogs one after another and calls the listener as soon
     * as the last one is tapped, unlike AndroidPicker, which shows all three wheels in one popup
     * and calls the listener from its confirm button.
     */
    public void show() {
        choose(provinces, selectedProvince, new OnChosen() {
            @Override
            public void onChosen(int index) {
                final Province province = provinces.get(index);
                choose(province.getCities(), selectedCity, new OnChosen() {
                    @Override
                    public void onChosen(int index) {
                        final City city = province.getCities().get(index);
                        if (city.getCounties().isEmpty()) {
                            picked(province, city, null);
                            return;
                        }
                        choose(city.getCounties(), selectedCounty, new OnChosen() {
                            @Override
                            public void onChosen(int index) {
                                picked(province, city, city.getCounties().get(index));
                            }
                        });
                    }
                });
            }
        });
    }

    private void picked(Province province, City city, County county) {
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }

    private void choose(List<? extends Area> areas, String selectedName, final OnChosen onChosen) {
        String[] names = new String[areas.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
            if (names[i] != null && names[i].equals(selectedName)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onChosen.onChosen(which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private interface OnChosen {
        void onChosen(int index);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
