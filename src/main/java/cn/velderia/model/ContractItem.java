/*
 * Holds one house contract's id, number, schedule, stage and schedule description as strings, with
 * setters for all but the description.
 */
package cn.velderia.model;

public class ContractItem {

    private String houseContractId;
    private String houseContractNo;
    private String contractSchedule;
    private String contractStage;
    /**
     * Has a getter but no setter, so this class never assigns it.
     */
    private String schduleDesc;

    public String getSchduleDesc() {
        return schduleDesc;
    }

    public void setHouseContractId(String houseContractId) {
        this.houseContractId = houseContractId;
    }

    public void setHouseContractNo(String houseContractNo) {
        this.houseContractNo = houseContractNo;
    }

    public void setContractSchedule(String contractSchedule) {
        this.contractSchedule = contractSchedule;
    }

    public void setContractStage(String contractStage) {
        this.contractStage = contractStage;
    }

    public String getHouseContractId() {
        return houseContractId;
    }

    public String getHouseContractNo() {
        return houseContractNo;
    }

    public String getContractSchedule() {
        return contractSchedule;
    }

    /**
     * A null stage is reported as the string "-1", so callers always get non-null text; the stored
     * field stays null.
     */
    public String getContractStage() {
        return contractStage == null ? "-1" : contractStage;
    }
}
