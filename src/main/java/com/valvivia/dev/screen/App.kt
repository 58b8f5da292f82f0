package com.valvivia.dev.screen

import app.overlay.RecordCallback
import recorder.RecorderHolder
import com.blankj.utilcode.util.h_2
import com.blankj.utilcode.util.r_2
import com.bumptech.glide.b_2
import com.bumptech.glide.k_2
import com.valvivia.cat.api.ApiApplication
import com.valvivia.dev.screen.ui.PermissionBridgeActivity
import com.valvivia.dev.screen.ui.ResultShowActivity
import com.valvivia.dev.screen.ui.guide.FloatGuideActivity
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File
import app.layout.AssetUrlMapLoader
import y6.RecorderServiceClass

class App : ApiApplication() {

    override fun onCreate() {
        super.onCreate()
        h_2.a = RecorderServiceClass::class.java
        RecorderHolder.callback = RecordCallback(this)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            ClassicsHeader(context)
        }
        registerActivity(FloatGuideActivity::class.java.name)
        registerActivity(PermissionBridgeActivity::class.java.name)
        registerActivity(ResultShowActivity::class.java.name)
        // The task runs on the r_2 executor. Its string result is discarded by e().
        val executor = r_2.b(-2)
        r_2.a(executor, object : r_2.b_2<String?>() {

                override fun e(t: String?) {
                    // 结果无需处理
                }

                override fun a(): String {
                    // Both files go into one map, so on a duplicate key the type.json value
                    // replaces the filter.json one.
                    val resources: MutableMap<String, String> = mutableMapOf()
                    resources.putAll(AssetUrlMapLoader.loadAssetMap("filter.json"))
                    resources.putAll(AssetUrlMapLoader.loadAssetMap("type.json"))

                    // 预先下载json中列出的资源到缓存
                    resources.forEach {
                        val builder = b_2.e(applicationContext)
                            .a(File::class.java)
                            .a(k_2.l)
                            .B(it.value)
                        val target = z.e_2<File>(Int.MIN_VALUE, Int.MIN_VALUE)
                        builder.y(target, target, builder, d0.e_2.b)
                    }

                    // The value is not used; a non-null result just completes the task.
                    return ""
                }
            }
        )
    }
}
