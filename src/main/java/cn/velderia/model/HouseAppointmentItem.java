/*
 * Holds one appointment record as twenty-five private fields, each with a setter that stores the
 * value and a getter that returns it. Eleven of the fields are typed Object rather than String, so
 * their getters hand back whatever runtime type was stored, and callers must check that type or
 * call toString before treating the value as text. getAppointmentMessage is the only getter with
 * logic: it returns an empty String instead of null. Nothing here validates, parses or links
 * fields to each other.
 */
package cn.velderia.model;

public class HouseAppointmentItem {
    /**
     * Typed Object, so casting the getter's result to String throws ClassCastException if a value
     * of another type was stored, and the cast yields null when the field is unset.
     */
    private Object appointmentHouseId;
    private Object appointmentMessage;
    private String appointmentNumber;
    private Object branchId;
    private Object branchName;
    private String brickShopId;
    private String brickShopName;
    private String brickShopNo;
    private String brickShopTel;
    private String createDate;
    private Object houseAppointmentBank;
    /**
     * Date and time are kept as two separate Strings; no method here parses them, checks their
     * format, or joins them.
     */
    private String houseAppointmentDate;
    private String houseAppointmentId;
    /**
     * This Object field and the String appointmentNumber are separate fields; no method copies or
     * compares one against the other.
     */
    private Object houseAppointmentNo;
    private String houseAppointmentTel;
    private String houseAppointmentTime;
    private String houseAppointmentType;
    private Object houseTitle;
    private Object housingResourcesId;
    /**
     * A String rather than a boolean, so a caller must compare its text; isUnsubscribe holds its
     * value as Object instead, so the two flags cannot be tested the same way.
     */
    private String isOverdue;
    private Object isUnsubscribe;
    private Object receptionNote;
    private Object unsubscribeDetails;
    private String userId;
    private String userName;

    public void setHouseAppointmentId(String houseAppointmentId) {
        this.houseAppointmentId = houseAppointmentId;
    }

    public void setHouseAppointmentNo(Object houseAppointmentNo) {
        this.houseAppointmentNo = houseAppointmentNo;
    }

    public void setHouseAppointmentType(String houseAppointmentType) {
        this.houseAppointmentType = houseAppointmentType;
    }

    public void setHouseAppointmentBank(Object houseAppointmentBank) {
        this.houseAppointmentBank = houseAppointmentBank;
    }

    public void setHouseAppointmentTel(String houseAppointmentTel) {
        this.houseAppointmentTel = houseAppointmentTel;
    }

    public void setHouseAppointmentDate(String houseAppointmentDate) {
        this.houseAppointmentDate = houseAppointmentDate;
    }

    public void setHouseAppointmentTime(String houseAppointmentTime) {
        this.houseAppointmentTime = houseAppointmentTime;
    }

    public void setAppointmentNumber(String appointmentNumber) {
        this.appointmentNumber = appointmentNumber;
    }

    public void setAppointmentMessage(Object appointmentMessage) {
        this.appointmentMessage = appointmentMessage;
    }

    public void setAppointmentHouseId(Object appointmentHouseId) {
        this.appointmentHouseId = appointmentHouseId;
    }

    public void setUnsubscribeDetails(Object unsubscribeDetails) {
        this.unsubscribeDetails = unsubscribeDetails;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setBrickShopId(String brickShopId) {
        this.brickShopId = brickShopId;
    }

    public void setBrickShopName(String brickShopName) {
        this.brickShopName = brickShopName;
    }

    public void setBrickShopTel(String brickShopTel) {
        this.brickShopTel = brickShopTel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBrickShopNo(String brickShopNo) {
        this.brickShopNo = brickShopNo;
    }

    public void setReceptionNote(Object receptionNote) {
        this.receptionNote = receptionNote;
    }

    public void setBranchId(Object branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(Object branchName) {
        this.branchName = branchName;
    }

    public void setHousingResourcesId(Object housingResourcesId) {
        this.housingResourcesId = housingResourcesId;
    }

    public void setHouseTitle(Object houseTitle) {
        this.houseTitle = houseTitle;
    }

    public void setIsUnsubscribe(Object isUnsubscribe) {
        this.isUnsubscribe = isUnsubscribe;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getHouseAppointmentId() {
        return houseAppointmentId;
    }

    public Object getHouseAppointmentNo() {
        return houseAppointmentNo;
    }

    public String getHouseAppointmentType() {
        return houseAppointmentType;
    }

    public Object getHouseAppointmentBank() {
        return houseAppointmentBank;
    }

    public String getHouseAppointmentTel() {
        return houseAppointmentTel;
    }

    public String getHouseAppointmentDate() {
        return houseAppointmentDate;
    }

    public String getHouseAppointmentTime() {
        return houseAppointmentTime;
    }

    public String getAppointmentNumber() {
        return appointmentNumber;
    }

    /**
     * A null message becomes an empty String, so getAppointmentMessage().toString() never throws
     * for an unset field; a non-null value of any type is returned as is. For example, after
     * setAppointmentMessage(null) the result is an empty String, and after
     * setAppointmentMessage(5) it is the Integer 5.
     */
    public Object getAppointmentMessage() {
        return appointmentMessage != null ? appointmentMessage : "";
    }

    public Object getAppointmentHouseId() {
        return appointmentHouseId;
    }

    public Object getUnsubscribeDetails() {
        return unsubscribeDetails;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBrickShopId() {
        return brickShopId;
    }

    public String getBrickShopName() {
        return brickShopName;
    }

    public String getBrickShopTel() {
        return brickShopTel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getBrickShopNo() {
        return brickShopNo;
    }

    public Object getReceptionNote() {
        return receptionNote;
    }

    public Object getBranchId() {
        return branchId;
    }

    public Object getBranchName() {
        return branchName;
    }

    /**
     * Returns Object here, while HomeHouseItem, HouseAuthenticateInfo and HouseCommentItem store a
     * field of the same name as String, so a value passed between these classes needs an explicit
     * conversion.
     */
    public Object getHousingResourcesId() {
        return housingResourcesId;
    }

    /**
     * Also Object, while HomeHouseItem keeps houseTitle as a String; null stays null here, because
     * only the message getter replaces null.
     */
    public Object getHouseTitle() {
        return houseTitle;
    }

    public Object getIsUnsubscribe() {
        return isUnsubscribe;
    }

    public String getIsOverdue() {
        return isOverdue;
    }
}
