/*
 * Wraps the app's HTTP calls to one backend in a single shared object. Each endpoint method copies
 * its arguments into an HttpParams or MHttpParams and picks a URL. It attaches the Authorization
 * header from getHeader or passes null, then hands off to getRequest or postRequest. Those two log
 * the call and forward it to the shared OkGoWrapper, along with the class the response is parsed
 * into. No method waits for or returns a reply: every outcome reaches the caller through the
 * callback it passed. The only state shared across calls is the wrapper reference and the token
 * that Constant supplies whenever a header is built.
 */
package com.syrodex.yijijia.pub.net;

import android.support.annotation.Nullable;

import cn.dlc.commonlibrary.okgo.OkGoWrapper;
import cn.dlc.commonlibrary.okgo.callback.MyCallback;

import com.aplus.kira.kiralibrary.tools.PictureUtil;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.entity.JobCompanyDetailResult;
import com.syrodex.yijijia.pub.resultBean.AddressListResult;
import com.syrodex.yijijia.pub.resultBean.ApplyFeedbackResult;
import com.syrodex.yijijia.pub.resultBean.ApplyRecordResult;
import com.syrodex.yijijia.pub.resultBean.AuditImfResult;
import com.syrodex.yijijia.pub.resultBean.BannerResult;
import com.syrodex.yijijia.pub.resultBean.BookListResult;
import com.syrodex.yijijia.pub.resultBean.BuyDetailResult;
import com.syrodex.yijijia.pub.resultBean.BuyListResult;
import com.syrodex.yijijia.pub.resultBean.CategoryDetailResult;
import com.syrodex.yijijia.pub.resultBean.CategoryResult;
import com.syrodex.yijijia.pub.resultBean.CollectionJobsResult;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.CompanyDetailResult;
import com.syrodex.yijijia.pub.resultBean.CompanyJobsResult;
import com.syrodex.yijijia.pub.resultBean.EquipmentDetailResult;
import com.syrodex.yijijia.pub.resultBean.EquipmentListResult;
import com.syrodex.yijijia.pub.resultBean.FileUploadResult;
import com.syrodex.yijijia.pub.resultBean.FollowCompanyListForTalentMarketResult;
import com.syrodex.yijijia.pub.resultBean.HighQualityOrderResult;
import com.syrodex.yijijia.pub.resultBean.HighQualityResult;
import com.syrodex.yijijia.pub.resultBean.InquiryDetailResult;
import com.syrodex.yijijia.pub.resultBean.InquiryListResult;
import com.syrodex.yijijia.pub.resultBean.JobDetailResult;
import com.syrodex.yijijia.pub.resultBean.JobListResult;
import com.syrodex.yijijia.pub.resultBean.LoginResult;
import com.syrodex.yijijia.pub.resultBean.MCollectionListResult;
import com.syrodex.yijijia.pub.resultBean.MFocusResult;
import com.syrodex.yijijia.pub.resultBean.MInquiryListResult;
import com.syrodex.yijijia.pub.resultBean.MInquiryResult;
import com.syrodex.yijijia.pub.resultBean.MMessageResult;
import com.syrodex.yijijia.pub.resultBean.MOrderListResult;
import com.syrodex.yijijia.pub.resultBean.MPriceListResult;
import com.syrodex.yijijia.pub.resultBean.MQuotationListResult;
import com.syrodex.yijijia.pub.resultBean.MainNoticeResult;
import com.syrodex.yijijia.pub.resultBean.MessageCodeResult;
import com.syrodex.yijijia.pub.resultBean.NewsCategoryResult;
import com.syrodex.yijijia.pub.resultBean.NewsDetailResult;
import com.syrodex.yijijia.pub.resultBean.NewsListResult;
import com.syrodex.yijijia.pub.resultBean.PersonalCenterResult;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;
import com.syrodex.yijijia.pub.resultBean.PersonalNewsDetailResult;
import com.syrodex.yijijia.pub.resultBean.PicturePriceResult;
import com.syrodex.yijijia.pub.resultBean.RecommendEquipmentListResult;
import com.syrodex.yijijia.pub.resultBean.RefreshTokenResult;
import com.syrodex.yijijia.pub.resultBean.ResumeBaseResult;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;
import com.syrodex.yijijia.pub.resultBean.SecondhandMarketSupplierDetailResult;
import com.syrodex.yijijia.pub.resultBean.SecondhandMarketSupplierListResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.resultBean.SupplierSellEquipmentsResult;
import com.syrodex.yijijia.pub.resultBean.TalentCompanyResult;
import com.syrodex.yijijia.pub.resultBean.TalentDetailResult;
import com.syrodex.yijijia.pub.resultBean.TalentListResult;
import com.licheedev.myutils.LogPlus;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

/**
 * Holds no per-request state, so callers share the one instance from get() and may call endpoints
 * in any order and from any thread that OkGoWrapper accepts. Each header-bearing call sends
 * whatever token Constant holds at that moment.
 */
public class MNet {

    /**
     * The JVM initializes this nested class only on first access, which happens inside get(). MNet
     * is therefore created lazily, exactly once, and concurrent first calls all see the same
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final MNet sInstance = new MNet();
    }

    /**
     * Touching InstanceHolder here triggers its class initialization on the first call. Later
     * calls just read the already-built static field.
     */
    public static MNet get() {
        return InstanceHolder.sInstance;
    }

    /**
     * Obtained once in the constructor and never reassigned. Every request from every endpoint
     * method goes through this same wrapper.
     */
    private final OkGoWrapper mOkGoWrapper;

    /**
     * Private so the holder's instance is the only one. Code elsewhere reaches the network layer
     * through get() rather than new.
     */
    private MNet() {
        mOkGoWrapper = OkGoWrapper.instance();
    }

    // 系统通用
    public HttpHeaders getHeader() {
        // Builds a new header object on every call instead of caching one, so a token stored in
        // Constant after login or refresh is picked up by the very next request. The token string
        // goes in as the Authorization value exactly as Constant returns it, with no prefix added
        // here.
        return new HttpHeaders("Authorization", Constant.getToken());
    }

