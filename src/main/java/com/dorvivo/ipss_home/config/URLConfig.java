/*
 * Holds the request paths of a client for a remote property-management and shop service, as public
 * string constants grouped loosely by feature. All but two values are relative paths that start
 * with one slash and carry no scheme, host or query, so any full address must get its host from
 * elsewhere. Nothing here is computed or changed at run time, and no method reads or shares state.
 * Several constants hold identical strings, so editing one leaves its twins unchanged.
 */
package com.dorvivo.ipss_home.config;

/**
 * Only static String constants live here, read as URLConfig.NAME; because each is a compile-time
 * constant, Java inlines the value into classes that use it, so changing a path needs those
 * callers recompiled too.
 */
public class URLConfig {

	/**
	 * Account paths under /web/ start here; every value is a bare path with one leading slash and
	 * no trailing slash.
	 */
	public final static String LOGIN_URL = "/web/login";
	public final static String LOGINOUT_URL = "/web/logout";
	public final static String WX_LOGIN_URL = "/web/wechatLogin";
	/**
	 * Mixed camelCase and upper-case names carry no difference in meaning; every member in this
	 * group is an equally plain public constant.
	 */
	public final static String loginByOpenid = "/web/loginByOpenid";
	public final static String bindingUser = "/web/bindingUser";
	public final static String checkPhone = "/web/checkPhone";
//	微信用户绑定到userID
	public final static String BINDWX_URL = "/web/bindOpenId";
//	微信用户解绑
	public final static String UNBIND_WX_URL = "/comm/web/api/unbindOpenId";
	/**
	 * The authentication-code login, registration and password paths all sit under /web/ and are
	 * independent strings, so one can move without touching the others.
	 */
	public final static String LOGIN_VALIDATE_URL = "/web/loginByAuthCode";
	public final static String REGISTER_VALIDATEPHONENO_URL = "/web/registerCheck";
	public final static String REGISTER_GETVALIDATECODE_URL = "/web/authCode";
	public final static String REGISTER_SUBMIT_URL = "/web/register";
	public final static String FORGETPASSWORD_VALIDATEPHONENO_URL = "/web/codeCheck";
	public final static String FORGETPASSWORD_SUBMIT_URL = "/web/forgetPwd";
	public final static String MODIFYPASSWORD_SUBMIT_URL = "/web/modifyPwd";
	/**
	 * The profile read and update paths use the /systemApp/ prefix rather than /web/.
	 */
	public final static String PERSON_DATA_URL = "/systemApp/userInfo";
	public final static String SAVE_PERSON_DATA_URL = "/systemApp/updateUser";
	public final static String USER_APPLY_VALIDATE_URL = "/property/customerApply/apply";//判断用户是否验证通过
	public final static String USER_COMMUNITY_LD = "/comm/appInterface/getBuilding";
	public final static String USER_RELATE = "/property/customerApply/customerTypes";
	public final static String USER_customerApply = "/property/customerApply/customerApply";//用户申请
	/**
	 * The electricity binding, list, fee, detail and pay paths share the /ele/app/ prefix.
	 */
	public final static String UNBIND_URL = "/ele/app/unbind";
	public final static String DLCZ_BIND = "/ele/app/bind";
	public final static String ELELIST_URL = "/ele/app/eleList";
	/**
	 * The same /comm/appInterface/doc value recurs in Get_car_rules, Get_tip and GET_AppInterface,
	 * so editing this one leaves those three unchanged.
	 */
	public final static String USER_PROTOCOL = "/comm/appInterface/doc";//用户协议
	public final static String CHECK_BIND = "/ele/app/checkBind";
	public final static String FEELIST = "/ele/app/feeList";
	public final static String ELEDetail = "/ele/app/eleDetail";
	public final static String BLUETOOTHCODE = "/huizhou/blueToothCode";
	public final static String ELEPAY = "/ele/app/pay";
	/**
	 * Parking-space and car-move application paths use two separate prefixes, /carParkApplyApp/
	 * and /carMoveApplyApp/.
	 */
	public final static String CANCELAPPLY = "/carParkApplyApp/cancelApply";
	public final static String CARPARKAPPLYAPP = "/carParkApplyApp/apply";// 车位申请
	public final static String CARPARKAPPLYAPP_LIST = "/carParkApplyApp/myApply";// 我的车位申请
	public final static String CARMOVEAPPLYAPP = "/carMoveApplyApp/apply";// 挪车申请
	public final static String CARMOVEAPPLYAPP_LIST = "/carMoveApplyApp/applyList";// 挪车申请列表
	public final static String Get_QRCODE = "/huizhou/qrCode";
	public final static String sysTemCode = "/huizhou/app/sysTemListCode";//获取软件编号
	
