package cn.soldalia.bean

/**
 * 封面，记录起止日期时间戳
 */
class GoodFormatCoverBean(
    val startDate: Long,
    val endDate: Long
) : GoodFormatBean()
