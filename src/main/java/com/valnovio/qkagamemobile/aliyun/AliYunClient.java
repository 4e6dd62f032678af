/*
 * Keeps two static object-storage clients, one for uploads and one for downloads, each built from
 * temporary STS credentials with the same timeouts and retry settings. init must run first: it
 * stores the activity used as the client context and clears both clients. updateOSS uses
 * getAliyunState to decide whether to build the selected client or only swap its credentials.
 * upload and download each start a new thread that passes the selected client, the bucket and a
 * Lua function handle to PutObjectSamples or GetObjectSamples. Results reach Lua through callLua
 * on the GL thread.
 */
package com.valnovio.qkagamemobile.aliyun;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class AliYunClient {
    /**
     * Set by init and read by createOSS as the client context, so init has to come before any
     * client is built.
     */
    public static AppActivity _appActivity;

    private static final String endpoint = "oss-cn-beijing.aliyuncs.com";
    private static final String qkaBucket = "qkabucket";
    /**
     * Null means the client has not been built yet, which is what getAliyunState tests.
     */
    private static OSS upOss;
    private static OSS downOss;

    /**
     * Only the field chosen by upload is replaced, and the other client keeps its credentials.
     * Each client gets 15 s connection and socket timeouts, at most 5 concurrent requests and 5
     * retries.
     */
    public static void createOSS(String token, String key, String secret, boolean upload){
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(token, key, secret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout, 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout, 15s
        conf.setMaxConcurrentRequest(5); // maximum concurrent requests
        conf.setMaxErrorRetry(5); // maximum retries on error
        OSSLog.enableLog();
        if (upload) {
            upOss = new OSSClient(_appActivity, endpoint, credentialProvider, conf);
        }else{
            downOss = new OSSClient(_appActivity, endpoint, credentialProvider, conf);
        }
    }

    /**
     * For example, the first call with upload=true finds upOss null and builds it. A later call
     * with the same flag keeps that client and its configuration and only installs the new token.
     */
    public static void updateOSS(String token, String key, String secret, boolean upload){
        boolean isUpdate = getAliyunState(upload);
        if(isUpdate){
            updateCredentialProvider(token, key, secret, upload);
        }else{
            createOSS(token, key, secret, upload);
        }
    }


    /**
     * Clearing both clients makes the next updateOSS for each direction build a new client against
     * this activity.
     */
    public static void init(AppActivity activity) {
        _appActivity = activity;
        upOss = null;
        downOss = null;
    }

    /**
     * The selected client must already exist; updateOSS checks that before calling here.
     */
    public static void updateCredentialProvider(String token, String key, String secret, boolean upload){
        if (upload) {
            upOss.updateCredentialProvider(new OSSStsTokenCredentialProvider(token, key, secret));
        }else{
            downOss.updateCredentialProvider(new OSSStsTokenCredentialProvider(token, key, secret));
        }
    }


    /**
     * The field upOss is read when the thread runs, not when upload is called.
     */
    public static void upload(final String uploadObject , final String uploadPath, final int objectResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("HJJ:" , "PutObjectSamples" + uploadObject + ","+uploadPath + ","+objectResult);
                new PutObjectSamples(upOss, qkaBucket, uploadObject, uploadPath , objectResult).asyncPutObjectFromLocalFile();
            }
        }).start();
    }

    public static void download(final String downloadObject , final String downloadPath, final int objectResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("HJJ:" , "GetObjectSamples:" + downloadObject + "," + downloadPath + "," + objectResult);
                try {
                    // doesObjectExist makes a blocking network request, which is why it runs on a
                    // separate thread. Any exception it throws is caught below and also reports
                    // "0".
                    if (downOss.doesObjectExist(qkaBucket, downloadObject)) {
                        Log.d("doesObjectExist", "object exist.");
                        new GetObjectSamples(downOss, qkaBucket, downloadObject , downloadPath, objectResult).asyncGetObjectSample();
                    } else {
                        Log.e("doesObjectExist", "object does not exist: " + downloadObject);
                        // A missing object reports "0" to Lua on the GL thread, with no download
                        // attempted.
                        callLua(objectResult, "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callLua(objectResult, "0");
                }
            }
        }).start();
    }

    /** Sends result to the Lua function on the GL thread, where the Lua state runs. */
    static void callLua(final int objectResult, final String result) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(objectResult, result);
            }
        });
    }

    /**
     * This checks only that the client exists, not that its credentials are still valid.
     */
    public static boolean getAliyunState(boolean upload){
        boolean flag = false;
        if (upload) {
            flag = upOss != null;
        }else{
            flag = downOss != null;
        }
        return flag;
    }
}
