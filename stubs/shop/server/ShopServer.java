/*
 * Stand-in for the school shop's backend server that the app reaches through HttpHelper (Retrofit).
 * Serves the same calls on 127.0.0.1 with the JDK's HTTP server, in-process. Its data (accounts,
 * categories and products, cards, reserves) is loaded from shop-data.json beside it and kept in
 * memory while it runs: it checks passwords and tokens, deducts and refunds balances, records orders
 * and marks reserves taken. Every answer is {code, message, data}: 200 is success, 9004 a bad token.
 */
package shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.digest.DigestUtils;

public class ShopServer {

    private static final int OK = 200;
    private static final int FAIL = 400;
    private static final int BAD_TOKEN = 9004;

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    // token -> account
    private final Map<String, String> tokens = new HashMap<>();
    // sn -> {sn, card, goods}
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private long goodsId = 0;

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("shop-data.json")) {
            data = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
        }
        for (Object o : data.getJSONArray("reserves")) {
            JSONObject reserve = (JSONObject) o;
            reserve.put("name", card(reserve.getString("card")).getString("name"));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "shop-server");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        byte[] body;
        synchronized (this) {
            body = answer(exchange.getRequestURI().getPath(), params).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> params) {
        if (path.equals("/login")) {
            JSONObject account = find(data.getJSONArray("accounts"), "account", params.get("account"));
            if (account == null || !DigestUtils.md5Hex(account.getString("password")).equals(params.get("password"))) {
                return result(FAIL, "账号或密码错误", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, account.getString("account"));
            return result(OK, "登录成功", new JSONObject().fluentPut("token", token));
        }
        if (!tokens.containsKey(params.get("token"))) {
            return result(BAD_TOKEN, "登录失效，请重新登录", null);
        }
        switch (path) {
            case "/home":
                return result(OK, "", new JSONObject().fluentPut("categorys", data.get("categorys")));
            case "/buy":
                return buy(JSON.parseObject(params.get("buy")));
            case "/reserve/find":
                return reserveFind(params.get("card"));
            case "/reserve/list":
                return result(OK, "", new JSONObject().fluentPut("reserves", data.get("reserves")));
            case "/reserve/take":
                return reserveTake(JSON.parseArray(params.get("ids"), Long.class));
            case "/order/list":
                return orderList(params.get("card"));
            case "/refund":
                return refund(params.get("card"), params.get("sn"), JSON.parseArray(params.get("items")));
            default:
                return result(FAIL, "未知接口：" + path, null);
        }
    }

    private JSONObject buy(JSONObject buy) {
        JSONObject card = card(buy.getString("card"));
        if (card == null) {
            // only the card is known: the pay dialog still shows the refusal and takes another swipe
            return result(FAIL, "卡号不存在", new JSONObject().fluentPut("card", buy.getString("card")));
        }
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray goods = new JSONArray();
        for (Object o : buy.getJSONArray("goods")) {
            JSONObject item = (JSONObject) o;
            JSONObject product = product(item.getLongValue("productId"));
            if (product == null) {
                return result(FAIL, "商品不存在", card);
            }
            int number = item.getIntValue("number");
            sum = sum.add(product.getBigDecimal("price").multiply(BigDecimal.valueOf(number)));
            goods.add(new JSONObject().fluentPut("name", product.get("title")).fluentPut("barcode", product.get("bar_code"))
                    .fluentPut("price", product.get("price")).fluentPut("number", number).fluentPut("refundNumber", 0));
        }
        if (card.getBigDecimal("balance").compareTo(sum) < 0) {
            return result(FAIL, "余额不足", card);
        }
        card.put("balance", card.getBigDecimal("balance").subtract(sum));
        for (Object o : goods) {
            ((JSONObject) o).put("id", ++goodsId);
        }
        String sn = buy.getString("buy_id");
        orders.put(sn, new JSONObject().fluentPut("sn", sn).fluentPut("card", card.getString("card")).fluentPut("goods", goods));
        return result(OK, "支付成功", card);
    }

    private JSONObject reserveFind(String cardNo) {
        JSONObject card = card(cardNo);
        if (card == null) {
            return result(FAIL, "卡号不存在", null);
        }
        // only the reserves still waiting to be taken
        JSONArray reserves = new JSONArray();
        for (Object o : data.getJSONArray("reserves")) {
            JSONObject reserve = (JSONObject) o;
            if (cardNo.equals(reserve.getString("card")) && reserve.getIntValue("status") == 0) {
                reserves.add(reserve);
            }
        }
        return result(OK, "", new JSONObject().fluentPut("baby", card).fluentPut("reserves", reserves));
    }

    private JSONObject reserveTake(List<Long> ids) {
        JSONArray reserves = new JSONArray();
        for (Long id : ids) {
            JSONObject reserve = find(data.getJSONArray("reserves"), "id", id);
            if (reserve == null || reserve.getIntValue("status") != 0) {
                return result(FAIL, "预定不存在或已被领取", null);
            }
            reserves.add(reserve);
        }
        for (Object o : reserves) {
            ((JSONObject) o).put("status", 1);
        }
        return result(OK, "领取成功", null);
    }

    private JSONObject orderList(String cardNo) {
        JSONObject card = card(cardNo);
        if (card == null) {
            return result(FAIL, "卡号不存在", null);
        }
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (cardNo.equals(order.getString("card"))) {
                list.add(order);
            }
        }
        return result(OK, "", orderInfo(card).fluentPut("orders", list));
    }

    /**
     * card is the manager's card; sn names an order of the pupil to refund, whose goods (of any of
     * that pupil's orders) are found by their ids.
     */
    private JSONObject refund(String managerCard, String sn, JSONArray items) {
        JSONObject manager = card(managerCard);
        if (manager == null || !manager.getBooleanValue("manager")) {
            return result(FAIL, "请刷店长卡", null);
        }
        JSONObject order = orders.get(sn);
        if (order == null) {
            return result(FAIL, "订单不存在", null);
        }
        Map<JSONObject, Integer> refunds = new IdentityHashMap<>();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            JSONObject goods = goods(order.getString("card"), item.getLongValue("id"));
            if (goods == null || item.getIntValue("number") <= 0) {
                return result(FAIL, "退货商品不存在", null);
            }
            refunds.merge(goods, item.getIntValue("number"), Integer::sum);
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<JSONObject, Integer> entry : refunds.entrySet()) {
            JSONObject goods = entry.getKey();
            if (goods.getIntValue("refundNumber") + entry.getValue() > goods.getIntValue("number")) {
                return result(FAIL, goods.getString("name") + "退货数量超过购买数量", null);
            }
            sum = sum.add(goods.getBigDecimal("price").multiply(BigDecimal.valueOf(entry.getValue())));
        }
        for (Map.Entry<JSONObject, Integer> entry : refunds.entrySet()) {
            entry.getKey().put("refundNumber", entry.getKey().getIntValue("refundNumber") + entry.getValue());
        }
        JSONObject card = card(order.getString("card"));
        card.put("balance", card.getBigDecimal("balance").add(sum));
        return result(OK, "退货成功", orderInfo(card));
    }

    private JSONObject goods(String cardNo, long id) {
        for (JSONObject order : orders.values()) {
            if (cardNo.equals(order.getString("card"))) {
                JSONObject goods = find(order.getJSONArray("goods"), "id", id);
                if (goods != null) {
                    return goods;
                }
            }
        }
        return null;
    }

    private JSONObject product(long id) {
        for (Object o : data.getJSONArray("categorys")) {
            JSONObject product = find(((JSONObject) o).getJSONArray("products"), "id", id);
            if (product != null) {
                return product;
            }
        }
        return null;
    }

    private JSONObject card(String cardNo) {
        return find(data.getJSONArray("cards"), "card", cardNo);
    }

    private static JSONObject orderInfo(JSONObject card) {
        return new JSONObject().fluentPut("name", card.get("name")).fluentPut("clsName", card.get("cname"))
                .fluentPut("head", card.get("head")).fluentPut("balance", card.get("balance"));
    }

    private static JSONObject find(JSONArray array, String key, Object value) {
        for (Object o : array) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject result(int code, String message, JSONObject data) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).fluentPut("data", data);
    }
}
