/*
 * Static bridge from a host app to ZSOpenCore. init stores the shared core and the activity and
 * turns debug mode on. It must run first, since the account methods call through mCore, which
 * stays null until then. The register and login methods pick a core method by the loginType string
 * and keep each returned token in _Tokens, which getSuccessToken returns. ZSPay posts a JSON
 * string to payhandler, whose handler runs recharge and shows a Toast with the outcome.
 */
package com.valnovio.zsopencore;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.ZSOpenCore.ZSOpenCoreRechargeCallback;
import com.solratec.util.ZSCoreUtil;

public class ZSOpenControl extends Activity {

	
	private static final String TAG = "ZSLogin";
	static ZSOpenCore mCore = null;
    static ZSCoreUtil coreutil = null;
    public static Activity __instance =null;//用于传递支付页面的activity到ZSCore
    /**
     * Written only from callbacks. requestToken's arrives inside getSuccessToken; the others arrive
     * on a later message-loop turn.
     */
    private static String _Tokens = null;//用于接收登录token
    
    
    //初始化
    public static void init(Activity _instance){
    	mCore = ZSOpenCore.getInstance();
    	// init's boolean result is not checked, so __instance and debug mode are set even when the
    	// core rejected the activity.
    	mCore.init(_instance);
    	__instance = _instance;//将activity传递到支付
    	
    	
    	//调试模式接口
    	mCore.setDebugMode(true);
    }
    
    //注册
	public 	static void DoRegister( String loginType,String mobile,String sms ){
		//游客注册
		if(loginType.equals("Regvisitor")){

	    	// Only "Regvisitor" and "Regmobile" act. Any other loginType does nothing and no
	    	// callback ever fires, and a null loginType throws NullPointerException.
	    	mCore.doRegistVisitor(new OpenCoreCallback(){
	            @Override
	            public void onSuccess(int tag, String token){
	            	// Each success overwrites _Tokens, so it holds whichever token arrived last
	            	// from any register or login call.
	            	_Tokens = token;
	            	Log.d(TAG, "游客号注册成功 visitor success");	
	            };
	            
	            public void onFailure(int errCode, String errMsg){
	            	Log.d(TAG, "游客号注册失败  visitor fail" + errCode + " "+ errMsg);
	            }
	     	});
		}
		else if(loginType.equals("Regmobile")){
			//手机号注册
			mCore.doRegistMobile(mobile,sms,new OpenCoreCallback(){
				@Override
				public void onSuccess(int tag, String token){
					_Tokens = token;
					Log.d(TAG, " 手机号注册成功 regist mobile success");
				}
				public void onFailure(int errCode, String errMsg){
	            	Log.d(TAG, "手机号注册失败  mobile fail" + errCode + " "+ errMsg);
	            }			
			});	
		}
	}
	/**
	 * arg1 and arg2 are the mobile and SMS code for "Loginmobile", but the user name and password
	 * for "Loginaccount"; other types are ignored.
	 */
	public 	static void DoLogin(String loginType,String arg1,String arg2){
		//手机号登录
		if(loginType.equals("Loginmobile")){
	    	mCore.doLoginMobile(arg1, arg2, new OpenCoreCallback(){
	    		@Override
	    		public void onSuccess(int tag, String token){
	    			_Tokens = token;
	    			Log.d(TAG, "手机号登录成功mobile success");
	    		}
	    		public void onFailure(int errCode, String errMsg){
	            	Log.d(TAG, "手机号登录失败 mobile fail" + errCode + " "+ errMsg);
	            }			
	    	});
		}
		//普通账号登录
		else if(loginType.equals("Loginaccount")){
			mCore.doLoginUsername(arg1, arg2, new OpenCoreCallback(){
	    		@Override
	    		public void onSuccess(int tag, String token){
	    			_Tokens = token;
	    			Log.d(TAG, "账号登录成功username success");
	    		}
	    		public void onFailure(int errCode, String errMsg){
	            	Log.d(TAG, "账号登录失败 username fail" + errCode + " "+ errMsg);
	            }			
			});
	    }
	}
	 //游客账号升级为手机号根据   openId 和  手机号码
	public static void PromoteByMobile(String openId, String mobile, String sms, String password){
	     
	    // Success here leaves _Tokens unchanged, unlike the register and login callbacks.
	    mCore.doPromoteByMobile(openId, mobile,sms,password, new OpenCoreCallback() {
		     
		     public void onSuccess(int tag, String token){
		    	 
		     }
		     
		     public void onFailure(int errCode, String errMsg){
		    	 Log.d(TAG, "onClickQueryInfo fail" + errCode + " "+ errMsg);
		     }
	 	}); 
     		
	}
	//返回登录token
	public static String getSuccessToken(){
		// The answer arrives inside requestToken: the token of the account signed in last, or
		// "tokenfail" when none has signed in.
		mCore.requestToken(new OpenCoreCallback(){
			@Override
            public void onSuccess(int tag, String token){
            	_Tokens = token;
            	Log.d(TAG, "requestToken success");	
            };
            public void onFailure(int errCode, String errMsg){
            	Log.d(TAG, "requestToken fail" + errCode + " "+ errMsg);
            	_Tokens = "tokenfail";
            }
     	});
		// Returns _Tokens as it stands once requestToken returns. When the core has no context,
		// onFailure is posted and runs later, so this call returns the previous value rather than
		// "tokenfail".
		return _Tokens;	
	}
	//获得渠道号
	public static String getChannelSubCode(){
    	String code = ZSCoreUtil.getChannelCode();  
    	Log.d(TAG, "分包号===" + code);
        return code;
	}
	 /**
	  * The default constructor binds this to the Looper of the thread that loads the class.
	  * Results show as long Toasts on __instance.
	  */
	 public static Handler payhandler  = new Handler(){
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		// Uses getInstance rather than mCore. Since recharge makes no context check,
	    		// payment is attempted even if init was never called.
	    		ZSOpenCore.getInstance().recharge((String)msg.obj, new ZSOpenCoreRechargeCallback(){
		        	@Override
		            public void onSuccess(int tag, String token){
		            	 // Both Toasts show fixed text only; neither the token nor errMsg is
		            	 // displayed.
		            	 Toast.makeText(__instance, "支付成功:", Toast.LENGTH_LONG).show();
		            };
		            
		            public void onFailure(int errCode, String errMsg){      
		                        Toast.makeText(__instance, "支付失败:", Toast.LENGTH_LONG).show();
		            }
		     	});
	    		
	    	}
	    };
	//===支付
	public static void ZSPay(String param){
		// Because the call is posted rather than made directly, recharge and its Toasts run on
		// payhandler's thread, whatever thread calls ZSPay.
		Message m = new Message();
		m.obj = param;
		payhandler.sendMessage(m);
	}
}
