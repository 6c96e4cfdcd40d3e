/*
 * Read-only holder for a bank id and name, both strings that may be null.
 */
package cn.velderia.model;

public class BankItem {

    private String bankId;
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }
}
