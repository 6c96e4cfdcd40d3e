/*
 * Holds a label, a value and a boolean flag, all set once by the constructor; there are no
 * setters, so each instance stays fixed.
 */
package cn.velderia.model;

public class Item_TradeDetail {
    private String label;
    private String value;
    private boolean isRMB;

    public Item_TradeDetail(String label, String value, boolean isRMB) {
        this.label = label;
        this.value = value;
        this.isRMB = isRMB;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isRMB() {
        return isRMB;
    }
}
