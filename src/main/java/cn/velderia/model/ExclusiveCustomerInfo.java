/*
 * Holds the data for one customer's profile and its comments: a MyCustomerEntity with personal and
 * score fields, a list of CommentsEntity, and a comment count kept as a separate string. Each
 * comment carries its own list of UserAnswerMosEntity replies, so the nesting is customer, then
 * comments, then the replies to each comment. All three nested types are static, so each can be
 * built and filled on its own through setters.
 */
package cn.velderia.model;

import java.util.List;

public class ExclusiveCustomerInfo {
    /**
     * Stored separately from comments; nothing here keeps it equal to the list's size, and it is
     * text, not a number.
     */
    private String commentCount;
    private MyCustomerEntity myCustomer;
    /**
     * Null until setComments runs; the getter returns the stored list itself, so callers share one
     * list.
     */
    private List<CommentsEntity> comments;

    /**
     * The setters store the given references as they are, with no copying or validation.
     */
    public void setMyCustomer(MyCustomerEntity myCustomer) {
        this.myCustomer = myCustomer;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setComments(List<CommentsEntity> comments) {
        this.comments = comments;
    }

    public MyCustomerEntity getMyCustomer() {
        return myCustomer;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    /**
     * Customer profile; most getters return the field as stored, but three of them substitute
     * defaults for null.
     */
    public static class MyCustomerEntity {
        /**
         * The id fields are plain strings with no format or uniqueness check here.
         */
        private String userExclusiveId;
        private String userId;
        private String exclusiveId;
        private String exclusiveDetailsId;
        private String realName;
        private String userNo;
        private String workAge;
        private String goodAt;
        /**
         * mobile has no default and may be null.
         */
        private String mobile;
        /**
         * score, goodScore, midScore and badScore are all strings; only score gets a default, so
         * the other three may be null.
         */
        private String score;
        private String goodScore;
        private String midScore;
        private String badScore;
        private String userHead;

        public void setUserExclusiveId(String userExclusiveId) {
            this.userExclusiveId = userExclusiveId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setExclusiveId(String exclusiveId) {
            this.exclusiveId = exclusiveId;
        }

        public void setExclusiveDetailsId(String exclusiveDetailsId) {
            this.exclusiveDetailsId = exclusiveDetailsId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public void setWorkAge(String workAge) {
            this.workAge = workAge;
        }

        public void setGoodAt(String goodAt) {
            this.goodAt = goodAt;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setGoodScore(String goodScore) {
            this.goodScore = goodScore;
        }

        public void setMidScore(String midScore) {
            this.midScore = midScore;
        }

        public void setBadScore(String badScore) {
            this.badScore = badScore;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public String getUserExclusiveId() {
            return userExclusiveId;
        }

        public String getUserId() {
            return userId;
        }

        public String getExclusiveId() {
            return exclusiveId;
        }

        public String getExclusiveDetailsId() {
            return exclusiveDetailsId;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getWorkAge() {
            // A missing work age reads as an empty string, so display code gets non-null text.
            return workAge == null ? "" : workAge;
        }

        public String getGoodAt() {
            // Likewise, a missing goodAt reads as an empty string.
            return goodAt == null ? "" : goodAt;
        }

        public String getMobile() {
            return mobile;
        }

        public String getScore() {
            // A missing score reads as "0" rather than null; the three sub-scores have no such
            // default.
            return score == null ? "0" : score;
        }

        public String getGoodScore() {
            return goodScore;
        }

        public String getMidScore() {
            return midScore;
        }

        public String getBadScore() {
            return badScore;
        }

        public String getUserHead() {
            return userHead;
        }
    }

    /**
     * One comment: its author's id, nickname, head and creation time, the score given, and the
     * replies to it.
     */
    public static class CommentsEntity {
        private String userCommentId;
        private String userDetailsId;
        private String commentUserId;
        private String commentDetails;
        private String score;
        /**
         * Typed as Object, so its value has no fixed type here, and callers must check it before
         * casting.
         */
        private Object islock;
        private String commentNickName;
        private String commentUserHead;
        /**
         * The creation time stays a string; this class does no parsing or format check on it.
         */
        private String commentCreateTime;
        /**
         * The replies to this comment; null when none were set.
         */
        private List<UserAnswerMosEntity> userAnswerMos;

        public void setUserCommentId(String userCommentId) {
            this.userCommentId = userCommentId;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setCommentDetails(String commentDetails) {
            this.commentDetails = commentDetails;
        }

        public void setIslock(Object islock) {
            this.islock = islock;
        }

        public void setCommentUserId(String commentUserId) {
            this.commentUserId = commentUserId;
        }

        public void setCommentCreateTime(String commentCreateTime) {
            this.commentCreateTime = commentCreateTime;
        }

        public void setCommentNickName(String commentNickName) {
            this.commentNickName = commentNickName;
        }

        public void setCommentUserHead(String commentUserHead) {
            this.commentUserHead = commentUserHead;
        }

        public void setUserDetailsId(String userDetailsId) {
            this.userDetailsId = userDetailsId;
        }

        /**
         * Stores the list reference directly, so later changes to the caller's list show through
         * getUserAnswerMos.
         */
        public void setUserAnswerMos(List<UserAnswerMosEntity> userAnswerMos) {
            this.userAnswerMos = userAnswerMos;
        }

        public String getUserCommentId() {
            return userCommentId;
        }

        public String getScore() {
            return score;
        }

        public String getCommentDetails() {
            return commentDetails;
        }

        public Object getIslock() {
            return islock;
        }

        public String getCommentUserId() {
            return commentUserId;
        }

        public String getCommentCreateTime() {
            return commentCreateTime;
        }

        public String getCommentNickName() {
            return commentNickName;
        }

        public String getCommentUserHead() {
            return commentUserHead;
        }

        public String getUserDetailsId() {
            return userDetailsId;
        }

        public List<UserAnswerMosEntity> getUserAnswerMos() {
            return userAnswerMos;
        }

        /**
         * One reply, linked to its comment by userCommentId.
         */
        public static class UserAnswerMosEntity {
            private String userAnswerId;
            private String answerDetails;
            /**
             * nickName is an Object while the other fields are strings, so reading it needs a type
             * check.
             */
            private Object nickName;
            private String userHead;
            private String createTime;
            /**
             * Repeats the id of the comment the reply belongs to; nothing here checks that it
             * matches the CommentsEntity holding it.
             */
            private String userCommentId;

            public void setUserAnswerId(String userAnswerId) {
                this.userAnswerId = userAnswerId;
            }

            public void setAnswerDetails(String answerDetails) {
                this.answerDetails = answerDetails;
            }

            public void setNickName(Object nickName) {
                this.nickName = nickName;
            }

            public void setUserHead(String userHead) {
                this.userHead = userHead;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUserCommentId(String userCommentId) {
                this.userCommentId = userCommentId;
            }

            public String getUserAnswerId() {
                return userAnswerId;
            }

            public String getAnswerDetails() {
                return answerDetails;
            }

            public Object getNickName() {
                return nickName;
            }

            public String getUserHead() {
                return userHead;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUserCommentId() {
                return userCommentId;
            }
        }
    }
}
