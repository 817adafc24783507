/*
 * Picks one or more drawable ids to show next to a piece of note text, using three fixed tables
 * held as static fields. The only method, iconsFor, tests the text against every key of multiIcons
 * first and returns that key's whole id array if any key passes. If none does, it tests every key
 * of keywordIcons and wraps the chosen single id in a one-element array. Only when both tables
 * produce nothing does it take one entry from the icons pool, chosen by an index that depends on
 * icons.length. The tables are never written after class setup, so calls share no changing state
 * and need no particular order.
 */
package app.content;

import a6.e_2;

import b6.d_2;

import cn.soldalia.notes.R;

import java.util.Map;

import m6.i_2;

import t6.m_2;

/**
 * Maps note text to drawable ids. Multi-icon entries are tried first, then single keywords, and
 * failing both a random pick from a fixed pool.
 */
public final class EmojiKeywords {

    /**
     * Keyword to a single drawable id. Several keys share one id, and some keys sit inside others
     * (朋友 in 男朋友, 鱼 in 钓鱼, 工资 in 发工资), so one text can match more than one entry.
     */
    public static final Map<String, Integer> keywordIcons = d_2.O1(new e_2<>("爱", Integer.valueOf(R.drawable.ic_heart)),
            new e_2<>("生日", Integer.valueOf(R.drawable.ic_birth)),
            new e_2<>("天气", Integer.valueOf(R.drawable.ic_sparkles)),
            new e_2<>("云", Integer.valueOf(R.drawable.ic_clound)),
            new e_2<>("下雪", Integer.valueOf(R.drawable.ic_snowflake)),
            new e_2<>("下雨", Integer.valueOf(R.drawable.ic_rain)),
            new e_2<>("阳光", Integer.valueOf(R.drawable.ic_sun)),
            new e_2<>("圣诞", Integer.valueOf(R.drawable.ic_tree)),
            new e_2<>("万圣节", Integer.valueOf(R.drawable.ic_jack_lantern)),
            new e_2<>("happy", Integer.valueOf(R.drawable.ic_strawberry)),
            new e_2<>("心动", Integer.valueOf(R.drawable.ic_flower)),
            new e_2<>("鱼", Integer.valueOf(R.drawable.ic_fish)),
            new e_2<>("钱", Integer.valueOf(R.drawable.ic_money)),
            new e_2<>("工资", Integer.valueOf(R.drawable.ic_party)),// 🎉
            new e_2<>("情人节", Integer.valueOf(R.drawable.ic_rose)),
            new e_2<>("新年", Integer.valueOf(R.drawable.ic_firecracker)),

            new e_2<>("好事发生", Integer.valueOf(R.drawable.ic_heart)),
            new e_2<>("秋", Integer.valueOf(R.drawable.ic_leave)),// 🍂
            new e_2<>("裙", Integer.valueOf(R.drawable.ic_qunzi)),
            new e_2<>("地铁", Integer.valueOf(R.drawable.ic_metro)),
            new e_2<>("车", Integer.valueOf(R.drawable.ic_car)),
            new e_2<>("高兴", Integer.valueOf(R.drawable.ic_smiling_face_with_hearts)),
            new e_2<>("开心", Integer.valueOf(R.drawable.ic_grinning_face_with_smiling_eyes)),
            new e_2<>("蛋糕", Integer.valueOf(R.drawable.ic_shortcake)),
            new e_2<>("猫头鹰", Integer.valueOf(R.drawable.ic_owl)),
            new e_2<>("跳海", Integer.valueOf(R.drawable.ic_clinking_beer_mugs)),// 🍻
            new e_2<>("不二", Integer.valueOf(R.drawable.ic_clinking_beer_mugs)),
            new e_2<>("酒", Integer.valueOf(R.drawable.ic_tumbler_glass)),
            new e_2<>("月亮", Integer.valueOf(R.drawable.ic_full_moon)),
            new e_2<>("彩虹", Integer.valueOf(R.drawable.ic_rainbow)),
            new e_2<>("狗", Integer.valueOf(R.drawable.ic_dog_face)),
            new e_2<>("猫", Integer.valueOf(R.drawable.ic_cat_face)),
            new e_2<>("运动", Integer.valueOf(R.drawable.ic_boxing_glove)),
            new e_2<>("游泳", Integer.valueOf(R.drawable.ic_woman_swimming)),
            new e_2<>("太阳", Integer.valueOf(R.drawable.ic_sun)),
            new e_2<>("音乐", Integer.valueOf(R.drawable.ic_musical_score)),
            new e_2<>("努力", Integer.valueOf(R.drawable.ic_partying_face)),
            new e_2<>("加油", Integer.valueOf(R.drawable.ic_partying_face)),
            new e_2<>("雪糕", Integer.valueOf(R.drawable.ic_soft_ice_cream)),
            new e_2<>("冰淇淋", Integer.valueOf(R.drawable.ic_soft_ice_cream)),
            new e_2<>("中奖", Integer.valueOf(R.drawable.ic_party)),// 🎉
            new e_2<>("朋友", Integer.valueOf(R.drawable.ic_men_holding_hands)),
            new e_2<>("男朋友", Integer.valueOf(R.drawable.ic_heart)),
            new e_2<>("女朋友", Integer.valueOf(R.drawable.ic_heart)),
            new e_2<>("绿码", Integer.valueOf(R.drawable.ic_horse)),
            new e_2<>("太阳", Integer.valueOf(R.drawable.ic_sun)),
            new e_2<>("夕阳", Integer.valueOf(R.drawable.ic_sunset)),
            new e_2<>("好吃", Integer.valueOf(R.drawable.ic_face_savoring_food)),
            new e_2<>("美好", Integer.valueOf(R.drawable.ic_orange_heart)),
            new e_2<>("花", Integer.valueOf(R.drawable.ic_bouquet)),
            new e_2<>("饺子", Integer.valueOf(R.drawable.ic_dumpling)),
            new e_2<>("冬至", Integer.valueOf(R.drawable.ic_dumpling)),
            new e_2<>("春节", Integer.valueOf(R.drawable.ic_firecracker)),
            new e_2<>("拜年", Integer.valueOf(R.drawable.ic_red_envelope)),// 🧧
            new e_2<>("过年", Integer.valueOf(R.drawable.ic_red_envelope)),
            new e_2<>("螃蟹", Integer.valueOf(R.drawable.ic_crab)),
            new e_2<>("国庆", Integer.valueOf(R.drawable.ic_flag_china)),
            new e_2<>("中秋", Integer.valueOf(R.drawable.ic_moon_cake)),
            new e_2<>("月饼", Integer.valueOf(R.drawable.ic_moon_cake)),
            new e_2<>("烟花", Integer.valueOf(R.drawable.ic_sparkler)),
            new e_2<>("露营", Integer.valueOf(R.drawable.ic_camping_fe0f)),
            new e_2<>("春天", Integer.valueOf(R.drawable.ic_blossom)),
            new e_2<>("钓鱼", Integer.valueOf(R.drawable.ic_fishing_pole)),// 🎣
            new e_2<>("灯笼", Integer.valueOf(R.drawable.ic_red_paper_lantern)),// 🏮
            new e_2<>("冬天", Integer.valueOf(R.drawable.ic_hundred_points)),// 💯
            new e_2<>("雪人", Integer.valueOf(R.drawable.ic_snowman_without_snow_26c4)),// ⛄️
            new e_2<>("做饭", Integer.valueOf(R.drawable.ic_shallow_pan_of_food)),
            new e_2<>("高考", Integer.valueOf(R.drawable.ic_hundred_points)),// 💯
            new e_2<>("考试", Integer.valueOf(R.drawable.ic_hundred_points)),
            new e_2<>("结婚", Integer.valueOf(R.drawable.ic_heart_with_arrow)),
            new e_2<>("婚礼", Integer.valueOf(R.drawable.ic_wedding)),
            new e_2<>("求婚", Integer.valueOf(R.drawable.ic_ring)),
            new e_2<>("家", Integer.valueOf(R.drawable.ic_house)),
            new e_2<>("拔牙", Integer.valueOf(R.drawable.ic_tooth)),
            new e_2<>("妈妈", Integer.valueOf(R.drawable.ic_woman_fairy)),
            new e_2<>("怀孕", Integer.valueOf(R.drawable.ic_pregnant_woman)),// 🤰
            new e_2<>("offer", Integer.valueOf(R.drawable.ic_trophy)),// 🏆
            new e_2<>("毕业", Integer.valueOf(R.drawable.ic_graduation_cap)),// 🎓🎓
            new e_2<>("乐队", Integer.valueOf(R.drawable.ic_accordion)),// 🪗
            new e_2<>("吉他", Integer.valueOf(R.drawable.ic_guitar)),// 🎸
            new e_2<>("游戏", Integer.valueOf(R.drawable.ic_video_game)),// 🎮
            new e_2<>("逛街", Integer.valueOf(R.drawable.ic_shopping_bags_fe0f)),// 🛍️
            new e_2<>("肌肉", Integer.valueOf(R.drawable.ic_flexed_biceps)),// 💪
            new e_2<>("体脂", Integer.valueOf(R.drawable.ic_flexed_biceps)),
            new e_2<>("撸铁", Integer.valueOf(R.drawable.ic_flexed_biceps)),
            new e_2<>("健身", Integer.valueOf(R.drawable.ic_flexed_biceps)),
            new e_2<>("锻炼", Integer.valueOf(R.drawable.ic_flexed_biceps)),
            new e_2<>("流星", Integer.valueOf(R.drawable.ic_shooting_star)),// 🌠
            new e_2<>("足球", Integer.valueOf(R.drawable.ic_american_football)),// 🏈
            new e_2<>("篮球", Integer.valueOf(R.drawable.ic_basketball)),// 🏀
            new e_2<>("台球", Integer.valueOf(R.drawable.ic_pool_8_ball)),// 🎱
            new e_2<>("工作", Integer.valueOf(R.drawable.ic_rocket)),// 🚀🚀
            new e_2<>("起飞", Integer.valueOf(R.drawable.ic_rocket)),
            new e_2<>("发财", Integer.valueOf(R.drawable.ic_money_wings)),
            new e_2<>("发工资", Integer.valueOf(R.drawable.ic_money_wings)),
            new e_2<>("烧烤", Integer.valueOf(R.drawable.ic_skewer)),// 🍢🍢
            new e_2<>("早起", Integer.valueOf(R.drawable.ic_sunrise)),// 🌅🌅
            new e_2<>("早安", Integer.valueOf(R.drawable.ic_sunrise)),
            new e_2<>("晚安", Integer.valueOf(R.drawable.ic_sleeping)),// 😴😴
            new e_2<>("睡觉", Integer.valueOf(R.drawable.ic_sleeping)),
            new e_2<>("做梦", Integer.valueOf(R.drawable.ic_sleeping)),
            new e_2<>("咖啡", Integer.valueOf(R.drawable.ic_coffee)),// ☕️☕️
            new e_2<>("星巴克", Integer.valueOf(R.drawable.ic_coffee)),
            new e_2<>("瑞幸", Integer.valueOf(R.drawable.ic_coffee)),
            new e_2<>("小红书", Integer.valueOf(R.drawable.ic_red_book)),// 📕📕
            new e_2<>("行动响指", Integer.valueOf(R.drawable.ic_snap)),// 🫰🫰
            new e_2<>("xevvi", Integer.valueOf(R.drawable.ic_window)),// 🪟🪟
            new e_2<>("爸爸", Integer.valueOf(R.drawable.ic_man)),// 👨👨
            new e_2<>("孩子", Integer.valueOf(R.drawable.ic_baby)),// 👶
            new e_2<>("宝宝", Integer.valueOf(R.drawable.ic_baby_bottle)),// 🍼🍼
            new e_2<>("家人", Integer.valueOf(R.drawable.ic_house_with_garden)),// 🏡
            new e_2<>("聚会", Integer.valueOf(R.drawable.ic_partying_face)),
            new e_2<>("同学", Integer.valueOf(R.drawable.ic_woman_student)),// 👩‍🎓
            new e_2<>("同事", Integer.valueOf(R.drawable.ic_necktie)),// 👔
            new e_2<>("奶茶", Integer.valueOf(R.drawable.ic_bubble_tea)),// 🧋
            new e_2<>("巧克力", Integer.valueOf(R.drawable.ic_chocolate_bar)),// 🍫
            new e_2<>("甜甜圈", Integer.valueOf(R.drawable.ic_doughnut)),// 🍩
            new e_2<>("旅行", Integer.valueOf(R.drawable.ic_airplane)),// ✈️
            new e_2<>("出发", Integer.valueOf(R.drawable.ic_luggage)),// 🧳
            new e_2<>("海边", Integer.valueOf(R.drawable.ic_beach_with_umbrella)),// 🏖️
            new e_2<>("沙滩", Integer.valueOf(R.drawable.ic_beach_with_umbrella)),// 🏖️
            new e_2<>("登山", Integer.valueOf(R.drawable.ic_mountain)),// ⛰️
            new e_2<>("领奖", Integer.valueOf(R.drawable.ic_1st_place_medal)),// 🥇
            new e_2<>("获奖", Integer.valueOf(R.drawable.ic_sports_medal)),// 🏅
            new e_2<>("论文", Integer.valueOf(R.drawable.ic_page_facing_up)),// 📄
            new e_2<>("愚人节", Integer.valueOf(R.drawable.ic_clown_face)),// 🤡
            new e_2<>("520", Integer.valueOf(R.drawable.ic_two_hearts)),// 💕
            new e_2<>("七夕", Integer.valueOf(R.drawable.ic_wing)),// 🪽
            new e_2<>("复活节", Integer.valueOf(R.drawable.ic_hatching_chick)),// 🐣
            new e_2<>("治愈", Integer.valueOf(R.drawable.ic_tulip)),// 🌷
            new e_2<>("幸运", Integer.valueOf(R.drawable.ic_clover)),// 🍀
            new e_2<>("好运", Integer.valueOf(R.drawable.ic_clover)),
            new e_2<>("惊喜", Integer.valueOf(R.drawable.ic_wrapped_gift)),// 🎁
            new e_2<>("放松", Integer.valueOf(R.drawable.ic_relieved_face)),// 😌
            new e_2<>("ink", Integer.valueOf(R.drawable.ic_coffee)),
            new e_2<>("书店", Integer.valueOf(R.drawable.ic_books)),// 📚
            new e_2<>("佛", Integer.valueOf(R.drawable.ic_prayer_beads))// 📿
    );