	public final static String GET_ORDER = "/web/orderMgt/myOrder";// 获取我的订单
	public final static String Add_MonthlyCar = "/appCar/addMonthlyCar"; // 填月卡车辆资料
	/**
	 * monthlyReNewPay and appCar_monthlyReNewPay hold the identical string, so a change to the
	 * renewal path has to be made in both.
	 */
	public final static String monthlyReNewPay = "/appCar/monthlyReNewPay"; // 月卡续费
	public final static String appCar_monthlyReNewPay = "/appCar/monthlyReNewPay"; // 月卡续费
	public final static String appCar_updateByInfoById = "/appCar/updateByInfoById";
	public final static String queryMonthly = "/monthlyMonthlyCarParkApplyApp/queryMonthly"; // 查询月卡审核状态
	public final static String Confirm_order = "/appShop/confirmReceipt";// 确认订单
	public final static String Evaluate_order = "/appShop/addUserEvaluate";// 订单评价

	/**
	 * The after-sales order path uses /appShop/, the same prefix as the confirm and evaluate paths
	 * above it.
	 */
	public final static String AddChange_order = "/appShop/addChangeOrders";// 提交售后订单请求
	public final static String Audit_myRelationship = "/comm/appInterface/myRelationshipAudit";// 我的身份审核提交
	public final static String get_myRelationship = "/comm/appInterface/myRelationship";// 我的身份
	public final static String Cancel_myRelationship = "/comm/appInterface/myRelationshipCancel";// 取消我的身份

	public final static String COMPLAIN_LIST_URL = "/comm/appInterface/myComplaintList";// 我的投诉列表
	public final static String COMPLAIN_DETAIL_URL = "/comm/appInterface/complaintDetail";// 我的投诉详情
	public final static String COMPLAIN_APPLY_URL = "/comm/appInterface/complaintSubmit";// 我要投诉
	public final static String Complaint_Types = "/comm/appInterface/complaintTypes";// 投诉类型

	/**
	 * Group chat paths sit under /comm/topicApp/, shared with the topic and comment paths further
	 * down.
	 */
	public final static String GROUP_DETAIL_URL = "/comm/topicApp/groupdetail";// 群详情
	public final static String chatgroups = "/comm/topicApp/chatgroups";
	public final static String mygroups = "/comm/topicApp/mygroups";
	public final static String joingroup = "/comm/topicApp/joingroup";
	public final static String quitgroup = "/comm/topicApp/quitgroup";

	/**
	 * Owner application paths use /comm/appInterface/ while the employee ones below use
	 * /sign/employeeSign/.
	 */
	public final static String customer_ApplyList = "/comm/appInterface/customerApplyList";// 用户提交的审请信息
	public final static String get_LastApply = "/comm/appInterface/getLastApply";// 业主获取最新审核数据
	public final static String get_LastEmployeeApply = "/sign/employeeSign/getLastEmployeeApply";// 员工获取最新审核数据
	public final static String get_employeeApprove = "/sign/employeeSign/employeeApprove";// 员工认证
	public final static String approve_Apply = "/sign/employeeSign/approveApplyNew";// 员工身份审核
	public final static String get_communityLastApply = "/comm/appInterface/communityLastApply";// 获取业主最新的历史信息

	public final static String PRISE_LIST_URL = "/comm/appInterface/myPraiseList";// 我的点赞列表
	public final static String PRISE_DETAIL_URL = "/comm/appInterface/praiseDetail";// 我的点赞详情
	public final static String praiseSubmit = "/comm/appInterface/praiseSubmit";
	public final static String PUSHCOMMENT_URL = "/comm/topicApp/appCommentsave";// 提交评论
	public final static String CITY_LIST = "/comm/appInterface/citys";// 城市列表
	public final static String REPAIR_ITEM = "/maintainApp/maintainItemTree";// 保修项目获取

