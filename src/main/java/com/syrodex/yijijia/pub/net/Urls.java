/*
 * Holds every request URL as a compile-time constant built by appending a path to BASE_URL,
 * grouped by app area. Entries containing %d or %s are format patterns that need String.format
 * with an id before use. Several names share one string, so those requests differ only in how
 * callers send them. Because the values are constants, callers get them inlined and must be
 * recompiled when one changes.
 */
package com.syrodex.yijijia.pub.net;

public class Urls {
    /**
     * Every endpoint below appends its path to this prefix, so changing it moves all requests to
     * another host. It has no trailing slash because each path starts with one.
     */
    public static final String BASE_URL = "https://app.example";

    //登录、注册、验证码、登出、忘记密码
    public static final String LOGIN = BASE_URL + "/api/authorizations";//登录
    public static final String MSG_CODE = BASE_URL + "/api/verificationCodes";//获取短信验证码
    /**
     * LOGIN_OUT and REFRESH_TOKEN are the same string, so only the caller's request method or
     * parameters tell the two apart.
     */
    public static final String LOGIN_OUT = BASE_URL + "/api/authorizations/current";//退出登录
    public static final String REFRESH_TOKEN = BASE_URL + "/api/authorizations/current";//刷新token
    public static final String REGISTER = BASE_URL + "/api/users";//注册
    public static final String FORGET_PASSWORD = BASE_URL + "/api/user/forgetPassword";//忘记密码
    public static final String REVISE_PHONE = BASE_URL + "/api/user/phone";//修改手机号
    public static final String REVISE_PASSWORD = BASE_URL + "/api/user/password";//修改密码

    //系统工具
    public static final String TYPE = BASE_URL + "/api/type";//一级企业类型
    public static final String MATERIAL = BASE_URL + "/api/material";//材料类型
    public static final String COLOR = BASE_URL + "/api/colors";//颜色
    public static final String PROCESSING_TECHNOLOGY = BASE_URL + "/api/machining";//加工工艺
    public static final String POST_PICTURE_PRICE = BASE_URL + "/api/offer";//提交图纸询价
    public static final String PICTURE_PRICE_LIST = BASE_URL + "/api/whole";//图纸报价列表
    public static final String MY_PRICE_LIST = BASE_URL + "/api/mybusiness";//我的询价单列表
    public static final String QUALIFICATION_CERTIFICATION = BASE_URL + "/api/aptitude";//资质认证
    /**
     * Same string as QUALIFICATION_CERTIFICATION; submitting and reading certification use one
     * path.
     */
    public static final String QUALIFICATION_CERTIFICATION_IMF = BASE_URL + "/api/aptitude";//资质认证信息
    public static final String QUOTATION_DETAIL = BASE_URL + "/api/myOffer";//图纸询价详情
    /**
     * Pattern with one %d: String.format(SELECT_PRICE_COMPANY, 12) gives BASE_URL followed by
     * /api/mybusiness/12/enterprises.
     */
    public static final String SELECT_PRICE_COMPANY = BASE_URL + "/api/mybusiness/%d/enterprises";//选中询价企业
    public static final String REPORT = BASE_URL + "/api/report";//提交举报信息
    public static final String POST_IMG = BASE_URL + "/api/images";//上传图片

