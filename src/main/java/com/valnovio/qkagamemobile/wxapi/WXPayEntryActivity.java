package com.valnovio.qkagamemobile.wxapi;

/**
 * Where the WeChat app answers pay requests; handled as the other answers.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
