/*
 * Carries two string values exposed through getters only; the class itself never assigns them.
 */
package cn.velderia.model;

public class JudgeUser {
    private String isOwnerHouse;
    private String isExistComment;

    public String getIsOwnerHouse() {
        return isOwnerHouse;
    }

    public String getIsExistComment() {
        return isExistComment;
    }
}
