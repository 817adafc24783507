package cn.soldalia.bean

/**
 * 内容页，包含元素列表
 */
class GoodFormatPageBean(
    // 元素
    val elements: List<ContentElement>
) : GoodFormatBean()
