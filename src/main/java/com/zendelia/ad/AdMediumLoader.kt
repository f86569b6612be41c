/*
 * Resolves one ad for an AdParam by turning AdItems into a linked chain of AdNodes and asking the
 * factory to build a medium from each node in turn until one succeeds, then calling its load(). In
 * QUEUE mode with an ad type, items come from the shared AdCache when it has any, otherwise from
 * AdRequester, and the fetched list is written back into the cache. In any other mode a request is
 * made and the cache is left alone. onLoadFailed continues the chain from where it stopped, and
 * once no node is left the listener's onError receives the last error.
 */
package com.zendelia.ad

import android.util.Log
import com.google.gson.Gson
import com.zendelia.ad.constant.AdType
import com.zendelia.ad.constant.LoadMode
import com.zendelia.ad.factory.AdFactory
import com.zendelia.ad.medium.AdMedium
import com.zendelia.ad.medium.AdMediumListener
import com.zendelia.ad.net.AdRequester
import java.util.concurrent.atomic.AtomicBoolean

/**
 * QUEUE behaviour needs both a non-null adType and LoadMode.QUEUE; the defaults null_type and CODE
 * take the request-only path.
 */
internal class AdMediumLoader(
        private val adParam: AdParam,
        private val listener: AdMediumListener,
        private val adFactory: AdFactory,
        private val adType: AdType? = AdType.null_type,
        private val loadMode: LoadMode? = LoadMode.CODE
) {

    /**
     * Set to true whenever a load reaches a result: cached items used, a request succeeded, or a
     * request failed.
     */
    private val loading = AtomicBoolean()
    /**
     * compareAndSet lets only the first call that needs a request start one; nothing in this class
     * clears it, so a later call on the same loader that would need a request starts none.
     */
    private val requesting = AtomicBoolean()
    /**
     * Cursor into the chain still to try; tryNextAd moves it past every visited node, so it is
     * null once all nodes have been visited.
     */
    private var pendingAds: AdNode? = null

    // 缓存已经请求到的广告
    private val cache = AdCache.cache

    /**
     * 实际加载到的广告对象
     */
    var loadedAd: AdMedium? = null
        private set

    /**
     * The error is passed on so that it, not noAdError, reaches the listener if no later node
     * yields a medium.
     */
    internal fun onLoadFailed(error: AdError) {
        AdLogger.log("AdMedium tryLoadAd error ${error.code} ${error.message}")
        tryNextAd(error)
    }

    /**
     * Walks pendingAds until the factory returns a medium. In QUEUE mode each visited node also drops
     * its own item from the shared cache, so the cache shrinks with every attempt. pendingAds ends
     * past the chosen node, so a later failure resumes with the node after it.
     */
    private fun tryNextAd(error: AdError) {
        // 尝试创建当前广告
        var medium: AdMedium? = null
        // This is the same list object held in AdCache, so the removals below are seen by every
        // loader sharing the ad type; outside QUEUE mode it is null and the cache is untouched.
        val cachedItems = if (loadMode == LoadMode.QUEUE) cache[adType] else null
        do {
            pendingAds?.also {
                // medium stays null when pendingAds is null or the factory gives no medium, and
                // the loop then continues while nodes remain.
                medium = adFactory.createMedium(it)
            }

            if (pendingAds != null && cachedItems != null && cachedItems.isNotEmpty()) {
                // pendingAds still points at the node just tried, because it advances only after
                // this step; the first item with an equal adId is removed, so with duplicate ids
                // each visit removes just one. Example: cache [A, B] becomes [B] after visiting A.
                cachedItems.find { item -> item.adId == pendingAds?.adId }?.let { item -> cachedItems.remove(item) }
                Log.i("AdSdkMgr=>AdMedium", "当前使用广告数据:[${adType}] = parser unitId = ${adParam.unitId} ${Gson().toJson(pendingAds)}")
            }

            // 尝试下一个
            pendingAds = pendingAds?.next


            // 此时如果仍然没有广告，并且pendingAds非空，那么应该继续循环
        } while (medium == null && pendingAds != null)
        // When the loop ends because nodes ran out, loadedAd is set to null, replacing any medium
        // from an earlier attempt.
        loadedAd = medium

        Log.i("AdSdkMgr=>AdMedium", "本地剩余广告数据:[${adType}] = parser unitId = ${adParam.unitId} ${Gson().toJson(cachedItems)}")

        // 尝试加载当前广告
        if (loadedAd == null) {
            AdLogger.log("AdMedium tryLoadAd error can't create")
            // On a first attempt from loadAd this is noAdError; when reached through onLoadFailed
            // it is the failed medium's error.
            listener.onError(error)
        } else {
            // pendingAds already points past this node, so a later onLoadFailed resumes with the
            // next one.
            loadedAd?.load()
        }
    }

    fun loadAd() {
        // Only a non-null adType combined with QUEUE mode uses the shared cache; every other
        // combination goes to the request-only branch below.
        if (adType != null && loadMode == LoadMode.QUEUE) {
            // 从广告分类拿取缓存广告，如果存在则直接拿取、否则继续向服务端请求广告资源
            val cachedItems = cache[adType]
            Log.i("AdSdkMgr=>AdMedium", "本地现有广告数据:[${adType}] = parser unitId = ${adParam.unitId} ${Gson().toJson(cachedItems)}")
            // A missing entry and an empty list both count as no cache, for example after
            // tryNextAd has removed every item.
            if (cachedItems.isNullOrEmpty()) {
                if (requesting.compareAndSet(false, true)) {
                    // On success the chain is built, the items with a non-blank adId replace this
                    // type's cache entry and tryNextAd starts with noAdError; on failure the
                    // request's error goes straight to the listener.
                    AdRequester().request(adParam,
                            onSuccess = {
                                // 跳过adId为空的数据，按顺序串成链表
                                var head: AdNode? = null
                                var tail: AdNode? = null
                                it.forEach { item ->
                                    if (!item.adId.isNullOrBlank()) {
                                        // Items with a null or blank adId are skipped. For example
                                        // [A, "", B] gives the chain A -> B, and the cache below
                                        // keeps the same two items.
                                        if (tail == null) {
                                            // With tail still null the first kept item becomes
                                            // head; each later one is linked after tail, so the
                                            // chain keeps response order.
                                            head = AdNode(item.adId, item.adSource, item.price, item.rank, item.adInfo?.let { it1 ->
                                                mutableListOf(it1)
                                            })
                                            tail = head
                                        } else {
                                            tail!!.next = AdNode(item.adId, item.adSource, item.price, item.rank, item.adInfo?.let { it1 ->
                                                mutableListOf(it1)
                                            })
                                            tail = tail!!.next
                                        }
                                    }
                                }
                                cache[adType] = it.filter { item -> !item.adId.isNullOrBlank() }.toMutableList()
                                Log.i("AdSdkMgr=>AdMedium", "本地现有广告数据:[${adType}] = parser unitId = ${adParam.unitId} ${Gson().toJson(it)}")
                                pendingAds = head
                                loading.set(true)
                                tryNextAd(AdErrors.noAdError)
                            },
                            onFailed = {
                                loading.set(true)
                                listener.onError(it)
                            }
                    )
                }
            } else {
                // The cached list is chained without removing anything; tryNextAd takes items out
                // of the cache only as their nodes are visited.
                var head: AdNode? = null
                var tail: AdNode? = null
                cachedItems.forEach { item ->
                    if (!item.adId.isNullOrBlank()) {
                        if (tail == null) {
                            head = AdNode(item.adId, item.adSource, item.price, item.rank, item.adInfo?.let { it1 ->
                                mutableListOf(it1)
                            })
                            tail = head
                        } else {
                            tail!!.next = AdNode(item.adId, item.adSource, item.price, item.rank, item.adInfo?.let { it1 ->
                                mutableListOf(it1)
                            })
                            tail = tail!!.next
                        }
                    }
                }
                pendingAds = head

                loading.set(true)
                tryNextAd(AdErrors.noAdError)
            }

        } else {
            // Same chaining as the QUEUE request, but the response is never stored in AdCache, so
            // each loadAd on a new loader requests again.
            if (requesting.compareAndSet(false, true)) {
                AdRequester().request(adParam,
                        onSuccess = {
                            var head: AdNode? = null
                            var tail: AdNode? = null
                            it.forEach { item ->
                                if (!item.adId.isNullOrBlank()) {
                                    if (tail == null) {
                                        head = AdNode(item.adId, item.adSource, item.price, item.rank, item.adInfo?.let { it1 ->
                                            mutableListOf(it1)
                                        })
                                        tail = head
                                    } else {
                                        tail!!.next = AdNode(item.adId, item.adSource, item.price, item.rank, item.adInfo?.let { it1 ->
                                            mutableListOf(it1)
                                        })
                                        tail = tail!!.next
                                    }
                                }
                            }
                            pendingAds = head
                            loading.set(true)
                            tryNextAd(AdErrors.noAdError)
                        },
                        onFailed = {
                            loading.set(true)
                            listener.onError(it)
                        }
                )
            }
        }
    }

}
