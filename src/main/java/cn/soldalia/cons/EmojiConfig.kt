/*
 * Picks drawable resource ids to decorate a piece of text. findEmojiWithContent checks the text
 * against EMOJI_TABLE_MULTI first, then EMOJI_TABLE, and falls back to getRandomEmoji.
 * getSeasonalEmoji chooses an icon from the current date alone. All tables are fixed at
 * initialization and nothing is mutated, so the calls can be made in any order.
 */
package cn.soldalia.cons

import cn.soldalia.notes.R
import java.util.Calendar

object EmojiConfig {
     @JvmField
     val RANDOM_EMOJI_POOL = intArrayOf(
        R.drawable.ic_heart,
        R.drawable.ic_orange_heart,
        R.drawable.ic_sparkles,
        R.drawable.ic_flower,
        R.drawable.ic_strawberry,
        R.drawable.ic_partying_face,
        R.drawable.ic_grinning_face_with_smiling_eyes,
        R.drawable.ic_smiling_face_with_hearts,
        R.drawable.ic_bouquet,
        R.drawable.ic_blossom
    )

     /**
      * Each key is matched as a case-sensitive substring of the content, so "Happy" does not match
      * "happy". mapOf keeps insertion order, and findEmojiWithContent keeps the last matching key,
      * so a longer key placed after a shorter one it contains overrides it. Many keys share one
      * drawable.
      */
     @JvmField
     val EMOJI_TABLE = mapOf(
        "爱" to R.drawable.ic_heart,
        "生日" to R.drawable.ic_birth,
        "天气" to R.drawable.ic_sparkles,
        "云" to R.drawable.ic_clound,
        "下雪" to R.drawable.ic_snowflake,
        "下雨" to R.drawable.ic_rain,
        "阳光" to R.drawable.ic_sun,
        "圣诞" to R.drawable.ic_tree,
        "万圣节" to R.drawable.ic_jack_lantern,
        "happy" to R.drawable.ic_strawberry,
        "心动" to R.drawable.ic_flower,
        "鱼" to R.drawable.ic_fish,
        "钱" to R.drawable.ic_money,
        "工资" to R.drawable.ic_party,
        "情人节" to R.drawable.ic_rose,
        "新年" to R.drawable.ic_firecracker,
        "好事发生" to R.drawable.ic_heart,
        "秋" to R.drawable.ic_leave,
        "裙" to R.drawable.ic_qunzi,
        "地铁" to R.drawable.ic_metro,
        "车" to R.drawable.ic_car,
        "高兴" to R.drawable.ic_smiling_face_with_hearts,
        "开心" to R.drawable.ic_grinning_face_with_smiling_eyes,
        "蛋糕" to R.drawable.ic_shortcake,
        "猫头鹰" to R.drawable.ic_owl,
        "跳海" to R.drawable.ic_clinking_beer_mugs,
        "不二" to R.drawable.ic_clinking_beer_mugs,
        "酒" to R.drawable.ic_tumbler_glass,
        "月亮" to R.drawable.ic_full_moon,
        "彩虹" to R.drawable.ic_rainbow,
        "狗" to R.drawable.ic_dog_face,
        "猫" to R.drawable.ic_cat_face,
        "运动" to R.drawable.ic_boxing_glove,
        "游泳" to R.drawable.ic_woman_swimming,
        "太阳" to R.drawable.ic_sun,
        "音乐" to R.drawable.ic_musical_score,
        "努力" to R.drawable.ic_partying_face,
        "加油" to R.drawable.ic_partying_face,
        "雪糕" to R.drawable.ic_soft_ice_cream,
        "冰淇淋" to R.drawable.ic_soft_ice_cream,
        "中奖" to R.drawable.ic_party,
        "朋友" to R.drawable.ic_men_holding_hands,
        "男朋友" to R.drawable.ic_heart,
        "女朋友" to R.drawable.ic_heart,
        "绿码" to R.drawable.ic_horse,
        "太阳" to  R.drawable.ic_sun,
        "夕阳" to R.drawable.ic_sunset,
        "好吃" to R.drawable.ic_face_savoring_food,
        "美好" to R.drawable.ic_orange_heart,
        "花" to R.drawable.ic_bouquet,
        "饺子" to R.drawable.ic_dumpling,
        "冬至" to R.drawable.ic_dumpling,
        "春节" to R.drawable.ic_firecracker,
        "拜年" to R.drawable.ic_red_envelope,
        "过年" to R.drawable.ic_red_envelope,
        "螃蟹" to R.drawable.ic_crab,
        "国庆" to R.drawable.ic_flag_china,
        "中秋" to R.drawable.ic_moon_cake,
        "月饼" to R.drawable.ic_moon_cake,
        "烟花" to R.drawable.ic_sparkler,
        "露营" to R.drawable.ic_camping_fe0f,
        "春天" to R.drawable.ic_blossom,
        "钓鱼" to R.drawable.ic_fishing_pole,
        "灯笼" to R.drawable.ic_red_paper_lantern,
        "冬天" to R.drawable.ic_hundred_points,
        "雪人" to R.drawable.ic_snowman_without_snow_26c4,
        "做饭" to R.drawable.ic_shallow_pan_of_food,
        "高考" to R.drawable.ic_hundred_points,
        "考试" to R.drawable.ic_hundred_points,
        "结婚" to R.drawable.ic_heart_with_arrow,
        "婚礼" to R.drawable.ic_wedding,
        "求婚" to R.drawable.ic_ring,
        "家" to R.drawable.ic_house,
        "拔牙" to R.drawable.ic_tooth,
        "妈妈" to R.drawable.ic_woman_fairy,
        "怀孕" to R.drawable.ic_pregnant_woman,
        "offer" to R.drawable.ic_trophy,
        "毕业" to R.drawable.ic_graduation_cap,
        "乐队" to R.drawable.ic_accordion,
        "吉他" to R.drawable.ic_guitar,
        "游戏" to R.drawable.ic_video_game,
        "逛街" to R.drawable.ic_shopping_bags_fe0f,
        "肌肉" to R.drawable.ic_flexed_biceps,
        "体脂" to R.drawable.ic_flexed_biceps,
        "撸铁" to R.drawable.ic_flexed_biceps,
        "健身" to R.drawable.ic_flexed_biceps,
        "锻炼" to R.drawable.ic_flexed_biceps,
        "流星" to R.drawable.ic_shooting_star,
        "足球" to R.drawable.ic_american_football,
        "篮球" to R.drawable.ic_basketball,
        "台球" to R.drawable.ic_pool_8_ball,
        "工作" to R.drawable.ic_rocket,
        "起飞" to R.drawable.ic_rocket,
        "发财" to R.drawable.ic_money_wings,
        "发工资" to R.drawable.ic_money_wings,
        "烧烤" to R.drawable.ic_skewer,
        "早起" to R.drawable.ic_sunrise,
        "早安" to R.drawable.ic_sunrise,
        "晚安" to R.drawable.ic_sleeping,
        "睡觉" to R.drawable.ic_sleeping,
        "做梦" to R.drawable.ic_sleeping,
        "咖啡" to R.drawable.ic_coffee,
        "星巴克" to R.drawable.ic_coffee,
        "瑞幸" to R.drawable.ic_coffee,
        "小红书" to R.drawable.ic_red_book,
        "行动响指" to R.drawable.ic_snap,
        "xevvi" to R.drawable.ic_window,
        "爸爸" to R.drawable.ic_man,
        "孩子" to R.drawable.ic_baby,
        "宝宝" to R.drawable.ic_baby_bottle,
        "家人" to R.drawable.ic_house_with_garden,
        "聚会" to R.drawable.ic_partying_face,
        "同学" to R.drawable.ic_woman_student,
        "同事" to R.drawable.ic_necktie,
        "奶茶" to R.drawable.ic_bubble_tea,
        "巧克力" to R.drawable.ic_chocolate_bar,
        "甜甜圈" to R.drawable.ic_doughnut,
        "旅行" to R.drawable.ic_airplane,
        "出发" to R.drawable.ic_luggage,
        "海边" to R.drawable.ic_beach_with_umbrella,
        "沙滩" to R.drawable.ic_beach_with_umbrella,
        "登山" to R.drawable.ic_mountain,

        "领奖" to R.drawable.ic_1st_place_medal,
        "获奖" to R.drawable.ic_sports_medal,
        "论文" to R.drawable.ic_page_facing_up,
        "愚人节" to R.drawable.ic_clown_face,
        "520" to R.drawable.ic_two_hearts,

        "七夕" to R.drawable.ic_wing,
        "复活节" to R.drawable.ic_hatching_chick,
        "治愈" to R.drawable.ic_tulip,
        "幸运" to R.drawable.ic_clover,
        "好运" to R.drawable.ic_clover,
        "惊喜" to R.drawable.ic_wrapped_gift,
        "放松" to R.drawable.ic_relieved_face,
        "ink" to R.drawable.ic_coffee,
        "书店" to R.drawable.ic_books,
        "佛" to R.drawable.ic_prayer_beads
    )