    /**
     * Common path for every GET in this class. It logs first, then delegates, so each GET leaves a
     * trace even if the wrapper later fails. Both headers and params may be null; endpoint methods
     * that need no login pass null headers.
     */
    public <T> void getRequest(String url, @Nullable HttpHeaders httpHeaders, @Nullable HttpParams params, Class<T> clazz, MyCallback<T> myCallback) {

        // Logged through LogPlus at error level under the tag "showPrintMsg", the same tag
        // postRequest uses, so one filter shows all traffic.
        LogPlus.e("showPrintMsg", "getRequest url:" + url);
        // Unlike postRequest, this prints params.toString(), so every key and value of a GET,
        // search keywords included, appears in the log. When params is null the line is skipped
        // rather than dereferenced.
        if (params != null)
            LogPlus.e("showPrintMsg", "getRequest params:" + params.toString());

        // The clazz argument tells the wrapper which result type to build. The callback's type
        // parameter is tied to it by the generic T, so a mismatch fails at compile time.
        mOkGoWrapper.get(url, httpHeaders, params, clazz, myCallback);
    }

    /**
     * Common path for every POST here, including the multipart image upload. Logging precedes
     * delegation, as in getRequest.
     */
    public <T> void postRequest(String url, @Nullable HttpHeaders httpHeaders, @Nullable HttpParams params, Class<T> clazz, MyCallback<T> myCallback) {

        // OkGo's HttpParams keeps values added with a File in its file map, not in urlParamsMap.
        // The key listing below therefore omits the "image" entry of postFile and shows only its
        // "type" key.
        LogPlus.e("showPrintMsg", "postRequest url:" + url);
        // only the keys are logged, values may hold passwords or verification codes
        if (params != null)
            LogPlus.e("showPrintMsg", "postRequest params:" + params.urlParamsMap.keySet());

        // Null headers and null params are passed through unchanged. refreshToken, loginOut and
        // the follow and unfollow calls send no body at all.
        mOkGoWrapper.post(url, httpHeaders, params, clazz, myCallback);
    }

    /**
     * Gives callers direct access to the shared wrapper for requests this class has no method for;
     * such requests skip the logging in getRequest and postRequest.
     */
    public OkGoWrapper getmOkGoWrapper() {
        return mOkGoWrapper;
    }

