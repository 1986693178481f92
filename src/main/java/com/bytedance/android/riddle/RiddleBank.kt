/*
 * Hands out riddles one at a time from a fixed in-memory bank, optionally limited to one
 * difficulty. nextRiddle keeps a shuffled deck and a cursor for the current level. A change of
 * level rebuilds the deck. Running off the end reshuffles the deck and returns null once before
 * dealing again.
 */
package com.bytedance.android.riddle

object RiddleBank {
    /**
     * The options are whatever order the shuffle gave when the bank was built, so that order stays
     * the same for the rest of the process.
     */
    data class Idiom(val question: String, val options: List<String>, val correctAnswer: String, val level: Difficulty)

    enum class Difficulty(val cnName: String) { EASY("简单"), MEDIUM("普通"), HARD("困难") }

    /**
     * Null stands for all levels; it starts null to match the initial deck below.
     */
    private var currentLevel: Difficulty? = null
    /**
     * Position in currentRiddles of the next riddle to hand out.
     */
    private var currentIndex = 0

    /**
     * Each options list is shuffled once here, during object initialisation, and never again.
     */
    private val allRiddles: List<Idiom> = listOf(
        // EASY
        Idiom("耳朵长，尾巴短，爱吃萝卜和青菜。（打一动物）", listOf("兔子", "老鼠").shuffled(), "兔子", Difficulty.EASY),
        Idiom("有毛不是鸟，会飞不是蝶，夜里捉害虫，眼睛像明灯。（打一动物）", listOf("蝙蝠", "猫头鹰").shuffled(), "猫头鹰", Difficulty.EASY),
        Idiom("身穿黑大褂，长个大嘴巴，走路摇摇摆摆，爱吃小鱼虾。（打一动物）", listOf("企鹅", "鸭子").shuffled(), "鸭子", Difficulty.EASY),
        Idiom("小小诸葛亮，独坐军中帐，摆下八卦阵，专捉飞来将。（打一动物）", listOf("蜘蛛", "螳螂").shuffled(), "蜘蛛", Difficulty.EASY),
        Idiom("皮黑肉儿白，肚里墨样黑，从不偷东西，硬说它是贼。（打一动物）", listOf("墨鱼", "乌鸦").shuffled(), "墨鱼", Difficulty.EASY),
        Idiom("头上长角不用挑，身穿鳞甲不用刀，冬天睡觉不出窝，夏天出来吃青草。（打一动物）", listOf("牛", "蛇").shuffled(), "蛇", Difficulty.EASY),
        Idiom("像猫不是猫，身穿皮袄花，山中称大王，寅年它当家。（打一动物）", listOf("老虎", "豹子").shuffled(), "老虎", Difficulty.EASY),
        Idiom("小时穿黑衣，大时穿绿袍，水里过日子，岸上来睡觉。（打一动物）", listOf("青蛙", "乌龟").shuffled(), "青蛙", Difficulty.EASY),
        Idiom("有翼不是鸟，会飞不高，夜里捉虫忙，白天睡大觉。（打一动物）", listOf("蜻蜓", "蝙蝠").shuffled(), "蝙蝠", Difficulty.EASY),
        Idiom("鼻子像钩子，耳朵像扇子，大腿像柱子，尾巴像辫子。（打一动物）", listOf("大象", "河马").shuffled(), "大象", Difficulty.EASY),
        // MEDIUM
        Idiom("身穿白袍子，头戴红帽子，走路像公子，说话高八度。（打一动物）", listOf("鹅", "仙鹤").shuffled(), "鹅", Difficulty.MEDIUM),
        Idiom("身子像个小逗点，摇着一根小尾巴，从小就会吃孑孓，长大吃虫叫哇哇。（打一动物）", listOf("蝌蚪", "小鱼").shuffled(), "蝌蚪", Difficulty.MEDIUM),
        Idiom("凸眼睛，阔嘴巴，尾巴要比身体大，碧绿水草衬着它，好像一朵大红花。（打一动物）", listOf("金鱼", "鲤鱼").shuffled(), "金鱼", Difficulty.MEDIUM),
        Idiom("有个小姑娘，身穿黄衣裳，你若欺负她，她就扎一枪。（打一动物）", listOf("蜜蜂", "黄蜂").shuffled(), "蜜蜂", Difficulty.MEDIUM),
        Idiom("身笨力气大，干活常带枷，春耕和秋种，不能缺少它。（打一动物）", listOf("牛", "马").shuffled(), "牛", Difficulty.MEDIUM),
        Idiom("头小颈长四脚短，硬壳里面把身藏，别看胆小又怕事，要论寿命它最长。（打一动物）", listOf("乌龟", "鳖").shuffled(), "乌龟", Difficulty.MEDIUM),
        Idiom("耳朵像蒲扇，身子像小山，鼻子长又长，帮人把活干。（打一动物）", listOf("骆驼", "大象").shuffled(), "大象", Difficulty.MEDIUM),
        Idiom("会飞不是鸟，两翅没羽毛，白天休息晚活动，捕捉蚊子本领高。（打一动物）", listOf("蝙蝠", "夜蛾").shuffled(), "蝙蝠", Difficulty.MEDIUM),
        Idiom("小时四只脚，大时两只脚，老时三只脚。（打一动物）", listOf("人", "猴子").shuffled(), "人", Difficulty.MEDIUM),
        Idiom("头戴红缨帽，身穿绿战袍，说话音清脆，时时呱呱叫。（打一动物）", listOf("鹦鹉", "青蛙").shuffled(), "青蛙", Difficulty.MEDIUM),
        // HARD
        Idiom("有甲没有盔，有眼没有眉，无脚会走路，有翅不会飞。（打一动物）", listOf("蜗牛", "海星").shuffled(), "蜗牛", Difficulty.HARD),
        Idiom("身穿白袍子，头戴红帽子，走路像公子，说话高八度。（打一动物）", listOf("鸭子", "鹅").shuffled(), "鹅", Difficulty.HARD),
        Idiom("一条大军舰，能浮又能潜，吃鱼不喝油，喷水不冒烟。（打一动物）", listOf("鲸鱼", "潜艇").shuffled(), "鲸鱼", Difficulty.HARD),
        Idiom("小货郎，不挑担，背着针，满处窜。（打一动物）", listOf("刺猬", "蜜蜂").shuffled(), "刺猬", Difficulty.HARD),
        Idiom("长相俊俏，爱舞爱跳，飞舞花丛，快乐逍遥。（打一动物）", listOf("蝴蝶", "蜻蜓").shuffled(), "蝴蝶", Difficulty.HARD),
        Idiom("尖尖牙齿，大盆嘴，短短腿儿长长尾，捕捉食物流眼泪，人人知它假慈悲。（打一动物）", listOf("狐狸", "鳄鱼").shuffled(), "鳄鱼", Difficulty.HARD),
        Idiom("性子像鸭水里游，样子像鸟天上飞，游玩休息成双对，夫妻恩爱永不离。（打一动物）", listOf("天鹅", "鸳鸯").shuffled(), "鸳鸯", Difficulty.HARD),
        Idiom("有头没有颈，身上冷冰冰，有翅不能飞，无脚也能行。（打一动物）", listOf("蛇", "鱼").shuffled(), "鱼", Difficulty.HARD),
        Idiom("头像绵羊颈似鹅，不是牛马不是骡，戈壁滩上万里行，能耐渴来能忍饿。（打一动物）", listOf("羚羊", "骆驼").shuffled(), "骆驼", Difficulty.HARD),
        Idiom("身上雪雪白，肚里墨墨黑，从不偷东西，却说它是贼。（打一动物）", listOf("墨鱼", "企鹅").shuffled(), "墨鱼", Difficulty.HARD)
    )

