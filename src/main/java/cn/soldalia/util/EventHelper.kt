/*
 * Builds fixed event names with parameter maps, each holding a price or a count of 1 plus the
 * value from ChannelUtils.getChannel(), and passes them to event.
 */
package cn.soldalia.util

object EventHelper {


    //支付成功事件
    @JvmStatic
    fun eventPaySuccess(price: Float) {
        event("pay_success", mapOf("price" to price, "channel" to ChannelUtils.getChannel()))
    }

    @JvmStatic
    fun eventShareGoods() {
        event("share_goods", mapOf("count" to 1, "channel" to ChannelUtils.getChannel()))
    }

    @JvmStatic
    fun eventSaveGoods() {
        event("save_good", mapOf("count" to 1, "channel" to ChannelUtils.getChannel()))
    }

    @JvmStatic
    fun event(event: String, params: Map<String, Any>) {
    }
}
