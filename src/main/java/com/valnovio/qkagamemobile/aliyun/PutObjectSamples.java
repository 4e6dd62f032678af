package com.valnovio.qkagamemobile.aliyun;

import com.alibaba.sdk.android.oss.OSS;

// SKELETON: to be written (issue 5)
public class PutObjectSamples {
	public PutObjectSamples(OSS oss, String bucket, String object, String uploadPath, int callback) {}
	public void asyncPutObjectFromLocalFile() {}
}
