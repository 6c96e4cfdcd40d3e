/*
 * Mutable record of twenty fields with accessors that store values unchanged, except getAddress,
 * which maps a null address to an empty string. Its fields and members match ServiceGovtItem,
 * except that governmentalDetailsURL here has only a getter and no setter, so the class never
 * assigns it. createDate is a long that defaults to 0, while updateDate is a String that defaults
 * to null, so callers must handle the two timestamps differently.
 */
package cn.velderia.model;

public class ServiceFundsItem {
    private String agenciesId;
    private String agenciesNo;
    private String agenciesName;
    private String agenciesType;
    private String agenciesUrl;
    private String logo;
    private String telephone;
    private String landrank;
    private String address;
    private String areaId;
    private String governmentalDetailsURL;
    private String relatedDescription;
    private String remarks;
    private String auditStatus;
    private String createUser;
    /**
     * createDate and updateDate use different types: a long that starts at 0 and a String that
     * starts null. Code that compares or formats them must convert one of them first, and neither
     * setter validates its input.
     */
    private long createDate;
    private String updateUser;
    private String updateDate;
    private String comments;
    private String version;
    /**
     * No setter writes governmentalDetailsURL, so this getter returns null on any instance filled
     * through the setters shown.
     */
    public String getGovernmentalDetailsURL() {
        return governmentalDetailsURL;
    }


    public void setAgenciesId(String agenciesId) {
        this.agenciesId = agenciesId;
    }

    public void setAgenciesName(String agenciesName) {
        this.agenciesName = agenciesName;
    }

    public void setAgenciesNo(String agenciesNo) {
        this.agenciesNo = agenciesNo;
    }

    public void setAgenciesType(String agenciesType) {
        this.agenciesType = agenciesType;
    }

    public void setAgenciesUrl(String agenciesUrl) {
        this.agenciesUrl = agenciesUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLandrank(String landrank) {
        this.landrank = landrank;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRelatedDescription(String relatedDescription) {
        this.relatedDescription = relatedDescription;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAreaId(String areaId) {this.areaId = areaId;        }

    public String getAgenciesId() {
        return agenciesId;
    }

    public String getAgenciesName() {
        return agenciesName;
    }

    public String getAgenciesNo() {
        return agenciesNo;
    }

    public String getAgenciesType() {
        return agenciesType;
    }

    public String getAgenciesUrl() {
        return agenciesUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getLandrank() {
        return landrank;
    }

    /**
     * A null address becomes "", so callers can concatenate or measure it without a null check. An
     * explicit empty string is returned as is, so after either setAddress(null) or setAddress("")
     * the getter returns the same value.
     */
    public String getAddress() {
        return address != null ? address : "";
    }

    public String getRelatedDescription() {
        return relatedDescription;
    }

    public String getRemarks() {
        return remarks;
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

    public String getUpdateDate() {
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
