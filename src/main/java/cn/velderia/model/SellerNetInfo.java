/*
 * Mutable holder of sixteen String values, read and written only through plain accessors with no
 * validation, conversion or defaults. Every field starts null and keeps whatever its setter last
 * received, including null or empty text. The values fall into a buy group and a sale group, each
 * made of three value-and-Id pairs, plus a property number, a record Id and two certificate
 * values. Fifteen fields have a matching setter, but houseInternetRecordId has only a getter, so
 * no method here ever assigns it.
 */
package cn.velderia.model;

public class SellerNetInfo {
    private String housePropertyNo;
    /**
     * Only getHouseInternetRecordId reads this field and no method of the class writes it, so on a
     * newly constructed instance it stays null.
     */
    private String houseInternetRecordId;
    /**
     * Each value here is stored next to a matching Id field, and the two setters update them
     * separately. Nothing keeps a value and its Id consistent, so a caller that changes one must
     * set the other itself.
     */
    private String propertyOwnerBuy;
    private String propertyOwnerBuyId;
    private String totalPeopleBuy;
    private String totalPeopleBuyId;
    private String agentPeopleBuy;
    private String agentPeopleBuyId;
    /**
     * The sale group mirrors the buy group above, field for field. Its agent pair is spelled
     * agentPeopleSal and agentPeopleSalId, and those exact spellings form the accessor names
     * getAgentPeopleSal and setAgentPeopleSal.
     */
    private String propertyOwnerSale;
    private String propertyOwnerSaleId;
    private String totalPeopleSale;
    private String totalPeopleSaleId;
    private String agentPeopleSal;
    private String agentPeopleSalId;
    private String houseCertificate;
    private String landCertificate;

    /**
     * Returns the field unchanged. With no setter in the class, callers should expect null here.
     */
    public String getHouseInternetRecordId() {
        return houseInternetRecordId;
    }

    public void setHousePropertyNo(String housePropertyNo) {
        this.housePropertyNo = housePropertyNo;
    }

    public void setPropertyOwnerBuy(String propertyOwnerBuy) {
        this.propertyOwnerBuy = propertyOwnerBuy;
    }

    public void setPropertyOwnerBuyId(String propertyOwnerBuyId) {
        this.propertyOwnerBuyId = propertyOwnerBuyId;
    }

    public void setTotalPeopleBuy(String totalPeopleBuy) {
        this.totalPeopleBuy = totalPeopleBuy;
    }

    public void setTotalPeopleBuyId(String totalPeopleBuyId) {
        this.totalPeopleBuyId = totalPeopleBuyId;
    }

    public void setAgentPeopleBuy(String agentPeopleBuy) {
        this.agentPeopleBuy = agentPeopleBuy;
    }

    public void setAgentPeopleBuyId(String agentPeopleBuyId) {
        this.agentPeopleBuyId = agentPeopleBuyId;
    }

    public void setPropertyOwnerSale(String propertyOwnerSale) {
        this.propertyOwnerSale = propertyOwnerSale;
    }

    public void setPropertyOwnerSaleId(String propertyOwnerSaleId) {
        this.propertyOwnerSaleId = propertyOwnerSaleId;
    }

    public void setTotalPeopleSale(String totalPeopleSale) {
        this.totalPeopleSale = totalPeopleSale;
    }

    public void setTotalPeopleSaleId(String totalPeopleSaleId) {
        this.totalPeopleSaleId = totalPeopleSaleId;
    }

    public void setAgentPeopleSal(String agentPeopleSal) {
        this.agentPeopleSal = agentPeopleSal;
    }

    public void setAgentPeopleSalId(String agentPeopleSalId) {
        this.agentPeopleSalId = agentPeopleSalId;
    }

    public void setHouseCertificate(String houseCertificate) {
        this.houseCertificate = houseCertificate;
    }

    public void setLandCertificate(String landCertificate) {
        this.landCertificate = landCertificate;
    }

    public String getHousePropertyNo() {
        return housePropertyNo;
    }

    public String getPropertyOwnerBuy() {
        return propertyOwnerBuy;
    }

    public String getPropertyOwnerBuyId() {
        return propertyOwnerBuyId;
    }

    public String getTotalPeopleBuy() {
        return totalPeopleBuy;
    }

    public String getTotalPeopleBuyId() {
        return totalPeopleBuyId;
    }

    public String getAgentPeopleBuy() {
        return agentPeopleBuy;
    }

    public String getAgentPeopleBuyId() {
        return agentPeopleBuyId;
    }

    public String getPropertyOwnerSale() {
        return propertyOwnerSale;
    }

    public String getPropertyOwnerSaleId() {
        return propertyOwnerSaleId;
    }

    public String getTotalPeopleSale() {
        return totalPeopleSale;
    }

    public String getTotalPeopleSaleId() {
        return totalPeopleSaleId;
    }

    public String getAgentPeopleSal() {
        return agentPeopleSal;
    }

    public String getAgentPeopleSalId() {
        return agentPeopleSalId;
    }

    public String getHouseCertificate() {
        return houseCertificate;
    }

    public String getLandCertificate() {
        return landCertificate;
    }
}
