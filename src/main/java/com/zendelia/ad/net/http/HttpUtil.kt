/*
 * Runs blocking HTTP POSTs and file downloads on a shared thread pool and delivers every result on
 * the main thread. post and postJson send a JSON body and read the reply text. download streams a
 * URL into a given file.
 */
package com.zendelia.ad.net.http

import android.os.Handler
import android.os.Looper
import com.zendelia.ad.net.http.callback.HttpCallback
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Work runs on a pool thread; both answers come back on the main thread.
 */
object HttpUtil {
    /**
     * A cached pool starts threads as needed and reuses idle ones.
     */
    private val pool = Executors.newCachedThreadPool()
    private val main = Handler(Looper.getMainLooper())

    /**
     * Answers from {"code":0,"data":true|false}; another code, or a failed connection (code -1), goes to onFailure.
     */
    fun post(url: String, json: JSONObject, callback: HttpCallback) = postJson(url, json.toString(), {
        val res = JSONObject(it)
        val code = res.optInt("code", -1)
        // For example, {"code":0,"data":true} gives onSuccess(true), and a missing data field
        // reads false. {"code":2,"message":"m"} gives onFailure(2, "m").
        if (code == 0) callback.onSuccess(res.optBoolean("data")) else callback.onFailure(code, res.optString("message"))
    }, { callback.onFailure(-1, it.toString()) })

    internal fun postJson(url: String, json: String, ok: (String) -> Unit, fail: (Exception) -> Unit) = exec({
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        // getInputStream throws for status 400 and above, so those replies reach fail.
        c.inputStream.bufferedReader().use { it.readText() }
    }, ok, fail)

    internal fun download(url: String, file: File, ok: (File) -> Unit, fail: (Exception) -> Unit) = exec({
        URL(url).openStream().use { i -> file.outputStream().use { i.copyTo(it) } }
        // The same file object that was passed in goes to ok.
        file
    }, ok, fail)

    /**
     * Only exceptions from work are caught. ok and fail run later on the main thread, outside this
     * try.
     */
    private fun <T> exec(work: () -> T, ok: (T) -> Unit, fail: (Exception) -> Unit) = pool.execute {
        try {
            val r = work()
            main.post { ok(r) }
        } catch (e: Exception) {
            main.post { fail(e) }
        }
    }
}
