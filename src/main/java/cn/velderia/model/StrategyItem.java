/*
 * Mutable holder of nine String fields with pass-through accessors and no validation; every field
 * starts null. Eight fields have both a setter and a getter. strategyDetailsURL has only a getter,
 * so no method here assigns it.
 */
package cn.velderia.model;

public class StrategyItem {
    /**
     * The three Id fields are separate Strings and nothing links them, so setting one never
     * updates another.
     */
    private String collectionStrategyId;
    private String collectionUserId;
    private String strategyContentId;
    private String strategyTitle;
    private String strategyIntroduction;
    private String seoIntroduction;
    private String coverIcon;
    /**
     * Kept as a String, so any count it holds must be parsed by the caller, which must also handle
     * null or non-numeric text.
     */
    private String dummyPageView;

    /**
     * Unlike the fields above, this one has no setter, so getStrategyDetailsURL returns null on
     * any instance filled through the setters shown.
     */
    private String strategyDetailsURL;
    public String getStrategyDetailsURL() {
        return strategyDetailsURL;
    }

    public void setCollectionStrategyId(String collectionStrategyId) {
        this.collectionStrategyId = collectionStrategyId;
    }

    public void setCollectionUserId(String collectionUserId) {
        this.collectionUserId = collectionUserId;
    }

    public void setStrategyContentId(String strategyContentId) {
        this.strategyContentId = strategyContentId;
    }

    public void setStrategyTitle(String strategyTitle) {
        this.strategyTitle = strategyTitle;
    }

    public void setStrategyIntroduction(String strategyIntroduction) {
        this.strategyIntroduction = strategyIntroduction;
    }

    public void setSeoIntroduction(String seoIntroduction) {
        this.seoIntroduction = seoIntroduction;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public void setDummyPageView(String dummyPageView) {
        this.dummyPageView = dummyPageView;
    }

    public String getCollectionStrategyId() {
        return collectionStrategyId;
    }

    public String getCollectionUserId() {
        return collectionUserId;
    }

    public String getStrategyContentId() {
        return strategyContentId;
    }

    public String getStrategyTitle() {
        return strategyTitle;
    }

    public String getStrategyIntroduction() {
        return strategyIntroduction;
    }

    public String getSeoIntroduction() {
        return seoIntroduction;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getDummyPageView() {
        return dummyPageView;
    }
}
