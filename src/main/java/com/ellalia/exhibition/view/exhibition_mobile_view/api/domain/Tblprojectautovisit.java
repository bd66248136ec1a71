/*
 * One route in the TableDataInfo that getAutoVisits returns for a project id. prjid links the
 * route back to Tblproject.prjid. Every field is boxed, so omitted values stay null.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.api.domain;

/**
 * 参观动线实体类
 */
public class Tblprojectautovisit {

    private Integer autoCommentary;
    /**
     * 参观动线id
     */
    private Integer pathid;
    /**
     * 参观动线名字
     */
    private String pathname;

    private String pathroute;
    /**
     * 参观动线类型：0：自动漫游 继承父类；1：固定时长；2：局部循环
     */
    private Integer pathtype;
    /**
     * 项目id
     */
    private Integer prjid;

    private Long visitType;

    public Integer getAutoCommentary() {
        return autoCommentary;
    }

    public Integer getPathid() {
        return pathid;
    }

    public String getPathname() {
        return pathname;
    }

    public String getPathroute() {
        return pathroute;
    }

    /**
     * Boxed, so a switch on a null value throws NullPointerException. Check for null before
     * switching on the 0, 1 and 2 codes.
     */
    public Integer getPathtype() {
        return pathtype;
    }

    /**
     * Should equal the prjid sent to getAutoVisits, but nothing here checks that.
     */
    public Integer getPrjid() {
        return prjid;
    }

    public Long getVisitType() {
        return visitType;
    }

    public void setAutoCommentary(Integer autoCommentary) {
        this.autoCommentary = autoCommentary;
    }

    public void setPathid(Integer pathid) {
        this.pathid = pathid;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public void setPathroute(String pathroute) {
        this.pathroute = pathroute;
    }

    public void setPathtype(Integer pathtype) {
        this.pathtype = pathtype;
    }

    public void setPrjid(Integer prjid) {
        this.prjid = prjid;
    }

    public void setVisitType(Long visitType) {
        this.visitType = visitType;
    }
}
