package com.solratec.ZSOpenCore;

import android.os.Handler;
import android.os.Message;

/**
 * Results go through Handlers bound to the constructing thread's Looper, so construct on a thread
 * that has one. sendSuccessMsg and sendFailueMsg run onSuccess and onFailure later on that thread.
 */
public class OpenCoreCallback implements OpenCoreInterface {
    private final Handler successHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onSuccess(msg.what, (String) msg.obj);
        }
    };
    public void sendSuccessMsg(int tag, String retMsg) {
        Message msg = new Message();
        msg.what = tag;
        msg.obj = retMsg;
        successHandler.sendMessage(msg);
    }

    private final Handler failHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onFailure(msg.what, (String) msg.obj);
        }
    };
    public void sendFailueMsg(int errCode, String errMsg) {
        Message msg = new Message();
        msg.what = errCode;
        msg.obj = errMsg;
        failHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int tag, String retMsg) {
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
    }
}
