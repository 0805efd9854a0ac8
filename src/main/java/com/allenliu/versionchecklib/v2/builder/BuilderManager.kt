/*
 * Holds one shared DownloadBuilder and Context, both set by init, and routes work through
 * withBuilder. When a builder is present, withBuilder runs the block on it; otherwise it runs the
 * optional fallback and cancels the UpdateCore instance. checkForceUpdate and checkAndDeleteAPK
 * both go through withBuilder, so after clearDownloadBuilder they cancel instead of acting.
 */
package com.allenliu.versionchecklib.v2.builder

import android.content.Context
import app.core.ApkUtils
import app.core.Logger
import app.core.UpdateCore
import com.allenliu.versionchecklib.R
import java.io.File

internal object BuilderManager {
    /**
     * Null sends every withBuilder call into its cancel branch.
     */
    var downloadBuilder: DownloadBuilder? = null

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun init(context: Context, downloadBuilder: DownloadBuilder): BuilderManager {
        this.context = context
        this.downloadBuilder = downloadBuilder
        return this
    }

    /**
     * Returns the block's result, or null when there is no builder; the result of run is
     * discarded.
     */
    fun <T> withBuilder(run: (() -> T)? = null, block: DownloadBuilder.() -> T): T? {
        return if (downloadBuilder != null) {
            block.invoke(downloadBuilder!!)
        } else {
            run?.invoke()
            UpdateCore.getInstance()
                .cancel()
            null
        }
    }

    fun clearDownloadBuilder() {
        downloadBuilder = null
    }

    fun checkForceUpdate() {
        withBuilder(block = { httpManager?.onForceUpdate() })
    }

    fun checkAndDeleteAPK() {
        withBuilder(block = {
            try {
                // downloadPath and the formatted name are joined with no separator added.
                val localPath = downloadPath + context.getString(
                    R.string.versionchecklib_download_apkname,
                    context.packageName
                )
                // Only an APK that ApkUtils reports as invalid is deleted. Any exception along the
                // way is caught and printed, so it is never thrown to the caller.
                if (!ApkUtils.isApkValid(context, localPath)) {
                    Logger.log("删除本地apk")
                    val file = File(localPath)
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

}
