/*
 * Collects the data for one listing into a single mutable holder: a key/value area pair, one
 * contact record, the main property record, and three lists of library tags, pictures and attached
 * tags. Every class here is plain state. Each setter stores its argument unchanged and each getter
 * returns the stored reference, with no validation, copying or derived values. The nested types
 * are static, so each can be built and filled on its own and attached through the outer setters in
 * any order. Anything never set reads back as null.
 */
package cn.velderia.model;

import java.util.List;

public class HouseDetail {

    /**
     * A single pair rather than a list, so one detail carries at most one key/value area entry;
     * replacing it through the setter drops the previous one.
     */
    private HouseResidentialAreasEntity houseResidentialAreas;
    /**
     * One contact record per detail; setting a second one overwrites the first.
     */
    private HouseLinkEntity houseLink;
    private HouseEntity house;
    /**
     * The three list fields hold whatever list the caller passes, by reference; an empty list and
     * null are different states and both are possible.
     */
    private List<HouseTagLibraryListEntity> houseTagLibraryList;
    private List<PictureListEntity> pictureList;
    /**
     * tagList and houseTagLibraryList are separate lists; setting one neither touches nor filters
     * the other.
     */
    private List<TagListEntity> tagList;

    /**
     * No null check: passing null clears the entry, and a later getHouseResidentialAreas() returns
     * null.
     */
    public void setHouseResidentialAreas(HouseResidentialAreasEntity houseResidentialAreas) {
        this.houseResidentialAreas = houseResidentialAreas;
    }

    /**
     * Replaces the contact outright; there is no merge with a previously set record.
     */
    public void setHouseLink(HouseLinkEntity houseLink) {
        this.houseLink = houseLink;
    }

    public void setHouse(HouseEntity house) {
        this.house = house;
    }

    /**
     * Keeps the caller's list itself, so elements the caller adds or removes afterwards are
     * visible through the getter; for example, a list of 2 set here that later gets a third
     * element reads back with size 3.
     */
    public void setHouseTagLibraryList(List<HouseTagLibraryListEntity> houseTagLibraryList) {
        this.houseTagLibraryList = houseTagLibraryList;
    }

    public void setPictureList(List<PictureListEntity> pictureList) {
        this.pictureList = pictureList;
    }

    public void setTagList(List<TagListEntity> tagList) {
        this.tagList = tagList;
    }

    public HouseResidentialAreasEntity getHouseResidentialAreas() {
        return houseResidentialAreas;
    }

    public HouseLinkEntity getHouseLink() {
        return houseLink;
    }

    /**
     * Returns null until setHouse has been called, so a chained read such as
     * getHouse().getHousePrice() needs a null check first.
     */
    public HouseEntity getHouse() {
        return house;
    }

    /**
     * Returns the live list, not a copy, so modifying it changes what this detail holds; it is
     * null until a list has been set.
     */
    public List<HouseTagLibraryListEntity> getHouseTagLibraryList() {
        return houseTagLibraryList;
    }

    public List<PictureListEntity> getPictureList() {
        return pictureList;
    }

    public List<TagListEntity> getTagList() {
        return tagList;
    }

    /**
     * Plain pair of strings; nothing checks that key is non-empty or unique, and either side may
     * be null.
     */
    public static class HouseResidentialAreasEntity {

        private String key;
        private String value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Contact record carrying its own housingResourcesId; the same field name appears in
     * HouseEntity, PictureListEntity and TagListEntity, but no code here checks that the values
     * agree.
     */
    public static class HouseLinkEntity {

        private String houseLinkId;
        private String linkName;
        private String linkMobile;
        /**
         * Start and end are kept as raw text with no format or order check, so an end earlier than
         * the start is accepted; any parsing or comparison is the caller's job.
         */
        private String contactStartTime;
        private String contactEndTime;
        private String housingResourcesId;
        private String linkCornet;

