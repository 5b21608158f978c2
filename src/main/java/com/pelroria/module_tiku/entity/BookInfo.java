/*
 * Carries one book's data: identity, descriptive text and images, question counts, pricing and
 * discounts, and its chapters. Every field is plain state with one getter and one setter, with no
 * validation or derived values. Boxed fields are null when unset, while primitive ones default to
 * zero.
 */
package com.pelroria.module_tiku.entity;

import com.pelroria.app_library.entity.base.BaseDataInfo;

import java.math.BigDecimal;
import java.util.List;

public class BookInfo extends BaseDataInfo {

    private String bookId;
    private String bookName;
    private String bookType;

    //图书总时长
    private String bookTime;

    //题目总数量
    private Integer totalNumber;
    //已做题数量
    private Integer makeNumber;
    //建议做题时间
    private Integer duration;

    private String bookLogo;

    /**
     * The getter hands back this same list object, so changes made through it show up in this
     * book.
     */
    private List<String> bookBanners;

    private String bookSynopsis;

    private String bookIntroduce;

    //书籍价格
    private BigDecimal bookPrice;

    //书籍折扣减免
    private float discount;

    //书籍折扣减免
    private float iosDiscount;
    //已经购买人数
    private int buyNumber;

    private String tagId;

    //考试类型id
    private String examTypeCode;
    /**
     * Like bookBanners, the chapter list is stored and returned by reference and is null until
     * set.
     */
    private List<BookChapterInfo> chapterInfos;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * Returns null when never set; unboxing that null into an int throws NullPointerException.
     */
    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Also nullable; the made and total counts are independent fields with no check that made
     * stays within total.
     */
    public Integer getMakeNumber() {
        return makeNumber;
    }

    public void setMakeNumber(Integer makeNumber) {
        this.makeNumber = makeNumber;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    /**
     * A whole number, unlike bookTime, which is held as text.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getBookLogo() {
        return bookLogo;
    }

    public void setBookLogo(String bookLogo) {
        this.bookLogo = bookLogo;
    }

    public List<String> getBookBanners() {
        return bookBanners;
    }

    public void setBookBanners(List<String> bookBanners) {
        this.bookBanners = bookBanners;
    }

    public String getBookSynopsis() {
        return bookSynopsis;
    }

    public void setBookSynopsis(String bookSynopsis) {
        this.bookSynopsis = bookSynopsis;
    }

    public String getBookIntroduce() {
        return bookIntroduce;
    }

    public void setBookIntroduce(String bookIntroduce) {
        this.bookIntroduce = bookIntroduce;
    }

    /**
     * BigDecimal keeps the price exact, unlike the float discount fields beside it.
     */
    public BigDecimal getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(BigDecimal bookPrice) {
        this.bookPrice = bookPrice;
    }

    /**
     * Primitive, so an absent discount reads as 0 and cannot be told apart from a real zero.
     */
    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * Kept separate from discount; the two are set and read independently.
     */
    public float getIosDiscount() {
        return iosDiscount;
    }

    public void setIosDiscount(float iosDiscount) {
        this.iosDiscount = iosDiscount;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }

    public List<BookChapterInfo> getChapterInfos() {
        return chapterInfos;
    }

    public void setChapterInfos(List<BookChapterInfo> chapterInfos) {
        this.chapterInfos = chapterInfos;
    }
}
