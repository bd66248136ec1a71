package com.ellalia.exhibition.view.exhibition_mobile_view.api;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.FavStarQuery;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblbackgroundmusic;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblexhibit;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblexhibitmeida;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblproject;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblprojectautovisit;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative to the base URL set in API. Methods returning AjaxResult go through
 * API.enqueue and TableDataInfo ones through API.enqueueTable, which reject non-200 codes.
 * JsonObject replies have no typed envelope, so only enqueueCommon fits them and callers read code
 * and msg themselves. The token for star, favstate and projectInfo is sent unchanged as the
 * Authorization header, so the caller supplies any prefix. projectInfo takes Tblproject.viewcode. getAutoVisits
 * and addAccess take Tblproject.prjid. getMusic takes Tblproject.backmusicid. getTxtInfo takes
 * Tblexhibitmeida.mid. The login, code and password calls send a plain map as the JSON body, so
 * its keys must match what the server expects.
 */
public interface ViewExhibitionApi {

    /**
     * 展馆移动端----登录
     */
    @POST("login")
    Call<JsonObject> login(@Body Map<String, Object> queryMap);


    /**
     * 展馆移动端----手机号登录
     */
    @POST("loginByTel")
    Call<JsonObject> loginByTel(@Body Map<String, Object> queryMap);

    /**
     * 展馆移动端----根据手机号或验证码
     */
    @POST("vexhall/tblwebuser/matchCode")
    Call<JsonObject> matchCode(@Body Map<String, Object> queryMap);

    /**
     * 展馆移动端----点赞
     */
    @POST("front/vexhall/tblstar/star")
    Call<AjaxResult<Boolean>> star(@Body FavStarQuery query, @Header("Authorization") String token);


    /**
     * 展馆移动端----设置密码
     */
    @POST("front/vexhall/tblwebuser/resetpwdbytel")
    Call<JsonObject> resetpwdbytel(@Body Map<String, Object> queryMap);


    /**
     * 展馆移动端----收藏
     */
    @POST("front/vexhall/tblfavorite/favstate")
    Call<AjaxResult<String>> favstate(@Body FavStarQuery favstateQuery, @Header("Authorization") String token);


    /**
     * 展馆移动端----根据手机号查询验证码
     */
    @GET("sms/getCode")
    Call<JsonObject> getCode(@Query("smsType") String smsType, @Query("smsTel") String smsTel);


    /**
     * 展馆移动端----根据用户Id查询用户信息
     */
    @GET("system/user/profile/getUser/{userId}")
    Call<JsonObject> getInfoByUserId(@Path("userId") Long userId);


    /**
     * 展馆移动端--->项目---->根据项目code 获取项目信息 项目具体信息：vr项目参数、数据、编辑时间、用户id 返回类型： tblproject
     *
     * @param viewCode viewCode
     * @return projectInfo
     */
    @GET("front/vexhall/tblproject/getinfo/{viewCode}")
    Call<AjaxResult<Tblproject>> projectInfo(@Path("viewCode") String viewCode, @Header("Authorization") String token);


    /**
     * 展馆移动端--->项目---->参观动线自动讲解
     *
     * @param prjid prjid
     */
    @GET("front/vexhall/tblprojectautovisit/listall")
    Call<TableDataInfo<Tblprojectautovisit>> getAutoVisits(@Query("prjid") Integer prjid);


    /**
     * 展馆移动端 -----背景音乐
     *
     * @param backmusicid backmusicid
     * @return Tblbackgroundmusic
     */
    @GET("front/vexhall/tblbackgroundmusic/getInfo/{backmusicid}")
    Call<AjaxResult<Tblbackgroundmusic>> getMusic(@Path("backmusicid") Integer backmusicid);


    /**
     * 展馆移动端 -----项目参观次数+1
     *
     * @param prjid prjid
     * @return AjaxResult
     */
    @GET("front/vexhall/tblproject/addAccess/{prjid}")
    Call<AjaxResult<Object>> addAccess(@Path("prjid") Integer prjid);


    /**
     * 展馆移动端 -----获取文本详细
     *
     * @param mid mid
     * @return 文本内容
     */
    @GET("front/vexhall/tblexhibitmeida/getTxtInfo/{mid}")
    Call<AjaxResult<String>> getTxtInfo(@Path("mid") Integer mid);


    /**
     * 展馆移动端 -----获取水牌详细信息
     *
     * @param exhid 水牌id
     * @return Tblexhibit
     */
    @GET("front/vexhall/tblexhibit/getInfo/{exhid}")
    Call<AjaxResult<Tblexhibit>> getTblexhibitall(@Path("exhid") Integer exhid);

    /**
     * 展馆移动端 水牌结果内容
     *
     * @param exhid exhid
     * @return TableDataInfo<Tblexhibitmeida>
     */
    @GET("front/vexhall/tblexhibitmeida/listall")
    Call<TableDataInfo<Tblexhibitmeida>> listTblexhibitmeidaall(@Query("exhid") Integer exhid);

}
