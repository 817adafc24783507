/*
 * Fills the LitePal-backed GoodNoteBean table with sample notes when it holds no non-trashed
 * notes. seedIfEmpty counts the non-trashed rows first. If that count is zero, it saves up to 100
 * entries from testEntries, one per day going backward from the current time.
 */
package cn.soldalia.starmap

import cn.soldalia.bean.GoodNoteBean
import org.litepal.LitePal
import java.util.Calendar
import java.util.UUID

object StarMapTestData {
    // 100 条真实感美好记事
    @JvmField
    val testEntries = listOf(
        "今天跑步3公里，感觉超棒", "和同事一起打了羽毛球",
        "游泳了半小时，好畅快", "清晨做了20分钟瑜伽",
        "骑车去了郊外，风景很美", "跳绳1000个，出了一身汗好爽",
        "打了一局篮球，三分球终于进了", "晚饭后散步一小时，夜景真好",
        "徒步爬了附近的小山，成就感满满", "滑板终于学会了转弯",
        "和朋友打了一下午乒乓球", "做了一组平板支撑，坚持了2分钟",
        "和老朋友视频聊了一个小时", "收到朋友送的生日礼物，很惊喜",
        "和邻居聊天发现是老乡", "同事请我喝了奶茶",
        "和大学室友重新联系上了", "参加了读书会，认识了新朋友",
        "帮陌生人指了路，被真诚地感谢", "和闺蜜逛街聊了好多心里话",
        "参加了社区活动，氛围很好", "和好久不见的朋友吃了火锅",
        "收到远方朋友寄来的明信片", "和同事拼单点了下午茶",
        "尝试了新的咖啡店，拿铁很好喝", "做了一顿丰盛的晚餐，红烧肉很成功",
        "发现了一家超好吃的面馆", "自己做了提拉米苏，居然成功了",
        "喝到了限定的樱花拿铁", "试做了韩式辣炒年糕，味道不错",
        "烤了一炉曲奇饼干，满屋飘香", "和家人包了饺子，其乐融融",
        "发现楼下新开了甜品店", "煮了一碗番茄鸡蛋面，暖暖的",
        "第一次做了寿司，卖相还行", "泡了一杯手冲咖啡，很满足",
        "看了一场很棒的日落", "在公园散步看到了一只小松鼠",
        "给花浇了水，发现长出了新芽", "下雨后看到了彩虹",
        "阳台上的多肉开花了", "在湖边看到了天鹅",
        "秋天的银杏大道太美了", "早起看到了朝霞",
        "路边发现了一朵野花", "海边捡了好多好看的贝壳",
        "看到了满天繁星", "春天的樱花开了好美",
        "读完了《小王子》，很感动", "工作上的项目提前完成了",
        "学会了新的Excel公式", "坚持早起第30天",
        "考试通过了，松了一口气", "读完了今年的第10本书",
        "PPT做得超出预期，老板表扬了", "终于搞懂了一个技术难题",
        "背了50个新单词", "制定了下个月的计划",
        "完成了一个在线课程", "写了一篇技术博客文章",
        "写了一篇博客文章，很有成就感", "学会了一个新的吉他和弦",
        "画了一幅水彩画", "拍了一组好看的照片",
        "写了一首小诗", "做了一个手工相框",
        "用代码实现了一个小工具", "剪了一段旅行vlog",
        "设计了一个新的App图标", "折了好多纸鹤",
        "弹了一首完整的钢琴曲", "做了一幅拼贴画",
        "收到了妈妈寄来的包裹，满满的爱",
        "猫咪主动跳到我腿上睡觉了",
        "和爸妈视频了好久",
        "给另一半准备了惊喜",
        "狗狗学会了握手", "收到了一束花",
        "家人一起看了电影", "奶奶打电话来说想我了",
        "和家人一起做了相册", "猫猫打呼噜的声音好治愈",
        "爸爸做了我最爱的菜", "带宠物去了公园玩耍",
        "整理好了房间，心情很舒畅", "买到了心仪很久的衣服",
        "今天天气特别好", "终于把快递都拆了",
        "换了新的床单，好舒服", "淘到了一本绝版旧书",
        "公交车一到站就来了", "找到了丢了很久的耳机",
        "洗了车，焕然一新", "今天出门一路绿灯",
        "午睡了一会儿精神好多了", "收拾了书桌，清爽了",
        "新买的枕头好舒服", "发现超市在打折",
        "雨天带了伞，完美",  "排队居然很快就轮到了"
    )

    /**
     * Trashed rows are not counted, so a table that holds only trashed notes still gets seeded.
     * Each call builds new random noteIds, so a seeded table is never filled twice.
     */
    fun seedIfEmpty() {
        val existing = LitePal.where("trash = 0").count(GoodNoteBean::class.java)
        if (existing > 0) return

        // The cap keeps the day span at 100 or fewer, even if the list grows past that.
        val count = minOf(100, testEntries.size)
        val cal = Calendar.getInstance()
        testEntries.take(count).forEachIndexed { i, text ->
            // 第 i 条记录的日期从当前时间往前推 i 天
            cal.add(Calendar.DAY_OF_YEAR, -i)
            GoodNoteBean().apply {
                noteId = UUID.randomUUID().toString()
                content = text
                // The date is stored as epoch milliseconds, and it keeps the time of day at which
                // the seed ran.
                date = cal.timeInMillis
                trash = 0
            }.save()
            // 重置为当前时间
            cal.timeInMillis = System.currentTimeMillis()
        }
    }
}