        public void setHouseLinkId(String houseLinkId) {
            this.houseLinkId = houseLinkId;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public void setLinkMobile(String linkMobile) {
            this.linkMobile = linkMobile;
        }

        public void setContactStartTime(String contactStartTime) {
            this.contactStartTime = contactStartTime;
        }

        public void setContactEndTime(String contactEndTime) {
            this.contactEndTime = contactEndTime;
        }

        public void setHousingResourcesId(String housingResourcesId) {
            this.housingResourcesId = housingResourcesId;
        }

        public void setLinkCornet(String linkCornet) {
            this.linkCornet = linkCornet;
        }

        public String getHouseLinkId() {
            return houseLinkId;
        }

        public String getLinkName() {
            return linkName;
        }

        public String getLinkMobile() {
            return linkMobile;
        }

        public String getContactStartTime() {
            return contactStartTime;
        }

        public String getContactEndTime() {
            return contactEndTime;
        }

        public String getHousingResourcesId() {
            return housingResourcesId;
        }

        public String getLinkCornet() {
            return linkCornet;
        }
    }

    /**
     * The main property record, mixing String fields with Object-typed ones; Object fields accept
     * a value of any type, so readers of those getters must test the runtime type before casting.
     */
    public static class HouseEntity {

        private String housingResourcesId;
        private String houseNo;
        private String houseTitle;
        /**
         * Flag-like fields such as this one are held as text, not boolean; this class defines no
         * allowed values and compares nothing.
         */
        private String isUnit;
        private String houseRidgepole;
        private String houseUnit;
        private String houseDoorplate;
        private String houseProperty;
        private String houseAgeLimit;
        private String houseType;
        /**
         * houseRoom, houseHall and houseToilet, like housePrice and houseAcreage below, are
         * strings that nothing here converts; a caller parsing one must handle null or non-numeric
         * text, since Integer.parseInt(null) throws NumberFormatException.
         */
        private String houseRoom;
        private String houseHall;
        private String houseToilet;
        private String housePrice;
        /**
         * Declared as Object, so the getter gives no type guarantee: casting a stored Integer to
         * String, for instance, throws ClassCastException, so check with instanceof first.
         */
        private Object isNetPrice;
        private Object isBargaining;
        private String houseAcreage;
        /**
         * buildingAge is Object here but String in HouseItem; copying it across with
         * String.valueOf turns a null into the four-character text null rather than a null
         * reference.
         */
        private Object buildingAge;
        /**
         * Floor and total floor are independent strings; nothing enforces that houseFloor lies
         * within houseTotalFloor.
         */
        private String houseFloor;
        private String houseTotalFloor;
        private String houseDirection;
        private String decorationLevel;
        private String houseMating;
        private String houseLookTime;
        private String houseDetails;
        private String isApplyHouse;
        private String houseState;
        private String houseOwner;
        /**
         * Held as text and never read by this class, so a record with any isDelete value is stored
         * and returned like any other; filtering is left to callers.
         */
        private String isDelete;
        /**
         * Audit dates and users are plain strings with no parsing, so their format is whatever was
         * set.
         */
        private String createDate;
        private String createUser;
        private String updateDate;
        private String updateUser;
        /**
         * comments and version are Object-typed like isNetPrice, so the same instanceof check
         * applies before casting.
         */
        private Object comments;
        private Object version;
        private String residentialAreaId;
        private String houseQrcode;
        private Object promotionType;
        private Object topIndex;
        /**
         * pageView is Object here while HouseItem declares it as String, so a value moving between
         * the two needs an explicit conversion.
         */
        private Object pageView;

        public void setHousingResourcesId(String housingResourcesId) {
            this.housingResourcesId = housingResourcesId;
        }

        public void setHouseNo(String houseNo) {
            this.houseNo = houseNo;
        }

        public void setHouseTitle(String houseTitle) {
            this.houseTitle = houseTitle;
        }

        public void setIsUnit(String isUnit) {
            this.isUnit = isUnit;
        }

