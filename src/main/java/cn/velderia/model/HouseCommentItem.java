/*
 * Holds one comment on a house together with a list of reply entries of the nested type
 * HouseAnswerMosEntity. Both classes only store and return values, except getHouseAnswerMos, which
 * returns a new empty list when no list was set. Because of that, callers can iterate the replies
 * without a null check, but additions made to that substitute list are not kept.
 */
package cn.velderia.model;

import java.util.ArrayList;
import java.util.List;

public class HouseCommentItem {

    private String houseCommentId;
    /**
     * A String, so no count or range is enforced; a caller must parse it to do arithmetic, and
     * that can throw on non-numeric text.
     */
    private String pointPraise;
    private String commentDetails;
    /**
     * A String flag that callers must compare as text; nothing here limits which values it may
     * hold.
     */
    private String isLock;
    private String createTime;
    private String housingResourcesId;
    private String userHead;
    private String nickName;
    private List<HouseAnswerMosEntity> houseAnswerMos; //评论回复信息

    public void setHouseCommentId(String houseCommentId) {
        this.houseCommentId = houseCommentId;
    }

    public void setPointPraise(String pointPraise) {
        this.pointPraise = pointPraise;
    }

    public void setCommentDetails(String commentDetails) {
        this.commentDetails = commentDetails;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHousingResourcesId(String housingResourcesId) {
        this.housingResourcesId = housingResourcesId;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up through getHouseAnswerMos, and null is accepted.
     */
    public void setHouseAnswerMos(List<HouseAnswerMosEntity> houseAnswerMos) {
        this.houseAnswerMos = houseAnswerMos;
    }

    public String getHouseCommentId() {
        return houseCommentId;
    }

    public String getPointPraise() {
        return pointPraise;
    }

    public String getCommentDetails() {
        return commentDetails;
    }

    public String getIsLock() {
        return isLock;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHousingResourcesId() {
        return housingResourcesId;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getNickName() {
        return nickName;
    }

    public List<HouseAnswerMosEntity> getHouseAnswerMos() {
        // When the field is null, a fresh ArrayList is built on every call and never stored, so
        // adding to it changes nothing: on a new item, getHouseAnswerMos().add(x) followed by
        // getHouseAnswerMos().size() gives 0.
        return houseAnswerMos != null? houseAnswerMos : new ArrayList<HouseAnswerMosEntity>();
    }

    /**
     * Static nested, so instances exist without any outer HouseCommentItem; its houseCommentId is
     * a plain String, and nothing checks that it equals the parent's id.
     */
    public static class HouseAnswerMosEntity {
        private String houseAnswerId;
        private String answerDetails;
        private String answeruserHead;
        private String answerUserName;
        /**
         * Each reply keeps its own createTime String, separate from the parent comment's, and no
         * method compares or orders the two.
         */
        private String createTime;
        private String houseCommentId;

        public void setHouseAnswerId(String houseAnswerId) {
            this.houseAnswerId = houseAnswerId;
        }

        public void setAnswerDetails(String answerDetails) {
            this.answerDetails = answerDetails;
        }

        public void setAnsweruserHead(String answeruserHead) {
            this.answeruserHead = answeruserHead;
        }

        public void setAnswerUserName(String answerUserName) {
            this.answerUserName = answerUserName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHouseCommentId(String houseCommentId) {
            this.houseCommentId = houseCommentId;
        }

        public String getHouseAnswerId() {
            return houseAnswerId;
        }

        public String getAnswerDetails() {
            return answerDetails;
        }

        public String getAnsweruserHead() {
            return answeruserHead;
        }

        public String getAnswerUserName() {
            return answerUserName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHouseCommentId() {
            return houseCommentId;
        }
    }
}
