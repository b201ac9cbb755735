/*
 * Stand-in for the app's backend: recharge and VIP products, orders, VIP info and the gold
 * exchange. The product list answers the catalogue's products of the asked type (1 diamond packs,
 * 2 VIP, 5 group VIP), the web (H5) list the same with the countries one pays from; an order for a listed
 * product is kept unpaid (no store or web payment can confirm a purchase here, so it moves no
 * coins and makes no one VIP) and answers its number, or for a web payment (platform 7) the
 * address of its payment page; the pay channels offer the store alone. The first-recharge popup
 * offers the first pack that gives free diamonds. VIP info is the caller's
 * card and the benefit lines. The gold wallet answers the caller's diamond (coin) and gold balances and the
 * exchanges on offer; redeeming one takes its diamonds and adds its gold, refused with
 * less_coin_gold when the diamonds don't cover it.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class PayRoutes {

    /** The platform of a payment made on the web page. */
    static final int WEB_PLATFORM = 7;
    static final JSONArray COUNTRIES = JSONArray.parseArray("[{\"country\":\"US\",\"name\":\"United States\",\"currency\":\"USD\"},"
            + "{\"country\":\"GB\",\"name\":\"United Kingdom\",\"currency\":\"GBP\"}]");
    static final String[] VIP_BENEFITS = {"Free first messages", "See who visited you", "A VIP badge on your card"};

    private PayRoutes() {
    }

    static void install(Routes routes, Store store) {
        routes.on("/pay/product/list", (r, me) -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : products(store)) {
                if (p.getIntValue("type") == r.integer("type", 1)) list.add(p);
            }
            return Reply.ok(list);
        });
        routes.on("/pay/product/h5", (r, me) -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : products(store)) {
                if (p.getIntValue("type") == r.integer("type", 2)) list.add(p);
            }
            return Reply.ok(new JSONObject(true).fluentPut("products", list).fluentPut("countryItem", COUNTRIES)
                    .fluentPut("lastCountry", me.getString("payCountry")));
        });
        routes.on("/pay/vip/userInfo", (r, me) -> {
            JSONArray infos = new JSONArray();
            for (String line : VIP_BENEFITS) infos.add(new JSONObject(true).fluentPut("des", line));
            return Reply.ok(new JSONObject(true).fluentPut("avatar", me.getString("avatar")).fluentPut("nickName", me.getString("nickname"))
                    .fluentPut("vip", me.getBooleanValue("vip")).fluentPut("expireTime", me.getLongValue("vipExpireTime"))
                    .fluentPut("vos", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("title", "VIP").fluentPut("infos", infos))));
        });
        routes.on("/pay/firstBags/popup", (r, me) -> {
            JSONObject pack = products(store).stream().filter(p -> p.getIntValue("totalFreeCoin") > 0).findFirst().get();
            return Reply.ok(new JSONObject(true).fluentPut("img", "")
                    .fluentPut("desc", pack.getIntValue("coin") + " diamonds and " + pack.getIntValue("totalFreeCoin") + " free on your first recharge")
                    .fluentPut("msg", "Recharge " + pack.getString("price") + " " + pack.getString("currency")));
        });
        routes.on("/pay/channel/list", (r, me) -> Reply.ok(new JSONObject(true).fluentPut("googlePay", true).fluentPut("h5Pay", false)));
        routes.on("/pay/order/create", (r, me) -> {
            JSONObject product = products(store).stream().filter(p -> p.getString("id").equals(r.str("productId"))).findFirst().orElse(null);
            if (product == null) return Reply.fail(404, "no_product", "No such product");
            JSONObject order = Routes.row(store, "orderNo", "O" + store.nextId(), "productId", product.getString("id"),
                    "price", product.getString("price"), "platform", r.get("platform"), "scenes", r.get("scenes"),
                    "source", r.get("source"), "status", "unpaid");
            store.list(me.getString("id"), "order").add(0, order);
            if (r.integer("platform", 0) == WEB_PLATFORM) {
                if (r.str("country") != null && !r.str("country").isEmpty()) me.put("payCountry", r.str("country"));
                return Reply.ok(routes.host(r) + "/h5/pay?orderNo=" + order.getString("orderNo"));
            }
            return Reply.ok(new JSONObject(true).fluentPut("orderNo", order.getString("orderNo")));
        });
        routes.on("/user/gold/wallet", (r, me) -> {
            JSONArray exchanges = new JSONArray();
            for (JSONObject e : exchanges(store)) exchanges.add(new JSONObject(true).fluentPut("label", e.getString("label")));
            return Reply.ok(new JSONObject(true).fluentPut("coin", me.getIntValue("coin")).fluentPut("gold", me.getIntValue("gold"))
                    .fluentPut("exchanges", exchanges));
        });
        routes.on("/user/coin/redeem", (r, me) -> {
            JSONObject exchange = exchanges(store).stream().filter(e -> e.getString("label").equals(r.str("label"))).findFirst().orElse(null);
            if (exchange == null) return Reply.fail(400, "bad_label", "Unknown exchange");
            int cost = exchange.getIntValue("coin");
            if (me.getIntValue("coin") < cost) return Reply.fail(400, "less_coin_gold", "Not enough diamonds");
            me.put("coin", me.getIntValue("coin") - cost);
            me.put("gold", me.getIntValue("gold") + exchange.getIntValue("gold"));
            return Reply.ok(me.getIntValue("gold"));
        });
    }

    /** The product catalogue, made once in the store: type 1 are diamond packs, type 2 VIP months, type 5 group VIP months. */
    static List<JSONObject> products(Store store) {
        List<JSONObject> products = store.list("catalogue", "products");
        if (products.isEmpty()) {
            int[][] diamonds = {{100, 99, 0, 0}, {500, 499, 50, 0}, {1000, 999, 0, 100}};
            for (int[] d : diamonds) {
                products.add(Routes.row(store, "code", "diamond_" + d[0], "type", 1, "price", String.format(java.util.Locale.ROOT, "%.2f", d[1] / 100.0),
                        "currency", "USD", "coin", d[0], "actSendCoin", d[2], "totalFreeCoin", d[3], "rechargeDiscount", 2));
            }
            for (int months : new int[]{1, 3, 12}) {
                products.add(Routes.row(store, "code", "vip_" + months, "type", 2, "price", String.format(java.util.Locale.ROOT, "%.2f", months * 9.99),
                        "currency", "USD", "months", months));
                products.add(Routes.row(store, "code", "groupvip_" + months, "type", 5, "price", String.format(java.util.Locale.ROOT, "%.2f", months * 4.99),
                        "currency", "USD", "months", months));
            }
        }
        return products;
    }

    /** The gold exchanges, made once in the store: diamonds spent, gold given. */
    static List<JSONObject> exchanges(Store store) {
        List<JSONObject> exchanges = store.list("catalogue", "goldExchanges");
        if (exchanges.isEmpty()) {
            for (int[] e : new int[][]{{10, 100}, {50, 550}, {100, 1200}}) {
                exchanges.add(new JSONObject(true).fluentPut("label", e[1] + " gold").fluentPut("coin", e[0]).fluentPut("gold", e[1]));
            }
        }
        return exchanges;
    }
}
