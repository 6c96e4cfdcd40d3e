/*
 * Parcelable pair of branch id and name strings; writeToParcel and the Parcel constructor must
 * handle the fields in the same order, id then name.
 */
package cn.velderia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BranchItem implements Parcelable {

    private String branchId;
    private String branchName;

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public BranchItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.branchId);
        dest.writeString(this.branchName);
    }

    protected BranchItem(Parcel in) {
        this.branchId = in.readString();
        this.branchName = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel; newArray returns an
     * array whose elements are null.
     */
    public static final Creator<BranchItem> CREATOR = new Creator<BranchItem>() {
        @Override
        public BranchItem createFromParcel(Parcel source) {
            return new BranchItem(source);
        }

        @Override
        public BranchItem[] newArray(int size) {
            return new BranchItem[size];
        }
    };
}
