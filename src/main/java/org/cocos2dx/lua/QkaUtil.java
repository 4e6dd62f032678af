/*
 * Reads per-build settings from the installed APK's own archive and prepares files in a picture
 * cache on external storage. getParams scans the APK entries for a marker name and caches channel,
 * share type and the raw parameter string in static fields; the getters call it only while their
 * field is null. unZip takes the channel from a signature file's contents instead, but shares the
 * same channel cache, so whichever fills it first decides what later calls return. getTempFile and
 * getTempUri prepare an empty jpg under the cache directory.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class QkaUtil {
	/**
	 * Built when the class loads; it is public and mutable, so getTempFile rebuilds it if set to
	 * null.
	 */
	public static String PIC_CACHE_DIR =Environment.getExternalStorageDirectory().getAbsolutePath()+"/qka/pic/";
	private static String channel = null;
	private static String shareType = null;
	private static String paramsStr = null;
	
	/**
	 * 判断SD卡是否被挂载   
	 */
	public static boolean ExistSDCard() {
		// Only the fully mounted state counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取渠道号，异常返回空
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context){
		// Null means not yet loaded; after one getParams run the field is at least an empty
		// string, so the archive is not rescanned even when no marker entry exists.
		if(channel!=null){
			return channel;
		}else{
			getParams(context);
			return channel;
		}
	}
	/**
	 * 返回参数
	 * @param context
	 */
	public static void getParams(Context context){
		// Fields are reset to empty first, so a missing marker or an IOException still leaves them
		// non-null and the getters treat them as loaded.
		paramsStr = "";
		channel = "";
		shareType = "";
		String sourceDir = context.getApplicationInfo().sourceDir;  
	    ZipFile zipfile = null;  
	    try {  
	        zipfile = new ZipFile(sourceDir);    
	        Enumeration<? extends ZipEntry> entries = zipfile.entries();
	        while(entries.hasMoreElements()){  
	            ZipEntry entry = entries.nextElement();  
	            String entryName = entry.getName();  
	            // Uses the first entry whose name contains the marker: META-INF/mtchannel_abc_wx
	            // gives paramsStr abc_wx, channel abc and shareType wx, while mtchannel_abc leaves
	            // shareType empty.
	            if(entryName.contains("META-INF/mtchannel_")){  
	            	paramsStr = entryName.replace("META-INF/mtchannel_", "");
	            	String []channels = paramsStr.split("_");
	            	if(channels != null){
	            		if(channels.length>1){
	            			shareType = channels[1];
	            		}
	            		if(channels.length>0){
	            			channel = channels[0];
	            		}
	            	}
	               break;  
	            }  
	        }  
	    } catch (IOException e) {
	    	// Errors are reported to Bugly as caught exceptions and otherwise swallowed.
	    	CrashReport.postCatchedException(e); 
	        e.printStackTrace();  
	    }finally{  
	        // Closing in finally releases the archive whether the scan found the marker, broke
	        // early or failed.
	        if(zipfile != null){  
	            try {  
	                zipfile.close();     
	            } catch (IOException e) {  
	            	CrashReport.postCatchedException(e); 
	                e.printStackTrace();  
	            }  
	        }  
	    }
	}
	
	/**
	 * 獲取參數
	 * @param context
	 * @return
	 */
	public static String getParamsStr(Context context) {
		if(paramsStr != null){
			return paramsStr;
		}else{
			getParams(context);
			return paramsStr;
		}
	}
	
	/**
	 * 获取分享类型
	 * @param context
	 * @return
	 */
	public static String getShareType(Context context){
		if(shareType!=null){
			return shareType;
		}else{
			getParams(context);
			return shareType;
		}
	}
	
	 /**   
     * 由InputStream转换成String   
     * @param is　待转换的InputStream  
     * @return　转换后的String    
     */   
    public static String getString(InputStream is){  
        // Decodes the stream as GBK line by line, appending \n after each line read, so \r\n
        // endings become \n; an IOException midway returns what was read so far. The stream is not
        // closed here, so the caller keeps ownership of it.
        BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(   
			        is, "gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}   
        StringBuffer sb = new StringBuffer("");   
        String line;   
        try {   
            while ((line = reader.readLine()) != null) {   
                sb.append(line);   
                sb.append("\n"); 
            }   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
           
        return sb.toString();   
    }   
    
    /**
     * 在图片缓存目录中新建一个空的jpg文件，SD卡不可用或出错时返回null
     */
    public static File getTempFile(String imgName) {
		if (ExistSDCard()) {
			try {
				if(PIC_CACHE_DIR==null){
					PIC_CACHE_DIR=Environment.getExternalStorageDirectory().getAbsolutePath()+"/qka/pic/";
				}
				System.out.println("这里获取地址:"+PIC_CACHE_DIR);
		        // Creates the folder tree when it is missing.
		        File mFolder = new File(PIC_CACHE_DIR);          // 检测文件夹是否存在
		        if(!mFolder.exists() || !mFolder.isDirectory()){
		          mFolder.mkdirs();
		        }
				File imgFile = new File(PIC_CACHE_DIR+imgName+".jpg");
				// Any earlier file of the same name is deleted so the caller gets a new empty
				// file.
				if (imgFile.exists()) {
					imgFile.delete();
				}
				imgFile.createNewFile();
				return imgFile;
			} catch (IOException e) {
				CrashReport.postCatchedException(e); 
				e.printStackTrace();
			}
		}
		return null;
	}
    
    public static Uri getTempUri(String jpgName) {
		File file = getTempFile(jpgName);
		// Null when getTempFile fails, that is with no mounted card or an IOException; otherwise a
		// file Uri.
		return file == null ? null : Uri.fromFile(file);
	}
    
    public static String unZip(Context context){
    	// If getParams has run, even with no marker found, channel is an empty string and this
    	// returns it without reading the archive.
    	if(channel!=null){
			return channel;
		}else{
			try {
		        String sourceDir = context.getApplicationInfo().sourceDir;  
		        // Output goes to a folder named after the APK path without its extension, so
		        // base.apk gives base.
		        String outputDir = sourceDir.substring(0, sourceDir.lastIndexOf("."));
		        File outputDirFile = new File(outputDir);
		        if(!outputDirFile.exists()){
		        	outputDirFile.mkdirs();
		        }
		        
		        ZipFile zf = new ZipFile(sourceDir);
		        // Enumerate each entry
		        for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
		            // Get the entry
		            ZipEntry zipEntry = entries.nextElement();
		            System.out.println("Extracting: " + zipEntry);
		            // Only the first entry whose name contains META-INF/CERT.SF is handled; its
		            // bytes are both written to disk and collected in memory.
		            if(zipEntry.getName().contains("META-INF/CERT.SF")){
			            //写入到文件中
			            InputStream is = null;
			            FileOutputStream fos = null;
			            BufferedOutputStream bos = null;
			            is = new BufferedInputStream(zf.getInputStream(zipEntry));
			            byte[] buffer = new byte[2048];
			            System.out.println("entry.getName(): "+zipEntry.getName());
			            new File(outputDir + "/" + zipEntry.getName()).getParentFile().mkdirs();
			            fos = new FileOutputStream(outputDir + "/" + zipEntry.getName());
			            bos = new BufferedOutputStream(fos, 2048);
			            ByteArrayOutputStream content = new ByteArrayOutputStream();
		
			            int readLen = 0;
			            while ((readLen = is.read(buffer, 0, 2048)) != -1) {
			                bos.write(buffer, 0, readLen);
			                content.write(buffer, 0, readLen);
			            }
			            // The channel is the entry's text.
			            channel = content.toString();
			            System.out.println("----------channel="+channel);
			            bos.flush();
			            bos.close();
			            is.close();
			            break;
		            }
		        }
		        // If no entry matches or an exception occurs, channel stays null and is returned,
		        // so the next call scans again.
		        zf.close();
		    } catch (Exception e) {
		    	CrashReport.postCatchedException(e); 
		        e.printStackTrace();
		    }
			return channel;
		}
    }
}
