/*
 * Mutable record of twenty-four fields, twenty-two Strings and two longs, exposed through
 * accessors that store and return values unchanged. String fields start null. createDate and
 * updateDate are primitive longs, so they start at 0 and can never be null, which means an unset
 * date and a real 0 look the same to callers. Three fields, agenciesCornet, longitude and
 * latitude, have getters but no setters, so the class itself never assigns them. No method checks
 * formats, ranges or relations between fields.
 */
package cn.velderia.model;

public class ServiceAssessItem {
    private String ratingAgenciesId;
    private String ratingAgenciesNo;
    private String ratingAgenciesName;
    private String address;
    private String agenciesCornet;
    private String agenciesMobile;
    private String satisfiedState;
    private String accuracyState;
    private String companyQualification;
    private String feeScale;
    private String assessmentCycle;
    private String logo;
    /**
     * Coordinates are kept as text rather than numbers, so any caller doing distance or map work
     * must parse them and handle null, empty or non-numeric values itself. Neither coordinate has
     * a setter.
     */
    private String longitude;
    private String latitude;
    private String introduction;
    private String landrank;
    private String areaId;
    private String auditStatus;
    private String createUser;
    /**
     * A raw long with no unit or epoch fixed by this class. 0 is both the default and a storable
     * value, so a caller cannot tell whether a date was ever set.
     */
    private long createDate;
    private String updateUser;
    private long updateDate;
    private String comments;
    /**
     * version is free text. Nothing here compares or increments it, so any version check belongs
     * to callers.
     */
    private String version;
    /**
     * Returns null on any instance built with the shown setters, since none of them writes
     * agenciesCornet.
     */
    public String getAgenciesCornet() {
        return agenciesCornet;
    }


    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setRatingAgenciesId(String ratingAgenciesId) {
        this.ratingAgenciesId = ratingAgenciesId;
    }

    public void setRatingAgenciesNo(String ratingAgenciesNo) {
        this.ratingAgenciesNo = ratingAgenciesNo;
    }

    public void setRatingAgenciesName(String ratingAgenciesName) {
        this.ratingAgenciesName = ratingAgenciesName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgenciesMobile(String agenciesMobile) {
        this.agenciesMobile = agenciesMobile;
    }

    public void setSatisfiedState(String satisfiedState) {
        this.satisfiedState = satisfiedState;
    }

    public void setAccuracyState(String accuracyState) {
        this.accuracyState = accuracyState;
    }

    public void setCompanyQualification(String companyQualification) {
        this.companyQualification = companyQualification;
    }

    public void setFeeScale(String feeScale) {
        this.feeScale = feeScale;
    }

    public void setAssessmentCycle(String assessmentCycle) {
        this.assessmentCycle = assessmentCycle;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLandrank(String landrank) {
        this.landrank = landrank;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Stores the area Id as given, with no check on null or empty input, the same as the other
     * setters.
     */
    public void setAreaId(String areaId) { this.areaId = areaId;        }

    public String getRatingAgenciesId() {
        return ratingAgenciesId;
    }

    public String getRatingAgenciesNo() {
        return ratingAgenciesNo;
    }

    public String getRatingAgenciesName() {
        return ratingAgenciesName;
    }

    public String getAddress() {
        return address;
    }

    public String getAgenciesMobile() {
        return agenciesMobile;
    }

    public String getSatisfiedState() {
        return satisfiedState;
    }

    public String getAccuracyState() {
        return accuracyState;
    }

    public String getCompanyQualification() {
        return companyQualification;
    }

    public String getFeeScale() {
        return feeScale;
    }

    public String getAssessmentCycle() {
        return assessmentCycle;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLandrank() {
        return landrank;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getCreateUser() {
        return createUser;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getComments() {
        return comments;
    }

    public String getVersion() {
        return version;
    }

    public String getAreaId() { return areaId;}


}
