package cn.soldalia.bean

/**
 * 格式化bean
 * 封面(tittle/cover)、结尾(end)、内容页(page)的共同父类
 */
open class GoodFormatBean
