/*
 * Bundles a list of HouseItem summaries, one cover picture, a list of rolling pictures and a path
 * string. The three object getters never return null. On an unset field they build and return a
 * new empty list or blank IndexPic without storing it, so each such call yields a fresh object.
 * getEntrusthandlePath has no fallback and may return null.
 */
package cn.velderia.model;

import java.util.ArrayList;

public class IndexHomeData {
    private ArrayList<HouseItem> indexHouseList;
    private IndexPic indexCoverPic;
    private ArrayList<IndexPic> indexRollPic;
    private String entrusthandlePath;

    public ArrayList<HouseItem> getIndexHouseList() {
        // The fallback list is not stored, so changes to it are lost: with the field null,
        // getIndexHouseList().add(item) followed by getIndexHouseList().size() gives 0. Call
        // setIndexHouseList first to get a list that persists.
        return indexHouseList != null ? indexHouseList : new ArrayList<HouseItem>();
    }

    public void setIndexHouseList(ArrayList<HouseItem> indexHouseList) {
        this.indexHouseList = indexHouseList;
    }

    public IndexPic getIndexCoverPic() {
        // IndexPic is an inner class, so this new IndexPic() is bound to the current
        // IndexHomeData; the blank picture has every field null, and two calls return two distinct
        // objects.
        return indexCoverPic != null ? indexCoverPic : new IndexPic();
    }

    public void setIndexCoverPic(IndexPic indexCoverPic) {
        this.indexCoverPic = indexCoverPic;
    }

    public ArrayList<IndexPic> getIndexRollPic() {
        // Uses the same non-storing fallback as getIndexHouseList, so writes to the returned list
        // persist only when a list was set first.
        return indexRollPic != null ? indexRollPic : new ArrayList<IndexPic>();
    }

    public void setIndexRollPic(ArrayList<IndexPic> indexRollPic) {
        this.indexRollPic = indexRollPic;
    }

    public String getEntrusthandlePath() {
        // Unlike the other getters, this has no fallback and returns null until a path is set.
        return entrusthandlePath;
    }

    public void setEntrusthandlePath(String entrusthandlePath) {
        this.entrusthandlePath = entrusthandlePath;
    }

    /**
     * Declared without static, so each IndexPic keeps a reference to an enclosing IndexHomeData,
     * and code outside this class must create one as outer.new IndexPic().
     */
    public class IndexPic {
        private String advertiseId;
        private String title;
        private String description;
        private String picture;
        private String advertiseUrl;
        /**
         * isDelete is plain text, and nothing here filters pictures by it.
         */
        private String isDelete;
        private String createDate;
        private String createUser;
        private String updateDate;
        private String updateUser;
        private String comments;
        private String version;
        private String advertisePositionId;
        /**
         * rank is a string, so sorting by it is textual: "10" orders before "9" unless parsed.
         */
        private String rank;

        public void setAdvertiseId(String advertiseId) {
            this.advertiseId = advertiseId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setAdvertiseUrl(String advertiseUrl) {
            this.advertiseUrl = advertiseUrl;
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

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setAdvertisePositionId(String advertisePositionId) {
            this.advertisePositionId = advertisePositionId;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getAdvertiseId() {
            return advertiseId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPicture() {
            return picture;
        }

        public String getAdvertiseUrl() {
            return advertiseUrl;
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

        public String getComments() {
            return comments;
        }

        public String getVersion() {
            return version;
        }

        public String getAdvertisePositionId() {
            return advertisePositionId;
        }

        public String getRank() {
            return rank;
        }
    }
}
