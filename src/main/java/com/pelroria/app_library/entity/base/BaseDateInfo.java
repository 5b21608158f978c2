/*
 * Base class whose two Date fields are mapped by the ORM's @Column annotation to the INTEGER
 * columns create_time and update_time.
 */
package com.pelroria.app_library.entity.base;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.ormlibrary.annotation.create.Column;

import java.util.Date;

/**
 * Creation and update times (stored as milliseconds) shared by the stored and served entities.
 */
public class BaseDateInfo extends BaseObj {

    /**
     * A length of 20 fits a millisecond count, which currently has 13 digits.
     */
    @Column(length = "20", columnName = "create_time", columnType = "INTEGER")
    private Date createTime;
    @Column(length = "20", columnName = "update_time", columnType = "INTEGER")
    private Date updateTime;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
