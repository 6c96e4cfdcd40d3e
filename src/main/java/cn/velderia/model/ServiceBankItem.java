/*
 * Mutable holder of nine String fields, with setters and getters that pass references straight
 * through and apply no checks. It pairs bank-level values (bankId, bankName, bankLogo) with
 * branch-level ones, and every field starts null.
 */
package cn.velderia.model;

public class ServiceBankItem {
    private String branchId;
    /**
     * branchDetailsURL has a getter but no setter in this class, so no method here ever assigns it
     * and it reads null on a new instance.
     */
    private String branchDetailsURL;
    private String approvalCycle;
    private String branchName;
    /**
     * Cycle and period values are kept as text, so no unit or numeric range is enforced here.
     */
    private String loanPeriod;
    private String branchNo;
    private String bankId;
    private String bankName;
    private String bankLogo;
    public String getBranchDetailsURL() {
        return branchDetailsURL;
    }



    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setApprovalCycle(String approvalCycle) {
        this.approvalCycle = approvalCycle;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getApprovalCycle() {
        return approvalCycle;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getLoanPeriod() {
        return loanPeriod;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }
}
