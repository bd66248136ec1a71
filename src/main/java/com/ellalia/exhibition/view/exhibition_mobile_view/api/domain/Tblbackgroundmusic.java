/*
 * Holds the data that getMusic unwraps, and Gson fills it by field name. Boxed fields stay null
 * when the reply omits them. editTime must arrive as yyyy-MM-dd HH:mm:ss, or the whole reply fails
 * to convert.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.api.domain;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 背景音乐实体类
 */
public class Tblbackgroundmusic {

    /**
     * 音乐编号
     */
    private Integer backmusicid;

    /**
     * 音乐名
     */
    private String backmusicname;

    /**
     * 音乐风格
     */
    private Integer backtypeid;

    /**
     * 标识0：正常1，：已删除
     */
    private String delFlag;

    /**
     * 修改时间
     */
    private Date editTime;

    /**
     * BigDecimal keeps a price such as 9.90 exact, where a float would round it.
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

    /**
     * 音乐时长 单位为秒   0表示时长未确定
     */
    private Integer timelength;

    private Long userId;

    private String userName;

    /**
     * Same value as Tblproject.backmusicid, which getMusic takes as its path.
     */
    public Integer getBackmusicid() {
        return backmusicid;
    }

    public String getBackmusicname() {
        return backmusicname;
    }

    public Integer getBacktypeid() {
        return backtypeid;
    }

    /**
     * The flag is a String, so compare it with "0" or "1" rather than with numbers.
     */
    public String getDelFlag() {
        return delFlag;
    }

    /**
     * Parsed with API's date pattern, so 2020-01-02 03:04:05 becomes a Date in the device's
     * default time zone.
     */
    public Date getEditTime() {
        return editTime;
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

    /**
     * Boxed, so a missing length is null and differs from the 0 the server sends. Check for null
     * before unboxing.
     */
    public Integer getTimelength() {
        return timelength;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBackmusicid(Integer backmusicid) {
        this.backmusicid = backmusicid;
    }

    public void setBackmusicname(String backmusicname) {
        this.backmusicname = backmusicname;
    }

    public void setBacktypeid(Integer backtypeid) {
        this.backtypeid = backtypeid;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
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

    public void setTimelength(Integer timelength) {
        this.timelength = timelength;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