    //企业库
    public static final String CATEGORIES_DETAIL = BASE_URL + "/api/categories";//品类后的详情
    /**
     * Same path as CATEGORIES_DETAIL.
     */
    public static final String CATEGORIES = BASE_URL + "/api/categories";//品类列表
    public static final String TAG = BASE_URL + "/api/tag";//标签
    public static final String BUSINESS = BASE_URL + "/api/business";//业务
    public static final String NATURE = BASE_URL + "/api/pr";//企业性质
    public static final String HOME_SEARCH = BASE_URL + "/api/search";//搜索
    /**
     * INQUIRY, POST_INQUIRY and INQUIRY_DETAIL hold one identical string, so editing one path
     * means checking all three.
     */
    public static final String INQUIRY = BASE_URL + "/api/inquiry";
    public static final String POST_INQUIRY = BASE_URL + "/api/inquiry";//提交询价单
    public static final String INQUIRY_LIST = BASE_URL + "/api/inquiryList";//询价列表
    public static final String INQUIRY_DETAIL = BASE_URL + "/api/inquiry";//询价详情
    /**
     * Shares /api/inquiryList with INQUIRY_LIST; listing and deleting are told apart only by how
     * the request is sent.
     */
    public static final String DEL_INQUIRY = BASE_URL + "/api/inquiryList";//删除询价单
    public static final String FOCUS_INQUARY = BASE_URL + "/api/wholeFollow";//关注询价单
    public static final String CANCEL_FOCUS_INQUARY = BASE_URL + "/api/wholeUnFollow";//取消关注询价单
    /**
     * Unlike CANCEL_FOCUS_INQUARY, this path is the one for unfollowing several sheets in one
     * call.
     */
    public static final String CANCEL_FOCUS_INQUARY_A_LOT = BASE_URL + "/api/wholeUnAllFollow";//取消多个关注询价单

    //我的
    public static final String AGE_LIMIT = BASE_URL + "/api/ageLimit";//询价单使用次数
    public static final String COLLECTION_LIST = BASE_URL + "/api/inquiryCollect";//我的收藏
    public static final String FOCUS_LIST = BASE_URL + "/api/myfollow";//我的关注
    /**
     * Same string as MY_PRICE_LIST, and DEL_MY_INQUIRY below appends /%d to it.
     */
    public static final String MY_INQUIRY_LIST = BASE_URL + "/api/mybusiness";//我的询价单列表
    public static final String MESSAGE_LIST = BASE_URL + "/api/mymessage";//我的消息
    /**
     * Same path as QUOTATION_DETAIL; CONFIRM_QUOTATION extends it with /%d/confirm.
     */
    public static final String MY_QUOTATION = BASE_URL + "/api/myOffer";//我的报价
    public static final String CONFIRM_QUOTATION = BASE_URL + "/api/myOffer/%d/confirm";//确认报价单
    public static final String MY_ORDERS = BASE_URL + "/api/myOrder";//我的订单
    public static final String PERSONAL_IMF = BASE_URL + "/api/user";//个人用户信息
    public static final String PERSONAL_CENTER = BASE_URL + "/api/personalCenter";//个人中心
    public static final String ADDRESS_LIST = BASE_URL + "/api/address";//收货地址跟列表
    /**
     * Needs String.format with an id, so 5 gives /api/mybusiness/5.
     */
    public static final String DEL_MY_INQUIRY = BASE_URL+"/api/mybusiness/%d";

    //人才市场
    public static final String JOB_WELFARE = BASE_URL + "/api/job_welfare";//职位福利
    public static final String BRAND = BASE_URL + "/api/brand";//适合品牌
    public static final String CHECK_MONEY = BASE_URL + "/api/checkMoney";
    public static final String COMPANY_DETAIL = BASE_URL + "/api/company";//企业详情
    /**
     * The %d takes the company id, so 3 yields /api/jobCompany/3/job, under the same prefix as
     * COMPANY_LIST and TALENT_MARKET_COMPANY_DETAIL.
     */
    public static final String COMPANY_JOB_LIST = BASE_URL + "/api/jobCompany/%d/job";//企业职位列表
    public static final String POSITION = BASE_URL + "/api/job";//职位类型
    public static final String POSITION_COLLECTIONS = BASE_URL + "/api/positionCollections";// 职位收藏列表
    /**
     * COLLECT_JOB and CANCEL_COLLECT_JOB differ only in the last segment, follow or unfollow,
     * after the formatted position id.
     */
    public static final String COLLECT_JOB = BASE_URL + "/api/position/%d/follow";
    public static final String POST_RESUME_A_LOT = BASE_URL + "/api/position/resume";
    public static final String CANCEL_COLLECT_JOB = BASE_URL + "/api/position/%d/unfollow";
    /**
     * This bulk unfollow path has no id placeholder.
     */
    public static final String CANCEL_COLLECT_JOB_A_LOT = BASE_URL + "/api/position/unfollow";//取消收藏职位
    public static final String CANCEL_FOLLOWS_COMPANY_ALOT_FOR_TALENT_MARKET = BASE_URL + "/api/company/unfollow";//人才市场取消多个关注企业
    /**
     * Company follow and unfollow use the same id-then-verb layout as the job pair above.
     */
    public static final String COLLECT_COMPANY = BASE_URL + "/api/company/%d/follow";
    public static final String CANCEL_COLLECT_COMPANY = BASE_URL + "/api/company/%d/unfollow";
    public static final String COMPANY_JOIN_NOTICE = BASE_URL + "/api/notice";//加入人才市场通知