    /**
     * This must come after allRiddles, because object properties initialise in declaration order.
     * It starts as the all-levels deck, so a first call with a null level keeps it without
     * rebuilding.
     */
    private var currentRiddles = filterByLevel()

    // A null level means all riddles; the result is shuffled each time
    private fun filterByLevel(level: Difficulty? = null): List<Idiom> {
        // Filtering keeps declaration order and the shuffle then randomises it; for example, EASY
        // yields its 10 riddles in a fresh random order on each call.
        return if (level == null) allRiddles.shuffled() else allRiddles.filter { it.level == level }.shuffled()
    }

    fun nextRiddle(level: Difficulty?): Idiom? {
        // Only a different level resets the deck; repeating the same level continues from the
        // cursor.
        if (level != currentLevel) {
            currentLevel = level
            currentRiddles = filterByLevel(level)
            currentIndex = 0
        }
        // With a 10-riddle EASY deck, calls 1 to 10 return riddles. Call 11 reshuffles and returns
        // null. Call 12 returns the first riddle of the new deck.
        if (currentIndex >= currentRiddles.size) {
            // Cycle again
            currentRiddles = filterByLevel(level)
            currentIndex = 0
            return null // signal reset
        }
        // The bounds check above keeps currentIndex valid here.
        val riddle = currentRiddles[currentIndex]
        currentIndex++
        return riddle
    }
}
