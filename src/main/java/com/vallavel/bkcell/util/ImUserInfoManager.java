package com.vallavel.bkcell.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Seller;
import com.vallavel.bkcell.model.User;

import io.rong.imlib.model.UserInfo;

/**
 * Names and photos of the chat's users: the logged-in user (chat id User.getRongId()) and the
 * advisor Data.seller (chat id "S" + clientId).
 */
public class ImUserInfoManager {

    private static ImUserInfoManager instance;
    private User user;

    /**
     * The one instance, now answering for the given logged-in user (null when logged out).
     */
    public static synchronized ImUserInfoManager getInstance(Context context, User user) {
        if (instance == null) {
            instance = new ImUserInfoManager();
        }
        instance.user = user;
        return instance;
    }

    /**
     * The user info for a chat id, or null for an id that is neither the user nor the advisor.
     * A missing photo gives a null portrait.
     */
    public UserInfo getUserInfo(String userId) {
        if (user != null && userId != null && userId.equals(user.getRongId())) {
            return new UserInfo(userId, user.getClientName(), toUri(user.getPhoto()));
        }
        Seller seller = Data.seller;
        if (seller != null && ("S" + seller.getClientId()).equals(userId)) {
            return new UserInfo(userId, seller.getNickName(), toUri(seller.getPhoto()));
        }
        return null;
    }

    private static Uri toUri(String photo) {
        if (TextUtils.isEmpty(photo)) {
            return null;
        }
        return Uri.parse(CanyouTools.checkPhotoUrl(photo));
    }
}