    public static final String COMPANY_LIST = BASE_URL + "/api/jobCompany";//企业列表
    public static final String CREATE_RESUME = BASE_URL + "/api/user/resume";//新建简历
    /**
     * Arguments go in placeholder order, an int id then a string type:
     * String.format(DEL_EXPERIENCE, 7, "x") gives /api/user/resume/delete/7/x.
     */
    public static final String DEL_EXPERIENCE = BASE_URL + "/api/user/resume/delete/%d/%s";//删除经历 %d对应id %s对应类型
    public static final String DEL_RESUME = BASE_URL + "/api/user/resumeDel";//单独 删除简历
    public static final String EDIT_JOB_USER = BASE_URL + "/api/job/user";//完善简历
    /**
     * Each EDIT_RESUME_ entry formats the resume id into /api/user/resume/%d/ followed by its
     * section name, so all nine need an id before use.
     */
    public static final String EDIT_RESUME_BASE = BASE_URL + "/api/user/resume/%d/info";//编辑简历
    public static final String EDIT_RESUME_EDUCATION = BASE_URL + "/api/user/resume/%d/edu";//教育经历
    public static final String EDIT_RESUME_DES = BASE_URL + "/api/user/resume/%d/description";//自我描述
    public static final String EDIT_RESUME_EXPECT = BASE_URL + "/api/user/resume/%d/expect";//期望
    public static final String EDIT_RESUME_OTHER = BASE_URL + "/api/user/resume/%d/other";//其他
    public static final String EDIT_RESUME_PROJECT = BASE_URL + "/api/user/resume/%d/project";//项目经历
    public static final String EDIT_RESUME_SKILL = BASE_URL + "/api/user/resume/%d/skill";//专业技能
    public static final String EDIT_RESUME_TRAINING = BASE_URL + "/api/user/resume/%d/training";//培训经历
    public static final String EDIT_RESUME_WORK = BASE_URL + "/api/user/resume/%d/work";//工作经历
    public static final String EDIT_SECONDHAND_MARKET_USER = BASE_URL + "/api/old/user";//完善二手设备市场求购设备信息
    /**
     * JOB_DETAIL, JOB_LIST and RESUME_SUBMISSION are all /api/position.
     */
    public static final String JOB_DETAIL = BASE_URL + "/api/position";//职位详情
    public static final String JOB_LIST = BASE_URL + "/api/position";//职位列表
    public static final String PERSONAL_NEWS_DETAIL = BASE_URL + "/api/category/news";//资讯详情页
    public static final String RESUME_BASE_INFO = BASE_URL + "/api/user/resumeInfo";//简述
    /**
     * RESUME_DETAIL, PERSONAL_RESUME and CREATE_RESUME share /api/user/resume, the same base the
     * EDIT_RESUME_ patterns extend.
     */
    public static final String RESUME_DETAIL = BASE_URL + "/api/user/resume";//简历详情
    public static final String PERSONAL_RESUME = BASE_URL + "/api/user/resume";//个人简历
    public static final String RESUME_LIST = BASE_URL + "/api/vita";//简历列表
    public static final String APPLY_RECORD = BASE_URL + "/api/userJob";//投递记录
    public static final String APPLY_FEEDBACK = BASE_URL + "/api/browse";//投递反馈
    public static final String RESUME_SUBMISSION = BASE_URL + "/api/position";//简历投递
    /**
     * TALENT_DETAIL and TALENT_LIST are the same /api/resume string.
     */
    public static final String TALENT_DETAIL = BASE_URL + "/api/resume";//人才 简历详情
    public static final String TALENT_LIST = BASE_URL + "/api/resume";//人才 简历列表
    public static final String FOLLOW_COMPANY_LIST_FOR_TALENT_MARKET = BASE_URL + "/api/companyFollow";//人才市场关注的企业列表
    /**
     * Same path as FOCUS_LIST above.
     */
    public static final String FOCUS_COMPANY = BASE_URL + "/api/myfollow";//关注企业
    public static final String CANCEL_FOCUS_COMPANY = BASE_URL + "/api/myUnfollow";//取消关注企业
    public static final String CANCEL_FOCUS_COMPANY_A_LOT = BASE_URL + "/api/myUnAllfollow";//取消多个关注企业
    public static final String INVITE_OFFER = BASE_URL + "/api/inviteOffer";//邀请面试
    /**
     * INTERVIEW and INTERVIEW_CONFIRM share /api/interview.
     */
    public static final String INTERVIEW = BASE_URL + "/api/interview";//面试反馈
    public static final String INTERVIEW_IMF = BASE_URL + "/api/announcing";//面试通知详情
    public static final String INTERVIEW_CONFIRM = BASE_URL + "/api/interview";//面试确认
    public static final String NEWS_LIST = BASE_URL + "/api/news";//资讯列表
    public static final String NEWS_DETAIL = BASE_URL + "/api/news/info";//资讯详情
    public static final String NEWS_CATEGORY = BASE_URL + "/api/news/category";//一级资讯标签
    /**
     * PLACE and PLACE_SELECTION are identical, as are POSITION_SELECTION and POSITION.
     */
    public static final String PLACE = BASE_URL + "/api/city";//一级地址选择
    public static final String SALARY = BASE_URL + "/api/salary";//期望薪资
    /**
     * SCALE and COMPANY_SCALE carry the same comment but point at different paths, /api/mun and
     * /api/market.
     */
    public static final String SCALE = BASE_URL + "/api/mun";//企业规模
    public static final String COMPANY_SCALE = BASE_URL + "/api/market";//企业规模
    public static final String EDUCATION_SELECTION = BASE_URL + "/api/userEdu";//学历
    public static final String PLACE_SELECTION = BASE_URL + "/api/city";//地址选择
    public static final String INDUSTRY_SELECTION = BASE_URL + "/api/userHy";//所处行业
    public static final String NATURE_SELECTION = BASE_URL + "/api/userType";//公司性质
    public static final String POSITION_SELECTION = BASE_URL + "/api/job";//期望职位
    public static final String STATUS_SELECTION = BASE_URL + "/api/userJobStatus";//求职状态
    public static final String WORK_SELECTION = BASE_URL + "/api/userWord";//工作年限
    public static final String ARRIVE_TIME_SELECTION = BASE_URL + "/api/userReport";//到岗时间
    public static final String HIGH_QUALITY_ORDER = BASE_URL + "/api/premiumOrder";//优质企业订单