	/**
	 * Lease paths under /asset/app/ and renovation paths under /decorationApp/ are interleaved in
	 * this block, not grouped by prefix.
	 */
	public final static String Get_LeaseDetailURL = "/asset/app/getLeaseDetailURL";// 合同URL
	public final static String apply_Renovation_list = "/decorationApp/applyList";// 装修申请列表
	public final static String apply_Renovation_detail = "/decorationApp/applyDetail";// 装修申请详情
	public final static String decoration_Notes = "/decorationApp/decorationNotes";// 装修须知
	public final static String get_decorationMemberList = "/decorationApp/decorationMemberList";// 装修人员列表
	public final static String Lease_Detail = "/asset/app/appGetLeaseDetail";//合同详情
	public final static String Create_Data = "/asset/app/appGetCreateData";//合同编辑详情
    public final static String apply_Renovation = "/decorationApp/apply";// 提交装修申请
	/**
	 * The four pass paths share the /releasepass/api/ prefix.
	 */
	public final static String DELETE_RELEASE = "/releasepass/api/cancelSave";// 删除通行证
	public final static String RELEASEPASS = "/releasepass/api/ajaxSave";// 保存通行证
	public final static String RELEASEPASS_LIST = "/releasepass/api/datas";// 通行证列表
	public final static String RELEASEPASS_DETAIL = "/releasepass/api/detail";// 通行证详情
	public final static String get_houseLastApplyById = "/comm/appInterface/houseLastApplyById";//获取住户家庭成员最新的认证信息(根据默认房屋)
	/**
	 * Parking, community list, housekeeper and service paths all hang off /comm/appInterface/, the
	 * prefix most constants here use.
	 */
	public final static String PARKIN_GENABLE = "/comm/appInterface/parkingEnable";
	public final static String get_my_parking = "/comm/appInterface/appGetParkingListAll";
	public final static String FIRSTPAGE_SWITCHCOMMUNITY_URL = "/comm/appInterface/communityList";// 小区列表
	public final static String RESET_COMMUNITY_ROOM = "/comm/appInterface/getHouse";
	public final static String MANAGELIST_URL = "/comm/appInterface/myHousekeeper";// 我的管家
	public final static String servicePhoneNum_URL = "/comm/appInterface/servicePhoneNum";
	public final static String suggestion_url = "/comm/appInterface/suggestion";
	public final static String Community_Convenience = "/comm/appInterface/communityConvenience";
	public final static String get_DictionaryByParentCode = "/decorationApp/getDictionaryByParentCode";//获取字典
	public final static String jinrong_URL = "/comm/appInterface/jinrong";
	public final static String PUSHTOPIC_URL = "/comm/topicApp/appTopicsave";//发布话题
	public final static String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";//获取发布话题得分类

	/**
	 * Unlike the relative paths, these two are complete https addresses on WeChat's public API
	 * host and already carry scheme and host.
	 */
	public final static String GET_WXINFO_URL = "https://api.weixin.qq.com/sns/userinfo";//通过微信的登陆新，获取用户的资料
	/**
	 * Holds exactly the same string as GET_WXINFO_URL, so the two names resolve to one address.
	 */
	public final static String GET_UNION_WXINFO_URL = "https://api.weixin.qq.com/sns/userinfo";//通过微信的登陆新，获取用户的资料

