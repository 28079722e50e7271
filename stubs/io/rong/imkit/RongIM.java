// Stand-in for RongCloud IM: the chat service is local, so connect accepts the app server's token at once; the chat screen opens.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    private static final RongIM instance = new RongIM();

    /** The last user info provider and token the app set. */
    public static UserInfoProvider userInfoProvider;
    public static String token;

    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    /**
     * There is no chat server to set up.
     */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * The chat service is local: an empty token is refused (onTokenIncorrect); any other token
     * connects at once, the status becomes CONNECTED and onSuccess gets the chat user id that the
     * stand-in server's token carries after its last '@'.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIM.token = token;
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        instance.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        callback.onSuccess(token.substring(token.lastIndexOf('@') + 1));
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    /**
     * Opens the app's conversation screen with
     * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=..
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void logout() {
        token = null;
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }
}
