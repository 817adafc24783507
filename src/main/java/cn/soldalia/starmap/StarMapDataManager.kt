/*
 * Builds a list of categorized keyword items from the user's saved notes. It tries a stored result
 * first, then a remote chat-completion request, then a local hash-based guess. loadMapData and
 * forceRegenerate share the same gate: at least 5 notes, and for non-VIP users fewer than 5
 * successful generations; only loadMapData reuses the cached list when its content hash still
 * matches. extractKeywords sends at most 60 notes to the model, labels the rest locally, and
 * retries once on failure, so results from that path arrive on OkHttp's callback thread, while
 * gate failures and cache hits call back synchronously. The cache, the history and the generation
 * counter all live in one SharedPreferences file.
 */
package cn.soldalia.starmap

import android.content.Context
import android.content.SharedPreferences
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.util.LanguageManager
import cn.soldalia.util.VipUtils
import com.drake.net.NetConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object StarMapDataManager {

    /**
     * Derived from NetConfig's shared client so its existing settings carry over, with connect and
     * read timeouts raised to 30 seconds in init.
     */
    private val client: OkHttpClient
    private val gson = Gson()
    val prefs: SharedPreferences by lazy {
        SoldaLiaApplication.appContext.getSharedPreferences("star_map_prefs", Context.MODE_PRIVATE)
    }

    init {
        client = NetConfig.okHttpClient.newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * True only when extraction failed after its retry and the list came from localFallback; it is
     * set before the callback runs, so callers can read it inside the callback.
     */
    var lastResultWasFallback: Boolean = false
        private set

    fun loadMapData(callback: (Result<List<StarMapItem>>) -> Unit) {
        val allNotes = fetchGoodNotes()
        // Too few notes yields NotEnough with the current count and how many are missing, e.g. 3
        // notes gives NotEnough(3, 2).
        if (allNotes.size < 5) {
            val remaining = 5 - allNotes.size
            callback(Result.failure(StarMapError.NotEnough(allNotes.size, remaining)))
            return
        }

        // Hashes every note's text joined by '|', with null content treated as empty, so any edit,
        // addition, removal or reordering among the first 200 notes produces a different hash.
        val hash = contentHash(allNotes.map { it.content ?: "" }.joinToString("|"))
        val cache = loadCache()

        // A cache hit makes no network call and does not consume a generation.
        if (cache != null && cache.isValid(hash)) {
            lastResultWasFallback = false
            callback(Result.success(cache.items.map { it.toStarMapItem() }))
            return
        }

        val isVip = VipUtils.isVip()
        // The usage limit is checked after the cache, so a non-VIP user past the limit still gets
        // a matching cached result.
        if (!isVip && getGenerationCount() >= 5) {
            callback(Result.failure(StarMapError.UsageLimitReached))
            return
        }

        extractKeywords(allNotes) { result ->
            result.onSuccess { items ->
                lastResultWasFallback = false
                saveCache(items, hash)
                saveToHistory(items)
                // Only a successful model result is cached and counted; a fallback is neither, so
                // the next load tries the model again.
                incrementCount()
                callback(Result.success(items))
            }.onFailure {
                lastResultWasFallback = true
                // showKeyword is true here, so each fallback item shows the first four characters
                // of its note as the keyword.
                val fallback = localFallback(allNotes, true)
                saveToHistory(fallback)
                callback(Result.success(fallback))
            }
        }
    }

    /**
     * Same flow as loadMapData without the cache lookup; the hash is computed only once extraction
     * succeeds.
     */
    fun forceRegenerate(callback: (Result<List<StarMapItem>>) -> Unit) {
        val allNotes = fetchGoodNotes()
        if (allNotes.size < 5) {
            val remaining = 5 - allNotes.size
            callback(Result.failure(StarMapError.NotEnough(allNotes.size, remaining)))
            return
        }

        val isVip = VipUtils.isVip()
        if (!isVip && getGenerationCount() >= 5) {
            callback(Result.failure(StarMapError.UsageLimitReached))
            return
        }

        extractKeywords(allNotes) { result ->
            result.onSuccess { items ->
                lastResultWasFallback = false
                val hash = contentHash(allNotes.map { it.content ?: "" }.joinToString("|"))
                saveCache(items, hash)
                saveToHistory(items)
                incrementCount()
                callback(Result.success(items))
            }.onFailure {
                lastResultWasFallback = true
                val fallback = localFallback(allNotes, true)
                saveToHistory(fallback)
                callback(Result.success(fallback))
            }
        }
    }

    fun loadHistory(): List<StarMapCache> {
        // A missing or unparseable history yields an empty list, and the next saveToHistory
        // overwrites it.
        val json = prefs.getString("StarMap_History_v1", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<StarMapCache>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    fun saveToHistory(items: List<StarMapItem>) {
        val history = loadHistory().toMutableList()
        // History entries carry an empty contentHash, so they are never matched as a cache; the
        // category is stored by its zhName.
        val cache = StarMapCache(
            contentHash = "",
            items = items.map { item ->
                CachedStarMapItem(
                    keyword = item.keyword,
                    categoryKey = item.category.zhName,
                    originalText = item.originalText,
                    dateMillis = item.dateMillis
                )
            },
            generatedTime = System.currentTimeMillis()
        )
        // Newest first; anything past 10 entries is dropped from the oldest end.
        history.add(0, cache)
        // 最多保留 10 条历史
        while (history.size > 10) history.removeAt(history.size - 1)
        prefs.edit().putString("StarMap_History_v1", gson.toJson(history)).apply()
    }

    /**
     * Counts every note, unlike fetchGoodNotes, which stops at 200.
     */
    fun getTotalCount(): Int = GoodNoteDao.fetchAllNote().size

    fun getGenerationCount(): Int = prefs.getInt("StarMap_GenerationCount", 0)

    /**
     * Keeps the first 200 notes in the order the DAO returns them.
     */
    fun fetchGoodNotes(): List<GoodNoteBean> {
        return GoodNoteDao.fetchAllNote()
            .take(200)
    }

    // ==================== AI 关键词提取 ====================

    fun extractKeywords(
        allNotes: List<GoodNoteBean>,
        retryLeft: Int = 1,
        callback: (Result<List<StarMapItem>>) -> Unit
    ) {
        // Blank notes are dropped before numbering, so each line in the request lines up with an
        // entry of aiNotes.
        val filtered = allNotes.filter { (it.content ?: "").trim().isNotEmpty() }
        val aiNotes: List<GoodNoteBean>
        val fallbackNotes: List<GoodNoteBean>
        // For example, 75 non-blank notes send a random 60 to the model and 15 to localFallback; a
        // retry reshuffles and so may pick a different 60.
        if (filtered.size > 60) {
            val shuffled = filtered.shuffled()
            aiNotes = shuffled.take(60)
            fallbackNotes = shuffled.drop(60)
        } else {
            aiNotes = filtered
            fallbackNotes = emptyList()
        }
        // Computed before the request and appended after the model's items on success; with
        // showKeyword false their keywords are empty.
        val fallbackItems = localFallback(fallbackNotes, false)

        // Lines are numbered from 1 so the model's array order can be mapped back to aiNotes by
        // position.
        val notesText = aiNotes.mapIndexed { i, bean ->
            val content = (bean.content ?: "").trim()
            "${i + 1}. $content"
        }.joinToString("\n")

        val isZh = LanguageManager.isChinese()

        // The prompt language follows the app language; both versions ask for a bare JSON array of
        // keyword/category objects, with categories given by English name.
        val systemPrompt = if (isZh) """你是一个生活记录分析师。请为每条好事提炼关键词并分类。

【关键词规则】
- 严格2~4个字，绝不超过4个字。超过4字必须精简（如"和朋友逛街吃饭"→"逛街吃饭"）
- 必须是具体的动作或事物（如"撸猫咪""吃火锅""看日出""打篮球"）
- 禁止使用抽象概括词（如"快乐""努力""成长""收获""感动""美好"）
- 如果原文提到具体活动/食物/地点/人物，优先提取这些
- 相似的多条记录，关键词要有区分度，避免重复（如都是跑步，可用"晨跑5km""夜跑""跑步破纪录"）

【分类规则】必须是以下之一（用英文名输出）：
- Growth（成长）：完成工作目标、考试通过、升职加薪、获奖、读完一本书、学会新技能
- Social（社交）：朋友/家人/同事聚会、聊天、视频通话、收到问候
- Food（美食）：做饭、外出吃饭、尝试新菜、喝咖啡奶茶、烘焙甜点
- Nature（自然）：户外活动、看日出日落、赏花、天气好、园艺种植、旅行中的自然风景
- Create（创造）：写作、绘画、手工、音乐演奏/创作、编程、设计、摄影、拍视频、DIY
- Love（爱）：恋人互动、亲情温暖、收到礼物、被人关心照顾、宠物陪伴
- Sport（运动）：跑步、健身、游泳、球类、瑜伽、散步、骑行、徒步
- Daily（日常）：仅当以上7类都不适合时使用，如整理房间、购物、通勤等

重要：优先归入具体分类，「Daily」是最后兜底。每条都必须分类，不能跳过。

返回严格JSON数组，不要多余文字：
[{"keyword":"关键词","category":"Growth"},...]""" else """You are a life journal analyst. For each entry, extract a keyword and assign a category.

【Keyword Rules】
- 2-4 words max. Chinese keywords must be 2-4 characters. NEVER exceed 4 characters.
- Must be a concrete action or thing (e.g. "morning jog", "homemade pasta", "watched sunset")
- NEVER use abstract/vague words (e.g. "happiness", "effort", "growth", "feeling good")
- If the entry mentions a specific activity/food/place/person, extract that
- Similar entries must have distinct keywords to avoid duplicates

【Categories】(use the English name in output):
- Growth: completing work goals, passing exams, promotions, awards, finishing a book, learning new skills
- Social: gatherings, calls, messages, meetups with friends/family/colleagues
- Food: cooking, dining out, trying new food, coffee/tea, baking
- Nature: outdoors, sunrise/sunset, flowers, gardening, travel scenery
- Create: writing, drawing, crafts, music, coding, design, photography, video, DIY
- Love: romance, family warmth, gifts received, being cared for, pet companionship
- Sport: running, gym, swimming, ball games, yoga, walking, cycling, hiking
- Daily: ONLY when none of the above 7 fit (e.g. tidying up, shopping, commuting)

Important: prefer specific categories. Daily is the last resort. Every entry must be categorized.

Return strictly as JSON array, no extra text:
[{"keyword":"keyword","category":"Growth"},...]"""

        val userMsg = if (isZh) "好事记录如下：\n$notesText" else "Entries:\n$notesText"

        // A chat-completion body with one system message carrying the rules and one user message
        // carrying the numbered notes.
        val json = JSONObject()
        json.put("model", "step-1-8k")
        val messages = JSONArray()

        val sysMsg = JSONObject()
        sysMsg.put("role", "system")
        sysMsg.put("content", systemPrompt)
        messages.put(sysMsg)

        val userObj = JSONObject()
        userObj.put("role", "user")
        userObj.put("content", userMsg)
        messages.put(userObj)

        json.put("messages", messages)

        val body = json.toString()
        val request = Request.Builder()
            .url("https://api.stepfun.com/v1/chat/completions")
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", "Bearer ${StarMapConfig.API_KEY}")
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()

        // With the default retryLeft of 1 there are at most two attempts in total.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A retry re-runs the whole method, rebuilding the request and reshuffling when
                // there are more than 60 notes.
                if (retryLeft > 0) {
                    extractKeywords(allNotes, retryLeft - 1, callback)
                } else {
                    callback(Result.failure(e))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body becomes an empty string, which makes JSONObject throw and
                    // lands in the same retry path as any other parse error.
                    val respJson = response.body?.string() ?: ""
                    val choices = JSONObject(respJson).getJSONArray("choices")
                    val content = choices.getJSONObject(0).getJSONObject("message").getString("content")
                    val aiItems = parseAIResponse(content, aiNotes)
                    // The model's items come first, followed by the locally labelled overflow
                    // items.
                    callback(Result.success(aiItems + fallbackItems))
                } catch (e: Exception) {
                    if (retryLeft > 0) {
                        extractKeywords(allNotes, retryLeft - 1, callback)
                    } else {
                        callback(Result.failure(e))
                    }
                }
            }
        })
    }

    /**
     * Removes Markdown code fences and any prose around the array before parsing; JSONException
     * propagates to onResponse's catch and triggers a retry.
     */
    @Throws(JSONException::class)
    fun parseAIResponse(content: String, notes: List<GoodNoteBean>): List<StarMapItem> {
        var jsonStr = content.trim()
        if (jsonStr.startsWith("```json")) jsonStr = jsonStr.removePrefix("```json")
        else if (jsonStr.startsWith("```")) jsonStr = jsonStr.removePrefix("```")
        if (jsonStr.endsWith("```")) jsonStr = jsonStr.removeSuffix("```")
        jsonStr = jsonStr.trim()

        // For example, "Here: [ ... ] done" is cut down to the text from the first '[' through the
        // last ']'.
        val startIdx = jsonStr.indexOf('[')
        val endIdx = jsonStr.lastIndexOf(']')
        if (startIdx >= 0 && endIdx > startIdx) {
            jsonStr = jsonStr.substring(startIdx, endIdx + 1)
        }

        val arr = JSONArray(jsonStr)
        // Items are matched to notes by position, not by content, so the result always has exactly
        // notes.size items; extra array entries are ignored.
        return notes.mapIndexed { index, bean ->
            val content = (bean.content ?: "").trim()
            val dateMillis = bean.date
            if (index < arr.length()) {
                val obj = arr.getJSONObject(index)
                // An entry without a keyword falls back to the first four characters of the note.
                val keyword = obj.optString("keyword", content.take(4))
                val categoryStr = obj.optString("category", "日常")
                val category = StarMapCategory.from(categoryStr)
                StarMapItem.create(keyword, category, content, dateMillis)
            } else {
                // When the model returns fewer entries than notes, each remaining note gets DAILY
                // and its first four characters.
                StarMapItem.create(content.take(4), StarMapCategory.DAILY, content, dateMillis)
            }
        }
    }

    // ==================== 降级兜底 ====================

    fun localFallback(notes: List<GoodNoteBean>, showKeyword: Boolean): List<StarMapItem> {
        // Picks a category from the text's hashCode, so the same text always lands in the same
        // category.
        val categories = StarMapCategory.values()
        return notes.mapNotNull { bean ->
            val content = (bean.content ?: "").trim()
            // Blank notes are skipped, so the output can be shorter than the input.
            if (content.isEmpty()) return@mapNotNull null
            // For example, a hashCode of -19 gives 19, and with 8 categories that selects index 3.
            val idx = abs(content.hashCode()) % categories.size
            val category = categories[idx]
            val keyword = if (showKeyword) content.take(4) else ""
            StarMapItem.create(keyword, category, content, bean.date)
        }
    }

    // ==================== 缓存 ====================

    fun saveCache(items: List<StarMapItem>, hash: String) {
        // A single cache slot that each save overwrites; the stored hash lets loadMapData detect
        // when the notes have changed.
        val cache = StarMapCache(
            contentHash = hash,
            items = items.map { item ->
                CachedStarMapItem(
                    keyword = item.keyword,
                    categoryKey = item.category.zhName,
                    originalText = item.originalText,
                    dateMillis = item.dateMillis
                )
            },
            generatedTime = System.currentTimeMillis()
        )
        prefs.edit().putString("StarMapCache_v1", gson.toJson(cache)).apply()
    }

    fun loadCache(): StarMapCache? {
        val json = prefs.getString("StarMapCache_v1", null) ?: return null
        // A corrupt entry reads back as null and is treated as a cache miss.
        return try { gson.fromJson(json, StarMapCache::class.java) } catch (_: Exception) { null }
    }

    /**
     * A djb2-style hash over the string's UTF-8 bytes, printed as 16 hex digits; for example, "a"
     * gives 5381*33+97 = 177670, which prints as 000000000002b606.
     */
    fun contentHash(input: String): String {
        var hash = 5381uL
        // Shifting left by 5 and adding hash multiplies by 33; ULong arithmetic wraps on overflow
        // instead of failing.
        input.toByteArray().forEach { hash = ((hash shl 5) + hash) + it.toUByte().toULong() }
        return hash.toString(16).padStart(16, '0')
    }

    /**
     * apply updates the in-memory preferences immediately, so the next getGenerationCount already
     * sees the new value.
     */
    fun incrementCount() {
        prefs.edit().putInt("StarMap_GenerationCount", getGenerationCount() + 1).apply()
    }
}
