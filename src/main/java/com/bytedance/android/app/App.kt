/*
 * Application class that first stores itself as a global context. It then sets the app id and
 * starts the ConnectApplication tracking SDK with that id. Finally it turns off sp unit support in
 * AutoSize.
 */
package com.bytedance.android.app

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.SPUtils
import com.bytedance.android.libui.utils.AppConfig
import com.tracking.connect.ConnectApplication
import com.tracking.connect.enums.ServeEnum
import me.jessyan.autosize.AutoSizeConfig

open class App : MultiDexApplication() {

    companion object {
        /**
         * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var sContext: Context

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        sContext = this

        // Must be set before the starter call below, which reads AppConfig.appId.
        AppConfig.appId = "YOUR_APP_ID"

        ConnectApplication.starter(this)
            .setApp(if(TextUtils.equals("ad", "ad")) ServeEnum.AD else ServeEnum.WZ, AppConfig.appId)

        AutoSizeConfig.getInstance().unitsManager.isSupportSP = false

        SPUtils.getInstance().getBoolean("sp_is_agree_policy", false)
    }
}