    /**
     * Posts only the phone number, with no Authorization header, since no login is needed. The
     * parsed MessageCodeResult comes back through the callback. register, forgetPassword,
     * revisePhone and postInquiry each take a verification_key and verification_code alongside a
     * phone.
     */
    public void sendMsgCode(String phone, MCommonCallback<MessageCodeResult> myCallback) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        postRequest("http://app.service.example/api/verificationCodes", null, params, MessageCodeResult.class, myCallback);
    }

    /**
     * Sends all eight fields as form params to the users endpoint without a header. a_role is put
     * as an int and the rest as strings. Both password and password_confirmation are forwarded as
     * given; nothing here compares them.
     */
    public void register(String phone, String verification_key, String verification_code,
                         String nickname, int a_role, String a_exname,
                         String password, String password_confirmation, MCommonCallback<CommonResult> callback) {

        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("verification_key", verification_key);
        params.put("verification_code", verification_code);
        params.put("nickname", nickname);
        params.put("a_role", a_role);
        params.put("a_exname", a_exname);
        params.put("password", password);
        params.put("password_confirmation", password_confirmation);

        postRequest("http://app.service.example/api/users", null, params, CommonResult.class, callback);
    }

    /**
     * Posts phone and password without a header. The LoginResult is only delivered to the
     * callback; nothing in this method stores a token into Constant, so that step belongs to the
     * caller.
     */
    public void login(String phone, String password, MCommonCallback<LoginResult> callback) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("password", password);

        postRequest("http://app.service.example/api/authorizations", null, params, LoginResult.class, callback);
    }

    /**
     * GET of the current user's profile. It depends entirely on the Authorization header, since no
     * id or params are sent.
     */
    public void getPersonImf(MCommonCallback<PersonalImfResult> callback) {
        getRequest("http://app.service.example/api/user", getHeader(), null, PersonalImfResult.class, callback);
    }

    /**
     * Posts to authorizations/current with the current token header and no params. The response is
     * parsed as RefreshTokenResult, and handling the new token is left to the callback.
     */
    public void refreshToken(MCommonCallback<RefreshTokenResult> callback) {
        postRequest("http://app.service.example/api/authorizations/current", getHeader(), null, RefreshTokenResult.class, callback);
    }

    /**
     * Posts with the current header and no body to authorizations/current. The reply is parsed
     * into CommonResult.
     */
    public void loginOut(MCommonCallback<CommonResult> callback) {
        postRequest("http://app.service.example/api/authorizations/current", getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Password reset goes out without a header, identified only by the phone plus the verification
     * key and code.
     */
    public void forgetPassword(String phone, String verification_key, String verification_code,
                               String password, String password_confirmation, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("verification_key", verification_key);
        params.put("verification_code", verification_code);
        params.put("password", password);
        params.put("password_confirmation", password_confirmation);

        postRequest("http://app.service.example/api/user/forgetPassword", null, params, CommonResult.class, callback);
    }

    /**
     * Fetches the category list with no header and no params.
     */
    public void getCategories(MCommonCallback<CategoryResult> callback) {
        getRequest("http://app.service.example/api/categories", null, null, CategoryResult.class, callback);
    }

    /**
     * The category id becomes the last path segment, and the eight filters go out as params. For
     * example, id 4 with page 2 requests "/api/categories/4" carrying page=2 plus province, city,
     * area, market, machining, material and keyword. It uses MHttpParams, which is accepted
     * wherever HttpParams is expected.
     */
    public void getCategoriesDetail(int id, int page, int province, int city, int area, int market, int machining, int material, String keyword, MCommonCallback<CategoryDetailResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("page", page);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("market", market);
        params.put("machining", machining);
        params.put("material", material);
        params.put("keyword", keyword);
        getRequest("http://app.service.example/api/categories/" + id, null, params, CategoryDetailResult.class, callback);
    }

    /**
     * Despite the method name, it loads the option list at /api/market, parsed as a generic
     * SelectionResult.
     */
    public void getCompanyScale(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/market", null, null, SelectionResult.class, callback);
    }

    /**
     * Company detail is requested with the token header. The id is appended to "/api/company/", so
     * id 12 gives ".../api/company/12".
     */
    public void getCompanyDetail(int id, MCommonCallback<CompanyDetailResult> callback) {
        getRequest("http://app.service.example/api/company/" + id, getHeader(), null, CompanyDetailResult.class, callback);
    }

    /**
     * Sends only the keyword, with no page param and no header. The response type is the same
     * HighQualityResult that searchHomeCompany returns.
     */
    public void getHighQualityCompany(String keyword, MCommonCallback<HighQualityResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("keyword", keyword);

        getRequest("http://app.service.example/api/qualityEnterprise", null, params, HighQualityResult.class, callback);
    }

    /**
     * Paged keyword search parsed into HighQualityResult, so one list adapter can serve both this
     * call and getHighQualityCompany.
     */
    public void searchHomeCompany(int page, String keyword, MCommonCallback<HighQualityResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("page", page);
        params.put("keyword", keyword);

        getRequest("http://app.service.example/api/search", null, params, HighQualityResult.class, callback);
    }

    public void getHighQualityOrder(MCommonCallback<HighQualityOrderResult> callback) {
        getRequest("http://app.service.example/api/premiumOrder", null, null, HighQualityOrderResult.class, callback);
    }

    /**
     * Unauthenticated GET of the notice feed, with no params.
     */
    public void getMainNotice(MCommonCallback<MainNoticeResult> callback) {
        getRequest("http://app.service.example/api/notice", null, null, MainNoticeResult.class, callback);
    }

    /**
     * This method and the three after it each load one option list into SelectionResult with no
     * header and no params. Only the URL differs between them.
     */
    public void getProcessingTechnology(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/machining", null, null, SelectionResult.class, callback);
    }

    public void getMaterial(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/material", null, null, SelectionResult.class, callback);
    }

    public void getBusiness(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/business", null, null, SelectionResult.class, callback);
    }

    public void getSupplierType(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/supplierType", null, null, SelectionResult.class, callback);
    }

    /**
     * The news category id goes into the path and the page into params. getNews(3, 2) fetches
     * ".../api/news/3" with page=2.
     */
    public void getNews(int id, int page, MCommonCallback<NewsListResult> callback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        getRequest("http://app.service.example/api/news/" + id, null, params, NewsListResult.class, callback);
    }

    public void getNewsCategory(MCommonCallback<NewsCategoryResult> callback) {
        getRequest("http://app.service.example/api/news/category", null, null, NewsCategoryResult.class, callback);
    }

    /**
     * Detail path uses the "info" segment, so id 8 maps to ".../api/news/info/8", which does not
     * overlap the list path used by getNews.
     */
    public void getNewsDetail(int id, MCommonCallback<NewsDetailResult> callback) {
        getRequest("http://app.service.example/api/news/info/" + id, null, null, NewsDetailResult.class, callback);
    }

    /**
     * The seven filters, including page and keyword, are sent to /api/whole as MHttpParams, with
     * no header.
     */
    public void getPicturePriceList(int type_id, int material_id, int page, int province, int city, int area, String keyword, MCommonCallback<PicturePriceResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("type_id", type_id);
        params.put("material_id", material_id);
        params.put("page", page);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("keyword", keyword);
        getRequest("http://app.service.example/api/whole", null, params, PicturePriceResult.class, callback);
    }

    /**
     * Submits a quote for item id as a form body with the token header. Unlike detail lookups, the
     * id travels as a param here rather than in the path.
     */
    public void postPicturePrice(int id, String week, String explain, String need, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("week", week);
        params.put("explain", explain);
        params.put("need", need);
        postRequest("http://app.service.example/api/offer", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * The id is formatted into the middle of the path, so 15 yields ".../api/myOffer/15/confirm".
     * The POST carries only the header.
     */
    public void confirmQuotation(int id, MCommonCallback<CommonResult> callback) {
        postRequest(String.format("http://app.service.example/api/myOffer/%d/confirm", id), getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Inquiry detail and quotation detail both parse into InquiryDetailResult, so one screen model
     * can display either one.
     */
    public void getInquiryDetail(int id, MCommonCallback<InquiryDetailResult> callback) {
        getRequest("http://app.service.example/api/inquiry/" + id, getHeader(), null, InquiryDetailResult.class, callback);
    }

    /**
     * Uses the same myOffer base path as confirmQuotation, but as a plain GET for the item.
     */
    public void getQuotationDetail(int id, MCommonCallback<InquiryDetailResult> callback) {
        getRequest("http://app.service.example/api/myOffer/" + id, getHeader(), null, InquiryDetailResult.class, callback);
    }

    /**
     * Sends the whole inquiry form, 21 fields, as one POST with the token header. receipt_type,
     * freight, tax and sex are put as ints and the rest as strings. file_url is passed as a
     * string, so any file must already be uploaded, for example with postFile, and its returned
     * location supplied here.
     */
    public void postInquiry(String business, String supplier_type, String title, String out_time, String start_time, String material_id, String meny, String need,
                            String file_url, int receipt_type, int freight, int tax, String city, String address, String enterprise,
                            String phone, String verification_key, String verification_code, String username, int sex, String content, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("business", business);
        params.put("supplier_type", supplier_type);
        params.put("title", title);
        params.put("out_time", out_time);
        params.put("start_time", start_time);
        params.put("material_id", material_id);
        params.put("meny", meny);
        params.put("need", need);
        params.put("file_url", file_url);
        params.put("receipt_type", receipt_type);
        params.put("freight", freight);
        params.put("tax", tax);
        params.put("city", city);
        params.put("address", address);
        params.put("enterprise", enterprise);
        params.put("phone", phone);
        params.put("verification_key", verification_key);
        params.put("verification_code", verification_code);
        params.put("username", username);
        params.put("sex", sex);
        params.put("content", content);

        postRequest("http://app.service.example/api/inquiry", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Fetches the user's saved addresses with the token header.
     */
    public void getAddressList(MCommonCallback<AddressListResult> callback) {
        getRequest("http://app.service.example/api/address", getHeader(), null, AddressListResult.class, callback);
    }

    /**
     * Invites a company to quote on inquiry id. Both values travel as body params, and com_id is a
     * String even though id is an int.
     */
    public void inviteOffer(int id, String com_id, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("com_id", com_id);
        postRequest("http://app.service.example/api/inviteOffer", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * GET of /api/inquiry with the token header. postInquiry posts to the same URL.
     */
    public void getInquiry(MCommonCallback<MInquiryResult> callback) {
        getRequest("http://app.service.example/api/inquiry", getHeader(), null, MInquiryResult.class, callback);
    }

    /**
     * Does the image work on the calling thread before any network call. PictureUtil.decodeBitmap
     * gets the application context, the fixed long 838860 and the source path. The path it
     * returns, not the original file, is what gets uploaded. If decoding throws, the exception
     * propagates through the declared throws Exception and no request is sent. The type string
     * travels as a normal param next to the file part.
     */
    public void postFile(String type, File image, MCommonCallback<FileUploadResult> callback) throws Exception {
        String compressedPath = PictureUtil.decodeBitmap(MyApplication.getApplication(), 838860L, image.getPath());
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("image", new File(compressedPath));
        postRequest("http://app.service.example/api/images", getHeader(), params, FileUploadResult.class, callback);
    }

    /**
     * This method and the four that follow load single option lists for the used-equipment
     * filters, without header or params.
     */
    public void getBrand(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/brand", null, null, SelectionResult.class, callback);
    }

    public void getAgeLimit(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/ageLimit", null, null, SelectionResult.class, callback);
    }

    public void getPrice(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/price", null, null, SelectionResult.class, callback);
    }

    public void getType(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/type", null, null, SelectionResult.class, callback);
    }

    public void getColor(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/colors", null, null, SelectionResult.class, callback);
    }

    /**
     * Listing filters go out as MHttpParams, with page and keyword last. The response is parsed as
     * EquipmentListResult, the same type used by getSecondhandMarketEquipmentList.
     */
    public void getEquipmentList(int brand, int model, int price, int age, int page, String keyword, MCommonCallback<EquipmentListResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("brand", brand);
        params.put("model", model);
        params.put("price", price);
        params.put("age", age);
        params.put("page", page);
        params.put("keyword", keyword);

        getRequest("http://app.service.example/api/equipment", null, params, EquipmentListResult.class, callback);
    }

    /**
     * Main-screen and second-hand market carousels come from different URLs but parse into the
     * same BannerResult.
     */
    public void getYJJBanner(MCommonCallback<BannerResult> callback) {
        getRequest("http://app.service.example/api/main_carousel", null, null, BannerResult.class, callback);
    }

    public void getSecondhandMarketBanner(MCommonCallback<BannerResult> callback) {
        getRequest("http://app.service.example/api/carousel", null, null, BannerResult.class, callback);
    }

    /**
     * Paged, unauthenticated recommendation list; only page is sent.
     */
    public void getRecommendEquipmentList(int page, MCommonCallback<RecommendEquipmentListResult> callback) {
        HttpParams params = new HttpParams();
        params.put("page", page);

        getRequest("http://app.service.example/api/recommendEquipment", null, params, RecommendEquipmentListResult.class, callback);
    }

    /**
     * The equipment id is placed in the URL path and not repeated in the body. The five booking
     * fields are posted as params with the token header.
     */
    public void bookEquipment(int id, String type, String name, String phone, String time, String info, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("name", name);
        params.put("phone", phone);
        params.put("time", time);
        params.put("info", info);
        postRequest("http://app.service.example/api/equipmentSubscribe/" + id, getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Posts a new listing as fourteen string params under the same p_ keys that editEquipment
     * uses. p_pics is a single string, so images must already have been uploaded and their
     * references joined by the caller.
     */
    public void sellEquipment(String p_allname, String p_brand, String p_model, String p_price, String p_color, String p_gas,
                              String p_year, String p_month, String p_kilometre, String p_country, String p_pics,
                              String p_username, String p_tel, String p_details, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("p_allname", p_allname);
        params.put("p_brand", p_brand);
        params.put("p_model", p_model);
        params.put("p_price", p_price);
        params.put("p_color", p_color);
        params.put("p_gas", p_gas);
        params.put("p_year", p_year);
        params.put("p_month", p_month);
        params.put("p_kilometre", p_kilometre);
        params.put("p_country", p_country);
        params.put("p_pics", p_pics);
        params.put("p_username", p_username);
        params.put("p_tel", p_tel);
        params.put("p_details", p_details);

        postRequest("http://app.service.example/api/sellEquipment", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Public detail lookup with no header; the id is appended to "/api/equipment/".
     */
    public void getEquipmentDetail(int id, MCommonCallback<EquipmentDetailResult> callback) {
        getRequest("http://app.service.example/api/equipment/" + id, null, null, EquipmentDetailResult.class, callback);
    }

    /**
     * Mirrors getEquipmentList's six filters but queries /api/buyEquipment and parses into
     * BuyListResult.
     */
    public void getBuyEquipmentList(int brand, int model, int price, int age, int page, String keyword, MCommonCallback<BuyListResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("brand", brand);
        params.put("model", model);
        params.put("price", price);
        params.put("age", age);
        params.put("page", page);
        params.put("keyword", keyword);

        getRequest("http://app.service.example/api/buyEquipment", null, params, BuyListResult.class, callback);
    }

    public void getBuyEquipmentAgeLimit(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/buyAgeLimit", null, null, SelectionResult.class, callback);
    }

    /**
     * Posts a purchase request with the token header. p_age is sent as an int and the other fields
     * as strings. The put order here differs from the parameter order, which changes only the
     * order fields appear in the form.
     */
    public void postBuyEquipment(String p_brand, String p_model, String p_price, String p_contact_name, String p_contact_tel,
                                 int p_age, String p_kilometre, String p_details, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("p_brand", p_brand);
        params.put("p_model", p_model);
        params.put("p_price", p_price);
        params.put("p_kilometre", p_kilometre);
        params.put("p_contact_name", p_contact_name);
        params.put("p_contact_tel", p_contact_tel);
        params.put("p_age", p_age);
        params.put("p_details", p_details);
        postRequest("http://app.service.example/api/buyEquipment", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * No header is attached, so this detail is fetched anonymously.
     */
    public void getBuyEquipmentDetail(int id, MCommonCallback<BuyDetailResult> callback) {
        getRequest("http://app.service.example/api/buyEquipment/" + id, null, null, BuyDetailResult.class, callback);
    }

    /**
     * Supplier category options for the second-hand market, from /api/dealerCategory.
     */
    public void getSecondhandMarketSupplierType(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/dealerCategory", null, null, SelectionResult.class, callback);
    }

    /**
     * Pages through suppliers with an optional keyword. Plain HttpParams is used here, unlike the
     * MHttpParams of the equipment lists.
     */
    public void getSecondhandMarketSupplierList(int page, String keyword, MCommonCallback<SecondhandMarketSupplierListResult> callback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("keyword", keyword);

        getRequest("http://app.service.example/api/dealer", null, params, SecondhandMarketSupplierListResult.class, callback);
    }

    public void getSecondhandMarketSupplierDetail(int id, MCommonCallback<SecondhandMarketSupplierDetailResult> callback) {
        getRequest("http://app.service.example/api/dealer/" + id, null, null, SecondhandMarketSupplierDetailResult.class, callback);
    }

    /**
     * The supplier id sits between fixed segments: id 9 becomes ".../api/dealer/9/equipment". No
     * paging param is sent.
     */
    public void getSecondhandMarketSupplierGoodList(int id, MCommonCallback<SupplierSellEquipmentsResult> callback) {
        getRequest(String.format("http://app.service.example/api/dealer/%d/equipment", id), null, null, SupplierSellEquipmentsResult.class, callback);
    }

    /**
     * The current user's bookings, paged, with the token header.
     */
    public void getBookList(int page, MCommonCallback<BookListResult> callback) {
        HttpParams params = new HttpParams();
        params.put("page", page);

        getRequest("http://app.service.example/api/subscribe", getHeader(), params, BookListResult.class, callback);
    }

    /**
     * Issues a GET with the token header to the booking's URL and parses the reply as
     * CommonResult. The item is identified only by the id in the path.
     */
    public void delBook(int id, MCommonCallback<CommonResult> callback) {
        getRequest("http://app.service.example/api/subscribe/" + id, getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Paged list of the user's inquiries from /api/inquiryList, with the token header.
     */
    public void getInquiryList(int page, MCommonCallback<InquiryListResult> callback) {
        HttpParams params = new HttpParams();
        params.put("page", page);

        getRequest("http://app.service.example/api/inquiryList", getHeader(), params, InquiryListResult.class, callback);
    }

    /**
     * A GET to the inquiry's own URL under /api/inquiryList, with the token header and a
     * CommonResult reply.
     */
    public void delInquiry(int id, MCommonCallback<CommonResult> callback) {
        getRequest("http://app.service.example/api/inquiryList/" + id, getHeader(), null, CommonResult.class, callback);
    }

    /**
     * The user's own equipment listings, paged, with the header attached.
     */
    public void getSecondhandMarketEquipmentList(int page, MCommonCallback<EquipmentListResult> callback) {
        HttpParams params = new HttpParams();
        params.put("page", page);

        getRequest("http://app.service.example/api/equipmentList", getHeader(), params, EquipmentListResult.class, callback);
    }

    /**
     * A GET with the token header to the equipment path ending in "/delete"; id 6 gives
     * ".../api/equipment/6/delete".
     */
    public void delEquipment(int id, MCommonCallback<CommonResult> callback) {
        getRequest(String.format("http://app.service.example/api/equipment/%d/delete", id), getHeader(), null, CommonResult.class, callback);
    }

    /**
     * The id goes into the path before "/sell", and issell is the single body param, sent as an
     * int exactly as given.
     */
    public void postEquipmentSold(int id, int issell, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("issell", issell);
        postRequest(String.format("http://app.service.example/api/equipment/%d/sell", id), getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Sends the same fourteen p_ fields as sellEquipment, but posts them to the listing's own URL,
     * which carries the id, instead of the create endpoint.
     */
    public void editEquipment(int id, String p_allname, String p_brand, String p_model, String p_price, String p_color, String p_gas,
                              String p_year, String p_month, String p_kilometre, String p_country, String p_pics,
                              String p_username, String p_tel, String p_details, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("p_allname", p_allname);
        params.put("p_brand", p_brand);
        params.put("p_model", p_model);
        params.put("p_price", p_price);
        params.put("p_color", p_color);
        params.put("p_gas", p_gas);
        params.put("p_year", p_year);
        params.put("p_month", p_month);
        params.put("p_kilometre", p_kilometre);
        params.put("p_country", p_country);
        params.put("p_pics", p_pics);
        params.put("p_username", p_username);
        params.put("p_tel", p_tel);
        params.put("p_details", p_details);

        postRequest("http://app.service.example/api/equipment/" + id, getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Loads job-position options for parent id with the header. getJobPosition reaches the same
     * path but accepts a String id.
     */
    public void getPosition(int id, MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/job/" + id, getHeader(), null, SelectionResult.class, callback);
    }

    /**
     * The string id is appended unchanged to "/api/city/", the same path getJobPlace builds from
     * an int.
     */
    public void getPlace(String id, MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/city/" + id, getHeader(), null, SelectionResult.class, callback);
    }

    /**
     * This method and the four that follow load single option lists for the job market, each as an
     * unauthenticated GET without params.
     */
    public void getSalary(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/salary", null, null, SelectionResult.class, callback);
    }

    public void getTag(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/tag", null, null, SelectionResult.class, callback);
    }

    public void getScale(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/mun", null, null, SelectionResult.class, callback);
    }

    public void getNature(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/pr", null, null, SelectionResult.class, callback);
    }

    public void getJobWelfare(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/job_welfare", null, null, SelectionResult.class, callback);
    }

    /**
     * Talent search sends six filters, with salary as a String while the other codes are ints.
     * Unlike most list calls it carries the token header.
     */
    public void getTalentList(int job, int city, String salary, int tag, String keyword, int page, MCommonCallback<TalentListResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("job", job);
        params.put("city", city);
        params.put("salary", salary);
        params.put("tag", tag);
        params.put("keyword", keyword);
        params.put("page", page);
        getRequest("http://app.service.example/api/resume", getHeader(), params, TalentListResult.class, callback);
    }

    /**
     * Resume detail for a talent entry, fetched with the token header.
     */
    public void getTalentDetail(int id, MCommonCallback<TalentDetailResult> callback) {
        getRequest("http://app.service.example/api/resume/" + id, getHeader(), null, TalentDetailResult.class, callback);
    }

    /**
     * The reported item's id goes in the path, and only reason is posted in the body.
     */
    public void postReport(int id, String reason, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("reason", reason);
        postRequest("http://app.service.example/api/report/" + id, getHeader(), params, CommonResult.class, callback);
    }

    /**
     * id in the path names the interview target, while jobid and the contact, time and address
     * fields are posted as params with the header.
     */
    public void postInterview(int id, int jobid, String linkman, String linktel, String content, String intertime, String address, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("jobid", jobid);
        params.put("linkman", linkman);
        params.put("linktel", linktel);
        params.put("content", content);
        params.put("intertime", intertime);
        params.put("address", address);
        postRequest("http://app.service.example/api/interview/" + id, getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Interview-related options, loaded with the header and parsed into SelectionResult.
     */
    public void getInterviewImf(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/announcing", getHeader(), null, SelectionResult.class, callback);
    }

    /**
     * Confirmation is a GET with the token header to the interview's URL, the same
     * "/api/interview/" base that postInterview posts to.
     */
    public void getInterviewConfirm(int id, MCommonCallback<CommonResult> callback) {
        getRequest("http://app.service.example/api/interview/" + id, getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Job search sends six filters with the header. salary is a String here as in getTalentList,
     * and welfare replaces tag.
     */
    public void getJobList(int city, String salary, int job, int welfare, String keyword, int page, MCommonCallback<JobListResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("city", city);
        params.put("salary", salary);
        params.put("job", job);
        params.put("welfare", welfare);
        params.put("keyword", keyword);
        params.put("page", page);
        getRequest("http://app.service.example/api/position", getHeader(), params, JobListResult.class, callback);
    }

    public void getJobDetail(int id, MCommonCallback<JobDetailResult> callback) {
        getRequest("http://app.service.example/api/position/" + id, getHeader(), null, JobDetailResult.class, callback);
    }

    /**
     * Submits resume eid to position id: the position goes in the path and the resume id in the
     * body.
     */
    public void postResumeSubmission(int id, int eid, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("eid", eid);
        postRequest("http://app.service.example/api/position/" + id, getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Lists the user's resumes as selectable options via SelectionResult.
     */
    public void getPersonalResume(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/user/resume", getHeader(), null, SelectionResult.class, callback);
    }

    /**
     * Follow and unfollow post with no body; only the path suffix differs, so id 3 hits
     * ".../position/3/follow" or ".../position/3/unfollow".
     */
    public void collectJobs(int id, MCommonCallback<CommonResult> callback) {
        postRequest(String.format("http://app.service.example/api/position/%d/follow", id), getHeader(), null, CommonResult.class, callback);
    }

    public void cancelCollectJobs(int id, MCommonCallback<CommonResult> callback) {
        postRequest(String.format("http://app.service.example/api/position/%d/unfollow", id), getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Bulk unfollow sends every id in the single ids string. Its format is set by the caller and
     * forwarded unchanged.
     */
    public void cancelCollectJobsAlot(String ids, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("ids", ids);
        postRequest("http://app.service.example/api/position/unfollow", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Company search with seven params, mun, pr, city, job, welfare, keyword and page, using the
     * same short keys as the getScale and getNature option endpoints' paths.
     */
    public void getCompanyList(int mun, int pr, int city, int job, int welfare, String keyword, int page, MCommonCallback<TalentCompanyResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("mun", mun);
        params.put("pr", pr);
        params.put("city", city);
        params.put("job", job);
        params.put("welfare", welfare);
        params.put("keyword", keyword);
        params.put("page", page);
        getRequest("http://app.service.example/api/jobCompany", getHeader(), params, TalentCompanyResult.class, callback);
    }

    public void getJobCompanyDetail(int id, MCommonCallback<JobCompanyDetailResult> callback) {
        getRequest("http://app.service.example/api/jobCompany/" + id, getHeader(), null, JobCompanyDetailResult.class, callback);
    }

    /**
     * Jobs posted by one company: id 21 maps to ".../api/jobCompany/21/job", fetched with the
     * header and no paging.
     */
    public void getCompanyJobList(int id, MCommonCallback<CompanyJobsResult> callback) {
        getRequest(String.format("http://app.service.example/api/jobCompany/%d/job", id), getHeader(), null, CompanyJobsResult.class, callback);
    }

    /**
     * Follows a company with a header-only POST. The matching unfollow below differs only in its
     * final path segment.
     */
    public void focusCompany(int id, MCommonCallback<CommonResult> callback) {
        postRequest(String.format("http://app.service.example/api/company/%d/follow", id), getHeader(), null, CommonResult.class, callback);
    }

    public void cancelFocusCompany(int id, MCommonCallback<CommonResult> callback) {
        postRequest(String.format("http://app.service.example/api/company/%d/unfollow", id), getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Filters the user's application records by the browse flag, sent as an int param.
     */
    public void getApplyRecordList(int browse, MCommonCallback<ApplyRecordResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("browse", browse);
        getRequest("http://app.service.example/api/userJob", getHeader(), params, ApplyRecordResult.class, callback);
    }

    public void getApplyFeedback(MCommonCallback<ApplyFeedbackResult> callback) {
        getRequest("http://app.service.example/api/browse", getHeader(), null, ApplyFeedbackResult.class, callback);
    }

    public void getPositionCollections(MCommonCallback<CollectionJobsResult> callback) {
        getRequest("http://app.service.example/api/positionCollections", getHeader(), null, CollectionJobsResult.class, callback);
    }

    /**
     * Applies one resume (eid) to several positions at once, whose ids are packed into the single
     * ids string.
     */
    public void postResumeALot(int eid, String ids, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("eid", eid);
        params.put("ids", ids);
        postRequest("http://app.service.example/api/position/resume", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Paged list of companies the user follows in the talent market.
     */
    public void getFollowCompanyListForTalentMarket(int page, MCommonCallback<FollowCompanyListForTalentMarketResult> callback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        getRequest("http://app.service.example/api/companyFollow", getHeader(), params, FollowCompanyListForTalentMarketResult.class, callback);
    }

    /**
     * Despite the name, it posts the ids string to /api/company/unfollow, so the listed companies
     * are unfollowed in one request.
     */
    public void followCompanyListForTalentMarket(String ids, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("ids", ids);
        postRequest("http://app.service.example/api/company/unfollow", getHeader(), params, CommonResult.class, callback);
    }

    public void getResumeBaseInfo(MCommonCallback<ResumeBaseResult> callback) {
        getRequest("http://app.service.example/api/user/resumeInfo", getHeader(), null, ResumeBaseResult.class, callback);
    }

    /**
     * Creates a resume from nineteen string fields, which combine the base-info keys of
     * editResumeBase with the expectation keys of editResumeExpect, in one POST to
     * /api/user/resume.
     */
    public void createResume(String name, String sex, String birthday, String living, String edu, String exp,
                             String telphone, String email, String uname, String hy, String job_classid,
                             String provinceid, String cityid, String three_cityid, String minsalary, String maxsalary,
                             String jobstatus, String type, String report, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("living", living);
        params.put("edu", edu);
        params.put("exp", exp);
        params.put("telphone", telphone);
        params.put("email", email);
        params.put("uname", uname);
        params.put("hy", hy);
        params.put("job_classid", job_classid);
        params.put("provinceid", provinceid);
        params.put("cityid", cityid);
        params.put("three_cityid", three_cityid);
        params.put("minsalary", minsalary);
        params.put("maxsalary", maxsalary);
        params.put("jobstatus", jobstatus);
        params.put("type", type);
        params.put("report", report);
        postRequest("http://app.service.example/api/user/resume", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * The String id is concatenated straight onto the path, and the POST carries only the header.
     */
    public void delResume(String id, MCommonCallback<CommonResult> callback) {
        postRequest("http://app.service.example/api/user/resumeDel/" + id, getHeader(),
                null, CommonResult.class, callback);
    }

    public void getResumeList(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/vita", getHeader(), null, SelectionResult.class, callback);
    }

    public void getResumeDetail(int id, MCommonCallback<ResumeDetailResult> callback) {
        getRequest("http://app.service.example/api/user/resume/" + id, getHeader(), null, ResumeDetailResult.class, callback);
    }

    /**
     * Both the numeric id and the name string are formatted into the path, with name inserted as
     * is. id 7 with name "work" yields ".../resume/delete/7/work", and ids goes in the body.
     */
    public void delExperience(int id, String name, String ids, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("ids", ids);
        postRequest(String.format("http://app.service.example/api/user/resume/delete/%d/%s", id, name), getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Updates the base section of resume id, posting fifteen string fields with the header. id 5
     * targets ".../user/resume/5/info".
     */
    public void editResumeBase(int id, String name, String sex, String birthday, String living, String edu, String exp,
                               String telphone, String email, String height, String nationality, String weight,
                               String marriage, String domicile, String qq, String homepage, MCommonCallback<CommonResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("living", living);
        params.put("edu", edu);
        params.put("exp", exp);
        params.put("telphone", telphone);
        params.put("email", email);
        params.put("height", height);
        params.put("nationality", nationality);
        params.put("weight", weight);
        params.put("marriage", marriage);
        params.put("domicile", domicile);
        params.put("qq", qq);
        params.put("homepage", homepage);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/info", id), getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Updates the job-expectation section of resume id. It sends the same eleven expectation keys
     * that createResume includes.
     */
    public void editResumeExpect(int id, String name, String hy, String job_classid, String provinceid, String cityid,
                                 String three_cityid, String minsalary, String maxsalary, String jobstatus, String type,
                                 String report, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("hy", hy);
        params.put("job_classid", job_classid);
        params.put("provinceid", provinceid);
        params.put("cityid", cityid);
        params.put("three_cityid", three_cityid);
        params.put("minsalary", minsalary);
        params.put("maxsalary", maxsalary);
        params.put("jobstatus", jobstatus);
        params.put("type", type);
        params.put("report", report);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/expect", id), getHeader(), params, CommonResult.class, callback);
    }

    /**
     * This method and the five after it each post one opaque "data" string to a section path of
     * resume id. Only the last segment changes: work, edu, project, training, skill or other.
     */
    public void editResumeWork(int id, String data, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("data", data);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/work", id), getHeader(), params, CommonResult.class, callback);
    }

    public void editResumeEdu(int id, String data, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("data", data);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/edu", id), getHeader(), params, CommonResult.class, callback);
    }

    public void editResumeProject(int id, String data, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("data", data);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/project", id), getHeader(), params, CommonResult.class, callback);
    }

    public void editResumeTraining(int id, String data, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("data", data);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/training", id), getHeader(), params, CommonResult.class, callback);
    }

    public void editResumeSkill(int id, String data, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("data", data);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/skill", id), getHeader(), params, CommonResult.class, callback);
    }

    public void editResumeOther(int id, String data, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("data", data);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/other", id), getHeader(), params, CommonResult.class, callback);
    }

    /**
     * The self-description section differs from its siblings by sending description and tag as two
     * separate fields instead of one data blob.
     */
    public void editResumeDes(int id, String description, String tag, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("description", description);
        params.put("tag", tag);
        postRequest(String.format("http://app.service.example/api/user/resume/%d/description", id), getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Sets the user's type for the second-hand market. editJobUser sends the same single usertype
     * field to the job-market endpoint instead.
     */
    public void editSecondhandMarketUser(String usertype, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("usertype", usertype);
        postRequest("http://app.service.example/api/old/user", getHeader(), params, CommonResult.class, callback);
    }

    public void editJobUser(String usertype, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("usertype", usertype);
        postRequest("http://app.service.example/api/job/user", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * This method and the six after it load resume-form option lists with the header, each parsed
     * into SelectionResult.
     */
    public void getEducation(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/userEdu", getHeader(), null, SelectionResult.class, callback);
    }

    public void getWork(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/userWord", getHeader(), null, SelectionResult.class, callback);
    }

    public void getArriveTime(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/userReport", getHeader(), null, SelectionResult.class, callback);
    }

    public void getJobStatus(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/userJobStatus", getHeader(), null, SelectionResult.class, callback);
    }

    public void getJobPosition(String id, MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/job/" + id, getHeader(), null, SelectionResult.class, callback);
    }

    public void getIndustry(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/userHy", getHeader(), null, SelectionResult.class, callback);
    }

    public void getJobPlace(int id, MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/city/" + id, getHeader(), null, SelectionResult.class, callback);
    }

    public void getJobNature(MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/userType", getHeader(), null, SelectionResult.class, callback);
    }

    /**
     * Reads the current qualification record; auth posts new details to the same /api/aptitude
     * URL.
     */
    public void getAuthImf(MCommonCallback<AuditImfResult> callback) {
        getRequest("http://app.service.example/api/aptitude", getHeader(), null, AuditImfResult.class, callback);
    }

    /**
     * Submits company qualification details. The licence and legal-person values are strings, so
     * any images must already have been uploaded and their references passed here.
     */
    public void auth(String business_license_pic, String legal_person_a, String legal_person_b,
                     String public_account_num, String public_account_bank, String public_account_name,
                     String public_account_tel, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("business_license_pic", business_license_pic);
        params.put("legal_person_a", legal_person_a);
        params.put("legal_person_b", legal_person_b);
        params.put("public_account_num", public_account_num);
        params.put("public_account_bank", public_account_bank);
        params.put("public_account_name", public_account_name);
        params.put("public_account_tel", public_account_tel);
        postRequest("http://app.service.example/api/aptitude", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Posts the single money string to /api/checkMoney with the token header.
     */
    public void authMoney(String money, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("money", money);
        postRequest("http://app.service.example/api/checkMoney", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * This list pages by the start value instead of a page number.
     */
    public void getMyInquiry(int start, MCommonCallback<MInquiryListResult> callback) {
        MHttpParams params = new MHttpParams();
        params.put("start", start);
        getRequest("http://app.service.example/api/mybusiness", getHeader(), params, MInquiryListResult.class, callback);
    }

    /**
     * Passes an empty MHttpParams instead of null, so getRequest still prints a params log line
     * with no entries.
     */
    public void getMyQuotation(MCommonCallback<MQuotationListResult> callback) {
        MHttpParams params = new MHttpParams();
        getRequest("http://app.service.example/api/myOffer", getHeader(), params, MQuotationListResult.class, callback);
    }

    public void getMyPriceList(int id, MCommonCallback<MPriceListResult> callback) {
        getRequest("http://app.service.example/api/mybusiness/" + id, getHeader(), null, MPriceListResult.class, callback);
    }

    /**
     * Picks company uid for the user's inquiry id: id 4 and uid 30 post uid=30 to
     * ".../mybusiness/4/enterprises".
     */
    public void selectPriceCompany(int id, int uid, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        postRequest(String.format("http://app.service.example/api/mybusiness/%d/enterprises", id), getHeader(), params, CommonResult.class, callback);
    }

    /**
     * A GET with the token header, built with String.format, to the same URL that getMyPriceList
     * reads with the id appended.
     */
    public void delMyInquiry(int id, MCommonCallback<CommonResult> callback) {
        getRequest(String.format("http://app.service.example/api/mybusiness/%d", id), getHeader(), null, CommonResult.class, callback);
    }

    public void getMyMessageList(MCommonCallback<MMessageResult> callback) {
        getRequest("http://app.service.example/api/mymessage", getHeader(), null, MMessageResult.class, callback);
    }

    /**
     * Sends the old password and the new pair with the token header; the confirmation field is
     * passed through unchecked.
     */
    public void revisePassword(String old_password, String password, String password_confirmation, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("old_password", old_password);
        params.put("password", password);
        params.put("password_confirmation", password_confirmation);
        postRequest("http://app.service.example/api/user/password", getHeader(), params, CommonResult.class, callback);
    }

    /**
     * Changes the bound phone: posts both numbers, the current password and the verification pair,
     * with the token header.
     */
    public void revisePhone(String old_phone, String phone, String password, String verification_key,
                            String verification_code, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("old_phone", old_phone);
        params.put("phone", phone);
        params.put("password", password);
        params.put("verification_key", verification_key);
        params.put("verification_code", verification_code);

        postRequest("http://app.service.example/api/user/phone", getHeader(), params, CommonResult.class, callback);
    }

    public void getMyFocusList(MCommonCallback<MFocusResult> callback) {
        getRequest("http://app.service.example/api/myfollow", getHeader(), null, MFocusResult.class, callback);
    }

    /**
     * Follow is a header-only POST to /api/myfollow/{id}, while unfollow below is a GET to
     * /api/myUnfollow/{id}.
     */
    public void myFocusCompany(int id, MCommonCallback<CommonResult> callback) {
        postRequest("http://app.service.example/api/myfollow/" + id, getHeader(), null, CommonResult.class, callback);
    }

    public void myCancelFocusCompany(int id, MCommonCallback<CommonResult> callback) {
        getRequest("http://app.service.example/api/myUnfollow/" + id, getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Bulk unfollow sends the ids string to /api/myUnAllfollow in one POST.
     */
    public void myCancelFocusCompanyALot(String ids, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("ids", ids);
        postRequest("http://app.service.example/api/myUnAllfollow", getHeader(), params, CommonResult.class, callback);
    }

    public void getMyCollectionList(MCommonCallback<MCollectionListResult> callback) {
        getRequest("http://app.service.example/api/inquiryCollect", getHeader(), null, MCollectionListResult.class, callback);
    }

    /**
     * Collecting is a POST to /api/wholeFollow/{id}, and the single-item undo below is a GET to
     * /api/wholeUnFollow/{id}.
     */
    public void myCollectInquiry(int id, MCommonCallback<CommonResult> callback) {
        postRequest("http://app.service.example/api/wholeFollow/" + id, getHeader(), null, CommonResult.class, callback);
    }

    public void myCancelCollectInquiry(int id, MCommonCallback<CommonResult> callback) {
        getRequest("http://app.service.example/api/wholeUnFollow/" + id, getHeader(), null, CommonResult.class, callback);
    }

    /**
     * Despite the name, it posts ids to /api/wholeUnAllFollow, the bulk counterpart of
     * myCancelCollectInquiry.
     */
    public void myCancelCollectCompanyALot(String ids, MCommonCallback<CommonResult> callback) {
        HttpParams params = new HttpParams();
        params.put("ids", ids);
        postRequest("http://app.service.example/api/wholeUnAllFollow", getHeader(), params, CommonResult.class, callback);
    }

    public void getOrderList(MCommonCallback<MOrderListResult> callback) {
        getRequest("http://app.service.example/api/myOrder", getHeader(), null, MOrderListResult.class, callback);
    }

    /**
     * Summary data for the personal center page, loaded with the header.
     */
    public void getPersonalCenterImf(MCommonCallback<PersonalCenterResult> callback) {
        getRequest("http://app.service.example/api/personalCenter", getHeader(), null, PersonalCenterResult.class, callback);
    }

    /**
     * News detail under /api/category/news/{id}, fetched without the header, unlike most
     * personal-center calls.
     */
    public void getPersonalNewsDetail(int id, MCommonCallback<PersonalNewsDetailResult> callback) {
        getRequest("http://app.service.example/api/category/news/" + id, null, null, PersonalNewsDetailResult.class, callback);
    }

    /**
     * The category int is appended to "/api/filtrate/", so category 2 loads the filter options at
     * ".../api/filtrate/2" without a header.
     */
    public void getSupplierClassificationSelection(int category, MCommonCallback<SelectionResult> callback) {
        getRequest("http://app.service.example/api/filtrate/" + category, null, null, SelectionResult.class, callback);
    }
}