    /**
     * Checked before keywordIcons, so a text containing one of these keys gets this whole set even
     * if it also holds a single keyword. Every array here holds two or three ids.
     */
    public static final Map<String, int[]> multiIcons = d_2.O1(
            new e_2<>("塞尔达", new int[]{R.drawable.ic_video_game, R.drawable.ic_boy, R.drawable.ic_dagger_fe0f}),
            new e_2<>("王国之泪", new int[]{R.drawable.ic_video_game, R.drawable.ic_boy, R.drawable.ic_dagger_fe0f}),
            new e_2<>("林克", new int[]{R.drawable.ic_video_game, R.drawable.ic_boy, R.drawable.ic_dagger_fe0f}),
            new e_2<>("青山拾壹", new int[]{R.drawable.ic_coffee, R.drawable.ic_books}),
            new e_2<>("幼山怪兽", new int[]{R.drawable.ic_alien_monster, R.drawable.ic_teddy_bear}),
            new e_2<>("爆款", new int[]{R.drawable.ic_red_book, R.drawable.ic_books, R.drawable.ic_hundred_points}),
            new e_2<>("小讲", new int[]{R.drawable.ic_woman_fairy, R.drawable.ic_growing_heart}),
            new e_2<>("Libertango", new int[]{R.drawable.ic_woman_dancing, R.drawable.ic_tumbler_glass})
    );

