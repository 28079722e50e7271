// Stand-in for Sophix's PatchLoadStatusListener: the patch load outcome callback.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {

    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
