package stubserver;

/** Test set-up of the server stand-in's state: users, redeemable codes, paid orders, the advertised version. */
public final class ServerState {
    private ServerState() {
    }

    /** A code that grants {@code days} of VIP once. */
    public static void addCode(StubServer server, String code, int days) {
        synchronized (server) {
            server.codes.put(code, days);
        }
    }

    public static void addUser(StubServer server, String openid, long vipExpireDate) {
        synchronized (server) {
            server.user(openid).vipExpireDate = vipExpireDate;
        }
    }

    /** Records a paid order (type 1 month, 2 year, 3 forever), as restoreBuy finds it. */
    public static void addPurchase(StubServer server, String openid, int type) {
        synchronized (server) {
            StubServer.Order order = server.newOrder(openid, type);
            order.paid = true;
            order.paidAt = System.currentTimeMillis();
        }
    }

    /** The version getConfig advertises. */
    public static void setLatestVersion(StubServer server, int code, String name, String log) {
        synchronized (server) {
            server.latestVersionCode = code;
            server.latestVersionName = name;
            server.updateLog = log;
        }
    }
}
