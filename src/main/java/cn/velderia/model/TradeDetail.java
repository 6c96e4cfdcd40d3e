/*
 * Mutable record of twenty-nine String fields, grouped by name into contract identity, payment,
 * date, stage and party values, with accessors that pass values through unchanged. Every field
 * starts null. Money amounts and dates are plain text, so nothing here parses, compares or orders
 * them. Twenty-seven fields have a setter and a getter. payMethodDesc and contractTypeDesc have
 * getters only, declared ahead of most fields, so no method here ever assigns those two. Java
 * allows fields to be declared after the methods that use them, so this declaration order has no
 * effect on behaviour.
 */
package cn.velderia.model;

public class TradeDetail {
    private String houseContractId;
    private String houseContractNo;
    private String houseResourcesId;
    private String houseNo;
    /**
     * paymentMethod and payMethodDesc are independent fields. setPaymentMethod never fills
     * payMethodDesc, so reading the description returns null on an instance filled only through
     * the setters shown.
     */
    private String paymentMethod;
    private String payMethodDesc;
    private String contractTypeDesc;
    /**
     * Returns contractTypeDesc, which no method of this class writes. It is separate from
     * contractType, so setContractType leaves it null.
     */
    public String getContractTypeDesc(){return contractTypeDesc;};
    public String getPayMethodDesc() { return payMethodDesc; }

    /**
     * Amounts are stored as text with no currency, scale or sign enforced. To add or compare them,
     * the caller must parse each value and decide how to treat null or blank entries.
     */
    private String frontMoney;
    private String loanBankName;
    /**
     * Each date sits beside its related amount as a separate String. Nothing ties the two
     * together, so setting an amount without its date, or the reverse, is allowed and leaves the
     * other null.
     */
    private String frontMoneyDate;
    private String firstPayment;
    private String firstPaymentDate;
    private String applyLoanDate;
    private String transferDate;
    private String drawFirstPayment;
    private String drawFirstPaymentDate;
    private String licensingDate;
    private String drawResiduePayment;
    private String transitionDate;
    private String drawFinalPayment;
    /**
     * Type, schedule and stage are three independent strings. No method checks that they agree or
     * that the stage moves in any order, so callers that update progress must keep them
     * consistent.
     */
    private String contractType;
    private String contractSchedule;
    private String contractStage;
    /**
     * Buyer and seller Ids and accounts come in matching pairs but are stored separately, so a
     * swap or mismatch between them is not detected here.
     */
    private String buyerUserId;
    private String sellerUserId;
    /**
     * defaultReason and defaultParty are set independently, so either may be null while the other
     * holds text.
     */
    private String defaultReason;
    private String defaultParty;
    private String sellerAccount;
    private String buyerAccount;

    public void setHouseContractId(String houseContractId) {
        this.houseContractId = houseContractId;
    }

    public void setHouseContractNo(String houseContractNo) {
        this.houseContractNo = houseContractNo;
    }

    public void setHouseResourcesId(String houseResourcesId) {
        this.houseResourcesId = houseResourcesId;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setFrontMoney(String frontMoney) {
        this.frontMoney = frontMoney;
    }

    public void setLoanBankName(String loanBankName) {
        this.loanBankName = loanBankName;
    }

    public void setFrontMoneyDate(String frontMoneyDate) {
        this.frontMoneyDate = frontMoneyDate;
    }

    public void setFirstPayment(String firstPayment) {
        this.firstPayment = firstPayment;
    }

    public void setFirstPaymentDate(String firstPaymentDate) {
        this.firstPaymentDate = firstPaymentDate;
    }

    public void setApplyLoanDate(String applyLoanDate) {
        this.applyLoanDate = applyLoanDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public void setDrawFirstPayment(String drawFirstPayment) {
        this.drawFirstPayment = drawFirstPayment;
    }

    public void setDrawFirstPaymentDate(String drawFirstPaymentDate) {
        this.drawFirstPaymentDate = drawFirstPaymentDate;
    }

    public void setLicensingDate(String licensingDate) {
        this.licensingDate = licensingDate;
    }

    public void setDrawResiduePayment(String drawResiduePayment) {
        this.drawResiduePayment = drawResiduePayment;
    }

    public void setTransitionDate(String transitionDate) {
        this.transitionDate = transitionDate;
    }

    public void setDrawFinalPayment(String drawFinalPayment) {
        this.drawFinalPayment = drawFinalPayment;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setContractSchedule(String contractSchedule) {
        this.contractSchedule = contractSchedule;
    }

    public void setContractStage(String contractStage) {
        this.contractStage = contractStage;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public void setDefaultReason(String defaultReason) {
        this.defaultReason = defaultReason;
    }

    public void setDefaultParty(String defaultParty) {
        this.defaultParty = defaultParty;
    }

    public void setSellerAccount(String sellerAccount) {
        this.sellerAccount = sellerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public String getHouseContractId() {
        return houseContractId;
    }

    public String getHouseContractNo() {
        return houseContractNo;
    }

    public String getHouseResourcesId() {
        return houseResourcesId;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getFrontMoney() {
        return frontMoney;
    }

    public String getLoanBankName() {
        return loanBankName;
    }

    public String getFrontMoneyDate() {
        return frontMoneyDate;
    }

    public String getFirstPayment() {
        return firstPayment;
    }

    public String getFirstPaymentDate() {
        return firstPaymentDate;
    }

    public String getApplyLoanDate() {
        return applyLoanDate;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public String getDrawFirstPayment() {
        return drawFirstPayment;
    }

    public String getDrawFirstPaymentDate() {
        return drawFirstPaymentDate;
    }

    public String getLicensingDate() {
        return licensingDate;
    }

    public String getDrawResiduePayment() {
        return drawResiduePayment;
    }

    public String getTransitionDate() {
        return transitionDate;
    }

    public String getDrawFinalPayment() {
        return drawFinalPayment;
    }

    public String getContractType() {
        return contractType;
    }

    public String getContractSchedule() {
        return contractSchedule;
    }

    public String getContractStage() {
        return contractStage;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public String getDefaultReason() {
        return defaultReason;
    }

    public String getDefaultParty() {
        return defaultParty;
    }

    public String getSellerAccount() {
        return sellerAccount;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }


}
