/*
 * Flat summary record for one listing: identifiers, address and area names, size, layout, floor,
 * direction, two prices, counts, verify state and a list of tag entries. Nearly all values are
 * strings stored exactly as set. No getter computes, formats or converts anything, so unset fields
 * read as null. The nested HouseTagsEntity is static and is attached through setHouseTags.
 */
package cn.velderia.model;

import java.util.List;

public class HouseItem {
    /**
     * houseState is plain text; this class never reads it or restricts its values.
     */
    private String houseState;
    private String housingResourcesId;
    private String houseNo;
    private String houseTitle;
    private String residentialAreaName;
    private String areaName;
    private String address;
    /**
     * acreage, floor, direction and buildingAge are strings; HouseDetail.HouseEntity keeps
     * buildingAge as Object, so copying from there with String.valueOf yields the text null for a
     * null value.
     */
    private String acreage;
    private String houseShape;
    private String floor;
    private String direction;
    private String buildingAge;
    /**
     * updateDate and updateTimeStr are independent: neither is derived from the other, so setting
     * one leaves the other unchanged and possibly null.
     */
    private String updateDate;
    private String updateTimeStr;
    private String houseCover;
    /**
     * allPrice and unitPrice are both stored and neither is computed from the other or from
     * acreage; changing one through its setter leaves the other as it was, so the two can
     * disagree.
     */
    private String allPrice;
    private String unitPrice;
    /**
     * A count kept as text; adding to it means parsing first, and a null or blank value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String appointmentCount;
    /**
     * Verify type and verify state are separate strings with no enforced pairing.
     */
    private String houseVerifyType;
    private String houseVerifyState;
    /**
     * Tag entries for this listing, held by reference.
     */
    private List<HouseTagsEntity> houseTags;
    private String houseDetailsURL;
    private String countComments;
    private String collectionHouseingId;
    private String pageView;

    public String getPageView() {
        return pageView;
    }

    public String getCollectionHouseingId() {
        return collectionHouseingId;
    }

    public String getCountComments() {
        return countComments;
    }

    public String getHouseDetailsURL() {
        return houseDetailsURL;
    }

    public void setHousingResourcesId(String housingResourcesId) {
        this.housingResourcesId = housingResourcesId;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public void setResidentialAreaName(String residentialAreaName) {
        this.residentialAreaName = residentialAreaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public void setHouseShape(String houseShape) {
        this.houseShape = houseShape;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setBuildingAge(String buildingAge) {
        this.buildingAge = buildingAge;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public void setHouseCover(String houseCover) {
        this.houseCover = houseCover;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setAppointmentCount(String appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setHouseState(String houseState) {
        this.houseState = houseState;
    }

    public void setHouseVerifyType(String houseVerifyType) {
        this.houseVerifyType = houseVerifyType;
    }

    public void setHouseVerifyState(String houseVerifyState) {
        this.houseVerifyState = houseVerifyState;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show through
     * getHouseTags(); null is accepted and returned as null.
     */
    public void setHouseTags(List<HouseTagsEntity> houseTags) {
        this.houseTags = houseTags;
    }

    public String getHousingResourcesId() {
        return housingResourcesId;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public String getResidentialAreaName() {
        return residentialAreaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public String getAcreage() {
        return acreage;
    }

    public String getHouseShape() {
        return houseShape;
    }

    public String getFloor() {
        return floor;
    }

    public String getDirection() {
        return direction;
    }

    public String getBuildingAge() {
        return buildingAge;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public String getHouseCover() {
        return houseCover;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getAppointmentCount() {
        return appointmentCount;
    }

    public String getHouseState() {
        return houseState;
    }

    public String getHouseVerifyType() {
        return houseVerifyType;
    }

    public String getHouseVerifyState() {
        return houseVerifyState;
    }

    /**
     * Returns the stored list itself; callers iterating it must handle null when no list was set.
     */
    public List<HouseTagsEntity> getHouseTags() {
        return houseTags;
    }

    /**
     * Tag entry with the same field names as HouseDetail.HouseTagLibraryListEntity but every field
     * typed String; there some fields are Object, so values copied between the two need explicit
     * conversion.
     */
    public static class HouseTagsEntity {

        private String houseTagLibraryId;
        private String houseTagName;
        private String createDate;
        private String createUser;
        private String updateUser;
        private String updateDate;
        private String comments;
        /**
         * version is text here, not a number; nothing compares or increments it.
         */
        private String version;

        public void setHouseTagLibraryId(String houseTagLibraryId) {
            this.houseTagLibraryId = houseTagLibraryId;
        }

        public void setHouseTagName(String houseTagName) {
            this.houseTagName = houseTagName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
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

        public String getHouseTagLibraryId() {
            return houseTagLibraryId;
        }

        public String getHouseTagName() {
            return houseTagName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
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
    }
}
