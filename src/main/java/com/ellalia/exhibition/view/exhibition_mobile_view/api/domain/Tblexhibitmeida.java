/*
 * One media item of a panel. It appears both as an element of the TableDataInfo from
 * listTblexhibitmeidaall and inside Tblexhibit.exhibitmeidas. exhid ties the item to its panel,
 * and mid is the path that getTxtInfo takes.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.api.domain;

/**
 * 水牌结果内容
 */
public class Tblexhibitmeida {

    /**
     * 文件夹路径
     */
    private String exhfiledir;

    /**
     * 附件路径
     */
    private String exhfilepath;

    /**
     * 文件夹类型：txt/picture/audio/video/vrimg/3d/360/link
     */
    private String exhfiletype;

    /**
     * 展板id
     */
    private Integer exhid;

    private String mediasource;

    private Integer mid;

    /**
     * 排序号
     */
    private Integer orderid;

    /**
     * 缩略图
     */
    private String thumbnailpath;

    /**
     * 视频时长
     */
    private Integer timelength;

    public String getExhfiledir() {
        return exhfiledir;
    }

    public String getExhfilepath() {
        return exhfilepath;
    }

    /**
     * The listed type names are lowercase, and String.equals is case-sensitive, so compare against
     * them exactly. Also check for null first.
     */
    public String getExhfiletype() {
        return exhfiletype;
    }

    public Integer getExhid() {
        return exhid;
    }

    public String getMediasource() {
        return mediasource;
    }

    public Integer getMid() {
        return mid;
    }

    /**
     * Gson keeps the order of the JSON array and does not sort by orderid, so callers must sort if
     * display order matters.
     */
    public Integer getOrderid() {
        return orderid;
    }

    public String getThumbnailpath() {
        return thumbnailpath;
    }

    public Integer getTimelength() {
        return timelength;
    }

    public void setExhfiledir(String exhfiledir) {
        this.exhfiledir = exhfiledir;
    }

    public void setExhfilepath(String exhfilepath) {
        this.exhfilepath = exhfilepath;
    }

    public void setExhfiletype(String exhfiletype) {
        this.exhfiletype = exhfiletype;
    }

    public void setExhid(Integer exhid) {
        this.exhid = exhid;
    }

    public void setMediasource(String mediasource) {
        this.mediasource = mediasource;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public void setThumbnailpath(String thumbnailpath) {
        this.thumbnailpath = thumbnailpath;
    }

    public void setTimelength(Integer timelength) {
        this.timelength = timelength;
    }
}
