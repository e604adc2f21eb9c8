/*
 * Declares the shop API as Retrofit GET methods that all hit the same "api" path. What a call does
 * depends only on the signed query map, so the caller must put the right "r" route in it. Each
 * method returns an Observable that sends nothing until subscribed.
 */
package com.lanverix.shoppingguide.network;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The shop API: one endpoint, the route travels as the signed parameter "r".
 */
public interface ApiService {

    // == detail ==
    /** Share link (data: the URL) for a poster's goods and pictures. */
    @GET("api")
    Observable<BaseResponse<String>> getShareLink(@QueryMap Map<String, String> params);

    /** Share help text (data: URL-encoded HTML). */
    @GET("api")
    Observable<BaseResponse<String>> getShareQuestion(@QueryMap Map<String, String> params);

    // == category ==
    @GET("api")
    Observable<com.lanverix.shoppingguide.page.index.category.bean.ResponseCategoryProNew> getCategoryList(@QueryMap Map<String, String> params);

    // == ddq ==
    // rounds of "ddq/rounds" (flash sale) or "halffare/rounds" (half fare)
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.ddq.bean.DdqNewDataBean>> getRounds(@QueryMap Map<String, String> params);

    // all of one round's goods: "ddq/goods" or "halffare/goods" with round_id
    @GET("api")
    Observable<BaseResponse<java.util.List<com.lanverix.shoppingguide.model.GoodsBean>>> getRoundGoods(@QueryMap Map<String, String> params);

    // == home ==
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.home.bean.HomeData>> getHomeData(@QueryMap Map<String, String> params);

    /**
     * The answer carries only the floating-ad part of the home data, typed by HomeData's nested
     * FloatAd.
     */
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.home.bean.HomeData.FloatAd>> getHomeFloatAd(@QueryMap Map<String, String> params);

    /**
     * Returns the user-state part of the home data as HomeData.UserState; which route fills it
     * depends entirely on the map's "r".
     */
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.home.bean.HomeData.UserState>> getHomeUserState(@QueryMap Map<String, String> params);

    /**
     * One page of picked goods, typed by HomeData.PickPage; paging parameters travel in the query
     * map like everything else.
     */
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.home.bean.HomeData.PickPage>> getHomePickGoods(@QueryMap Map<String, String> params);

    // == nine ==
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.nine.bean.NineDataBean>> getNineData(@QueryMap Map<String, String> params);

    /**
     * Goods page typed by NineGoodsPageBean, fetched separately from getNineData's screen data.
     */
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.nine.bean.NineGoodsPageBean>> getNineGoods(@QueryMap Map<String, String> params);

    // == personal ==
    @GET("api")
    Observable<BaseResponse<java.util.List<com.lanverix.shoppingguide.model.GoodsBean>>> getCollectList(@QueryMap Map<String, String> params);

    /**
     * The data is a bare Integer, not a bean; the envelope's status still decides success.
     */
    @GET("api")
    Observable<BaseResponse<Integer>> deleteCollect(@QueryMap Map<String, String> params);

    /**
     * User details typed by PersonalUserBean; any login token travels in the query map.
     */
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.personal.bean.PersonalUserBean>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * Settings for the personal page, typed by PersonalConfigBean.
     */
    @GET("api")
    Observable<BaseResponse<com.lanverix.shoppingguide.page.index.personal.bean.PersonalConfigBean>> getPersonalConfig(@QueryMap Map<String, String> params);
}
