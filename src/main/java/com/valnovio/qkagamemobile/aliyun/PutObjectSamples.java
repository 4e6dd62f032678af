/*
 * The constructor only stores the client, bucket, object key, local path and Lua handle;
 * asyncPutObjectFromLocalFile then starts the upload and returns at once, and the OSS SDK later
 * calls exactly one of the two callback methods. Each callback method passes its result string
 * through AliYunClient.callLua.
 */
package com.valnovio.qkagamemobile.aliyun;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads the local file at uploadPath as one object and reports to a Lua function handle:
 * "1" means success and "0" means failure.
 */
public class PutObjectSamples {

    private OSS oss;
    private String qkaBucket;
    private String qkaObject;
    private String uploadPath;
    /**
     * Handle of the Lua function, passed unchanged to AliYunClient.callLua in both outcomes.
     */
    private int putObjectResultCallback;

    public PutObjectSamples(OSS _oss, String _bucket, String _object, String _upload, int _callback) {
        oss = _oss;
        qkaBucket = _bucket;
        qkaObject = _object;
        uploadPath = _upload;
        putObjectResultCallback = _callback;
    }

    public void asyncPutObjectFromLocalFile() {
        // The SDK reads the file at uploadPath itself when it sends, so the path must still exist
        // then.
        PutObjectRequest put = new PutObjectRequest(qkaBucket, qkaObject, uploadPath);
        // The answer comes later through this callback, not through the return of this call.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "upload success.");
                AliYunClient.callLua(putObjectResultCallback, "1");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                AliYunClient.callLua(putObjectResultCallback, "0");
                //请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                // Either exception can be null: a failure on the device side arrives as
                // clientException, and an error reply from the server as serviceException, so each
                // is checked before it is logged.
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
}