	public final static String TOPICLIST_URL = "/comm/topicApp/applist";//话题列表
	public final static String TOPICZAN_URL = "/comm/topicApp/appThumbsUp";//话题点赞
	public final static String TOPICJUBAO_URL = "/comm/topicApp/appreport";//话题举报
	public final static String MY_TOPIC_LIST = "/comm/topicApp/appSelfTopic";//我的话题列表
	public final static String MY_COMMUNITY_LIST =  "/comm/topicApp/appSelfComment";//我的评论列表
	/**
	 * TOPIC_COMMMENT_LIST and TOPICCOMMINT_URL hold the same path, so a change to the comment-list
	 * path has to be made in both.
	 */
	public final static String TOPIC_COMMMENT_LIST =  "/comm/topicApp/appCommentList";//话题评论列表
	public final static String TOPIC_DETAIL =  "/comm/topicApp/topicDetail";//话题详情
    /**
     * Recording and listing door-open history share the /comm/bluthPassHistory/ prefix; the list
     * path is Get_OPENDOOR_list below.
     */
    public final static String BLE_OPENDOOR = "/comm/bluthPassHistory/addRecord";      //蓝牙开门记录
	/**
	 * Lease list, creation data, give-up and save paths all use /asset/app/.
	 */
	public final static String GET_RELEASE = "/asset/app/appGetMyLeaseList";         // 获取我的租赁列表
	public final static String RELEASE_LIST = "/asset/app/appGetCreateHouse";            //新增，小区,楼宇，房号
	public final static String CANCEL_RELEASE = "/asset/app/appGiveUp";            //放弃租赁
	public final static String Save_Lease = "/asset/app/appSaveLease";
	public final static String AppGetLeaseList_URL = "/asset/app/appGetLeaseList";
	public final static String create_OwnerApply = "/property/customerApply/createOwnerApply";
	public final static String Get_OPENDOOR_list = "/comm/bluthPassHistory/listRecord";
	/**
	 * Repair cancel, evaluation, list and detail paths share /maintainApp/ with the submit, day
	 * and time paths further on.
	 */
	public final static String CANCEL_ORDER_URL = "/maintainApp/cancelOrder";
	public final static String REPAIR_EVALUATE = "/maintainApp/voteForm";//维修评价
	public final static String REPAIR_MY_RECODE_URL= "/maintainApp/formList";//我的维修列表
	public final static String REPAIR_MY_RECODE_DETAIL_URL= "/maintainApp/formDetail";//我的维修详情
	/**
	 * The save path serves both adding and editing invoice info, so no separate edit path exists
	 * beside get, list and delete.
	 */
	public final static String SAVE_InvoiceInfo = "/property/invoiceInfo/app/save"; //保存开票信息(新增和编辑)
	public final static String GET_InvoiceInfo_Detail = "/property/invoiceInfo/app/get"; //发票详情
	public final static String GET_InvoiceInfo_List = "/property/invoiceInfo/app/list"; //发票列表
	public final static String DELETE_InvoiceInfo = "/property/invoiceInfo/app/delete"; //删除发票

	/**
	 * The fee record, fee, condition, list, house and item paths share the long
	 * /property/fee/feeReceivedApp/ prefix.
	 */
	public final static String PAYMENT_RECODE_URL= "/property/fee/feeReceivedApp/appGetFeeReceivedList";//缴费记录
	public final static String PROPERTY_APPLY = "/property/fee/feeReceivedApp/appFee";//物业缴费
	public final static String PROPERTY_CONDITION_DATA = "/property/fee/feeReceivedApp/appQueryFeeCondition";//物业缴费详情
	public final static String PROPERTY_CONDITION_LIST = "/property/fee/feeReceivedApp/appGetFeeReceivableList";//物业缴费列表
	public final static String REPAIR_APPLY_COMMITE_URL= "/maintainApp/saveMaintain";//提交报修
	public final static String MY_HOUSE_URL_ALL= "/property/fee/feeReceivedApp/appGetHouseListAll";//获取全部房屋列表
	public final static String GET_DAY_LIST= "/maintainApp/planDayList";//获取预约日期列表
	public final static String GET_TIME_LIST= "/maintainApp/planTimeList";//获取预约时间列表
	public final static String GET_FeeItem= "/property/fee/feeReceivedApp/appGetFeeItemList";//获取缴费项目列表
	/** 版本更新 **/
	public final static String CHECK_DOWNLOAD_URL = "/comm/appInterface/appUpdate";//检查版本号更新

	/** 公告 **/
	public final static String COMMUNITYAN_TAG_DATA = "/comm/appInterface/noticeCategoryList";
	/**
	 * Notice categories, list and detail form one /comm/appInterface/ group.
	 */
	public final static String COMMUNITYAN_DATA = "/comm/appInterface/noticeList";
	public final static String COMMUNITYAN_DETAIL = "/comm/appInterface/noticeDetail";