    //二手设备市场
    public static final String BOOK_EQUIPMENT = BASE_URL + "/api/equipmentSubscribe";//预约设备是否收取信息费用
    public static final String PRICE = BASE_URL + "/api/price";//预约支付金额
    public static final String POST_BUY_EQUIPMENT = BASE_URL + "/api/buyEquipment";//发布求购设备
    public static final String BOOK_LIST = BASE_URL + "/api/subscribe";//预约列表
    /**
     * Format with an id, so 9 gives /api/subscribe/9.
     */
    public static final String DEL_BOOK = BASE_URL + "/api/subscribe/%d";//删除预约单
    public static final String SECONDHAND_MARKET_BANNER = BASE_URL + "/api/carousel";//二手设备市场Banner
    public static final String YJJ_BANNER = BASE_URL + "/api/jjgpt_carousel";//首页banner
    /**
     * EQUIPMENT_LIST, EQUIPMENT_EDIT and EQUIPMENT_DETAIL are one string; DEL_EQUIPMENT and
     * EQUIPMENT_SOLD extend it with /%d/delete and /%d/sell.
     */
    public static final String EQUIPMENT_LIST = BASE_URL + "/api/equipment";//设备列表
    public static final String EQUIPMENT_EDIT = BASE_URL + "/api/equipment";//编辑设备
    public static final String EQUIPMENT_DETAIL = BASE_URL + "/api/equipment";//设备详情
    public static final String DEL_EQUIPMENT = BASE_URL + "/api/equipment/%d/delete";//删除设备
    public static final String EQUIPMENT_SOLD = BASE_URL + "/api/equipment/%d/sell";//标记为已出售
    /**
     * BUY_EQUIPMENT_DETAIL, BUY_EQUIPMENT_LIST and POST_BUY_EQUIPMENT all resolve to
     * /api/buyEquipment.
     */
    public static final String BUY_EQUIPMENT_DETAIL = BASE_URL + "/api/buyEquipment";//求购设备详情
    public static final String BUY_EQUIPMENT_LIST = BASE_URL + "/api/buyEquipment";//求购设备列表
    public static final String BUY_EQUIPMENT_AGE_LIMIT = BASE_URL + "/api/buyAgeLimit";//求购设备发布次数
    public static final String RECOMMEND_EQUIPMENT_LIST = BASE_URL + "/api/recommendEquipment";//推荐设备
    /**
     * Distinct from EQUIPMENT_LIST, because this one uses /api/equipmentList.
     */
    public static final String SECONDHAND_MARKET_EQUIPMENT_LIST = BASE_URL + "/api/equipmentList";//设备列表
    public static final String SECONDHAND_MARKET_SUPPLIER_TYPE = BASE_URL + "/api/dealerCategory";//供应商类型
    public static final String SELL_EQUIPMENT = BASE_URL + "/api/sellEquipment";//出售设备
    /**
     * Supplier list and detail share /api/dealer; SECONDHAND_MARKET_SUPPLIER_GOODS_LIST formats an
     * id into /api/dealer/%d/equipment.
     */
    public static final String SECONDHAND_MARKET_SUPPLIER_LIST = BASE_URL + "/api/dealer";//供应商列表
    public static final String SECONDHAND_MARKET_SUPPLIER_DETAIL = BASE_URL + "/api/dealer";//供应商详情
    public static final String SECONDHAND_MARKET_SUPPLIER_GOODS_LIST = BASE_URL + "/api/dealer/%d/equipment";//公司设备列表
    public static final String SUPPLIER_CLASSIFICATION_SELECTION = BASE_URL + "/api/filtrate";//过滤选择供应商
    /**
     * SUPPLIER_TYPE at /api/supplierType is a separate path from SECONDHAND_MARKET_SUPPLIER_TYPE
     * at /api/dealerCategory.
     */
    public static final String SUPPLIER_TYPE = BASE_URL + "/api/supplierType";//公司类别

    /**
     * Uses /api/jobCompany, the same as COMPANY_LIST, while COMPANY_DETAIL points at /api/company.
     */
    public static final String TALENT_MARKET_COMPANY_DETAIL = BASE_URL + "/api/jobCompany";//公司详情
    public static final String HIGH_QUALITY_COMPANY = BASE_URL + "/api/qualityEnterprise";//优质企业

}
