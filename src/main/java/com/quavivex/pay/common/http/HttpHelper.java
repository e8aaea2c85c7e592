/*
 * Static entry points for the shop server. Each method turns its arguments into form fields,
 * serializing objects and lists to JSON text with fastjson, and returns the Retrofit Observable
 * for that POST. One ShopService is created on first use and reused by every later call.
 */
package com.quavivex.pay.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.app.consumer.R;
import com.quavivex.http.Result;
import com.quavivex.http.RetrofitClient;
import com.quavivex.pay.common.model.Buy;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 商店服务器接口。每个请求都是表单 POST，对象和列表以 JSON 文本传送；服务器地址取自 server_url。
 */
public final class HttpHelper {

    /**
     * Built lazily by service(), and null until the first request method runs.
     */
    private static ShopService service;

    private HttpHelper() {

    }

    /**
     * Synchronized so that two threads making their first request together still build only one
     * service. It reads server_url through BaseApplication.getAppContext, so the application's
     * onCreate must have run first.
     */
    private static synchronized ShopService service() {
        if (service == null) {
            String baseUrl = BaseApplication.getAppContext().getString(R.string.server_url);
            service = RetrofitClient.create(ShopService.class, baseUrl);
        }
        return service;
    }

    /**
     * Returns without any network traffic: with Retrofit's Observable adapter the POST is made
     * when the caller subscribes, once for each subscription.
     */
    public static Observable<Result> login(String account, String password, String client) {
        return service().login(account, password, client);
    }

    public static Observable<Result> home(String token) {
        return service().home(token);
    }

    public static Observable<Result> reserveFind(String card, String token) {
        return service().reserveFind(card, token);
    }

    public static Observable<Result> buy(String token, Buy buy) {
        // The Buy is sent as one JSON text under buy, keyed by its public field names: card,
        // buy_id and goods, with each goods entry carrying productId, number and isDraw.
        return service().buy(token, JSON.toJSONString(buy));
    }

    public static Observable<Result> reserveList(String token) {
        return service().reserveList(token);
    }

    public static Observable<Result> reserveTake(List<Long> reserveIds, String token) {
        // The ids go as a JSON array text under ids, so ids 3 and 7 are sent as [3,7].
        return service().reserveTake(JSON.toJSONString(reserveIds), token);
    }

    public static Observable<Result> orderList(String token, String card) {
        return service().orderList(token, card);
    }

    /**
     * card 是店长卡，sn 是退货订单号，items 每项为 {id, number}
     */
    public static Observable<Result> refund(String token, String card, String sn, List<JSONObject> items) {
        // items becomes a JSON array text, and each object keeps whatever keys the caller put in
        // it.
        return service().refund(token, card, sn, JSON.toJSONString(items));
    }

    interface ShopService {
        @FormUrlEncoded
        @POST("login")
        Observable<Result> login(@Field("account") String account, @Field("password") String password, @Field("client") String client);

        @FormUrlEncoded
        @POST("home")
        Observable<Result> home(@Field("token") String token);

        @FormUrlEncoded
        @POST("reserve/find")
        Observable<Result> reserveFind(@Field("card") String card, @Field("token") String token);

        @FormUrlEncoded
        @POST("buy")
        Observable<Result> buy(@Field("token") String token, @Field("buy") String buy);

        @FormUrlEncoded
        @POST("reserve/list")
        Observable<Result> reserveList(@Field("token") String token);

        @FormUrlEncoded
        @POST("reserve/take")
        Observable<Result> reserveTake(@Field("ids") String ids, @Field("token") String token);

        @FormUrlEncoded
        @POST("order/list")
        Observable<Result> orderList(@Field("token") String token, @Field("card") String card);

        @FormUrlEncoded
        @POST("refund")
        Observable<Result> refund(@Field("token") String token, @Field("card") String card, @Field("sn") String sn, @Field("items") String items);
    }
}
