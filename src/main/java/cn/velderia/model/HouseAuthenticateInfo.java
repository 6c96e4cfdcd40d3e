/*
 * Holds one house's property and certification details as fourteen private String fields. Each
 * field has a setter that stores its argument unconditionally and a getter that returns it
 * unchanged. No method parses, validates or derives any value, so numbers, times and URLs are all
 * plain text, and a field that was never set reads as null.
 */
package cn.velderia.model;

public class HouseAuthenticateInfo {
    private String decorationLevel;
    /**
     * Kept as a String, so no numeric range is enforced; a caller that needs arithmetic must parse
     * it, and parsing can throw NumberFormatException on text that is not a number.
     */
    private String houseAgeLimit;
    private String houseCertificationInfoId;
    private String houseDirection;
    /**
     * A free-form String; no method here checks its format or whether it falls inside any range.
     */
    private String houseLookingTime;
    private String houseMating;
    private String houseProperty;
    private String housePropertyNo;
    private String housePropertyOwner;
    private String houseType;
    /**
     * Uses the same name and type as the field in HomeHouseItem, but nothing here checks that the
     * two values match.
     */
    private String housingResourcesId;
    /**
     * Both URL fields are stored as text; no method checks that either one parses as a URL or
     * points anywhere.
     */
    private String ownerIdnoUrl;
    private String propertyCertificateUrl;
    private String propertyOwnerIdno;

    /**
     * Every setter in this class overwrites its field even with null or an empty String, so a
     * later partial update can erase a value set earlier.
     */
    public void setHousingResourcesId(String housingResourcesId) {
        this.housingResourcesId = housingResourcesId;
    }

    public void setHouseCertificationInfoId(String houseCertificationInfoId) {
        this.houseCertificationInfoId = houseCertificationInfoId;
    }

    public void setHousePropertyOwner(String housePropertyOwner) {
        this.housePropertyOwner = housePropertyOwner;
    }

    public void setHousePropertyNo(String housePropertyNo) {
        this.housePropertyNo = housePropertyNo;
    }

    public void setPropertyOwnerIdno(String propertyOwnerIdno) {
        this.propertyOwnerIdno = propertyOwnerIdno;
    }

    public void setOwnerIdnoUrl(String ownerIdnoUrl) {
        this.ownerIdnoUrl = ownerIdnoUrl;
    }

    public void setPropertyCertificateUrl(String propertyCertificateUrl) {
        this.propertyCertificateUrl = propertyCertificateUrl;
    }

    public void setHouseProperty(String houseProperty) {
        this.houseProperty = houseProperty;
    }

    public void setHouseAgeLimit(String houseAgeLimit) {
        this.houseAgeLimit = houseAgeLimit;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setHouseDirection(String houseDirection) {
        this.houseDirection = houseDirection;
    }

    public void setDecorationLevel(String decorationLevel) {
        this.decorationLevel = decorationLevel;
    }

    public void setHouseMating(String houseMating) {
        this.houseMating = houseMating;
    }

    public void setHouseLookingTime(String houseLookingTime) {
        this.houseLookingTime = houseLookingTime;
    }

    public String getHousingResourcesId() {
        return housingResourcesId;
    }

    public String getHouseCertificationInfoId() {
        return houseCertificationInfoId;
    }

    public String getHousePropertyOwner() {
        return housePropertyOwner;
    }

    public String getHousePropertyNo() {
        return housePropertyNo;
    }

    public String getPropertyOwnerIdno() {
        return propertyOwnerIdno;
    }

    public String getOwnerIdnoUrl() {
        return ownerIdnoUrl;
    }

    public String getPropertyCertificateUrl() {
        return propertyCertificateUrl;
    }

    public String getHouseProperty() {
        return houseProperty;
    }

    public String getHouseAgeLimit() {
        return houseAgeLimit;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseDirection() {
        return houseDirection;
    }

    public String getDecorationLevel() {
        return decorationLevel;
    }

    public String getHouseMating() {
        return houseMating;
    }

    public String getHouseLookingTime() {
        return houseLookingTime;
    }
}
