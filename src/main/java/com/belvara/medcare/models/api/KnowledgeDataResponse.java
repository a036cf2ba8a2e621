/*
 * Holds one knowledge article record: titles and articles in a base and an _en variant, audit
 * fields and an active period. Everything is exposed through getter and setter pairs that store
 * and return values unchanged. Unlike the banner and event holders, the dates here are
 * java.util.Date objects rather than strings.
 */
package com.belvara.medcare.models.api;

import java.util.Date;

public class KnowledgeDataResponse {
    /**
     * Primitive int, so it reads as 0 when unset, while ApplicationID is an Integer that reads as
     * null.
     */
    private int KnowledgeHeaderID;
    private Integer ApplicationID;
    private String Title;
    private String Title_en;
    private String Article;
    private String Article_en;
    private Date CreatedDate;
    private String CreatedBy;
    private Date ModifiedDate;
    private String ModifiedBy;
    /**
     * Nothing here relates EndPeriod to StartPeriod, so checking that the start comes before the
     * end is up to the caller.
     */
    private Date EndPeriod;
    private Date StartPeriod;
    private String ShareLink;
    private String Image;
    /**
     * Kept as an int flag that getIsActive and setIsActive pass through with no range check, so
     * any value is accepted.
     */
    private int IsActive;

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates it also changes this
     * object. The same holds for the other Date getters and setters.
     */
    public Date getEndPeriod() {
        return EndPeriod;
    }

    public void setEndPeriod(Date endPeriod) {
        EndPeriod = endPeriod;
    }

    public Date getStartPeriod() {
        return StartPeriod;
    }

    public void setStartPeriod(Date startPeriod) {
        StartPeriod = startPeriod;
    }

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
    }

    public Date getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public int getKnowledgeHeaderID() {
        return KnowledgeHeaderID;
    }

    public void setKnowledgeHeaderID(int knowledgeHeaderID) {
        KnowledgeHeaderID = knowledgeHeaderID;
    }

    public String getArticle_en() {
        return Article_en;
    }

    public void setArticle_en(String article_en) {
        Article_en = article_en;
    }

    public Integer getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(Integer applicationID) {
        ApplicationID = applicationID;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getArticle() {
        return Article;
    }

    public void setArticle(String article) {
        Article = article;
    }

    public String getTitle_en() {
        return Title_en;
    }

    public void setTitle_en(String title_en) {
        Title_en = title_en;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int active) {
        IsActive = active;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public void setShareLink(String shareLink) {
        ShareLink = shareLink;
    }
}
