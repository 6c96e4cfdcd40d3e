/*
 * Serializable bundle of option lists, nine of SelectModel and two of TreeEntity, exposed through
 * getters only. Java serialization of this object also needs those element types to be
 * serializable.
 */
package cn.velderia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseData implements Serializable {
    private ArrayList<SelectModel> openCity;
    private ArrayList<SelectModel> flowThesaurusData;
    private ArrayList<TreeEntity> areaData;
    private ArrayList<TreeEntity> subwayLineData;
    private ArrayList<SelectModel> schoolAreaData;
    private ArrayList<SelectModel> houseTypeData;
    private ArrayList<SelectModel> housepriceData;
    private ArrayList<SelectModel> sortConditionData;
    private ArrayList<SelectModel> houseDirectionData;
    private ArrayList<SelectModel> houseAcreageData;
    private ArrayList<SelectModel> houseTagData;

    public ArrayList<SelectModel> getOpenCity() {
        return openCity;
    }

    public ArrayList<SelectModel> getFlowThesaurusData() {
        // A null list comes back as a new empty list that is not stored, so items added to it are
        // lost; every other getter returns null as is.
        return flowThesaurusData == null ? new ArrayList<SelectModel>() : flowThesaurusData;
    }

    public ArrayList<TreeEntity> getAreaData() {
        return areaData;
    }

    public ArrayList<TreeEntity> getSubwayLineData() {
        return subwayLineData;
    }

    public ArrayList<SelectModel> getSchoolAreaData() {
        return schoolAreaData;
    }

    public ArrayList<SelectModel> getHouseTypeData() {
        return houseTypeData;
    }

    public ArrayList<SelectModel> getHousepriceData() {
        return housepriceData;
    }

    public ArrayList<SelectModel> getSortConditionData() {
        return sortConditionData;
    }

    public ArrayList<SelectModel> getHouseDirectionData() {
        return houseDirectionData;
    }

    public ArrayList<SelectModel> getHouseAcreageData() {
        return houseAcreageData;
    }

    public ArrayList<SelectModel> getHouseTagData() {
        return houseTagData;
    }
}
