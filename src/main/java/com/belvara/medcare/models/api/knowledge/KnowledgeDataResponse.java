/*
 * Holds one knowledge article: titles and article bodies in a default and an English variant, an
 * image, a share link, a period given by start and end dates, and audit fields for who created or
 * modified it and when. Every field is private and is reached only through plain getters and
 * setters, which store and return the given references directly. The Date fields are mutable
 * objects, so changing a Date after passing it in or getting it out also changes what this object
 * holds.
 */
package com.belvara.medcare.models.api.knowledge;

import java.util.Date;

public class KnowledgeDataResponse {
    private int KnowledgeHeaderID;
    /**
     * Integer, so it can be null when absent, unlike KnowledgeHeaderID, which defaults to 0.
     */
    private Integer ApplicationID;

    private String Title;
    private String Title_en;
    private String Image;
    private String Article;
    private String Article_en;
    private String ShareLink;

    private Date StartPeriod;
    private Date EndPeriod;

    private String CreatedBy;
    private String ModifiedBy;
    private Date CreatedDate;
    private Date ModifiedDate;

    /**
     * Active flag stored as an int rather than a boolean; the setter accepts any int value.
     */
    private int IsActive;

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Returns the stored Date object itself, so a caller who modifies it alters this article's end
     * period.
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

    /**
     * Article_en is the English counterpart of Article, just as Title_en is for Title.
     */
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

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public void setShareLink(String shareLink) {
        ShareLink = shareLink;
    }
}
