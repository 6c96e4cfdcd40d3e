/*
 * Mutable record of one shop's sixteen string fields, set and read through plain setters and
 * getters, which can be passed between Android components as a Parcelable. writeToParcel writes
 * the fields in declaration order, and the Parcel constructor reads them back in that same order.
 * The two must stay aligned, or values shift into the wrong fields. CREATOR is how Android
 * rebuilds instances from a parcel.
 */
package cn.velderia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrickShopItem implements Parcelable {

    private String brickShopId;
    private String brickShopNo;
    private String brickShopName;
    private String brickShopTel;
    private String brickShopAddress;
    /**
     * Kept as a string; nothing here converts it to a boolean, so callers must compare the text
     * themselves.
     */
    private String isOpen;
    /**
     * The coordinates are strings, so a caller that needs a LatLng must parse them and handle null
     * or non-numeric text. Longitude is declared before latitude, the reverse of the LatLng
     * constructor's argument order.
     */
    private String brickShopLongitude;
    private String brickShopLatitude;
    private String brickShopDetails;
    private String comments;
    private String areaId;
    private String areaName;
    private String shopPictureId;
    private String shopPictureMo;
    private String shopPictureUrl;
    private String brickShopCornet;

    public void setBrickShopId(String brickShopId) {
        this.brickShopId = brickShopId;
    }

    public void setBrickShopNo(String brickShopNo) {
        this.brickShopNo = brickShopNo;
    }

    public void setBrickShopName(String brickShopName) {
        this.brickShopName = brickShopName;
    }

    public void setBrickShopTel(String brickShopTel) {
        this.brickShopTel = brickShopTel;
    }

    public void setBrickShopAddress(String brickShopAddress) {
        this.brickShopAddress = brickShopAddress;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setBrickShopLongitude(String brickShopLongitude) {
        this.brickShopLongitude = brickShopLongitude;
    }

    public void setBrickShopLatitude(String brickShopLatitude) {
        this.brickShopLatitude = brickShopLatitude;
    }

    public void setBrickShopDetails(String brickShopDetails) {
        this.brickShopDetails = brickShopDetails;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setShopPictureId(String shopPictureId) {
        this.shopPictureId = shopPictureId;
    }

    public void setShopPictureMo(String shopPictureMo) {
        this.shopPictureMo = shopPictureMo;
    }

    public void setShopPictureUrl(String shopPictureUrl) {
        this.shopPictureUrl = shopPictureUrl;
    }

    public void setBrickShopCornet(String brickShopCornet) {
        this.brickShopCornet = brickShopCornet;
    }

    public String getBrickShopId() {
        return brickShopId;
    }

    public String getBrickShopNo() {
        return brickShopNo;
    }

    public String getBrickShopName() {
        return brickShopName;
    }

    public String getBrickShopTel() {
        return brickShopTel;
    }

    public String getBrickShopAddress() {
        return brickShopAddress;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getBrickShopLongitude() {
        return brickShopLongitude;
    }

    public String getBrickShopLatitude() {
        return brickShopLatitude;
    }

    public String getBrickShopDetails() {
        return brickShopDetails;
    }

    public String getComments() {
        return comments;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getShopPictureId() {
        return shopPictureId;
    }

    public String getShopPictureMo() {
        return shopPictureMo;
    }

    public String getShopPictureUrl() {
        return shopPictureUrl;
    }

    public String getBrickShopCornet() {
        return brickShopCornet;
    }

    /**
     * Leaves every field null; the setters fill the fields one by one.
     */
    public BrickShopItem() {
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after the round trip. Adding
        // a field means inserting one write here and one read at the same position in the Parcel
        // constructor.
        dest.writeString(this.brickShopId);
        dest.writeString(this.brickShopNo);
        dest.writeString(this.brickShopName);
        dest.writeString(this.brickShopTel);
        dest.writeString(this.brickShopAddress);
        dest.writeString(this.isOpen);
        dest.writeString(this.brickShopLongitude);
        dest.writeString(this.brickShopLatitude);
        dest.writeString(this.brickShopDetails);
        dest.writeString(this.comments);
        dest.writeString(this.areaId);
        dest.writeString(this.areaName);
        dest.writeString(this.shopPictureId);
        dest.writeString(this.shopPictureMo);
        dest.writeString(this.shopPictureUrl);
        dest.writeString(this.brickShopCornet);
    }

    protected BrickShopItem(Parcel in) {
        // The reads must mirror writeToParcel one for one; each readString takes the next string,
        // so a missing or extra read shifts every later field.
        this.brickShopId = in.readString();
        this.brickShopNo = in.readString();
        this.brickShopName = in.readString();
        this.brickShopTel = in.readString();
        this.brickShopAddress = in.readString();
        this.isOpen = in.readString();
        this.brickShopLongitude = in.readString();
        this.brickShopLatitude = in.readString();
        this.brickShopDetails = in.readString();
        this.comments = in.readString();
        this.areaId = in.readString();
        this.areaName = in.readString();
        this.shopPictureId = in.readString();
        this.shopPictureMo = in.readString();
        this.shopPictureUrl = in.readString();
        this.brickShopCornet = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling; both the single-object and the
     * array factory must be present.
     */
    public static final Creator<BrickShopItem> CREATOR = new Creator<BrickShopItem>() {
        @Override
        public BrickShopItem createFromParcel(Parcel source) {
            return new BrickShopItem(source);
        }

        @Override
        public BrickShopItem[] newArray(int size) {
            // The returned array's elements are all null.
            return new BrickShopItem[size];
        }
    };
}
