/*
 * Carries one house record and implements Android's Parcelable, so it can be flattened into a
 * Parcel and rebuilt from one, as when it is put in an Intent or Bundle. writeToParcel writes the
 * six String fields in a fixed order, and CREATOR calls the protected Parcel constructor, which
 * reads them back in that same order.
 */
package cn.velderia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeHouseItem implements Parcelable {
    private String housingResourcesId;
    private String houseNo;
    private String houseTitle;
    private String houseDetailsURL; //跳转房源详情
    /**
     * There is a getter but no setter, so apart from the Parcel constructor no method here assigns
     * it; it is still written to and read from the Parcel like the other fields.
     */
    private String houseState;

    public String getHouseState() {
        return houseState;
    }
    private String houseCover;

    public void setHousingResourcesId(String housingResourcesId) {
        this.housingResourcesId = housingResourcesId;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public void setHouseDetailsURL(String houseDetailsURL) {
        this.houseDetailsURL = houseDetailsURL;
    }

    public void setHouseCover(String houseCover) {
        this.houseCover = houseCover;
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

    public String getHouseDetailsURL() {
        return houseDetailsURL;
    }

    public String getHouseCover() {
        return houseCover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout: a new field must go at the same position here and
        // in the Parcel constructor, or every field after it is read into the wrong slot.
        dest.writeString(this.housingResourcesId);
        dest.writeString(this.houseNo);
        dest.writeString(this.houseTitle);
        dest.writeString(this.houseDetailsURL);
        dest.writeString(this.houseState);
        dest.writeString(this.houseCover);
    }

    public HomeHouseItem() {
    }

    /**
     * readString gives back null where writeString wrote null, so fields left unset stay null
     * after the round trip.
     */
    protected HomeHouseItem(Parcel in) {
        this.housingResourcesId = in.readString();
        this.houseNo = in.readString();
        this.houseTitle = in.readString();
        this.houseDetailsURL = in.readString();
        this.houseState = in.readString();
        this.houseCover = in.readString();
    }

    /**
     * Android looks this up by the exact name CREATOR; newArray only allocates an array of the
     * requested size with every slot null.
     */
    public static final Parcelable.Creator<HomeHouseItem> CREATOR = new Parcelable.Creator<HomeHouseItem>() {
        @Override
        public HomeHouseItem createFromParcel(Parcel source) {
            return new HomeHouseItem(source);
        }

        @Override
        public HomeHouseItem[] newArray(int size) {
            return new HomeHouseItem[size];
        }
    };
}