	/**
	 * Door-card adding shares /comm/appInterface/ with the door-card list path below.
	 */
	public final static String addDoorCard = "/comm/appInterface/addDoorCard";
	/**
	 * 获取用户的推荐码
	 */
	public final static String getInvitationCode_URL = "/comm/appInterface/getInvitationCode";


	/**
	 * These shop reads use an /avoidLogin/appShop/ prefix, distinct from the /appShop/ prefix of
	 * cart count and order paths.
	 */
	public final static String GET_Category = "/avoidLogin/appShop/getShopProductCategory";
	public final static String GET_productList = "/avoidLogin/appShop/productList";
	public final static String GET_GOODS_DETAIL = "/avoidLogin/appShop/productDetails";
	public final static String BusinessShopDetail_URL = "/avoidLogin/appShop/shopDetail";// 商家详情

	public final static String Get_shoppingCartProductCount = "/appShop/shoppingCartProductCount";
	/**
	 * Monthly-car, car-type, model and parking-cost paths use /appCar/, while unlock, lock,
	 * add-car and tariff paths use /carInfo/.
	 */
	public final static String Apply_monthlyCar="/appCar/monthlyCarApply";  //填写月卡审核信息
	public final static String Get_CarType = "/appCar/getCarType"; // 获取车型
	public final static String Get_CarModel="/appCar/getCarModel";  // 获取车辆型号
	public final static String Get_parking_pay = "/appCar/tempCost"; //查询临时停车费用
    /**
     * The comment path here is userCommentsave, a different endpoint from appCommentsave in
     * PUSHCOMMENT_URL.
     */
    public final static String COMMENT_URL = "/comm/topicApp/userCommentsave";//评论
    public final static String GET_Parkinfo = "/appCar/getParkinfo";

	public final static String Get_payment_query = "/appCar/calculatingTempCost"; // 缴费查询
	public final static String Get_payment_history = "/appCar/feeList"; // 获取缴费历史
	public final static String Get_judgement = "/appCar/judgement"; //判断车辆是否改在该停车场
	public final static String Get_car_unlock = "/carInfo/unlock"; // 车辆解绑	
	/**
	 * Three names in a row share one value with USER_PROTOCOL, so they cannot point at different
	 * documents unless their strings change.
	 */
	public final static String Get_car_rules = "/comm/appInterface/doc";  // 获取规则
	public final static String Get_tip = "/comm/appInterface/doc";
	public final static String GET_AppInterface = "/comm/appInterface/doc";

	/**
	 * Visitor list, house list, submit, confirm, cancel and phone lookup share
	 * /comm/visitorApply/app/.
	 */
	public final static String Get_visitorApply_list ="/comm/visitorApply/app/list";//查询访客记录列表。
	public final static String Get_visitorApply_houselist = "/comm/visitorApply/app/houselist";//获取已认证的房屋列表
	public final static String Get_userEntranceList = "/comm/appInterface/userEntranceList";
	public final static String Get_entranceList = "/comm/appInterface/entranceList";
	public final static String Get_visitorApply_submit = "/comm/visitorApply/app/submit";
	public final static String Get_visitorApply_confirm = "/comm/visitorApply/app/confirm";
	/**
	 * Code history sits under /appCar/ although it is listed among the visitor paths.
	 */
	public final static String Get_code_history = "/appCar/carCodes"; // 获取车辆编码历史
	public final static String Get_cancel = "/comm/visitorApply/app/cancel";// 撤销
	public final static String Get_HouseListByPhone = "/comm/visitorApply/app/queryHouseListByPhone";
	public final static String Get_addCar = "/carInfo/addCar"; // 添加车牌
	public final static String Get_car_lock = "/carInfo/lock"; // 车辆锁定
	public final static String Get_myDoorCardList = "/comm/appInterface/myDoorCardList";
	public final static String get_myVisitorApplyList = "/comm/appInterface/myVisitorApplyList";
	public final static String get_visitorEntranceApply = "/comm/appInterface/visitorEntranceApply";
	
