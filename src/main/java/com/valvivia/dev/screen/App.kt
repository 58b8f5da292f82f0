/*
 * Sets up the application. It hands RecorderService and a RecordCallback to the recorder holders,
 * sets the default pull-to-refresh header and registers three activity class names with the base
 * application. It then starts a background task that reads two asset JSON maps and queues a Glide
 * download of each URL value, so later loads can come from the cache.
 */
package com.valvivia.dev.screen

import app.overlay.RecordCallback
import recorder.RecorderHolder
import com.blankj.utilcode.util.ServiceClassHolder
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.valvivia.cat.api.ApiApplication
import com.valvivia.dev.screen.ui.PermissionBridgeActivity
import com.valvivia.dev.screen.ui.ResultShowActivity
import com.valvivia.dev.screen.ui.guide.FloatGuideActivity
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.layout.AssetUrlMapLoader
import com.valvivia.recorder.internal.core.service.RecorderService

class App : ApiApplication() {

    override fun onCreate() {
        super.onCreate()
        ServiceClassHolder.serviceClass = RecorderService::class.java
        RecorderHolder.callback = RecordCallback(this)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            ClassicsHeader(context)
        }
        registerActivity(FloatGuideActivity::class.java.name)
        registerActivity(PermissionBridgeActivity::class.java.name)
        registerActivity(ResultShowActivity::class.java.name)
        // The task runs on the ThreadUtils cached pool. Its string result is discarded by onSuccess().
        val executor = ThreadUtils.getCachedPool()
        ThreadUtils.executeByCustom(executor, object : ThreadUtils.SimpleTask<String?>() {

                override fun onSuccess(t: String?) {
                    // 结果无需处理
                }

                override fun doInBackground(): String {
                    val resources: MutableMap<String, String> = mutableMapOf()
                    // Both maps merge into one, and a key found in both files keeps the type.json
                    // URL because that map is added last.
                    resources.putAll(AssetUrlMapLoader.loadAssetMap("filter.json"))
                    resources.putAll(AssetUrlMapLoader.loadAssetMap("type.json"))

                    // 预先下载json中列出的资源到缓存
                    resources.forEach {
                        val builder = Glide.with(applicationContext)
                            .downloadOnly()
                            .load(it.value)
                        // Int.MIN_VALUE is Glide's original-size value. The returned future is not
                        // awaited, so this loop only queues the downloads.
                        builder.submit(Int.MIN_VALUE, Int.MIN_VALUE)
                    }

                    return ""
                }
            }
        )
    }
}
