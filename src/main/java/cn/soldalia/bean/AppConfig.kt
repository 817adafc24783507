package cn.soldalia.bean

/**
 * App配置信息
 * @param versionCode 版本号
 * @param versionName 版本名
 * @param appUrl 应用下载地址
 * @param updateLog 更新日志
 * */
data class AppConfig(
    val versionCode: Int,
    val versionName: String,
    val appUrl: String,
    val updateLog: String
)
