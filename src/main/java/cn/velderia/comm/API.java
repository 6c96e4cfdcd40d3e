/*
 * Holds the server endpoint addresses as static string constants. A few help pages and the base
 * address are fixed in full. Every service endpoint is a path appended to a host prefix that
 * getHostIp reads from the "api.host" system property, falling back to a built-in default. Each
 * field is computed once, when the class is initialized, so callers only read ready-made strings
 * and never build addresses themselves.
 */
package cn.velderia.comm;

/**
 * API接口地址
 */
public class API {

    /** 拿到host */
    private static String getHostIp() {
        // Runs once per endpoint field during class initialization, so "api.host" must be set
        // before API is first touched; later changes to the property do not move any endpoint.
        // Paths are appended with no separator, so an override must end with "/" like the default
        // does. For example, if the prefix ends in "rest/", GET_BASEDATA becomes that prefix
        // followed by "indexService/getBaseData".
        return System.getProperty("api.host", "http://api.housing-app.example/rest/");
    }

    /* ---------------------- h5地址开始 ----------------------- */
    public final static String HTML_AGREE = "http://api.housing-app.example/help/loginProtocol.html";  // 用户协议
    public final static String HTML_BZDECLARE = "http://api.housing-app.example/help/bzDeclare.html";  // 声明
    public final static String HTML_BZJOIN = "http://api.housing-app.example/help/bzJoin.html";  // 特色
    public final static String HTML_BZCONNECTION = "http://api.housing-app.example/help/bzConnection.html";  // 签约
    public final static String HELP_ABOUTUS = "http://api.housing-app.example/help/bzAbout.html"; // 关于我们
    /* ---------------------- h5地址结束 ----------------------- */

    public final static String BASE_URL = "http://api.housing-app.example/";

    /* ---------------------- 获取初始地址开始 ----------------------- */
    public final static String GET_BASEDATA = getHostIp() + "indexService/getBaseData";     // 获取公共数据
    public final static String GET_HOMEDATA = getHostIp() + "indexService/getIndexData";     // 首页数据加载
    public final static String GET_VERSION = getHostIp() + "clientVersion/getClientVersion";       // 检测版本更新

    /* ---------------------- 获取初始地址结束 ----------------------- */


    /* ---------------------- 登录模块接口开始 ----------------------- */
    public final static String GET_CAPTCHA = getHostIp() + "userService/getRegVariCode";       // 获取验证码
    public final static String POST_LOGIN = getHostIp() + "userService/login";     // 登录
    public final static String POST_REGISTER = getHostIp() + "userService/registerCustomerByMobile"; // 用户注册
    public final static String POST_RESETPASS = getHostIp() + "userService/retrievePasswordByMobile";// 重置密码或忘记密码
    // 修改
    public final static String POST_MODIFYPASS = getHostIp() + "customerService/modifyPWDByMobile";//修改密码
    public final static String POST_MODIFMOBILE = getHostIp() + "customerService/modifyMobileByMobile"; //修改手机号
    public final static String POST_MODIFYINFO = getHostIp() + "customerService/modifyUserInfoByMobile"; //基本信息保存
    public final static String POST_MODIFYHEAD = getHostIp() + "customerService/modifyHeadImage"; // 开启登陆及修改头像

    /* ---------------------- 开启登陆接口开始 ----------------------- */
    public final static String GET_MYEXCLUSIVECUSTOMER = getHostIp() + "customerService/getMyExclusiveCustomer";      // 我的专属顾问
    public final static String GET_EXCLUSIVECUSTOMERLIST = getHostIp() + "customerService/getExclusiveCustomerList";  // 揽客业务员列表
    public final static String POST_CHANGEEXCLUSIVECUSTOMER = getHostIp() + "customerService/confirmCustomer";  // 切换专属顾问
    public final static String POST_ADDCUSTOMERCOMMENT = getHostIp() + "customerService/addCustomerComment";  // 评论揽客
    public final static String GET_COLLECTIONSSTRATEGY = getHostIp() + "customerService/getUserCollectionsStrategy";  //已收藏攻略
    public final static String POST_CANCELSTRATEGY = getHostIp() + "customerService/cancelCollectionsStrategy";  //取消攻略收藏
    public final static String GET_USERHOUSELIST = getHostIp() + "customerService/getUserHouseList"; //房屋管理列表
    public final static String GET_USERHOUSECOMMENTS = getHostIp() + "customerService/getUserHouseComments"; //用户关于房屋的咨询
    public final static String POST_RESPONSEHOUSECOMMENTS = getHostIp() + "customerService/answerUserHouseComment"; //咨询回复
    public final static String GET_HOUSEAUTHENTICATEINFO = getHostIp() + "customerService/getHouseCertificationInfo"; //房屋认证
    public final static String POST_HOUSEAUTHENTICATE = getHostIp() + "customerService/certificateHouse"; //房屋认证提交
    public final static String GET_MYBOOKLIST = getHostIp() + "customerService/getHouseAppointment"; //我的预约
    public final static String GET_HOUSECOLLECTION = getHostIp() + "customerService/getHouseCollection"; //已收藏房屋
    public final static String POST_UNFOHOUSE = getHostIp() + "customerService/unfoHouse"; //取消收藏房屋
    public final static String POST_REMOVEHOUSE = getHostIp() + "customerService/removeHouse"; //下架房屋
    public final static String POST_CANCELRESERVE = getHostIp() + "customerService/cancelReserve"; //取消预约
    public final static String GET_ISEXISTCOMMENT = getHostIp() + "customerService/isExistComment"; //判断用户是否已添加评论

