/*
 * Holds one guide entry as private fields that are only stored and read back, never checked,
 * converted or combined, so each getter returns what was last stored, or null for a String field
 * and 0 for an int field that was never set. Two fields, strategyIntroduction and
 * strategyDetailsURL, have getters but no setters in this class.
 */
package cn.velderia.model;

public class GuidePagerItem {
    /**
     * An int kept apart from realPageView: the two counts are set and read separately, and nothing
     * here adds, compares or bounds them, so negative values are stored as given.
     */
    private int dummyPageView;
    private String flowThesaurusId;
    private String flowWarehouseId;
    private String promotionType;
    private int realPageView;
    private String strategyContentId;
    /**
     * Only readable from outside: there is no setter for this field or for strategyIntroduction,
     * so no method of this class can change either one after construction.
     */
    private String strategyDetailsURL;
    private String strategyIntroduction;
    private String tagIcon;
    private String tagName;

    public String getStrategyIntroduction() {
        return strategyIntroduction;
    }

    public String getStrategyDetailsURL() {
        return strategyDetailsURL;
    }

    /**
     * Both tag ids are plain Strings stored exactly as passed; a null or empty value goes through
     * the setter unchanged and comes back from the getter.
     */
    private String tagStepsId;
    private String tagWarehouseId;

    public void setTagStepsId(String tagStepsId) {
        this.tagStepsId = tagStepsId;
    }

    public void setTagWarehouseId(String tagWarehouseId) {
        this.tagWarehouseId = tagWarehouseId;
    }

    public void setFlowThesaurusId(String flowThesaurusId) {
        this.flowThesaurusId = flowThesaurusId;
    }

    public void setStrategyContentId(String strategyContentId) {
        this.strategyContentId = strategyContentId;
    }

    public void setFlowWarehouseId(String flowWarehouseId) {
        this.flowWarehouseId = flowWarehouseId;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setRealPageView(int realPageView) {
        this.realPageView = realPageView;
    }

    public void setDummyPageView(int dummyPageView) {
        this.dummyPageView = dummyPageView;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getTagStepsId() {
        return tagStepsId;
    }

    public String getTagWarehouseId() {
        return tagWarehouseId;
    }

    public String getFlowThesaurusId() {
        return flowThesaurusId;
    }

    public String getStrategyContentId() {
        return strategyContentId;
    }

    public String getFlowWarehouseId() {
        return flowWarehouseId;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public int getRealPageView() {
        return realPageView;
    }

    public int getDummyPageView() {
        return dummyPageView;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagIcon() {
        return tagIcon;
    }
}
