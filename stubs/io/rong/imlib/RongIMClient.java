// Stand-in for RongCloud's RongIMClient: the nested callback and status types the app uses.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            DISCONNECTED,
            CONNECTED
        }
    }

    public static abstract class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {

        boolean onReceived(Message message, int left);
    }
}
