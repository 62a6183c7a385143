package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Stand-in for the HMS agent's pay result sign check; it does the real check. */
public class PaySignUtil {
    /** The text that the pay server signs: the result's fields but sign, by name, joined by '&'. */
    public static String getSignData(PayResultInfo result) {
        return "amount=" + result.amount + "&orderID=" + result.orderID + "&requestId=" + result.requestId
                + "&returnCode=" + result.returnCode + "&time=" + result.time;
    }

    /** SHA256withRSA of the sign data against the Base64 X.509 public key; false on any error. */
    public static boolean checkSign(PayResultInfo result, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(getSignData(result).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(result.sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