    /**
     * Keys here win over every EMOJI_TABLE key, and each value is a whole array that
     * findEmojiWithContent returns as is. For example, "塞尔达" yields three ids and "青山拾壹" yields
     * two.
     */
    @JvmField
    val EMOJI_TABLE_MULTI= mapOf(
        "塞尔达" to intArrayOf(R.drawable.ic_video_game,R.drawable.ic_boy, R.drawable.ic_dagger_fe0f),
        "王国之泪" to intArrayOf(R.drawable.ic_video_game,R.drawable.ic_boy, R.drawable.ic_dagger_fe0f),
        "林克" to intArrayOf(R.drawable.ic_video_game,R.drawable.ic_boy, R.drawable.ic_dagger_fe0f),
        "青山拾壹" to intArrayOf(R.drawable.ic_coffee, R.drawable.ic_books),
        "幼山怪兽" to intArrayOf(R.drawable.ic_alien_monster, R.drawable.ic_teddy_bear),
        "爆款" to intArrayOf(R.drawable.ic_red_book, R.drawable.ic_books, R.drawable.ic_hundred_points),
        "小讲" to intArrayOf(R.drawable.ic_woman_fairy, R.drawable.ic_growing_heart),
        "Libertango" to intArrayOf(R.drawable.ic_woman_dancing, R.drawable.ic_tumbler_glass)
        )

