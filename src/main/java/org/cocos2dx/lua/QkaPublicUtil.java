/*
 * Bridges a cocos2d-x Lua game to Android services through static helpers. They report device,
 * network, storage, battery and package details, copy files and assets, launch other apps, and
 * pass share and payment calls on to WXPay and QQAPIUtil. init must run first: it stores the
 * activity in _activity, which most helpers dereference, and registers the connectivity and
 * battery receivers. Clipboard and location work goes through the static handler. Results reach
 * Lua on the GL thread through queueEvent or native calls, and are kept in static fields read by
 * getters such as getLocation and getBatteryLeve.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.valnovio.image.QkaImageUtil;
import com.valnovio.qkagamemobile.qqapi.QQAPIUtil;
import com.valnovio.qkagamemobile.voice.VoiceHelper;
import com.valnovio.qkagamemobile.wxpay.WXPay;
import com.valnovio.util.PhoneInfoUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class QkaPublicUtil extends AppActivity{
	/**
	 * Values of msg.what that the handler switches on. Each public clipboard or location method
	 * posts one of them.
	 */
	static final int MSG_setClipboardTxt = 0x00000000;
	static final int MSG_getClipboardTxt = 0x00000001;  
	
	static final int MSG_startServer = 0x00000002;
	static final int MSG_stopServer = 0x00000003;
	
	/**
	 * Set only by init; nearly every helper below dereferences it, so calling them before init
	 * throws a NullPointerException.
	 */
	public static AppActivity _activity;
	public static QkaImageUtil _imageActivity;
	/**
	 * Raw "level" extra from the latest battery broadcast, written by BatteryReceiver; stays 0
	 * until the first broadcast arrives.
	 */
	public static int m_batteryLevel = 0;
	
	/**
	 * Shared by setClipboardText and the handler: the setter stores the text here before posting,
	 * and the handler reads it only when the message runs, so of two quick calls the later text
	 * wins.
	 */
	static String copyTextString = "";
	/**
	 * Created by the MSG_startServer case and read by MSG_stopServer; they stay null until a start
	 * has been handled.
	 */
	static TencentLocationManager	tencentLocationManager;
	static TencentLocationListener	tencentLocationListener;
	static TencentLocationRequest	tencentLocationRequest;
	/**
	 * Callers only post messages here; a clipboard request carries its Lua callback in arg1. The
	 * clipboard and location work runs on the Looper of the thread that first loaded this class,
	 * not on the caller's thread.
	 */
	public static Handler handler = new Handler(){	
		@Override
        @SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch(msg.what) {
				/*
				 * 设置剪切板
				 */
				case MSG_setClipboardTxt:
					// Copies whatever copyTextString holds at handling time, not at the time of
					// the setClipboardText call.
					ClipboardManager cbm = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
					cbm.setText(copyTextString);
					break; 
				/*
				 * 获取剪切板
				 */					
				case MSG_getClipboardTxt:	
					try {
						ClipboardManager clipboard = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clipData = clipboard.getPrimaryClip();
						// An empty clipboard, or a first item with no text, sends "".
						CharSequence text = clipData != null && clipData.getItemCount() > 0 ? clipData.getItemAt(0).getText() : null;
						System.out.println("text: "+text); 
						copyTextString = text == null ? "" : text.toString();
						// The anonymous Runnable can capture only effectively final locals, and a
						// local copy also keeps a later write to the static field from changing
						// the text sent to Lua.
						final String copyTextString2 = copyTextString;
						final int callback = msg.arg1;
						// The Lua function runs on the GL thread. It is released right after its
						// single call, so each callback id from getClipboardText is used once. If
						// an exception is thrown earlier in this case, nothing is sent back.
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
										callback,copyTextString2);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
							}
						});
					} catch (Exception e) {		
					}			
					break;  
					
	            case MSG_startServer:
	                try {
	                	// Each start message builds a new listener and request and registers them,
	                	// replacing the references that MSG_stopServer would later remove.
	                	tencentLocationManager = TencentLocationManager.getInstance(_activity);
	                	tencentLocationListener = new TencentLocationListener() {

	            			@Override
	            			public void onStatusUpdate(String name, int status, String desc) {
	            				// Only the provider named "gps" drives the flag: a positive status
	            				// sets it and zero or negative clears it, for example status 1
	            				// leads to true.
	            				if ("gps".equals(name)) {
	            					if (status > 0) {
	            						gpsEnabled = true;
	            					} else {
	            						gpsEnabled = false;
	            					}
	            				}
	            				// STATUS_DENIED clears the flag for any provider name, even after the
	            				// branch above has set it.
	            				if (status == TencentLocationListener.STATUS_DENIED) {
	            					gpsEnabled = false;
	            				}
	            			}

	            			@Override
	            			public void onLocationChanged(TencentLocation location, int error, String reason) {
	            				// Only ERROR_OK updates the stored location. Other codes are
	            				// just logged and the previous value is kept.
	            				if (error == TencentLocation.ERROR_OK) {
	            					setLocation(location);
	            				} else {
	            					System.out.println("TencentLocation.error:" + error);
	            					System.out.println(reason);
	            				}
	            			}
	            		};
	            		// REQUEST_LEVEL_GEO asks only for coordinates; setLocation reads nothing
	            		// beyond longitude, latitude and altitude.
	            		tencentLocationRequest = TencentLocationRequest.create();//定位请求的参数
	            		tencentLocationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO);
	            		tencentLocationManager.requestLocationUpdates(tencentLocationRequest, tencentLocationListener);


	                } catch (Exception e) {
	                	e.printStackTrace();
	                    System.out.println("startServer获取地理信息失败，可能是被禁止了权限");
	                }	            	 
	            	break;
	            case MSG_stopServer:
	                try {
	                	// When no start has been handled, the manager is still null. The resulting
	                	// exception is caught and only logged, just like a second stop.
	                	tencentLocationManager.removeUpdates(tencentLocationListener);
	                	
	                } catch ( Exception e ) {
	                	e.printStackTrace();
	                	System.out.println("stopServer已经关闭过listener了");
	                }	
	                break;

			}		
		}		
	};	
	
    
    /**
     * Instance method that fills the static _activity and _imageActivity before anything else uses
     * them, then initialises WXPay and VoiceHelper. The battery intent is sticky, so the new
     * receiver gets the current level straight away.
     */
    public void init(final AppActivity _instance, Bundle savedInstanceState){
    	_activity = _instance;
    	_imageActivity = new QkaImageUtil();
    	_imageActivity.init(_activity);
    	
    	WXPay.init(_activity);
    	registerReceiver(_activity, (new ConnectivityChangeReceiver()));
    	IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BatteryReceiver batteryReceiver = new BatteryReceiver();
        _activity.registerReceiver (batteryReceiver,intentFilter);
        VoiceHelper.getInstance().init(_activity);
    	
    }
    
    /**
     * Throws on a null path, unlike fileIsExists, which returns false in that case.
     */
    public static boolean isFileExit(String path){
    	File file = new File(path);
        return file.exists();
    }

    /**
     * Joins ANDROID_ID and the telephony device id with no separator. A null device id is appended
     * as the text "null", so androidId "abc" gives "abcnull".
     */
    public static String uniqueGlobalDeviceIdentifier() {
    	  TelephonyManager tele = (TelephonyManager) _AppActivity.getSystemService(Context.TELEPHONY_SERVICE);  
    	        String szImei = tele.getDeviceId();
    	        String m_sAndroidID = android.provider.Settings.Secure.getString(_AppActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    	       return m_sAndroidID+szImei; 

    	 
    	 }
    
    	/**
    	 * Returns the telephony device id, or ANDROID_ID when the device id is null.
    	 */
    	public static String getIMEI(){
    		TelephonyManager tele = (TelephonyManager) _AppActivity.getSystemService(Context.TELEPHONY_SERVICE);  
	    	String szImei = tele.getDeviceId();   
	    	if(szImei == null){
	    		szImei = android.provider.Settings.Secure.getString(_AppActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	    	}	    	
	    	return szImei; 
	    	
    	}

    	/**
    	 * These five getters hand the call straight to PhoneInfoUtil and return its string
    	 * unchanged.
    	 */
    	public static String getNetType(){
    		return PhoneInfoUtil.getNetType();
    	}
    	public static String getPhoneIP(){
    		return PhoneInfoUtil.getPhoneIP();
    	}
    	public static String getWifiName(){
    		return PhoneInfoUtil.getWifiName();
    	}
    	public static String getPhoneType(){
    		return PhoneInfoUtil.getPhoneType();
    	}
    	public static String getSystemVersion(){
    		return PhoneInfoUtil.getSystemVersion();
    	}

    	// 获得SD卡剩余空间
    	@SuppressLint("NewApi")
		public static String getSDFreeSize() {
    		// 取得SD卡文件路径
    		File path = Environment.getExternalStorageDirectory();
    		// Free space is available blocks times block size, in long arithmetic. For example,
    		// 1,000,000 blocks of 4096 bytes gives 4096000000, returned as the decimal string
    		// "4096000000".
    		StatFs sf = new StatFs(path.getPath());
    		// 获取单个数据块的大小(Byte)
    		long blockSize = sf.getBlockSize();
    		// 获取空闲数据块的数量
    		long freeBlocks = sf.getAvailableBlocks();
    		// 返回SD卡空闲大小

    		long SDSize = freeBlocks * blockSize;
    		System.out.println("getSDFreeSize blockSize:");
    		System.out.println("getSDFreeSize SDSize:"+SDSize);
    		String StrSize = String.format("%s",SDSize);
    		return StrSize;
    	}

    	public static void sendSMS(String message) {
    		// Opens an SMS compose screen with the body filled in; the user still sends the
    		// message.
    		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
    		sendIntent.putExtra("sms_body", message);
    		sendIntent.setType("vnd.android-dir/mms-sms");
    		_activity.startActivity(sendIntent);
    	}
    	//判断sd卡是否存在
    	 public static boolean existSDCard(){
    	     // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
    	     if (android.os.Environment.getExternalStorageState().equals(
    	    android.os.Environment.MEDIA_MOUNTED)){
    	         return true;
    	     }
    	     return false;
    	 }
    	 
    	 //判断文件是否存在
    	public static boolean fileIsExists(String strFile) {
    	        // Any exception, such as the one from a null path, yields false rather than being
    	        // thrown.
    	        try {
    	            File f = new File(strFile);
    	            if (!f.exists()) {
    	                return false;
    	            }
    	        } catch (Exception e) {
    	            return false;
    	        }
    	        return true;
    	    }
    	 
    	/**
    	 * Returns "" when external storage is not mounted, so callers must check for an empty
    	 * path.
    	 */
    	public static String getSDcardPath(){
    		String resString = "";
    		if(existSDCard()){
    			resString = Environment.getExternalStorageDirectory().getAbsolutePath();
    		}else{
    			Log.v("提示", "没有找到sd卡 ");
    		}
    		return resString;
    	 
    	}
    	//判断某个应用是否已安装。
    	public static boolean isAppInstalled(String packageName) {
    	    // Null or empty names return false without asking the PackageManager.
    	    if(packageName==null||"".equals(packageName))
    	     {return false;}
    	    try {
    	        // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled with their
    	        // data kept; only NameNotFoundException maps to false.
    	        _AppActivity.getPackageManager().getApplicationInfo(
    	        packageName,
    	        PackageManager.GET_UNINSTALLED_PACKAGES);
    	        return true;
    	    } catch (PackageManager.NameNotFoundException e) {
    	        return false;
    	    }
    	}
    	public static void copyFile(String oldPath,String newPath){
    		try{
    			 int bytesum = 0;  
                 int byteread = 0;
                 File oldfile = new File(oldPath); 
                 // A missing source does nothing. Otherwise the destination is created or
                 // overwritten, and the running byte total is printed after each chunk.
                 if (oldfile.exists()) { 
                	 	InputStream inStream = new FileInputStream(oldPath);
                		FileOutputStream fs = new FileOutputStream(newPath);  
    	                byte[] buffer = new byte[1444];  
    	                while ( (byteread = inStream.read(buffer)) != -1) {  
    	                    bytesum += byteread; 
    	                    System.out.println(bytesum);  
    	                    fs.write(buffer, 0, byteread);  
    	                }  
    	               inStream.close(); 
    	               fs.close();
         		} 
    		}   
            catch (Exception e) {  
                e.printStackTrace();  
            } 
    	}
    	public static void assetToPath(String assetPath,String path){
    		// Null or empty arguments return silently without touching any file.
    		if(assetPath == null || assetPath.length() == 0 ||
    				path == null || path.length() == 0 ){
    			return;
    		}
    		AssetManager assets = _AppActivity.getAssets();
    	    try {
    	    	
    	    	InputStream is;
    	    	//下载目录
    	    	String updDir =  _AppActivity.getFilesDir().toString() + "/upd/" + assetPath;
    	    	// A copy under the files directory wins over the bundled asset. For example,
    	    	// assetPath "res/a.png" first checks <filesDir>/upd/res/a.png and falls back to
    	    	// the asset "res/a.png" only when that file is absent.
    	    	File f = new File(updDir); 
    	    	if (f.exists()) { 
    	    		is = new FileInputStream(f);
    	    	}else{
    	    		is = assets.open(assetPath);
    	    		if(is == null){
    	    			return ;
    	    		}
    	    	}
    	    	
    		        int bytesum = 0;  
    		        int byteread = 0;
    	    		
    		        // The destination is overwritten. IOException from either side is caught and
    		        // printed, so a failed copy is not reported to the caller.
    		        FileOutputStream fs = new FileOutputStream(path);  
    		        byte[] buffer = new byte[1444];  
    		        while ( (byteread = is.read(buffer)) != -1) {  
    		            bytesum += byteread; 
    		            System.out.println(bytesum);  
    		            fs.write(buffer, 0, byteread);  
    		        }  
    		        is.close();
    		        fs.close();
    	    	
    	    } catch (IOException e) {
    	      e.printStackTrace();
    	    } 
    		
    		
    	}
    	
        /**
         * Passes activity results to the image helper and returns its answer to the caller.
         */
        public boolean onUtilActivityResult(int requestCode, int resultCode, Intent data){   	
        	return _imageActivity.onImageActivityResult(requestCode, resultCode, data);
        }
        
        public static void writeToSDFile(String filename, String text){ 
    
            // Writes to the root of external storage and overwrites any file of the same name.
            // println adds a line separator after the text.
            File root = Environment.getExternalStorageDirectory();
       
            File dir = new File(root.getAbsolutePath()); 
            dir.mkdirs();
            File file = new File(dir, filename);
    
            try {
                FileOutputStream f = new FileOutputStream(file);
                PrintWriter pw = new PrintWriter(f); 
                pw.println(text);
                pw.flush();
                pw.close();
                f.close();
            }catch(Exception e){
            	e.printStackTrace();
            }
            
        }
        
        /**
         * A null login string is turned into "" so the caller always gets a string.
         */
        public static String getUserLoginInfor(){
        	System.out.println("getUserLoginInfor: " + _activity._userLoginInfor);
        	if(_activity._userLoginInfor == null){
        		return "";
        	}else{
        		return _activity._userLoginInfor;
        	}
        }
        
    	public static void openOtherAppWithString(String packageName,String className) {  
    		try {
	        	// The extras always carry "login_params" as an empty string.
	        	Intent intent = new Intent();
	            intent.setClassName(packageName, className);
	        	
	        	Bundle bundle = new Bundle(); 
	        	//发送一份登录信息过去
	        	bundle.putString("login_params", "");   
	        	intent.putExtras(bundle); 
	
	        	// Finishes this activity, starts the target, then kills its own process, so
	        	// nothing after this call runs. If startActivity throws, the exception is caught,
	        	// the process lives on, and the activity is still finished.
	        	_activity.finish();
	        	_activity.startActivity(intent);      	
	
	        	android.os.Process.killProcess(android.os.Process.myPid()); 
    	    } catch (Exception e) {
    	    	e.printStackTrace();
    	    	
    	    }
    	}  
        public static void returnToOldPlatform(){
        	// The result code is set before finish so the calling activity receives it. The
        	// process is then killed.
        	_activity.setResult(987654321);
        	_activity.finish();
        	android.os.Process.killProcess(android.os.Process.myPid()); 
        }
        
    	/**
    	 * Filled by getParams from an APK entry name. Once getParams has run, channel is non-null,
    	 * so getChannel scans the APK only on its first call.
    	 */
    	private static String channel = null;
    	private static String shareType = null;
    	private static String paramsStr = null;  
        
    	public static String getChannel(Context context) {
    		if(channel != null){
    			return channel;
    		}else{
    			getParams(context);
    			return channel;
    		}
    	}

    	/**
    	 * Resets all three fields to "" before scanning. When no entry matches, or the APK cannot
    	 * be read, they stay "".
    	 */
    	public static void getParams(Context context) {
    		paramsStr = "";
    		channel = "";
    		shareType = "";
    		ApplicationInfo appinfo = context.getApplicationInfo();
    		String sourceDir = appinfo.sourceDir;
    		ZipFile zipfile = null;
    		try {
    			zipfile = new ZipFile(sourceDir);
    			Enumeration<? extends ZipEntry> entries = zipfile.entries();
    			while (entries.hasMoreElements()) {
    				ZipEntry entry = entries.nextElement();
    				String entryName = entry.getName();
    				// Matches anywhere in the name, and only the first matching entry is used
    				// because of the break below.
    				if (entryName.contains("META-INF/mtchannel_")) {
    					String pStr = entryName.replace("META-INF/mtchannel_", "");
    					paramsStr = pStr;
    					// For example, "META-INF/mtchannel_abc_2" yields paramsStr "abc_2",
    					// channel "abc" and shareType "2". A name with no underscore after the
    					// prefix sets only channel.
    					String[] params = pStr.split("_");
					    if(params!=null){
					    	if(params.length>1){
					    		shareType = params[1];
					    	}
					    	if(params.length>0){
					    		channel = params[0];
					    	}  
					    }
    					break;
    				}
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			if (zipfile != null) {
    				try {
    					zipfile.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}  
    	
        public static int getWifiStrength() {
    		
    		WifiManager wifi_service = (WifiManager) _activity.getSystemService(Context.WIFI_SERVICE);
    		WifiInfo wifiInfo = wifi_service.getConnectionInfo();
    		// Shifts the RSSI by 100, so -55 dBm becomes 45. A stronger signal gives a larger
    		// number.
    		int wifiStrength = wifiInfo.getRssi()+100;	
    		return wifiStrength;
    	}
    	
    	public static String fileMd5(String path){
    		String md5String = "";
        	try {
        		AssetManager assetManager = _activity.getResources().getAssets();
			    // The path is an asset path inside the APK, not a filesystem path. Any failure
			    // returns "".
			    InputStream in = assetManager.open ( path );
		        StringBuffer md5  = new StringBuffer();
		        MessageDigest md;
				md = MessageDigest.getInstance("MD5");
				
				byte[] dataBytes = new byte[1024];

	            int nread = 0; 
	            while ((nread = in.read(dataBytes)) != -1) {
	              md.update(dataBytes, 0, nread);
	            };
	            in.close();
	            byte[] mdbytes = md.digest();

	            for (int i = 0; i < mdbytes.length; i++) {
	          	  // Adding 0x100 forces three hex digits, and substring(1) keeps the last two, so
	          	  // byte 0x0a becomes "10a" and then "0a". The result is a lowercase, zero-padded
	          	  // 32-character digest.
	          	  md5.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
	            }
		        md5String = md5.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} 

    		return md5String;
    	}
    	
    	///////////////////////////////////////////////////////
    	//////////////////微信功能部分/////////////////////////
    	///////////////////////////////////////////////////////
    	public static void wxPay(String prepayId, int callFunc) {
    		// Logs the prepay id, then passes it and the Lua callback id to WXPay.pay.
    		System.out.println("wxPay");
    		System.out.println("prepayId:" + prepayId);
    		
    		WXPay.pay(prepayId, callFunc);
    		
    	}
    	
    	//分享
    	public static void wxShare(String type, //session 好友  timeline朋友圈
    						String title, //标题
    						String content, //内容
    						String url,  //url  type不为Img的时候有效
    						String logo,    //图片    如果type为Img，则这个字段是图片的路径，否则是图片的http url
    						int callFunc) {  //回调         
    		
    		// Logs every argument, then passes them unchanged to WXPay.share. The logo argument is
    		// a local path or a URL depending on type.
    		System.out.println("wxShare: logo" + logo);
    		System.out.println("wxShare: type" + type);
    		System.out.println("wxShare: title" + title);
    		System.out.println("wxShare: content" + content);
    		System.out.println("wxShare: url" + url);
    		System.out.println("wxShare: callFunc" + callFunc);
    		
    		WXPay.share(type, title, content, url, logo, callFunc);
    	}

		
    	//分享文本
    	public static void wxShareText(String type, //session 好友  timeline朋友圈
    						String title, //标题                         
    						String content, //内容
    						int callFunc){ //回调
    		// Logs and forwards a text-only share to WXPay.shareText with the same callback id.
    		System.out.println("wxShare: type" + type);
    		System.out.println("wxShare: title" + title);
    		System.out.println("wxShare: content" + content);
    		System.out.println("wxShare: callFunc" + callFunc);
			WXPay.shareText(type, title, content, callFunc);
			
    	}
    	
    	//分享本地的图片
    	public static void wxShareImg(String type, String path, int callFunc){//session 好友  timeline朋友圈  
    		// Logs the local image path and forwards it with the share type to WXPay.shareImg.
    		System.out.println("path:" + path);

			WXPay.shareImg(type, path, callFunc);
    	}
    	
    	///////////////////////////////////////////////////////
    	//////////////////微博功能部分/////////////////////////
    	///////////////////////////////////////////////////////
    	//分享
    	public static void wbShareImg(String path,
				  String defaultText, 
				  int callFunc){
           
    	}
    	
    	
    	public static void wbShare(String title, //标题
				String content,    //内容
				String url,        //分享连接
				String defaultText, //缺省值
				String logo,        //logo
				int callFunc){

    	}
    	
    	///////////////////////////////////////////////////////
    	//////////////////qq 功能部分/////////////////////////
    	///////////////////////////////////////////////////////
    	public static void qqShare(String title, String content, String url, String logo, int callFunc){
    		// Both QQ helpers pass their arguments and callback id straight to QQAPIUtil.
    		QQAPIUtil.share(title, content, url, logo, callFunc);
    	}
    	public static void qqShareImg(String path, int callFunc){
        	QQAPIUtil.shareImg(path, callFunc);
    	}
    	
    	
    	/**
    	 * Turns connectivity broadcasts into calls to the native onConnected and onDisconnected,
    	 * made on the GL thread. Any exception in onReceive is swallowed, so that broadcast
    	 * produces no callback.
    	 */
    	public static class ConnectivityChangeReceiver extends BroadcastReceiver {
    		public final static IntentFilter FILTER = new IntentFilter(
    				"android.net.conn.CONNECTIVITY_CHANGE");

    		@Override
    		public final void onReceive(Context context, Intent intent) {
    			try {
    				ConnectivityManager cm = (ConnectivityManager) context
    						.getSystemService(Context.CONNECTIVITY_SERVICE);
    				NetworkInfo wifiInfo = cm
    						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    				NetworkInfo gprsInfo = cm
    						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    				boolean isWifiConnected = false;
    				boolean isGprsConnected = false;

    				// A missing NetworkInfo counts as not connected, so devices without mobile
    				// data still work with Wi-Fi alone.
    				if (wifiInfo != null && wifiInfo.isConnected()) {
    					isWifiConnected = true;
    				}
    				if (gprsInfo != null && gprsInfo.isConnected()) {
    					isGprsConnected = true;
    				}

    				// Either Wi-Fi or mobile being connected is enough for onConnected.
    				if (isWifiConnected || isGprsConnected) {
    					Cocos2dxGLSurfaceView.getInstance().queueEvent(
    								new Runnable() {
    									@Override
    									public void run() {
    										onConnected();
    									}
    								});

    				} else {
    					// A network counts as down only when it is null, DISCONNECTED or UNKNOWN.
    					// States such as CONNECTING leave the flag false.
    					boolean disconnectedWiFi = false;
    					boolean disconnectedGPRS = false;
    					if (wifiInfo == null
    							|| (wifiInfo != null 
    							&& (wifiInfo
    									.getState() == NetworkInfo.State.DISCONNECTED || wifiInfo
    									.getState() == NetworkInfo.State.UNKNOWN))) {
    						disconnectedWiFi = true;
    					}

    					if (gprsInfo == null
    							|| (gprsInfo != null &&
    							(gprsInfo.getState() == NetworkInfo.State.DISCONNECTED || gprsInfo
    									.getState() == NetworkInfo.State.UNKNOWN))) {
    						disconnectedGPRS = true;
    					}

    					// onDisconnected fires only when both networks are down. For example,
    					// Wi-Fi DISCONNECTED with mobile CONNECTING gives no callback at all.
    					if (disconnectedWiFi && disconnectedGPRS) {
    						Cocos2dxGLSurfaceView.getInstance().queueEvent(
    									new Runnable() {
    										@Override
    										public void run() {
    											onDisconnected();
    										}
    									});
    					}
    				}
    			} catch (Exception e) {

    			}

    		}

    		/**
    		 * Native entry points into the engine; they are called only through queueEvent above.
    		 */
    		static native void onConnected();

    		static native void onDisconnected();
    	}
        
    	/**
    	 * Registers the receiver for CONNECTIVITY_CHANGE and returns what Context.registerReceiver
    	 * returns.
    	 */
    	public static Intent registerReceiver(Context context, ConnectivityChangeReceiver receiver){
    		return context.registerReceiver(receiver, ConnectivityChangeReceiver.FILTER);
    	}
    	
    	/**
    	 * Unregisters the receiver from the given context; it takes the receiver instance to
    	 * remove.
    	 */
    	public static void unregisterReceiver(Context context, ConnectivityChangeReceiver receiver){
    		context.unregisterReceiver(receiver);
    		
    	}
    	
    	/**
    	 * Returns the stored raw level and does not query the battery.
    	 */
    	public static int getBatteryLeve(){
    		return m_batteryLevel;
    	}
    	
    	
    	class BatteryReceiver extends BroadcastReceiver{

    		@Override
    		public void onReceive(Context context, Intent intent) {  
    			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){  
    			// Stores the raw "level" extra without scaling by "scale"; a missing extra gives
    			// 0.
    			int level = intent.getIntExtra("level", 0);  
    			m_batteryLevel = level;
    			System.out.println("---------m_batteryLevel----------="+m_batteryLevel);  
    			}  
    			}
    			
    			}
    	
    	public static int getApkVersion(String path){
    		int result = 0;
    		PackageInfo packageInfo;
    		// The check ignores case, so "/sdcard/Game.APK" qualifies. Any other path returns 0
    		// without reading the file.
    		if(path.toLowerCase().endsWith(".apk")){
				try {
					// If the archive cannot be parsed, the exception is caught, as is a null
					// packageInfo dereference, and 0 is returned.
					packageInfo = _activity.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
					result = packageInfo.versionCode;
					System.out.println("获取apk版本:" + path + result);
				} catch (Exception e) {
					System.out.println("获取apk信息失败:" + path);
				}
				
			}
    		
    		return result;
    	}
    	
    	/**
    	 * Returns true only when the microphone actually reaches the RECORDING state with 44.1 kHz
    	 * stereo 16-bit PCM; then the recorder is stopped. It is released before returning in every
    	 * case.
    	 */
    	public static boolean getRecordPermisson()
    	{
    		boolean result = false;
    	 int frequency = 44100;
    	 int channelConfiguration = AudioFormat.CHANNEL_IN_STEREO;
    	 int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    	 // The smallest buffer the platform accepts for this format is used; the probe never reads
    	 // any samples.
    	 int  recBufSize = AudioRecord.getMinBufferSize(frequency, 
    	        channelConfiguration, audioEncoding); 
    	 AudioRecord recordInstance = new AudioRecord(
    	        MediaRecorder.AudioSource.MIC, frequency, 
    	        channelConfiguration, audioEncoding, 
    	        recBufSize); 
    	 try {
    		 recordInstance.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			recordInstance.release();
			return result;
		}
    	 
    	// A start that does not throw still has to show the RECORDING state before it counts as
    	// success.
    	if(recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING){
    		recordInstance.stop();  
    		result = true;
    	}
    	recordInstance.release();
    	
    	
    	 return result;
    	} 
 
     /**
      * Stays "" until the first successful fix reaches setLocation.
      */
     public static String longitudeAndLatitudeJson = "";//经纬度
     static boolean gpsEnabled = false;
	   	private static final int NOTIFY_ID = 1574689;
	    
    	public static void setLocation(TencentLocation	location){
    		// Joins the numbers as JSON by hand, for example
    		// {"longitude":113.2,"latitude":23.1,"altitude":0.0}. The whole string is replaced on
    		// every fix.
    		longitudeAndLatitudeJson = "{"
					+ "\"longitude\"" + ":" + location.getLongitude() + ","
					+ "\"latitude\"" + ":" + location.getLatitude() + ","
					+ "\"altitude\"" + ":" + location.getAltitude() 
					+ "}";
    		
    	}
        /**
         * Returns the last stored fix as JSON, or "" before any fix.
         */
        public static String getLocation(){
    		return longitudeAndLatitudeJson;
    	}
        
        /**
         * Reflects the last GPS status callback. It is false before location updates start and
         * after any STATUS_DENIED.
         */
        public static boolean getGpsEnabled(){
        	return gpsEnabled;
        }
         
        /**
         * Returns true once the message is queued; the clipboard itself is written later on the
         * handler's thread.
         */
        @SuppressLint("NewApi")
    	public static boolean setClipboardText(String text){
        	boolean result = false;
			try {
				copyTextString = text;	
		    	handler.sendEmptyMessage(MSG_setClipboardTxt);
		    	result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}	
			return result;
    	}
    	
    	//获得剪切板内的内容
        @SuppressLint("NewApi")
    	public static void getClipboardText(int luacallback){  
        	// The Lua callback id goes in arg1. The handler calls it once with the text and then
        	// releases it.
        	try {
        		handler.sendMessage(handler.obtainMessage(MSG_getClipboardTxt, luacallback, 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
        /**
         * Does the same as getClipboardText and posts the same message.
         */
        public static void getClipboardTextNew(int luacallback){  
        	try {
        		handler.sendMessage(handler.obtainMessage(MSG_getClipboardTxt, luacallback, 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
        /**
         * Always returns true, because the request runs later on the handler. Start failures are
         * only logged.
         */
        public static boolean startServer() {             		
        	handler.sendEmptyMessage(MSG_startServer);  
            return true;
        }    
     
        //停止定位
        public static void stopServer() {
        	// Removal happens asynchronously in the MSG_stopServer case.
        	handler.sendEmptyMessage(MSG_stopServer);       	
        } 
    
        /**
         * Forwards the subscribe-message request and callback id to WXPay.sendSubscribeMessage.
         */
        public static void sendSubscribeMessage(int scene,String templateID,String reserved,int callfunc){
        	WXPay.sendSubscribeMessage(scene, templateID, reserved, callfunc);
        }
        /**
         * Reads WXPay.subscribeOpenId directly, so it holds whatever WXPay last stored there.
         */
        public static String getSubscribeOpenId(){
        	return WXPay.subscribeOpenId;
        }
        public static void openWX(){
        	try{

     		   // Launches the launcher activity of package com.tencent.mm in a new task. If that
     		   // activity is absent, ActivityNotFoundException is caught and printed.
     		   Intent intent = new Intent(Intent.ACTION_MAIN);
     		   ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
     		   intent.addCategory(Intent.CATEGORY_LAUNCHER);
     		   intent.addFlags( 
     		   Intent.FLAG_ACTIVITY_NEW_TASK); 
     		   intent.setComponent(cmp);
     		   _activity.startActivity(intent); 
     	        
     	   }
        	
     	   catch (ActivityNotFoundException e) {
     		  e.printStackTrace();
     	   }
        }

        /**
         * Returns true when there is no default adapter or when the adapter reports an empty or
         * null name.
         */
        public static boolean notHasBlueTooth()
        {
		 BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		 if (ba == null)   
		 {
		 return true;     // 设备不具备蓝牙功能
		 }
		 else 
		 {
		String name = ba.getName();
		 if (TextUtils.isEmpty(name))   
		   {
		  return true;     // 未打开蓝牙功能
		  }    
		 }    
		 return false;
        }
        
        public static String readCpuInfo()
        {
		 String result = "";    
		 try 
		{
		  // Runs cat on /proc/cpuinfo. IOException returns "".
		  String[] args = {"/system/bin/cat", "/proc/cpuinfo"
		 };
		  ProcessBuilder cmd = new ProcessBuilder(args); 
		  Process process = cmd.start();  
		  StringBuffer sb = new StringBuffer();   
		  String readLine = "";  
		  BufferedReader responseReader = new BufferedReader(    
		  new InputStreamReader(process.getInputStream(), "utf-8"));   
		  while ((readLine = responseReader.readLine()) != null)    
		  {     
		  // Lines are joined with no separator and the whole text is lowercased, so later checks
		  // are plain substring tests.
		  sb.append(readLine);   
		  }    
		  responseReader.close();    
		  result = sb.toString().toLowerCase();  
		  } catch (IOException ex) 
		  {  
		  }    
		  return result;
		  }

        public static boolean checkIsNotRealPhone()
        {
		  String cpuInfo = readCpuInfo();
		   // Any occurrence of "intel" or "amd" in the joined text gives true, including one
		   // inside a longer word.
		   if ((cpuInfo.contains("intel") || cpuInfo.contains("amd")))
		   {
		  return true;    
		  }    
		  return false;
        }
        
	/**
	 * Returns true when the sensor service has no default light sensor.
	 */
	public static boolean notHasLightSensorManager(Context context)
	{
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); // 光线传感器
		if (null == lightSensor) {
		return true; // 没有光线传感器
		} 
		return false;
	}
	
	public static boolean isSimulator()
	{
		  System.out.println("isSimulator:");
		  System.out.println(notHasBlueTooth());
		  System.out.println(checkIsNotRealPhone());
		  System.out.println(notHasLightSensorManager(_activity));
		  System.out.println((notHasBlueTooth() || checkIsNotRealPhone() || notHasLightSensorManager(_activity)));
		  // The prints call each check on their own, so the checks run again for the return value.
		  // There || stops at the first check that returns true.
		  return (notHasBlueTooth() || checkIsNotRealPhone() || notHasLightSensorManager(_activity));
	}
	
	/**
	 * Builds "label：value|" pairs in a fixed order, with no separator after the last pair. Null
	 * values appear as "null".
	 */
	public static String getPhoneDeviceInfo(){
		final StringBuilder sb = new StringBuilder();

		String serial = Build.SERIAL;  
		sb.append("Serial码：").append(serial).append("|"); 
		
	    String androidId = android.provider.Settings.Secure.getString(_activity.getContentResolver(), 
	            android.provider.Settings.Secure.ANDROID_ID);  
	    sb.append("Android_id：").append(androidId).append("|"); 
		
		
		WifiManager wifiManager = (WifiManager) _activity.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo info = wifiManager.getConnectionInfo ();
		String macAddress = info.getMacAddress();
		
		sb.append("MAC Address：").append(macAddress).append("|");


		TelephonyManager  telephonyManager = (TelephonyManager)_activity.getSystemService(Context.TELEPHONY_SERVICE); 
		 
		String  deviceId = telephonyManager.getDeviceId();
		sb.append("DeviceId：").append(deviceId).append("|"); 
		
		String  phoneNumber = telephonyManager.getLine1Number();//获取本机号码 
		sb.append("phoneNumber：").append(phoneNumber).append("|"); 
		
		String ProvidersName =  "N/A"; 
		try{
		    String IMSI = telephonyManager.getSubscriberId(); 
		    System.out.println("IMSI:"+IMSI); 
		    // Only the listed IMSI prefixes set a carrier label. Any other prefix, or a null IMSI
		    // (whose exception is caught), leaves "N/A".
		    if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) { 
		       ProvidersName = "中国移动"; 
		    } else if (IMSI.startsWith("46001")) { 
		       ProvidersName = "中国联通"; 
		    } else if (IMSI.startsWith("46003")) { 
		       ProvidersName = "中国电信"; 
		    }  
		}catch(Exception e){
			e.printStackTrace();
		}
		// The carrier field comes last and has no trailing separator.
		sb.append("运营商：").append(ProvidersName); 
		System.out.println("getPhoneDeviceInfo->" + sb.toString());		
		return sb.toString();
	}

}
