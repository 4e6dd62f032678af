/*
 * Fetches one stored object and writes it to a local file, then reports the outcome to a Lua
 * function handle. The three fetch methods follow the same steps: they read the content in chunks
 * into memory, write it to downloadPath, and queue "1" or "0" onto the GL thread, either directly
 * or through AliYunClient.callLua. asyncGetObjectRangeSample asks for only the first bytes,
 * asyncGetObjectSample asks for the whole object through an SDK callback, and getObjectSample
 * blocks the calling thread. Each instance carries the client, bucket, key, target path and handle
 * given to its constructor.
 */
package com.valnovio.qkagamemobile.aliyun;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Downloads one object into the local file at downloadPath and reports to a Lua function handle:
 * "1" means success and "0" means failure.
 */
public class GetObjectSamples {

    private OSS oss;
    private String qkaBucket;
    private String qkaObject;
    private String downloadPath;
    /**
     * The Lua function handle passed to callLuaFunctionWithString with the result string.
     */
    private int getObjectResultCallback;

    /**
     * Only stores the references; no request is made until one of the fetch methods is called.
     */
    public GetObjectSamples(OSS _oss , String _bucket , String _object, String _download, int _callback) {
        oss = _oss;
        qkaBucket = _bucket;
        qkaObject = _object;
        downloadPath = _download;
        getObjectResultCallback = _callback;
    }


    /**
     * Range(0, 99) covers an inclusive byte range, so at most the first 100 bytes are requested.
     * The file at downloadPath then holds only that prefix, and Lua still receives "1" on success.
     */
    public void asyncGetObjectRangeSample() {
        // 创建GetObject请求
        GetObjectRequest get = new GetObjectRequest(qkaBucket, qkaObject);
        // 设置Range
        get.setRange(new Range(0, 99));
        // The SDK reports through this callback, and the Lua call is queued onto the GL thread
        // rather than made from it.
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                // The whole content is buffered before the file is opened, so a failed read leaves
                // any existing file at downloadPath untouched. For example, a 5000-byte object is
                // read as 2048, 2048 and 904 bytes, and then read returns -1.
                byte[] buffer = new byte[2048];
                int len;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        // 处理下载的数据
                        bos.write(buffer, 0, len);
                        Log.d("asyncGetObjectSample", "read length: " + len);
                    }
                    inputStream.close();
                    byte[] data = bos.toByteArray();
                    File file = new File(downloadPath);
                    // This replaces any existing file. If the parent directory is missing, the
                    // FileNotFoundException is caught below and Lua is sent "0".
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(data);
                    }
                    Log.d("asyncGetObjectSample", "download success.");

                    // "1" is queued only after the write block has closed without throwing.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent( new Runnable() {
                        @Override
                        public void run() {
                            Log.e("HJJ:", "call lua function back");
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getObjectResultCallback, "1");
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // callLua queues "0" onto the GL thread in the same way the success branch
                    // queues "1".
                    AliYunClient.callLua(getObjectResultCallback, "0");
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // "0" is queued before the exceptions are logged, so the logging below cannot stop
                // Lua from getting a result.
                Cocos2dxGLSurfaceView.getInstance().queueEvent( new Runnable() {
                    @Override
                    public void run() {
                        Log.e("HJJ:", "call lua function back");
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getObjectResultCallback, "0");
                    }
                });
                //请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // Only a service exception carries the server's error code and request ID, so
                // these fields are logged only when one is supplied.
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Downloads the whole object asynchronously. Success sends "1" after the file is written, and
     * a request, read or write failure sends "0".
     */
    public void asyncGetObjectSample() {
        // 创建GetObject请求
        GetObjectRequest get = new GetObjectRequest(qkaBucket, qkaObject);
        // There is no Range here, so the response holds the whole object.
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                int len;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    // This is the same chunked read as the range variant, but memory use here
                    // grows with the full object size because every byte is buffered.
                    while ((len = inputStream.read(buffer)) != -1) {
                        // 处理下载的数据
                        bos.write(buffer, 0, len);
                        Log.d("asyncGetObjectSample", "read length: " + len);
                    }
                    inputStream.close();
                    byte[] data = bos.toByteArray();
                    File file = new File(downloadPath);
                    // try-with-resources closes the file even when the write fails. That
                    // IOException falls to the catch below and reports "0" instead of "1".
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(data);
                    }
                    Log.d("asyncGetObjectSample", "download success.");

                    Cocos2dxGLSurfaceView.getInstance().queueEvent( new Runnable() {
                        @Override
                        public void run() {
                            Log.e("HJJ:", "call lua function back");
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getObjectResultCallback, "1");
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    AliYunClient.callLua(getObjectResultCallback, "0");
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // As in the range variant, Lua gets "0" before any exception details are logged.
                Cocos2dxGLSurfaceView.getInstance().queueEvent( new Runnable() {
                    @Override
                    public void run() {
                        Log.e("HJJ:", "call lua function back");
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getObjectResultCallback, "0");
                    }
                });
                //请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Blocking variant that must run off the main thread. Success sends "1"; client, service and
     * IO errors are logged and send "0".
     */
    public void getObjectSample() {
        // 创建GetObject请求
        GetObjectRequest get = new GetObjectRequest(qkaBucket, qkaObject);
        try {
            // This blocks until the response arrives. A server-side error such as a missing key
            // surfaces as ServiceException and ends in "0".
            GetObjectResult getResult = oss.getObject(get);
            Log.d("Content-Length", "" + getResult.getContentLength());
            InputStream inputStream = getResult.getObjectContent();
            byte[] buffer = new byte[2048];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                // 处理下载的数据
                bos.write(buffer, 0, len);
                Log.d("asyncGetObjectSample", "read length: " + len);
            }
            // The stream is closed only after the last chunk has been read, before the file is
            // written.
            inputStream.close();
            byte[] data = bos.toByteArray();
            File file = new File(downloadPath);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
            }
            Log.d("asyncGetObjectSample", "download success.");
            // 获取文件输出类型
            Log.d("ContentType", getResult.getMetadata().getContentType());
            // This is reached only after the file write and both log calls have completed, so "1"
            // means the file is in place.
            Cocos2dxGLSurfaceView.getInstance().queueEvent( new Runnable() {
                @Override
                public void run() {
                    Log.e("HJJ:", "call lua function back");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getObjectResultCallback, "1");
                }
            });
        } catch (ClientException e) {
            e.printStackTrace();
            AliYunClient.callLua(getObjectResultCallback, "0");
        } catch (ServiceException e) {
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
            AliYunClient.callLua(getObjectResultCallback, "0");
        } catch (IOException e) {
            e.printStackTrace();
            AliYunClient.callLua(getObjectResultCallback, "0");
        }
    }
}