    /**
     * Draws uniformly from the pool with Kotlin's default Random, so repeated calls may return
     * different ids.
     */
    fun getRandomEmoji(): Int {
        return RANDOM_EMOJI_POOL.random()
    }

    fun getSeasonalEmoji(): Int? {
        val cal = Calendar.getInstance()
        // Calendar.MONTH is zero-based (January is 0), so 1 is added to make the month checks
        // below read as calendar months. The date comes from the device's default time zone.
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // 可以在这里添加更多节日的逻辑
        return when {
            // The red-envelope period spans two branches, January 20 through February 10. For
            // example, January 19 or February 11 falls through to null unless another branch
            // matches. The month conditions never overlap, so branch order does not change the
            // result.
            month == 1 && day >= 20 -> R.drawable.ic_red_envelope // 春节开始
            month == 2 && day <= 10 -> R.drawable.ic_red_envelope // 春节结束
            month == 10 && day in 1..7 -> R.drawable.ic_flag_china // 国庆节
            month == 9 && day in 10..25 -> R.drawable.ic_moon_cake // 中秋节
            month == 12 && day >= 20 -> R.drawable.ic_tree // 圣诞节气氛
            else -> null
        }
    }

    /**
     * Always returns a non-empty array, with either several ids from the multi table or exactly
     * one id. An empty or unmatched string gets one random pool id.
     */
    fun findEmojiWithContent(content: String): IntArray {
        var resultArray: IntArray? = null
        // The loop does not break, so if several multi keys occur in the content, the last one in
        // map order decides. The returned array is the map's own instance, so callers must not
        // write into it.
        for (key in EMOJI_TABLE_MULTI.keys) {
            if (content.contains(key)) {
                resultArray = EMOJI_TABLE_MULTI[key]
            }
        }
        if (resultArray != null) {
            return resultArray!!
        }

        var result: Int? = null
        // As above, the last matching key wins. For "男朋友的生日", "生日" first sets ic_birth, then "朋友"
        // sets ic_men_holding_hands, and finally "男朋友" sets ic_heart. Likewise, "发工资" ends on
        // ic_money_wings rather than the ic_party from "工资".
        for (key in EMOJI_TABLE.keys) {
            if (content.contains(key)) {
                result = EMOJI_TABLE[key] ?: R.drawable.ic_heart
            }
        }

        // Wraps the single match in a one-element array. When nothing matched, a random pool id is
        // used, so repeated calls on unmatched text can differ.
        return intArrayOf(result ?: getRandomEmoji())
    }
}
