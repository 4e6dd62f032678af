/*
 * Makes onSuccess and onFailure abstract, so each recharge caller must implement both; delivery
 * still goes through OpenCoreCallback's Handlers.
 */
package com.solratec.ZSOpenCore;

public abstract class ZSOpenCoreRechargeCallback extends OpenCoreCallback {
    int TOKEN_EXPIRED = -1;
    int CONNECTION_FAILURE = -2;

    @Override
    public abstract void onSuccess(int tag, String retMsg);

    @Override
    public abstract void onFailure(int errCode, String errMsg);
}
