/*
 * Shares a web page link with a title, description and thumbnail to a WeChat chat through the
 * WeChat open SDK. When the WeChat app is not installed, it calls AppUtils.showToast with a
 * message instead of sending.
 */
package com.pelmeren.bswBase.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述: 微信分享网页使用
 */
public class WeChatShare {
    public static void shareWebpage(Context context, String APP_ID, String url, String title, String description, Bitmap bitmap) {
        // A new IWXAPI is created for APP_ID on every call, and nothing is kept between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if(api.isWXAppInstalled()){
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            // WXSceneSession sends to a chat conversation rather than the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }else{
            AppUtils.showToast(context,"您还没有安装微信");
        }
    }
}
