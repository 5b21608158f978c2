/*
 * A book chapter record, with an id and name, that can feed a picker view directly.
 */
package com.pelroria.module_tiku.entity;

import com.pelroria.app_library.entity.base.BaseDataInfo;
import com.pelroria.app_library.ui.view.pickerview.IPickerViewData;

/**
 * 电子图书的章节(考试科目), 图书详情的选择器按章节名显示
 */
public class BookChapterInfo extends BaseDataInfo implements IPickerViewData {
    private String chapterId;
    //章节名称
    private String chapterName;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    @Override
    public String getPickerViewText() {
        // The picker row shows the chapter name, so the name is what users choose by.
        return chapterName;
    }
}
