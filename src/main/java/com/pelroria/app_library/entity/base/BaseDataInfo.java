/*
 * Adds shared bookkeeping fields on top of BaseDateInfo: record state, creating and updating user,
 * version, remark and sort order. Each field has an @Column annotation that gives the ORM library
 * its column name, SQL type, length and, for some, a default value. Entity classes in the other
 * packages inherit these fields through plain getters and setters.
 */
package com.pelroria.app_library.entity.base;

import com.pelroria.ormlibrary.annotation.create.Column;

public class BaseDataInfo extends BaseDateInfo {

    @Column(length = "10", columnName = "data_state", columnType = "VARCHAR", defaultVal = "103901")
    private String dataState;
    @Column(length = "34", columnName = "create_user", columnType = "VARCHAR")
    private String createUser;
    @Column(length = "34", columnName = "update_user", columnType = "VARCHAR")
    private String updateUser;
    /**
     * The field is a primitive float, so a new instance holds 0.0 here; the 1.0 default is
     * declared only in the column annotation.
     */
    @Column(length = "4", columnName = "version", columnType = "FLOAT", defaultVal = "1.0")
    private float version;
    @Column(length = "500", columnName = "remark", columnType = "VARCHAR")
    private String remark;
    /**
     * The field is boxed, so it stays null until set, even though the column declares a default of
     * 0.
     */
    @Column(length = "4", columnName = "sort", columnType = "INTEGER", defaultVal = "0")
    private Integer sort;

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
