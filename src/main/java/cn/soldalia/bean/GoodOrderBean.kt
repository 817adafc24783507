/*
 * Mutable order response whose toString prints every field, sign and nonce_str included, in
 * constructor order.
 */
package cn.soldalia.bean

data class GoodOrderBean(
    var msg: String,
    var code: Int,
    var out_trade_no: String,
    var nonce_str: String,
    var sign: String,
    var prepay_id: String,
    var timestamp: Long,
) {
    override fun toString(): String {
        return "GoodOrderBean(msg='$msg', code=$code, out_trade_no='$out_trade_no', nonce_str='$nonce_str', sign='$sign', prepay_id='$prepay_id', timestamp=$timestamp)"
    }
}
