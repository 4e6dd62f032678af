package com.solratec.ZSOpenCore;

public interface OpenCoreInterface {
    /**
     * Sent with errCode -1 whenever ZSOpenCore has no context yet.
     */
    public static final String ERR_CONTEX_IS_NULL = "Contex is null";

    /**
     * 该接口结果回调
     * 
     * @param tag
     * @param retMsg
     */
    void onSuccess(int tag, String retMsg);

    /**
     * 该接口失败回调
     * 
     * @param errCode
     *            错误id
     * @param errMsg
     *            错误消息
     */
    void onFailure(int errCode, String errMsg);
}
