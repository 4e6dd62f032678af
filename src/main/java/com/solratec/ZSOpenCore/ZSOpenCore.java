/*
 * Exposes the SDK's account, token, payment and signing calls through one lazily built shared
 * instance. getInstance builds that instance and runs initData, which clears the fields and starts
 * an IP lookup when ZSCoreUtil.IP is empty. init(Activity) must then succeed, or the guarded
 * account calls can only fail. Each guarded call checks the stored context, then hands its
 * arguments and the caller's OpenCoreCallback to the UserBeanController singleton. A missing
 * context or a thrown exception is reported through sendFailueMsg with code -1, so onFailure runs
 * later on the thread that built the callback, not inside the call.
 */
package com.solratec.ZSOpenCore;

import android.app.Activity;
import android.content.Context;

import com.solratec.pay.ZSPay;
import com.solratec.util.SignUtil;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import controller.UserBeanController;

import org.json.JSONObject;

/**
 * ZSOpenCore.Contex上下文不能为空
 * 
 */

public class ZSOpenCore extends ZSCore {

    /**
     * init sets mContex and mActivity to the same activity. A non-null mContex is the test that
     * the guarded calls and checkInited use for "initialized".
     */
    private Context mContex;
    private Activity mActivity;
    /**
     * Static, so it belongs to the class rather than the instance; each init call that gets past
     * ZSCoreUtil.init overwrites it with the ZSCORE_APPKEY meta-data value.
     */
    private static String mAppKey;
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully built
     * instance once the reference is non-null.
     */
    private static volatile ZSOpenCore mZsOpenCore = null;
    private static final String ERR_CONTEX_IS_NULL = OpenCoreInterface.ERR_CONTEX_IS_NULL;

    public static ZSOpenCore getInstance() {
        if (mZsOpenCore == null) {
            synchronized (ZSOpenCore.class) {
                if (mZsOpenCore == null) {
                    // The instance is built and initData is run on a local variable, and only then
                    // published to mZsOpenCore, so no caller gets an instance whose fields
                    // initData has not yet reset.
                    ZSOpenCore core = new ZSOpenCore();
                    core.initData();
                    mZsOpenCore = core;
                }
            }
        }
        return mZsOpenCore;
    }

    public void onCreate() {
    }

    private static String Tag = "ZSOpenCore";

    public boolean init(Activity contex) {
        boolean bRet = false;
        // Returns true only when the activity is non-null and every step up to bRet = true
        // completes. A null activity is logged, and any exception is swallowed, giving false.
        if (contex == null) {
            LOG(Tag, ERR_CONTEX_IS_NULL);
        } else {
            try {
                ZSCoreUtil.init(contex);
                mAppKey = ZSCoreUtil.getMetaData("ZSCORE_APPKEY");
                // mContex and mActivity are assigned before ZSPay.init runs. If ZSPay.init or the
                // controller lookup throws, init returns false, yet mContex already holds the
                // activity and the guarded calls will go ahead.
                mContex = contex;
                mActivity = contex;
                ZSPay.init(mContex);
                // The returned controller is not kept. Because the lookup happens inside the try,
                // an exception from it makes init return false.
                UserBeanController.getInstance();
                bRet = true;
            } catch (Exception e) {
            }
        }
        return bRet;
    }

    /**
     * Called once, from getInstance, before the instance is published; it always returns true, and
     * getInstance ignores the result.
     */
    private Boolean initData() {
        mContex = null;
        mActivity = null;
        mAppKey = null;
        // 获取IP
        if (ZSCoreUtil.IP.length() == 0) {
            // The lookup starts only when no address is stored yet, so building the instance does
            // not repeat it once ZSCoreUtil.IP holds a value.
            ZSCoreUtil.GetNetIp();
        }
        return true;
    }

