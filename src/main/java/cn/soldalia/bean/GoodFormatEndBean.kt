package cn.soldalia.bean

/**
 * 结尾页
 */
class GoodFormatEndBean : GoodFormatBean()
