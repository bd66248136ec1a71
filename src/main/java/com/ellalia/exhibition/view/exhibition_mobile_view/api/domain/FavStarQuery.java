/*
 * Request body that star and favstate serialize to JSON. Both fields are boxed, so an unset field
 * stays null, and Gson leaves null fields out of the body.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.api.domain;

/**
 * 收藏、点赞入参实体类
 */
public class FavStarQuery {

    /**
     * 所收藏、点赞的目标id
     */
    private Integer objId;

    /**
     * 收藏、点赞类型
     */
    private Integer objType;

    public Integer getObjId() {
        return objId;
    }

    public Integer getObjType() {
        return objType;
    }

    public void setObjId(Integer objId) {
        this.objId = objId;
    }

    public void setObjType(Integer objType) {
        this.objType = objType;
    }
}
