package cn.soldalia.bean

/**
 * 标题页，记录起止日期时间戳
 */
class GoodFormatTittleBean(
    val startDate: Long,
    val endDate: Long
) : GoodFormatBean()
