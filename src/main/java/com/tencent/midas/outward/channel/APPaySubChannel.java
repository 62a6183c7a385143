/*
 * Drives a payment through the Huawei HMS pay agent for this channel. The base channel may first
 * pass channel info to notifyChannelInfo, which can record a merchant company name, and later
 * passes the server's save answer to toSaveAns. toSaveAns copies the bill number, app id, RSA
 * sign, RSA public key and pay id into fields, then gotoHuaWei checks them with the order price,
 * builds a PayReq and starts the payment. The asynchronous result handler reads the stored public
 * key to verify the returned signature, so the fields must stay unchanged until the callback runs.
 */
package com.tencent.midas.outward.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.tencent.midas.outward.common.tool.APLog;
import com.tencent.midas.outward.data.orderInfo.APOrderManager;
import com.tencent.midas.outward.network.modle.APSaveAns;
import com.tencent.midas.outward.tool.APDataReportManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 华为支付子通道类
 * 通过继承支付通道类，实现其抽象函数
 */
public class APPaySubChannel extends APBasePayChannel {

   private static final String TAG = "APHuaweiChannel";
   /**
    * All five server values start empty, so gotoHuaWei's isEmpty checks reject the request if
    * toSaveAns left one unset.
    */
   private String billNo = "";
   private String channelAPPID = "";
   private String mRsaSign = "";
   private String mRsaPublic = "";
   private String mPayID = "";// 华为计费合同下支付ID
   private String mCompanyName = "";


   @Override
   public String getPayMethod() {
      return "wf_huawei";
   }

   @Override
   public String getWfInfo() {
      return "HuaweiProtoVer=2&HuaweiSignType=RSA256";
   }

   /**
    * 从渠道信息中读取公司名
    */
   @Override
   public void notifyChannelInfo(HashMap<String, String> typeInfo) {
      super.notifyChannelInfo(typeInfo);
      // A null or empty map leaves any earlier company name in place.
      if (null != typeInfo && typeInfo.size() > 0) {
         if (typeInfo.containsKey("company_name")) {
            mCompanyName = typeInfo.get("company_name");
            APLog.d(TAG, "Got company name from wf channel info : " + mCompanyName);
         }
      }
   }

   @Override
   protected void toSaveAns(final Context context, APSaveAns saveAns) {
      billNo = saveAns.getBillNo();
      channelAPPID = saveAns.getChannelAPPID();
      mRsaSign = saveAns.getRsaSignForHuaWei();
      mRsaPublic = saveAns.getRsaPublicForHuaWei();
      mPayID = saveAns.getPayIDForHuaWei();
      // Called only after all five fields are copied, since gotoHuaWei checks and sends them.
      gotoHuaWei();

   }


   private void gotoHuaWei() {
      String buyName = getBuyName();
      // 检查product name
      if (TextUtils.isEmpty(buyName)) {
         APLog.e(TAG, "Cannot get buyname!");
         showMessageAlert("内部错误！");
         return;
      }
      // 检查输入价格
      int totalAmt = APOrderManager.singleton().getOrder().getCostFen();
      if (totalAmt <= 0) {
         APLog.e(TAG, "Error price = " + totalAmt);
         showMessageAlert("内部错误！");
         return;
      }
      // Converts the order cost in fen to a two-decimal yuan string. For example, 1999 fen becomes
      // 19.99 and 5 becomes 0.05. The pattern has no grouping, so 123456 becomes 1234.56.
      DecimalFormat df = new DecimalFormat();
      df.applyPattern("0.00");
      float f_value = Float.parseFloat(String.valueOf(totalAmt)) / 100;
      String price = df.format(f_value);
      if (TextUtils.isEmpty(price)) {
         APLog.e(TAG, "Empty price!");
         showMessageAlert("内部错误！");
         return;
      }
      // 价格须精确到小数点后两位
      boolean priceCheckRet = Pattern.matches("^\\d+.\\d{2}$", price);
      if (!priceCheckRet) {
         APLog.e(TAG, "价格必填且精确到小数点后两位");
         showMessageAlert("内部错误！");
         return;
      }
      // 检查billNo
      if (TextUtils.isEmpty(billNo)) {
         APLog.e(TAG, "Empty bill no!");
         showMessageAlert("内部错误！");
         return;
      }
      // 检查channelAPPID
      if (TextUtils.isEmpty(channelAPPID)) {
         APLog.e(TAG, "Empty channel app id!");
         showMessageAlert("内部错误！");
         return;
      }
      // 检查mPayID
      if (TextUtils.isEmpty(mPayID)) {
         APLog.e(TAG, "Empty pay id!");
         showMessageAlert("内部错误！");
         return;
      }
      // 检查mRsaSign
      if (TextUtils.isEmpty(mRsaSign)) {
         APLog.e(TAG, "Empty rsa sign!");
         showMessageAlert("内部错误！");
         return;
      }
      // 检查context
      if (null == context) {
         APLog.e(TAG, "Null context!");
         showMessageAlert("内部错误！");
         return;
      }
      // Only a non-null Activity lets the request go ahead; any other Context stops with the same
      // error alert.
      if (!(context instanceof Activity)) {
         APLog.e(TAG, "Context type error!");
         showMessageAlert("内部错误！");
         return;
      }
      // 调用华为支付
      PayReq payReq = new PayReq();
      payReq.requestId = billNo;
      payReq.amount = price;
      payReq.productName = buyName;
      payReq.productDesc = buyName;
      payReq.applicationID = channelAPPID;
      if (TextUtils.isEmpty(mCompanyName)) {
         // Without a company name from channel info, a fixed default merchant name is used.
         payReq.merchantName = "Example Merchant Co.";
      } else {
         payReq.merchantName = mCompanyName;
      }
      payReq.merchantId = mPayID;
      payReq.sign = mRsaSign;
      payReq.serviceCatalog = "X6";
      payReq.sdkChannel = 3;
      // The handler runs later. It first reports the raw code, then treats code 0 whose result
      // passes checkSign against the stored RSA public key as success, and code 0 that fails the
      // check as failure. Every other outcome, including a null result, is treated as unknown.
      HMSAgent.Pay.pay(payReq, new PayHandler() {

         @Override
         public void onResult(int retCode, PayResultInfo payResultInfo) {
            APDataReportManager.getInstance().insertDataForWFCallback(String.valueOf(retCode),
                  "");
            APLog.d(TAG, "Huawei pay result = " + retCode);
            if (retCode == 0 && null != payResultInfo) {
               boolean checkRst = PaySignUtil.checkSign(payResultInfo, mRsaPublic);
               if (checkRst) {
                  toSuccResult();
               } else {
                  toFailResult();
               }

            } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
               toUnkownResult();
            } else {
               toUnkownResult();
            }
         }
      });
   }

}