    public Context getContext() {
        return mContex;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 游客注册
     * 
     * @param result
     */
    public void doRegistVisitor(final OpenCoreCallback result) {
        // With no context, the callback gets -1 and ERR_CONTEX_IS_NULL, and the controller is
        // never reached; the other guarded calls use the same pattern.
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                UserBeanController.getInstance().registVisitor(result);
            } catch (Exception e) {
                // e.getMessage() can be null, and then onFailure receives a null errMsg.
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }

    /**
     * 普通用户注册
     * 
     * @param userName
     * @param password
     * @param result
     */
    public void doRegistUsername(String userName, String password,
            final OpenCoreCallback result) {
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                UserBeanController.getInstance().registUsernameAccount(userName,
                        password, result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }

    /**
     * 手机号快捷注册
     * 
     * @param mobile
     * @param smsCode
     * @param result
     */
    public void doRegistMobile(String mobile, String smsCode,
            final OpenCoreCallback result) {
        // 短信key默认值 在这里填写默认的短信key
        String strSmsKey = "DEFAULT_SMS_KEY";
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                // The fixed strSmsKey is passed between mobile and smsCode. Unlike doLoginMobile,
                // this method does not check the number before the context guard.
                UserBeanController.getInstance().registMobileAccount(mobile,
                        strSmsKey, smsCode, result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }

    /**
     * 其他平台SDK登录注册 参数必传
     * 
     * @param params
     * @param result
     */
    public void doRegistOtherSDK(JSONObject params,
            final OpenCoreCallback result) {
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                UserBeanController.getInstance().registOtherSDK(params, result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }

    /**
     * 已注册用户登录
     * 
     * @param token
     */
    public void doLogin(String token, final OpenCoreCallback result) {

    }

    /**
     * 手机号码登录
     * 
     * @param mobile
     * @param smsCode
     * @param result
     */
    public void doLoginMobile(String mobile, String smsCode,
            final OpenCoreCallback result) {
        // 短信key默认值 在这里填写默认的短信key
        String strSmsKey = "DEFAULT_SMS_KEY";
        // The phone check runs before the context check, so a bad number fails even before init.
        // errCode is the check's result: ERR_PHONE_NUMBER_SHORT gives the length message and any
        // other non-zero value gives the format message.
        int nPhoneLegal = ZSCoreUtil.isPhoneLegal(mobile);
        if (nPhoneLegal != 0) {
            result.sendFailueMsg(nPhoneLegal,
                    nPhoneLegal == ERR_PHONE_NUMBER_SHORT ? "Phone number long not legal"
                            : "Phone number format not match");
        } else {
            if (mContex == null) {
                result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
            } else {
                try {
                    // Reached only when isPhoneLegal returned 0 and init has stored a context.
                    UserBeanController.getInstance().loginMobileAccount(mobile,
                            strSmsKey, smsCode, result);
                } catch (Exception e) {
                    LOG(Tag, e.getMessage());
                    result.sendFailueMsg(-1, e.getMessage());
                }
            }
        }
    }

    /**
     * 普通用户登录
     * 
     * @param userName
     * @param password
     * @param result
     */
    public void doLoginUsername(String userName, String password,
            final OpenCoreCallback result) {
        // userName goes through the same phone-number check as doLoginMobile. A name that
        // isPhoneLegal rejects fails with that check's code and the phone messages, before the
        // context is looked at.
        int nPhoneLegal = ZSCoreUtil.isPhoneLegal(userName);
        if (nPhoneLegal != 0) {
            result.sendFailueMsg(nPhoneLegal,
                    nPhoneLegal == ERR_PHONE_NUMBER_SHORT ? "Phone number long not legal"
                            : "Phone number format not match");
        } else {
            if (mContex == null) {
                result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
            } else {
                try {
                    UserBeanController.getInstance().loginUsernameAccount(
                            userName, password, result);
                } catch (Exception e) {
                    LOG(Tag, e.getMessage());
                    result.sendFailueMsg(-1, e.getMessage());
                }
            }
        }
    }

    /**
     * 其他平台SDK登录 参数必传
     * 
     * @param params
     * @param result
     */
    public void doLoginOtherSDK(JSONObject params,
            final OpenCoreCallback result) {
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                UserBeanController.getInstance().loginOtherSDK(params, result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }

    /**
     * CP微信登陆
     * 
     * @param result
     */
    public void doLoginByWeChat(final OpenCoreCallback result) {

    }

    /**
     * 渠道微信认证登陆
     */
    public void doLoginByAuth() {

    }

    /**
     * 游客账号升级为普通账号
     * 
     */
    public void doCertAccount(String userName, String credit_code) {

    }

    /**
     * 查询接口
     *
     * @param openId 
     * @param result
     */
    public void doQueryAccount(String openId,
            final OpenCoreCallback result) {
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                UserBeanController.getInstance().queryAccount(openId, result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }
    
    
    
    

    /**
     * 游客号推广
     * 
     * @param openId
     * @param mobile
     * @param sms_code
     * @param password
     * @param result
     */
    public void doPromoteByMobile(String openId, String mobile,
            String sms_code, String password, final OpenCoreCallback result) {
      //短信key默认值 在这里填写默认的短信key
        String strSmsKey = "DEFAULT_SMS_KEY";
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                // The controller receives openId, mobile, the fixed sms key, sms_code and password
                // in that order; doResetPassword uses the same order.
                UserBeanController.getInstance().promoteByMobile(openId, mobile,
                        strSmsKey, sms_code, password, result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }

    /**
     * 重设密码
     * 
     * @param openId
     * @param mobile
     * @param sms_code
     * @param password
     * @param result
     */
    public void doResetPassword(String openId, String mobile,
            String sms_code, String password, final OpenCoreCallback result) {
        //短信key默认值 在这里填写默认的短信key
        String strSmsKey = "DEFAULT_SMS_KEY";
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                UserBeanController.getInstance().resetPassword(openId, mobile,
                        strSmsKey, sms_code, password, result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }
    }

    /**
     * 充值
     * 
     */
    public void recharge(String json, final ZSOpenCoreRechargeCallback result) {
        // Rejects null, empty and any string shorter than three characters. For example, "{}"
        // (length 2) fails with -1, while "{a}" reaches ZSPay.pay. No context check is made here.
        if (json == null || json.equals("") || json.length() < 3) {
            result.sendFailueMsg(-1, "json is null or empty");
        } else {
            // On true, nothing is posted here and the callback is left with ZSPay. On false, a
            // failure with -1 and "ZSPayFalse" is posted.
            if (ZSPay.pay(json, result)) {
                LOG("ZSOpenCore", "ZSPayTrue");
            } else {
                LOG("ZSOpenCore", "ZSPayFalse");
                result.sendFailueMsg(-1, "ZSPayFalse");
            }
        }

    }

    /**
     * 获取支付方式
     */
    public void getPayWay() {

    }

    /**
     * 发送短信
     */
    public void sendSMS(String mobile) {
        //短信key默认值 在这里填写默认的短信key
        String strSmsKey = "DEFAULT_SMS_KEY";
        // There is no context guard, no try block and no callback, so an exception from the
        // controller propagates to the caller.
        UserBeanController.getInstance().sendSMS(mobile,
                strSmsKey);
    }

    /**
     * 游戏客户端获取登录token
     */
    public void requestToken(final OpenCoreCallback result) {
        if (mContex == null) {
            result.sendFailueMsg(-1, ERR_CONTEX_IS_NULL);
        } else {
            try {
                UserBeanController.getInstance().requestToken(result);
            } catch (Exception e) {
                LOG(Tag, e.getMessage());
                result.sendFailueMsg(-1, e.getMessage());
            }
        }

    }

    /**
     * 控制调试模式开关
     */
    public void setDebugMode(Boolean bopen) {
        // Forwards to ZSCore's static setter, so the flag is not tied to this instance.
        ZSCore.setDebugMode(bopen);
    }

    public boolean checkInited() {
        // Returns true once an init has stored a non-null activity, even if that init later
        // returned false; otherwise it logs how to initialize and returns false.
        if (mContex != null) {
            return true;
        }
        LOG("ZSOpenCore",
                "ZSOpenCore is not inited! Please use ZSOpenCore.getInstance().init(context) first!");
        return false;
    }

    /**
     * 初始化签名视图，平台 若没有Activity则填写null
     * 
     * @param context
     *            平台（若没有Activity则填写null）
     */
    public void initSignView(Activity context) {
        // Passes the activity, which may be null, straight to SignUtil, without the context check
        // the account calls make.
        SignUtil.getInstance().initSignActivity(context);
    }

}