	/**
	 * Tariff lookup uses /carInfo/ while the car list beside it uses /appCar/.
	 */
	public final static String Get_monthtariffs = "/carInfo/monthtariffs"; // 获取月卡资费
	public final static String Get_myCarInfoList = "/appCar/myCarList"; // 获取我的车辆
	/**
	 * Home-page data comes from the shared /comm/appInterface/ prefix.
	 */
	public final static String Get_appInterface_indexData = "/comm/appInterface/indexData"; // 获取首页数据
	
	/**
	 * The four point paths share the /point/ prefix.
	 */
	public final static String GET_integralRule = "/point/integralRule";
	public final static String GET_UserPoint = "/point/userPoint";
	public final static String GET_Record = "/point/getRecord";
	public final static String GET_ConsumeRecord = "/point/consumeRecord";

	/**
	 * Java names are case-sensitive, so Get_entranceQRCode and get_EntranceQRCode are two
	 * constants that happen to hold the same path.
	 */
	public final static String Get_entranceQRCode = "/comm/appInterface/getEntranceQRCode";
	public final static String get_EntranceQRCode = "/comm/appInterface/getEntranceQRCode";
	public final static String get_havaEntrance = "/comm/appInterface/haveEntrance";

	/**
	 * Door list, entrance adding and release-bind paths all use /comm/appInterface/.
	 */
	public final static String Get_doorsList = "/comm/appInterface/doorsList"; //获取门列表
 	public final static String addEntrance="/comm/appInterface/addEntrance";  // 添加门禁基表
	public final static String Get_releasebind = "/comm/appInterface/releasebind";

	/**
	 * Address management uses /web/addrMgt/, the cart /web/cartMgt/ and orders /web/orderMgt/.
	 */
	public final static String AddrList_URL = "/web/addrMgt/addrList";// 地址列表
	public final static String AddAddr_URL = "/web/addrMgt/addAddrInfo";// 新增地址
	public final static String EditAddr_URL = "/web/addrMgt/editAddrInfo";// 编辑地址
	public final static String Delete_Goods = "/web/cartMgt/deletegoods";//删除商品
	public final static String DelAddr_URL = "/web/addrMgt/deleteAddrInfo";// 删除地址
	/**
	 * ENTER_SHOP_CART_URL and Modify_Goods hold the same addgoods path, so adding and modifying
	 * cart goods hit one endpoint.
	 */
	public final static String ENTER_SHOP_CART_URL = "/web/cartMgt/addgoods";//加入购物车
	public final static String Findcart_List = "/web/cartMgt/findcarts";//获取购物车
	public final static String Modify_Goods = "/web/cartMgt/addgoods";
	public final static String COMMIT_ORDER_URL = "/web/orderMgt/saveNo";//提交订单
	/**
	 * Payment is the only path under /merchantPay/.
	 */
	public final static String BUY_URL = "/merchantPay/orderPay";//购买
	public final static String Cancel_order = "/web/orderMgt/cancleOrder";//取消订单
	public final static String GET_MY_ORDER_DETAIL_LIST = "/web/orderMgt/detail";//我的详单
	/**
	 * Batch read sits under /messageApp/ with the message paths at the end.
	 */
	public final static String GET_batchReaded = "/messageApp/batchReaded";//批量已读
	public final static String DEL_COMMENT = "/comm/topicApp/delComment";//删除评论
	public final static String DEL_TOPIC = "/comm/topicApp/delTopic";//删除帖子
	/**
	 * Same value as TOPIC_COMMMENT_LIST.
	 */
	public final static String TOPICCOMMINT_URL = "/comm/topicApp/appCommentList";//获取该贴子的所有评论

	//MSG
	public final static String Jpush = "/messageJpush/jpushSave";
	/**
	 * Writing static final instead of final static changes nothing in Java; both forms declare the
	 * same kind of constant.
	 */
	public static final String MYMSG = "/messageApp/appAllMessageByType";
	public static final String MYMSG_DETAIL = "/messageApp/appMessageDetail";
	public static final String MYMSG_TYPE = "/messageApp/appMessageType";//查询类型信息
	/**
	 * The new-message check shares /messageApp/ with the list, detail and type paths above.
	 */
	public static final String HAS_NEWS = "/messageApp/hasNewMsg";

	/**
	 * Share messages come from /comm/appInterface/ like most constants here.
	 */
	public static final String GET_ShareMessage = "/comm/appInterface/shareMessage";

}