    /* ---------------------- 服务地址接口开始 ----------------------- */
    public final static String GET_BANKLIST = getHostIp() + "agenciesService/getBranchList";    // 银行列表
    public final static String GET_ASSESSLIST = getHostIp() + "agenciesService/getRatingData";    // 评估列表
    public final static String GET_GOVTLIST = getHostIp() + "agenciesService/getGovernmentList";    // 权证列表
    public final static String GET_FUNDLIST = getHostIp() + "agenciesService/getFundList";    // 公积金列表

    /* ---------------------- 服务地址接口结束 ----------------------- */

    /* ---------------------- 约实体门店接口开始 ----------------------- */
    public final static String GET_BRICKSHOPLIST = getHostIp() + "appointmentService/getBrickShop";     // 实体门店列表
    public final static String POST_BRICKSHOP = getHostIp() + "appointmentService/saveAppointment";     // 预约门店提交

    /**
     * Keep these apart from GET_BANKLIST above. GET_BANK_LIST is appointmentService/getBankList,
     * GET_BRANCH_LIST is appointmentService/getBranchList, and GET_BANKLIST is
     * agenciesService/getBranchList. The names differ only by an underscore.
     */
    public final static String GET_BANK_LIST = getHostIp() + "appointmentService/getBankList";     // 预约银行列表
    public final static String GET_BRANCH_LIST = getHostIp() + "appointmentService/getBranchList";     // 预约支行列表

    /* ---------------------- 玩转攻略模块接口开始 ----------------------- */
    public final static String GET_GUIDELIST = getHostIp() + "strategyService/getStrategyList";        //攻略列表
    public final static String GET_STOREGUIDE = getHostIp() + "strategyService/collectionsStrategy";    // 收藏攻略
    public final static String GET_COMMENTGUIDE = getHostIp() + "strategyService/addComment";    // 评论攻略

    /* ---------------------- 房源模块接口开始 ----------------------- */
    public final static String GET_HOUSELIST = getHostIp() + "houseService/getHouseList";      // 房源列表
    public final static String GET_ESTATELIST = getHostIp() + "houseService/getResidentialData"; // 小区列表
    public final static String POST_ADDHOUSE = getHostIp() + "houseService/addHouse";       // 添加房源
    public final static String POST_ADDHOUSECOMMENT = getHostIp() + "houseService/addComment";       // 房源评论
    public final static String POST_COLLECTIONSHOUSE = getHostIp() + "houseService/collectionsHouseing";       // 房源追踪
    public final static String POST_UPDATEHOUSEPRICE = getHostIp() + "houseService/updateHousePrice";       // 修改房源价格
    public final static String GET_HOUSEDETAIL = getHostIp() + "houseService/selectHouseDetail";       // 房源详情

    /* ---------------------- 签约模块接口开始 ----------------------- */
    public final static String GET_BUYHOUSECONTRACT = getHostIp() + "apiTransaction/myBuyHouseContract";       //买房合同列表
    public final static String GET_SELLHOUSECONTRACT = getHostIp() + "apiTransaction/mySellHouseContract";    //卖房合同列表
    public final static String GET_VIOLATECONTRACT = getHostIp() + "apiTransaction/myViolateContract";        //异常合同列表
    public final static String GET_SUCCESSCONTRACT = getHostIp() + "apiTransaction/mySuccessContract";        //成功合同列表
    public final static String GET_CONTRACT_DETAIL = getHostIp() + "apiTransaction/showConstractDetail";      //合同详情
    public final static String GET_BUYER_MANAGER = getHostIp() + "apiTransaction/buyerContractManager";       //买方合同管理
    public final static String GET_SELLER_MANAGER = getHostIp() + "apiTransaction/sellerContractManager";     //卖方合同管理
    public final static String GET_BUYER_CONFRIM = getHostIp() + "apiTransaction/buyerConfrimContract";       //买方资料确认
    public final static String GET_SELLER_CONFRIM = getHostIp() + "apiTransaction/sellerConfrimContract";     //卖方资料确认
    public final static String POST_BUYER_SAVENET = getHostIp() + "apiTransaction/saveBuyerApplyNet";         //买方申请网签
    public final static String GET_SELLER_NETINFO = getHostIp() + "apiTransaction/applySellerApplyNet";       //卖方申请网提交资料
    public final static String POST_SELLER_SAVENET = getHostIp() + "apiTransaction/saveSellerApplyNet";       //卖方提交网签资料
    public final static String POST_SELLER_TRANSFERRECEIPT = getHostIp() + "apiTransaction/saveTransferReceipt";      //卖方提交转账凭证
    public final static String GET_BUYER_NEWCARD = getHostIp() + "apiTransaction/savANewCard";                //买方提交新房产证
    public final static String GET_LOADNETDATA = getHostIp() + "apiTransaction/loadNetData";                  //买卖方修改网签资料加载接口
    public final static String GET_TRANSTERRECEIPT = getHostIp() + "apiTransaction/loadTransterReceipt";      //加载转账付款信息
    public final static String GET_CERTIFICATE = getHostIp() + "apiTransaction/loadCertificate";              //提交房产证加载接口


}
