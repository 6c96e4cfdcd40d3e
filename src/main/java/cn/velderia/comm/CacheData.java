/*
 * Loads the cached base-data object through SaveObjectTools and returns one of its lists, chosen
 * by an int key. getTreeData serves the tree keys 1 and 10. getSelectData serves the option keys
 * 2–9 and 11. Both getters reload the object on every call. They return an empty list when nothing
 * is stored, when the key has no case, or when the chosen list is null. A single shared instance
 * is obtained through getInstance.
 */
package cn.velderia.comm;

import android.content.Context;

import cn.velderia.model.BaseData;
import cn.velderia.model.SelectModel;
import cn.velderia.model.TreeEntity;
import cn.velderia.util.SaveObjectTools;

import java.util.ArrayList;

/**
 * 获取缓存数据
 */
public class CacheData {

    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static CacheData cacheData;
    protected SharedPref sharedPref;
    protected SaveObjectTools objectTools;

    /**
     * Private so instances come only from getInstance. Both helpers are built from the Context
     * given at that first call.
     */
    private CacheData(Context context) {
        sharedPref = new SharedPref(context);
        objectTools = new SaveObjectTools(context);
    }

    /* -------------- 基础数据开始 ------------- */
    /** 树形基本数据 - 区域 */
    public final static int AREA_DATA = 1;
    /** 树形基本数据 - 地铁线路 */
    public final static int SUBWAYLINE_DATA = 10;

    /** 选择题基本数据 - 价格 */
    public final static int PRICE_DATA = 2;
    /** 选择题基本数据 - 户型 */
    public final static int MODEL_DATA = 3;
    /** 选择题基本数据 - 攻略分类 */
    public final static int FLOWTHESAURUS_DATA = 4;
    /** 选择题基本数据 - 朝向 */
    public final static int TOWARD_DATA = 5;
    /** 选择题基本数据 - 标签 */
    public final static int TAG_DATA = 6;
    /** 选择题基本数据 - 排序 */
    public final static int SORT_DATA = 7;
    /** 选择题基本数据 - 面积 */
    public final static int ACREAGE_DATA = 8;
    /** 选择题基本数据 - 学区 */
    public final static int SCHOOL_AREADATA = 9;
    /** 可用城市 */
    public final static int OPENCITY_DATA = 11;

    /**
     * Creates the instance only while cacheData is null; later calls get the same object and their
     * context is not used.
     */
    public static CacheData getInstance(Context context) {
        if (cacheData == null) {
            cacheData = new CacheData(context);
        }
        return cacheData;
    }

    /**
     * 获取树形基本数据
     *
     * @param key 数据类型
     * @return 对应数据，无数据时为空列表
     */
    public ArrayList<TreeEntity> getTreeData(int key) {
        ArrayList<TreeEntity> treeEntities = new ArrayList<>();
        sharedPref.getString(Constants.DATA_BASE);
        // Reads the object stored under DATA_OBJECTBASE; a null result means no base data has been
        // saved yet, and an empty list is returned.
        BaseData baseData = (BaseData) objectTools.getObjectData(Constants.DATA_OBJECTBASE);
        if (baseData == null) {
            return new ArrayList<TreeEntity>();
        }
        // Keys without a case here, e.g. PRICE_DATA = 2, leave treeEntities as the empty list made
        // above.
        switch (key) {
            case AREA_DATA:
                /* ---- 区域 ---- */
                if (baseData.getAreaData() != null) {
                    treeEntities = baseData.getAreaData();
                }
                break;
            case SUBWAYLINE_DATA:
                /* ---- 地铁线路 ---- */
                if (baseData.getSubwayLineData() != null) {
                    treeEntities = baseData.getSubwayLineData();
                }
                break;
        }
        // The result is never null. For example, SUBWAYLINE_DATA with no subway list stored
        // returns an empty list.
        return (treeEntities == null) ? new ArrayList<TreeEntity>() : treeEntities;
    }

    /**
     * 获取选择题基本数据
     *
     * @param key 数据类型
     * @return 对应数据，无数据时为空列表
     */
    public ArrayList<SelectModel> getSelectData(int key) {
        ArrayList<SelectModel> selectModels = new ArrayList<>();
        sharedPref.getString(Constants.DATA_BASE);
        BaseData baseData = (BaseData) objectTools.getObjectData(Constants.DATA_OBJECTBASE);

        if (baseData == null) {
            return new ArrayList<SelectModel>();
        }

        // Tree keys such as AREA_DATA = 1 have no case here, so they return the empty list made
        // above.
        switch (key) {
            case PRICE_DATA:
                /* ---- 价格 ---- */
                if (baseData.getHousepriceData() != null) {
                    selectModels = baseData.getHousepriceData();
                }
                break;
            case MODEL_DATA:
                /* ---- 户型 ---- */
                if (baseData.getHouseTypeData() != null) {
                    selectModels = baseData.getHouseTypeData();
                }
                break;
            case FLOWTHESAURUS_DATA:
                /* ---- 攻略分类 ---- */
                if (baseData.getFlowThesaurusData() != null) {
                    selectModels = baseData.getFlowThesaurusData();
                }
                break;
            case TOWARD_DATA:
                /* ---- 朝向 ---- */
                if (baseData.getHouseDirectionData() != null) {
                    selectModels = baseData.getHouseDirectionData();
                }
                break;
            case TAG_DATA:
                /* ---- 标签 ---- */
                if (baseData.getHouseTagData() != null) {
                    selectModels = baseData.getHouseTagData();
                }
                break;
            case SORT_DATA:
                /* ---- 排序 ---- */
                if (baseData.getSortConditionData() != null) {
                    selectModels = baseData.getSortConditionData();
                }
                break;
            case ACREAGE_DATA:
                /* ---- 面积 ---- */
                if (baseData.getHouseAcreageData() != null) {
                    selectModels = baseData.getHouseAcreageData();
                }
                break;
            case SCHOOL_AREADATA:
                /* ---- 学区 ---- */
                if (baseData.getSchoolAreaData() != null) {
                    selectModels = baseData.getSchoolAreaData();
                }
                break;
            // OPENCITY_DATA is 11 and is served here, not by getTreeData, even though its number
            // follows the tree key 10.
            case OPENCITY_DATA:
                /* ---- 可用城市 ---- */
                if (baseData.getOpenCity() != null) {
                    selectModels = baseData.getOpenCity();
                }
                break;
        }
        // As in getTreeData, callers get an empty list rather than null.
        return (selectModels == null) ? new ArrayList<SelectModel>() : selectModels;
    }
    /* -------------- 基本数据结束 ------------- */

}
