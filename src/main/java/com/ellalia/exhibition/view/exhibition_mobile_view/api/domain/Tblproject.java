/*
 * Holds the data that projectInfo unwraps for a viewcode. Its prjid feeds getAutoVisits and
 * addAccess, and its backmusicid feeds getMusic. The json-named fields are plain Strings, so they
 * must arrive as JSON strings and stay unparsed text, and a nested object in their place makes the
 * reply fail to convert. favcount, pageviews and starcount are Strings too, and Gson stores a JSON
 * number such as 42 as the text "42".
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.api.domain;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 项目实体类
 */
public class Tblproject {

    /**
     * 灯光颜色
     */
    private String ambientlightcolor;

    private Long animatId;
    /**
     * 背景音乐音量
     */
    private Float backMusicVolume;
    /**
     * 背景音乐编号
     */
    private Integer backmusicid;
    /**
     * 标识0：正常1，：已删除
     */
    private String delFlag;

    private Date editTime;
    /**
     * 是否启用动画
     */
    private Integer enableAnimat;
    /**
     * 模板编号
     */
    private Integer exhtempid;
    /**
     * 收藏数量
     */
    private String favcount;

    private Integer isPublic;
    /**
     * 浏览量
     */
    private String pageviews;

    /**
     * Starts as an empty map because Gson runs the no-argument constructor. A reply without this
     * key therefore leaves it empty rather than null, but setParams can still set it to null.
     */
    private Map<String, String> params = new HashMap<>();

    private String positionJson;

    private String prjgroupjson;
    /**
     * 项目编号
     */
    private Integer prjid;

    /**
     * Raw JSON text. Parse it separately, for example with Gson's JsonParser, before reading
     * values from it. The same holds for positionJson, prjgroupjson, prjlightjson, prjmodeljson
     * and prjscenejson.
     */
    private String prjjson;

    private String prjlightjson;

    private String prjmodeljson;
    /**
     * 项目名称
     */
    private String prjname;

    private String prjscenejson;


    private String prjtheme;
    /**
     * 推荐级别：1-5
     */
    private Integer recommendLevel;
    /**
     * 房间高度
     */
    private BigDecimal roomheight;
    /**
     * 房间长度
     */
    private BigDecimal roomlength;
    /**
     * 房间宽度
     */
    private BigDecimal roomwidth;

    private String starcount;
    /**
     * 缩略图
     */
    private String thumbnailpath;

    private Long userId;

    private String userName;

    private Integer version;
    /**
     * 项目编号（用于分享地址)
     */
    private String viewcode;

    public String getAmbientlightcolor() {
        return ambientlightcolor;
    }

    public Long getAnimatId() {
        return animatId;
    }

    /**
     * A boxed Float, so a missing volume is null, and unboxing it to float throws
     * NullPointerException.
     */
    public Float getBackMusicVolume() {
        return backMusicVolume;
    }

    public Integer getBackmusicid() {
        return backmusicid;
    }

    /**
     * A String flag, so compare it with "0" or "1", not with numbers.
     */
    public String getDelFlag() {
        return delFlag;
    }

    public Date getEditTime() {
        // Parsed from yyyy-MM-dd HH:mm:ss by API's Gson. Any other format makes the whole reply
        // fail to convert.
        return editTime;
    }

    public Integer getEnableAnimat() {
        return enableAnimat;
    }

    public Integer getExhtempid() {
        return exhtempid;
    }

    /**
     * A String count, so use Integer.parseInt to get a number. That call throws
     * NumberFormatException on null or non-numeric text, and pageviews and starcount behave the
     * same way.
     */
    public String getFavcount() {
        return favcount;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public String getPageviews() {
        return pageviews;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this object.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getPositionJson() {
        return positionJson;
    }

    public String getPrjgroupjson() {
        return prjgroupjson;
    }

    /**
     * The id that getAutoVisits sends as a query and addAccess sends as a path.
     * Tblprojectautovisit.prjid holds the same value.
     */
    public Integer getPrjid() {
        return prjid;
    }

    public String getPrjjson() {
        return prjjson;
    }

    public String getPrjlightjson() {
        return prjlightjson;
    }

    public String getPrjmodeljson() {
        return prjmodeljson;
    }

    public String getPrjname() {
        return prjname;
    }

    public String getPrjscenejson() {
        return prjscenejson;
    }

    public String getPrjtheme() {
        return prjtheme;
    }

    public Integer getRecommendLevel() {
        return recommendLevel;
    }

    /**
     * The room dimensions are BigDecimal values that stay exact as sent, and each one is null when
     * omitted.
     */
    public BigDecimal getRoomheight() {
        return roomheight;
    }

    public BigDecimal getRoomlength() {
        return roomlength;
    }

    public BigDecimal getRoomwidth() {
        return roomwidth;
    }

    public String getStarcount() {
        return starcount;
    }

    public String getThumbnailpath() {
        return thumbnailpath;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * The key that projectInfo takes as its path.
     */
    public String getViewcode() {
        return viewcode;
    }

    public void setAmbientlightcolor(String ambientlightcolor) {
        this.ambientlightcolor = ambientlightcolor;
    }

    public void setAnimatId(Long animatId) {
        this.animatId = animatId;
    }

    public void setBackMusicVolume(Float backMusicVolume) {
        this.backMusicVolume = backMusicVolume;
    }

    public void setBackmusicid(Integer backmusicid) {
        this.backmusicid = backmusicid;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }

    public void setEnableAnimat(Integer enableAnimat) {
        this.enableAnimat = enableAnimat;
    }

    public void setExhtempid(Integer exhtempid) {
        this.exhtempid = exhtempid;
    }

    public void setFavcount(String favcount) {
        this.favcount = favcount;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public void setPageviews(String pageviews) {
        this.pageviews = pageviews;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPositionJson(String positionJson) {
        this.positionJson = positionJson;
    }

    public void setPrjgroupjson(String prjgroupjson) {
        this.prjgroupjson = prjgroupjson;
    }

    public void setPrjid(Integer prjid) {
        this.prjid = prjid;
    }

    public void setPrjjson(String prjjson) {
        this.prjjson = prjjson;
    }

    public void setPrjlightjson(String prjlightjson) {
        this.prjlightjson = prjlightjson;
    }

    public void setPrjmodeljson(String prjmodeljson) {
        this.prjmodeljson = prjmodeljson;
    }

    public void setPrjname(String prjname) {
        this.prjname = prjname;
    }

    public void setPrjscenejson(String prjscenejson) {
        this.prjscenejson = prjscenejson;
    }

    public void setPrjtheme(String prjtheme) {
        this.prjtheme = prjtheme;
    }

    /**
     * Stores any value, so nothing here enforces the 1 to 5 range.
     */
    public void setRecommendLevel(Integer recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public void setRoomheight(BigDecimal roomheight) {
        this.roomheight = roomheight;
    }

    public void setRoomlength(BigDecimal roomlength) {
        this.roomlength = roomlength;
    }

    public void setRoomwidth(BigDecimal roomwidth) {
        this.roomwidth = roomwidth;
    }

    public void setStarcount(String starcount) {
        this.starcount = starcount;
    }

    public void setThumbnailpath(String thumbnailpath) {
        this.thumbnailpath = thumbnailpath;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setViewcode(String viewcode) {
        this.viewcode = viewcode;
    }
}
