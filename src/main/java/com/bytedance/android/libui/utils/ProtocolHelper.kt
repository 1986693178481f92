/*
 * Fetches the URL of a privacy or user agreement and hands it to a callback. The load methods
 * choose a ProtocolCode from the product ID: a personal code for 10010, a vendor-specific company
 * code for 10014, and the default company code for any other value. loadProtocol asks
 * ConnectProduct for the protocol list. The result arrives through the callback, not as a return
 * value.
 */
package com.bytedance.android.libui.utils

import android.content.Context
import android.text.TextUtils
import com.tracking.connect.ConnectProduct
import com.tracking.connect.vo.response.ProductProtocolResponse

object ProtocolHelper {
    /**
     * code is the key that is matched against protocolCode in the fetched list.
     */
    enum class ProtocolCode(val code: String, private val des: String) {
        //个人协议
        PERSON_PRIVACY_PROTOCOL("individual_privacy", "个人隐私协议"),
        PERSON_USER_PROTOCOL("individual_user", "个人用户协议"),

        //企业协议
        COMPANY_PRIVACY_PROTOCOL("company_privacy", "隐私协议"),//默认
        COMPANY_USER_PROTOCOL("company_user", "用户协议"),//默认

        //小米协议
        COMPANY_PRIVACY_PROTOCOL_XIAOMI("company_privacy_xiaomi", "小米隐私协议"),
        COMPANY_USER_PROTOCOL_XIAOMI("company_user_xiaomi", "小米用户协议")
    }

    /**
     * Receives the found URL, or an empty string when no entry matches.
     */
    interface ProtocolCallback {
        fun onResult(url: String)
    }

    /**
     * 隐私协议，按产品 ID 选择对应协议
     */
    fun loadPrivacyProtocol(context: Context, callBack: ProtocolCallback) {
        // The product ID is read again for each comparison; an ID that matches neither value falls
        // through to the default company agreement.
        if (TextUtils.equals(ProductUtils.getProductId(context.applicationContext), "10010")) {
            loadProtocol(ProtocolCode.PERSON_PRIVACY_PROTOCOL, callBack)
        } else {
            if (TextUtils.equals(ProductUtils.getProductId(context.applicationContext), "10014")) {
                loadProtocol(ProtocolCode.COMPANY_PRIVACY_PROTOCOL_XIAOMI, callBack)
            } else {
                loadProtocol(ProtocolCode.COMPANY_PRIVACY_PROTOCOL, callBack)
            }
        }
    }

    /**
     * 用户协议，按产品 ID 选择对应协议
     */
    fun loadUserProtocol(context: Context, callBack: ProtocolCallback) {
        if (TextUtils.equals(ProductUtils.getProductId(context.applicationContext), "10010")) {
            loadProtocol(ProtocolCode.PERSON_USER_PROTOCOL, callBack)
        } else {
            if (TextUtils.equals(ProductUtils.getProductId(context.applicationContext), "10014")) {
                loadProtocol(ProtocolCode.COMPANY_USER_PROTOCOL_XIAOMI, callBack)
            } else {
                loadProtocol(ProtocolCode.COMPANY_USER_PROTOCOL, callBack)
            }
        }
    }


    /**
     * 加载协议
     */
    fun loadProtocol(code: ProtocolCode, callBack: ProtocolCallback) {
        // Returns before the list arrives; deliverProtocolUrl runs whenever ConnectProduct invokes
        // the lambda.
        ConnectProduct.getProtocols { list ->
            deliverProtocolUrl(callBack, code, list)
        }
    }

    /**
     * 查找对应协议的链接并回调，找不到时回调空字符串
     */
    private fun deliverProtocolUrl(
        callBack: ProtocolCallback,
        code: ProtocolCode,
        protocols: MutableList<ProductProtocolResponse>
    ) {
        // Uses the first entry whose protocolCode equals code; a missing entry or a null URL is
        // passed on as "".
        val url = protocols.find { TextUtils.equals(it.protocolCode, code.code) }?.protocolUrl
        callBack.onResult(url.orEmpty())
    }
}