    /**
     * Fallback pool for text with no matching key. It must stay non-empty, since its length bounds
     * the random index.
     */
    public static final int[] icons = new int[]{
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
    };

    /**
     * Always returns at least one drawable id. The same text gives different results across calls
     * only when it falls through to the random pick.
     */
    public static int[] iconsFor(String content) {
        // The check on content runs before either loop reads it, with "content" passed as the name
        // of the argument being checked.
        i_2.f("content", content);

        // Null here means that no multi-icon key has passed the test yet. Every array stored in
        // multiIcons is a non-null literal, so after the loop a non-null value can only come from
        // a key that passed.
        int[] result = null;
        // There is no early exit. Each match overwrites the previous one, so with several matches
        // the last key in the map's iteration order wins.
        for (String key : multiIcons.keySet()) {
            // The key is passed as the second argument and the note text as the first, with false
            // as the third, and the same call shape is used in the single-keyword loop below. Any
            // change to how a key counts as a hit therefore has to be made in both loops to keep
            // them consistent.
            if (m_2.T1((CharSequence) content, (CharSequence) key, false)) {
                result = multiIcons.get(key);
            }
        }
        // Returning here is what keeps keywordIcons from being consulted at all once a multi-icon
        // key has passed. For example, text holding both 塞尔达 and 游戏 returns the three-id game
        // array from multiIcons and never reaches the single ic_video_game entry for 游戏.
        if (result != null) return result;

        // The boxed Integer lets null stand for "no keyword passed yet", which a primitive int
        // could not express without reserving some id value.
        Integer icon = null;
        // Same last-match-wins rule as above. This is only reached when no multi-icon key matched.
        for (String key : keywordIcons.keySet()) {
            // Because keys overlap, one text can pass the test for several keys, and the visit
            // order then decides the outcome. For example, if the test passes for both 朋友 and 男朋友,
            // the result is ic_men_holding_hands when 朋友 is visited last and ic_heart when 男朋友 is.
            // The key 太阳 appears twice in the table with the same id, so whichever copy is kept
            // gives ic_sun either way.
            if (m_2.T1((CharSequence) content, (CharSequence) key, false)) {
                icon = keywordIcons.get(key);
                // Every value written into keywordIcons is a non-null id, so this branch only runs
                // if the map lookup returns null for a key it has just listed.
                if (icon == null) {
                    // In that case ic_heart is used, so a passing key still ends the search with a
                    // usable id instead of leaving icon null and dropping through to the pool.
                    icon = R.drawable.ic_heart;
                }
            }
        }
        // The single id is wrapped in a new one-element array so that callers get the same int[]
        // shape from this path as from the multi-icon path. A fresh array is built on each call,
        // unlike the multi-icon path, which hands out the map's own stored array.
        if (icon != null) return new int[]{icon};

        // Random pick, so repeated calls with unmatched text may show different icons. The index
        // has to stay below icons.length, which is 10 here.
        return new int[]{icons[o6.c_2.a.d(icons.length)]};
    }
}