        public void setHouseRidgepole(String houseRidgepole) {
            this.houseRidgepole = houseRidgepole;
        }

        public void setHouseUnit(String houseUnit) {
            this.houseUnit = houseUnit;
        }

        public void setHouseDoorplate(String houseDoorplate) {
            this.houseDoorplate = houseDoorplate;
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

        public void setHouseRoom(String houseRoom) {
            this.houseRoom = houseRoom;
        }

        public void setHouseHall(String houseHall) {
            this.houseHall = houseHall;
        }

        public void setHouseToilet(String houseToilet) {
            this.houseToilet = houseToilet;
        }

        public void setHousePrice(String housePrice) {
            this.housePrice = housePrice;
        }

        /**
         * Accepts any object, including null, with no conversion; the getter returns exactly this
         * reference.
         */
        public void setIsNetPrice(Object isNetPrice) {
            this.isNetPrice = isNetPrice;
        }

        public void setIsBargaining(Object isBargaining) {
            this.isBargaining = isBargaining;
        }

        public void setHouseAcreage(String houseAcreage) {
            this.houseAcreage = houseAcreage;
        }

        public void setBuildingAge(Object buildingAge) {
            this.buildingAge = buildingAge;
        }

        public void setHouseFloor(String houseFloor) {
            this.houseFloor = houseFloor;
        }

        public void setHouseTotalFloor(String houseTotalFloor) {
            this.houseTotalFloor = houseTotalFloor;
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

        public void setHouseLookTime(String houseLookTime) {
            this.houseLookTime = houseLookTime;
        }

        public void setHouseDetails(String houseDetails) {
            this.houseDetails = houseDetails;
        }

        public void setIsApplyHouse(String isApplyHouse) {
            this.isApplyHouse = isApplyHouse;
        }

        public void setHouseState(String houseState) {
            this.houseState = houseState;
        }

        public void setHouseOwner(String houseOwner) {
            this.houseOwner = houseOwner;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public void setResidentialAreaId(String residentialAreaId) {
            this.residentialAreaId = residentialAreaId;
        }

        public void setHouseQrcode(String houseQrcode) {
            this.houseQrcode = houseQrcode;
        }

        public void setPromotionType(Object promotionType) {
            this.promotionType = promotionType;
        }

        public void setTopIndex(Object topIndex) {
            this.topIndex = topIndex;
        }

        public void setPageView(Object pageView) {
            this.pageView = pageView;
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

        public String getIsUnit() {
            return isUnit;
        }

        public String getHouseRidgepole() {
            return houseRidgepole;
        }

        public String getHouseUnit() {
            return houseUnit;
        }

        public String getHouseDoorplate() {
            return houseDoorplate;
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

        public String getHouseRoom() {
            return houseRoom;
        }

        public String getHouseHall() {
            return houseHall;
        }

        public String getHouseToilet() {
            return houseToilet;
        }

        public String getHousePrice() {
            return housePrice;
        }

        public Object getIsNetPrice() {
            return isNetPrice;
        }

        public Object getIsBargaining() {
            return isBargaining;
        }

        public String getHouseAcreage() {
            return houseAcreage;
        }

        public Object getBuildingAge() {
            return buildingAge;
        }

        public String getHouseFloor() {
            return houseFloor;
        }

        public String getHouseTotalFloor() {
            return houseTotalFloor;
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

        public String getHouseLookTime() {
            return houseLookTime;
        }

        public String getHouseDetails() {
            return houseDetails;
        }

        public String getIsApplyHouse() {
            return isApplyHouse;
        }

        public String getHouseState() {
            return houseState;
        }

        public String getHouseOwner() {
            return houseOwner;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public Object getComments() {
            return comments;
        }

        public Object getVersion() {
            return version;
        }

        public String getResidentialAreaId() {
            return residentialAreaId;
        }

        public String getHouseQrcode() {
            return houseQrcode;
        }

        public Object getPromotionType() {
            return promotionType;
        }

        public Object getTopIndex() {
            return topIndex;
        }

        public Object getPageView() {
            return pageView;
        }
    }

    /**
     * A tag library entry whose createDate is String but whose createUser, updateUser and
     * updateDate are Object; HouseItem.HouseTagsEntity has the same field names all typed String,
     * so converting between the two needs per-field handling.
     */
    public static class HouseTagLibraryListEntity {

        private String houseTagLibraryId;
        private String houseTagName;
        private String createDate;
        private Object createUser;
        private Object updateUser;
        private Object updateDate;
        private Object comments;
        private Object version;

        public void setHouseTagLibraryId(String houseTagLibraryId) {
            this.houseTagLibraryId = houseTagLibraryId;
        }

        public void setHouseTagName(String houseTagName) {
            this.houseTagName = houseTagName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public void setVersion(Object version) {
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

        public Object getCreateUser() {
            return createUser;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getComments() {
            return comments;
        }

        public Object getVersion() {
            return version;
        }
    }

    /**
     * A picture entry whose rank and cover flag are strings; this class neither sorts nor
     * validates them.
     */
    public static class PictureListEntity {

        private String housePictureId;
        private String housePictureName;
        private String housePictureUrl;
        /**
         * Sorting pictures by this string compares text, not numbers: "10" orders before "2", so
         * parse it first when numeric order matters.
         */
        private String housePictureRank;
        /**
         * Nothing enforces a single cover per pictureList; several entries, or none, may carry the
         * same flag value.
         */
        private String houseIsCover;
        private String housingResourcesId;

        public void setHousePictureId(String housePictureId) {
            this.housePictureId = housePictureId;
        }

        public void setHousePictureName(String housePictureName) {
            this.housePictureName = housePictureName;
        }

        public void setHousePictureUrl(String housePictureUrl) {
            this.housePictureUrl = housePictureUrl;
        }

        public void setHousePictureRank(String housePictureRank) {
            this.housePictureRank = housePictureRank;
        }

        public void setHouseIsCover(String houseIsCover) {
            this.houseIsCover = houseIsCover;
        }

        /**
         * Like the other records' copies of this id, it is stored without being checked against
         * getHouse().
         */
        public void setHousingResourcesId(String housingResourcesId) {
            this.housingResourcesId = housingResourcesId;
        }

        public String getHousePictureId() {
            return housePictureId;
        }

        public String getHousePictureName() {
            return housePictureName;
        }

        public String getHousePictureUrl() {
            return housePictureUrl;
        }

        public String getHousePictureRank() {
            return housePictureRank;
        }

        public String getHouseIsCover() {
            return houseIsCover;
        }

        public String getHousingResourcesId() {
            return housingResourcesId;
        }
    }

    /**
     * A tag record holding both a houseTagLibraryId and its own copy of houseTagName; the copied
     * name is not kept in step with the library entry of the same id.
     */
    public static class TagListEntity {

        private String houseTagId;
        private String houseTagLibraryId;
        private String housingResourcesId;
        private String houseTagName;

        public void setHouseTagId(String houseTagId) {
            this.houseTagId = houseTagId;
        }

        public void setHouseTagLibraryId(String houseTagLibraryId) {
            this.houseTagLibraryId = houseTagLibraryId;
        }

        public void setHousingResourcesId(String housingResourcesId) {
            // Stored as given; a tag may carry a different id from the enclosing detail's house,
            // and nothing here notices.
            this.housingResourcesId = housingResourcesId;
        }

        public void setHouseTagName(String houseTagName) {
            this.houseTagName = houseTagName;
        }

        public String getHouseTagId() {
            return houseTagId;
        }

        public String getHouseTagLibraryId() {
            return houseTagLibraryId;
        }

        public String getHousingResourcesId() {
            return housingResourcesId;
        }

        public String getHouseTagName() {
            return houseTagName;
        }
    }
}
