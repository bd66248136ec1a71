/*
 * Holds the data that getTblexhibitall unwraps, including its media as a nested list of
 * Tblexhibitmeida that Gson builds from a JSON array. Gson sets fields directly, so the setters
 * serve only callers. setExhibitmeidas returns this, and the other setters return nothing.
 * editTime must match API's yyyy-MM-dd HH:mm:ss pattern, or the reply fails to convert.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.api.domain;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 水牌详细
 */
public class Tblexhibit {

    /**
     * 锚点
     */
    private String anchorages;

    /**
     * 标识0：正常，1：已删除
     */
    private String delFlag;

    private String dir;

    /**
     * 修改时间
     */
    private Date editTime;

    /**
     * Null when the reply omits the key, and empty for an empty JSON array, so check for null
     * before iterating.
     */
    private List<Tblexhibitmeida> exhibitmeidas;

    /**
     * 展板id
     */
    private Integer exhid;

    /**
     * 展板类型
     */
    private Integer exhtypeid;

    /**
     * 收藏人数
     */
    private Integer favcount;

    /**
     * BigDecimal keeps a price such as 9.90 exact.
     */
    private BigDecimal feePrice;

    /**
     * 收费类型 0免费、1收费
     */
    private Integer feeType;

    /**
     * 文件路径
     */
    private String filepath;

    private Integer isPublic;

    private String itemtype;

    private String keywords;

    private String layoutmode;

    /**
     * 链接名称
     */
    private String linkName;

    /**
     * 链接地址
     */
    private String linkUrl;

    /**
     * 名称
     */
    private String name;

    private Long objCategoryId;

    private Integer orderid;

    private String thumbnailpath;

    private Integer usecount;

    private Long userId;

    private String userName;

    /**
     * 位置：水准
     */
    private BigDecimal x;

    /**
     * 位置：高度
     */
    private BigDecimal y;

    /**
     * 位置：进深
     */
    private BigDecimal z;

    public String getAnchorages() {
        return anchorages;
    }

    /**
     * A String flag, so compare it with "0" or "1", not with numbers.
     */
    public String getDelFlag() {
        return delFlag;
    }

    public String getDir() {
        return dir;
    }

    public Date getEditTime() {
        return editTime;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<Tblexhibitmeida> getExhibitmeidas() {
        return exhibitmeidas;
    }

    /**
     * This id is the path for getTblexhibitall and the query for listTblexhibitmeidaall. It
     * matches Tblexhibitmeida.exhid on this item's media.
     */
    public Integer getExhid() {
        return exhid;
    }

    public Integer getExhtypeid() {
        return exhtypeid;
    }

    /**
     * An Integer here, whereas Tblproject carries its count as a String, so the two values need
     * different handling.
     */
    public Integer getFavcount() {
        return favcount;
    }

    public BigDecimal getFeePrice() {
        return feePrice;
    }

    public Integer getFeeType() {
        return feeType;
    }

    public String getFilepath() {
        return filepath;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public String getItemtype() {
        return itemtype;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLayoutmode() {
        return layoutmode;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public Long getObjCategoryId() {
        return objCategoryId;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public String getThumbnailpath() {
        return thumbnailpath;
    }

    public Integer getUsecount() {
        return usecount;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * x, y and z are boxed BigDecimal values, so a missing coordinate is null, and calling
     * floatValue() on it throws NullPointerException.
     */
    public BigDecimal getX() {
        return x;
    }

    public BigDecimal getY() {
        return y;
    }

    public BigDecimal getZ() {
        return z;
    }

    public void setAnchorages(String anchorages) {
        this.anchorages = anchorages;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }

    /**
     * Returns this so calls can be chained. For example, new
     * Tblexhibit().setExhibitmeidas(list).getExhid() reads from the same object.
     */
    public Tblexhibit setExhibitmeidas(List<Tblexhibitmeida> exhibitmeidas) {
        this.exhibitmeidas = exhibitmeidas;
        return this;
    }

    public void setExhid(Integer exhid) {
        this.exhid = exhid;
    }

    public void setExhtypeid(Integer exhtypeid) {
        this.exhtypeid = exhtypeid;
    }

    public void setFavcount(Integer favcount) {
        this.favcount = favcount;
    }

    public void setFeePrice(BigDecimal feePrice) {
        this.feePrice = feePrice;
    }

    public void setFeeType(Integer feeType) {
        this.feeType = feeType;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLayoutmode(String layoutmode) {
        this.layoutmode = layoutmode;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjCategoryId(Long objCategoryId) {
        this.objCategoryId = objCategoryId;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public void setThumbnailpath(String thumbnailpath) {
        this.thumbnailpath = thumbnailpath;
    }

    public void setUsecount(Integer usecount) {
        this.usecount = usecount;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setX(BigDecimal x) {
        this.x = x;
    }

    public void setY(BigDecimal y) {
        this.y = y;
    }

    public void setZ(BigDecimal z) {
        this.z = z;
    }
}
