/*
 * Base class for the app's fragments. It caches the attaching context and keeps the logged-in user
 * and id in static fields that every fragment shares. It also offers helpers for toasts, a
 * progress HUD and starting activities. The login state is first filled in onCreate from saved
 * preferences and refreshed from Data.user in each onResume, so subclasses read userId and
 * loginUser rather than querying Data themselves.
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vallavel.bkcell.App;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.User;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sdsmdg.tastytoast.TastyToast;

public class BaseFragment extends Fragment{

    /**
     * Static, so a value written through any fragment is seen by all of them; 0 stands for no
     * logged-in user.
     */
    public static int userId;
    public static String userReg;
    public static User loginUser;
    private Context mContext;
    private KProgressHUD hud;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getSP and getSPRgion run from onCreate and need mContext; onAttach comes before onCreate
        // in the fragment lifecycle, so it is already set by then.
        mContext=context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume Data.user wins, and when it is null both the user and the id are reset, so a
        // logout made elsewhere is seen when the fragment comes back.
        if(Data.user!=null){
            loginUser = Data.user;
            userId = loginUser.getId();
        }else{
            loginUser = null;
            userId = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSP();
        getSPRgion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    protected  void jumpActivity(Class<?> activity) {

        Intent toJump = new Intent();

        toJump.setClass(mContext, activity);

        this.startActivity(toJump);
    }


    protected void getSP(){
        SharedPreferences sp = mContext.getSharedPreferences("BKCELL",Context.MODE_PRIVATE);
        String userJson = sp.getString("user","");
        // The stored JSON is only checked for being non-empty, and the user object itself is taken
        // from Data.user, not parsed from it. When nothing is stored, only userId is reset and
        // loginUser keeps its earlier value.
        if(!TextUtils.isEmpty(userJson)){
            loginUser = Data.user;
            userId = loginUser.getId();
        }else{
            userId = 0;
        }
    }

    protected void getSPRgion(){
        SharedPreferences sp = mContext.getSharedPreferences("USERREG",Context.MODE_PRIVATE);
        // Becomes the empty string when no region has been stored.
        userReg = sp.getString("reg","");
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void AlertToast(int msg, int type) {
        TastyToast.makeText(getActivity(), getString(msg), TastyToast.LENGTH_SHORT, type);
    }

    public void AlertToast(String msg, int type) {
        TastyToast.makeText(getActivity(), msg, TastyToast.LENGTH_SHORT, type);
    }

    public void showToast(int msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void goActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        startActivity(intent);
    }

    public void goActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(mContext,cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void goActivity(Class<?> cls, String key, int value) {
        Intent intent = new Intent(mContext,cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.refWatcher.watch(this);
    }

    protected void showHUD(String msg) {
        // The HUD is built lazily and then reused, so repeated calls only change its label.
        if (hud == null) {
            hud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }

        hud.setLabel(msg);
        hud.show();
    }

    protected void closeHUD(){
        if (hud!=null){
            hud.dismiss();
            // Clearing the field makes the next showHUD build a new HUD.
            hud = null;
        }
    }
}
