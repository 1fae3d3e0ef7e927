/*
 * Runs the backend calls of a loan application: feedback, confirmations, credit-report and phone
 * checks, merchant ids, banks, industries, files, messages, and the creation and update of
 * applications and credit. Each public request method builds an IExecutor and hands it to
 * startCall. Inside, a fresh BusinessNao or UserNao is built from the current context and handler,
 * and tagName labels the step. The reply is converted with Convert into handler fields, and
 * handler.sendEmptyMessage(code) signals the caller. Many flows also rewrite the app-wide cache
 * entries userInfo, creditData and creditInfo, and later steps read ids back out of them, so the
 * order of cache writes matters. setValue must run before any request method, because only
 * setValue creates startCall.
 */
package com.calnefen.sys.newnetwork;

import android.content.Context;

import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.others.LinkPage;
import com.calnefen.sys.widget.XXTEA2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BusinessServices {
    /**
     * Reassigned at the start of every executor that calls the business endpoints, so it holds the
     * object of the most recent request; only the executors read it.
     */
    private BusinessNao business;
    private Context context;
    /**
     * Carries results back to the caller: executors write resultMap, resultList, tempMap or
     * resultString on it before signalling, so the caller reads those fields when the message
     * arrives.
     */
    private CustomHandler handler;
    /**
     * One message code serves every request on this instance; executors read the field when they
     * signal, so a setCode made before that moment changes the code they send.
     */
    private int code;
    private static final int accessRate = 5000;
    private UserNao user;
    /**
     * Null until setValue runs, and every request method dereferences it, so calling a request
     * method first throws a NullPointerException.
     */
    private CallFunction startCall = null;
    /**
     * Used only to serialize the optional industry filter map into JSON in getIndustrylists.
     */
    private Gson gson = new Gson();
    /** 是否第1次提交信审 **/
    public static boolean isFirst = false;

    private Lock lock = new ReentrantLock();//锁对象

    /**
     * 设置上下文、回调处理器和消息码
     */
    public void setValue(Context context, CustomHandler handler, int code) {
        this.context = context;
        this.handler = handler;
        this.code = code;

        // CallFunction keeps the handler passed here; a later setHandler changes the field the
        // executors write into, but not the handler held by startCall.
        startCall = new CallFunction(handler);
    }

    public void setHandler(CustomHandler handler) {
        // Executors read this field when they run, not when they are handed to startCall, so
        // results go to whichever handler is set at that moment.
        this.handler = handler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 意见反馈
     *
     * @param mobile
     * @param content
     * @param images
     */
    public void feedback(final String mobile, final String content,
                         final List<String> images) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                // Feedback goes through UserNao rather than BusinessNao; the converted reply
                // replaces resultMap before the signal.
                user = new UserNao(context, handler);
                user.tagName = "意见反馈";
                handler.resultMap = Convert.convertMap(user.feedback(mobile, content,
                        images));
                handler.sendEmptyMessage(code);
            }
        });
    }


    /**
     * 获取确认书
     *
     * @param applicationId
     */
    public void getAffirmloads(final String applicationId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取确认书";
                // Only resultList is written here; resultMap keeps whatever an earlier request
                // left in it.
                handler.resultList = Convert.convertListObject(business
                        .GetAffirmloans(applicationId));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 获取邀请记录
     *
     * @param userId
     */
    public void getInviteHistory(final String userId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取激请记录";
                // The invitation history comes back as a map, so it lands in resultMap, not
                // resultList.
                handler.resultMap = Convert.convertMap(business.GetInviteHistory(userId));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 提交确认书
     *
     * @param type
     * @param applicationId
     * @param code
     */
    public void submitAffirmloans(final String type, final String applicationId,
                                  final String code) {

        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "提交确认书";
                // The credit record is fetched with the applicationId held in cached userInfo,
                // while the applicationId argument goes only to submitAffirmloads; creditData is
                // cached before the submit runs, so it reflects the state fetched just before
                // submission.
                String appId = MyApplication.getApplication().getLocalCache()
                        .getMap("userInfo").get("applicationId").toString().trim();
                Map<String, Object> creditData = Convert.convertMap(business
                        .getNewCredit(appId));
                MyApplication.getApplication().getLocalCache().putMap("creditData", creditData);
                handler.resultMap = Convert.convertMap(business.submitAffirmloads(type,
                        applicationId, code));
                // The parameter named code shadows the message-code field inside this executor, so
                // the field must be named through BusinessServices.this; a plain code would be the
                // confirmation-code string, and the call would not compile.
                handler.sendEmptyMessage(BusinessServices.this.code);
            }
        });
    }

    /**
     * 查询对账单
     *
     * @param cvId
     */
    public void getRefundDetails(final String cvId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "查询对帐单";
                // The statement for cvId is converted to a list of maps and placed in resultList.
                handler.resultList = Convert.convertListObject(business.getRefundDetail(cvId));
                handler.sendEmptyMessage(code);

            }
        });

    }

    /**
     * 查询红包
     *
     * @param userId
     */
    public void queryCoupons(final String userId) {

        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "查询红包";
                // Coupons for userId become resultList; resultMap is left untouched.
                handler.resultList = Convert.convertListObject(business.queryCoupons(userId));
                handler.sendEmptyMessage(code);
            }
        });

    }

    /**
     * 获取上传文件
     *
     * @param userId
     */
    public void queryUploadFileList(final String userId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取文件清单";
                // The whole reply stays in tempMap and only its results entry is converted into
                // resultList, so a caller can read both the list and the other fields of the
                // reply.
                handler.tempMap = Convert.convertMap(business.getUploadFiles(userId));
                handler.resultList = Convert.convertListObject(
                        handler.tempMap.get("results"));
                handler.sendEmptyMessage(code);

            }
        });

    }

    /**
     * 获取征信验证码
     */
    public void getZXPicCode() {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取征信验证码";
                // The captcha reply is taken as a map; no cache entry is touched.
                handler.resultMap = Convert.convertMap(business.getZXPicCode());
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 获取征信报告
     *
     * @param param
     * @param applicationId
     */
    public void getZXData(final Map<String, String> param,
                          final String applicationId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                Map<String, String> pm = new HashMap<String, String>();
                pm.put("p", "cvbaoli-"
                        + XXTEA2.encryptToBase64String(new Gson().toJson(param),
                        "YOUR_ZX_ENCRYPT_KEY"));
                business = new BusinessNao(context, handler);
                business.tagName = "获取征信报告";
                // The raw param map and the applicationId argument go to getZXData. The credit
                // record for the same applicationId is then fetched and cached as creditData
                // before the signal, so the handler sees the cache as it stands after the report
                // request.
                handler.resultMap = Convert.convertMap(business.getZXData(param,
                        applicationId));
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("creditData",
                                Convert.convertMap(business.getNewCredit(applicationId)));
                handler.sendEmptyMessage(code);
            }
        });

    }

    /**
     * 请求聚信力验证码
     *
     * @param pm
     */
    public void JXLGetVerityCode(final Map<String, String> pm, final String userId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "聚信力验证";
                // The form keys name, id_card_num, account and password are renamed to the server
                // field names ownerName, ownerSSN, mobilePhone and password. The applicationId
                // sent comes from cached userInfo, not from an argument.
                Map<String, Object> npm = new HashMap<String, Object>();
                npm.put("ownerName", pm.get("name"));
                npm.put("ownerSSN", pm.get("id_card_num"));
                npm.put("mobilePhone", pm.get("account"));
                npm.put("password", pm.get("password"));
                String applicationId = MyApplication.getApplication().getLocalCache()
                        .getMap("userInfo").get("applicationId").toString();
                // This request is sent without the shared Content-Type header. resetHeader
                // restores the defaults once the call returns or fails.
                Config.header.remove("Content-Type");
                try {
                    handler.resultMap = Convert.convertMap(business.JXLGetVerityCode(npm,
                            applicationId));
                } finally {
                    Config.resetHeader();
                }
                // After the verification call, npm loses mobilePhone and password, so only
                // ownerName and ownerSSN are sent as the user-info update for the userId argument.
                user = new UserNao(context, handler);
                user.tagName = "更新聚信力标志";
                npm.remove("mobilePhone");
                npm.remove("password");
                user.updateUserInfo(userId, npm);
                // 更新用户信息
                user.tagName = "获取用户信息";
                // The user record fetched after the update replaces cached userInfo before the
                // signal, so the handler reads the post-update state.
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("userInfo",
                                Convert.convertMap(user.getUserInfo(userId)));
                handler.sendEmptyMessage(code);
            }
        });
    }

    public void JXLSubmit(final Map<String, String> pm) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                user = new UserNao(context, handler);
                // Both the user id (objectId) and applicationId are read from cached userInfo
                // here, so that entry must already hold the current user's record when this runs.
                String userId = MyApplication.getApplication().getLocalCache()
                        .getMap("userInfo").get("objectId").toString();
                // pm keys are copied under server names: id_card_num to ownerSSN and account to
                // mobilePhone, with password, token, website and captcha kept as they are. Unlike
                // JXLGetVerityCode, no name is sent.
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("ownerSSN", pm.get("id_card_num"));
                param.put("mobilePhone", pm.get("account"));
                param.put("password", pm.get("password"));
                param.put("token", pm.get("token"));
                param.put("website", pm.get("website"));
                param.put("captcha", pm.get("captcha"));
                String applicationId = MyApplication.getApplication().getLocalCache()
                        .getMap("userInfo").get("applicationId").toString();
                business.tagName = "聚信力第二步验证";
                // This removes id_card_num from the caller's own map; param already holds the
                // value as ownerSSN, so the request is unaffected.
                pm.remove("id_card_num");
                handler.resultMap = Convert.convertMap(business.JXLSubmit(param, applicationId));
                // Of the six keys in param, stripping these five leaves only ownerSSN, which is
                // all the following user-info update sends.
                param.remove("mobilePhone");
                param.remove("password");
                param.remove("token");
                param.remove("website");
                param.remove("captcha");
                user.tagName = "正在获取最新用户信息";
                user.updateUserInfo(userId, param);
                user.tagName = "获取最新用户信息";
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("userInfo",
                                Convert.convertMap(user.getUserInfo(userId)));
                handler.sendEmptyMessage(code);
            }
        });
    }

    public void getMidList(final String creditId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取商户编号";
                // The merchant ids for creditId become resultList.
                handler.resultList = Convert.convertListObject(business.getMid(creditId));
                handler.sendEmptyMessage(code);
            }
        });
    }

    public void addMid(final String creditId, final String mid) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "添加商户编号";
                // The reply to adding mid under creditId replaces resultMap.
                handler.resultMap = Convert.convertMap(business.addMid(creditId, mid));
                handler.sendEmptyMessage(code);
            }
        });
    }

    public void UpdateMid(final String creditId, final String mid,
                          final String selectedAmt) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "更新商户编号";
                // selectedAmt is passed through as a string together with the merchant id and
                // credit id.
                handler.resultMap = Convert.convertMap(business.UpdateMid(creditId, mid,
                        selectedAmt));
                handler.sendEmptyMessage(code);
            }
        });
    }

    public void getQuestion(final String mid, final String creditId) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取MID的验证问题";
                // The verification question for this merchant id and credit id is returned as a
                // map in resultMap.
                handler.resultMap = Convert.convertMap(business.getQuestion(mid, creditId));
                handler.sendEmptyMessage(code);
            }
        });
    }

    public void getAddress(final String address) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取地理位置";
                // The address string is sent as given, and the location reply becomes resultMap.
                handler.resultMap = Convert.convertMap(business.getAddress(address));
                handler.sendEmptyMessage(code);
            }
        });
    }

    public void getPlanFundTerm(final LinkPage pg) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取融资期限的列表";
                // No message is sent. The caller watches pg.flag, which is set only after setData,
                // so it turns true once the data is stored. As a side effect, resultList is
                // overwritten with the fetched terms.
                handler.resultList = Convert.convertListObject(business
                        .getPlanFundTerm());
                pg.setData(convertMapToObject(handler.resultList));
                pg.flag = true;
                Utiltools.print("数据获取完成");
            }
        });
    }

    /**
     * 获取银行列表
     */
    public void getBankLists(final String type, final String bankName) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取银行列表";
                handler.resultMap = Convert.convertMap(business.getBankLists(type,
                        bankName));
                // The full reply stays in resultMap, while its results entry is cast without
                // conversion and becomes resultList.
                handler.resultList = (List<Map<String, Object>>) handler.resultMap
                        .get("results");
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 获取银行列表
     */
    public void getBankLists(final String type) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取银行列表";
                // Same request as the two-argument overload, with bankName passed as null.
                handler.resultMap = Convert.convertMap(business.getBankLists(type,
                        null));
                handler.resultList = (List<Map<String, Object>>) handler.resultMap
                        .get("results");
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 根据ID获取确认书
     */
    public void getConfirmLists(final String applicationId, final String type) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                // type must parse as an integer, or parseInt throws NumberFormatException before
                // any request is sent. A value other than 1, 2 or 3 only logs a note and leaves
                // tagName unset here, but the request still goes out with that type.
                switch (Integer.parseInt(type)) {
                    case 1:
                        business.tagName = "获取申请信息";
                        break;
                    case 2:
                        business.tagName = "获取融资方案";
                        break;
                    case 3:
                        business.tagName = "获取融资保理通知书";
                        break;
                    default:
                        Utiltools.print("无效的type,type值只能为1，2，3");

                        break;
                }
                handler.resultList = Convert.convertListObject(business.getConfirmLists(
                        applicationId, type));
                // The reply is a list whose first element holds an items entry, and that inner
                // list replaces resultList; for example, [{items:[a,b]}] becomes [a,b]. An empty
                // reply stays an empty list.
                if (handler.resultList.size() > 0) {
                    handler.resultList = Convert.convertListObject(handler.resultList
                            .get(0).get("items"));
                }

                handler.sendEmptyMessage(code);
            }

        });
    }

    /**
     * 获取经营类目分类
     */
    public void getIndustrylists(final LinkPage link,
                                 final String industryGId, final String industryPId,
                                 final String merchantId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取一级分类";
                // Only non-null ids enter the filter. With industryGId "12" and the others null,
                // the request gets {"industryGId":"12"}. With all three null, the map is empty and
                // null is sent instead of JSON.
                Map<String, Object> param = new HashMap<String, Object>();
                if (industryGId != null) {
                    param.put("industryGId", industryGId);
                }
                if (industryPId != null) {
                    param.put("industryPId", industryPId);
                }
                if (merchantId != null) {
                    param.put("merchantId", merchantId);
                }
                // The converted list is widened for LinkPage and stored; as in getPlanFundTerm,
                // completion is shown by link.flag rather than a handler message.
                link.setData(convertMapToObject(Convert.convertListObject(business
                        .getIndustrylists(param.size() == 0 ? null : gson.toJson(param)))));
                Utiltools.print(link.getData().toString());
                link.flag = true;
                Utiltools.print("数据获取完成");
            }
        });
    }

    /**
     * 转换Map类型到List
     *
     * @param map
     * @return
     */
    private List<Object> convertMapToObject(List<Map<String, Object>> map) {
        // Copies each map reference into a new List<Object>; the maps themselves are not copied. A
        // null argument makes the for-each loop throw a NullPointerException.
        List<Object> temp = new ArrayList<Object>();
        for (Map<String, Object> mp : map) {
            temp.add(mp);
        }
        return temp;
    }

    /**
     * 根据营业执照号获取法人信息
     */
    public void getEnterpriseInfo(final String bizResigterNo) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "根据营业执照号获取法人信 息";
                // Looks up the enterprise by registration number alone; the two-argument overload
                // adds the industry category to the same lookup.
                handler.resultMap = Convert.convertMap(business.getEnterpriseInfo(bizResigterNo));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 根据营业执照号和经营类目获取法人信息
     *
     * @param bizResigterNo
     * @param industryCId
     */
    public void getEnterpriseInfo(final String bizResigterNo,
                                  final String industryCId) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "根据营业执照号获取法人信 息";
                // Same as the one-argument overload, but the industry category id also goes to the
                // request.
                handler.resultMap = Convert.convertMap(business.getEnterpriseInfo(
                        bizResigterNo, industryCId));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadPicture(final String userId, final String filetype,
                              final String filename, final byte[] data) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "正在上传文件";
                // The byte array is passed as given, together with the user id, file type and file
                // name, and the upload reply becomes resultMap.
                handler.resultMap = Convert.convertMap(business.uploadFile(userId,
                        filetype, filename, data));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 删除指定的文件
     */
    public void DeleteUploadFile(final String userId, final String fileObjectId) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "正在删除文件";
                // Deletes the file with this object id for the user and reports the reply in
                // resultMap.
                handler.resultMap = Convert.convertMap(business.DeleteUploadFile(userId,
                        fileObjectId));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 获取指定类型的补件
     */
    public void getOtherFile(final String userId, final String typeName) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "正在查询补件列表";
                // The reply map is kept in resultMap, and its results entry, converted, becomes
                // resultList.
                handler.resultMap = Convert.convertMap(business.GetCheckFileLists(userId,
                        typeName));
                handler.resultList = Convert.convertListObject(handler.resultMap
                        .get("results"));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 根据文件id来查询文件
     */
    public void getListFileById(final String userId,
                                final String fileObjectId, final String tagName) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "正在查询分类文件清单";
                // Unlike the other calls, this reply is stored without Convert.convertMap, so
                // getListFileById must already return a map. The tagName argument is sent with the
                // request and does not change business.tagName.
                handler.resultMap = business.getListFileById(userId, fileObjectId, tagName);
                handler.resultList = Convert.convertListObject(handler.resultMap
                        .get("results"));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 修改用户申请信息
     */
    public void UpdateAapplication(final String applicationId,
                                   final String userId, final String ip,
                                   final String blackBox,
                                   final Map<String, Object> param) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                user = new UserNao(context, handler);
                user.tagName = "正在更新用户信息";
                // With a null param, the user update and userInfo refresh are skipped, but the
                // credit steps below still run against whatever userInfo is already cached.
                if (param != null) {
                    user.updateUserInfo(userId, param, ip, blackBox);
                    user.tagName = "获取用户信息";
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("userInfo",
                                    Convert.convertMap(user.getUserInfo(userId)));
                }
                // 创建授信
                MMap<String, Object> creditData = MyApplication.getApplication()
                        .getLocalCache().getMap("creditData");
                String creditId;
                // A missing creditId is read through the default "", so missing or blank after
                // trim both lead to creating a credit limit for the applicationId argument and
                // keeping its objectId. creditData is then re-fetched using the applicationId from
                // cached userInfo, not the argument.
                if (creditData.get("creditId", "").toString().trim().equals("")) {
                    business.tagName = "正在创建授信";
                    creditId = Convert.convertMap(
                            business.CreateCreditLimit(applicationId)).get("objectId").toString();
                    String aid = (String) MyApplication.getApplication().getLocalCache()
                            .getMap("userInfo").get("applicationId");

                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("creditData",
                                    Convert.convertMap(business.getNewCredit(aid)));
                } else {
                    creditId = creditData.get("creditId", "").toString();
                }

                // isEnabled is read from the creditData now in the cache, which the branch above
                // may have just replaced. When it is "0", isFirst is set, a new application is
                // created, userInfo is refreshed, and creditData is fetched for the applicationId
                // the refreshed userInfo holds. Only this branch writes resultMap.
                if (MyApplication.getApplication().getLocalCache().getMap("creditData")
                        .get("isEnabled").equals("0")) {
                    isFirst = true;
                    business.tagName = "正在创建申请";
                    handler.resultMap = Convert.convertMap(business
                            .createNewCredit(userId));
                    user.tagName = "获取用户信息";
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("userInfo",
                                    Convert.convertMap(user.getUserInfo(userId)));
                    business.tagName = "正在获取最新申请";
                    String aid = (String) MyApplication.getApplication().getLocalCache()
                            .getMap("userInfo").get("applicationId");

                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("creditData",
                                    Convert.convertMap(business.getNewCredit(aid)));
                }

                // The creditId found or created before the isEnabled branch is used here. Its
                // limit is cached as creditInfo, and the user's merchant list is cached as
                // merchants.
                if (creditId != null && !creditId.equals("")) {
                    business.tagName = "正在获取授信";
                    Map<String, Object> creditInfo = Convert.convertMap(business
                            .getCreditLimit(creditId));
                    MyApplication.getApplication().getLocalCache()
                            .putMap("creditInfo", creditInfo);
                    user.tagName = "获取商户列表";
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putList("merchants",
                                    Convert.convertListObject(user.getMerchants()));
                }
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 获取消息列表
     */
    public void getMessage(final int type, final int page, final int getcount) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                // Only getcount 0 performs the fetch; any other value skips the request and just
                // signals, leaving resultList as an earlier request left it.
                if (getcount == 0) {
                    business.tagName = "正在查询用户消息";
                    handler.resultList = Convert.convertListObject(business.getMessage(type,
                            page, getcount));
                    Utiltools.print("获取消息===========>\n" + handler.resultList.toString());
                    // A type of 1 is cached as systemMessage and every other type as userMessage;
                    // the list is also left in resultList for the handler.
                    if (type == 1) {
                        MyApplication
                                .getApplication()
                                .getLocalCache()
                                .putList("systemMessage",
                                        handler.resultList);
                    } else {
                        MyApplication.getApplication().getLocalCache()
                                .putList("userMessage", handler.resultList);
                    }
                }
                handler.sendEmptyMessage(code);

            }
        });
    }

    /**
     * 获取一条消息的详情
     *
     * @param type
     * @param id
     */
    public void updateMessage(final int type, final int id) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                String name;
                // A type of 0 labels the step as a user message and any other value as a system
                // message; the label only changes tagName, and type goes to updateMessage
                // unchanged.
                if (type == 0) {
                    name = "用户";
                } else {
                    name = "系统";
                }
                business.tagName = "正在获取" + name + "消息";
                handler.resultMap = Convert.convertMap(business.updateMessage(type, id));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 删除用户消息
     *
     * @param type
     * @param id
     */

    public void deleteMessage(final int type, final int id) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "正在删除用户消息";
                // The reply to deleting the message with this type and id replaces resultMap.
                handler.resultMap = Convert.convertMap(business.deleteMessage(type, id));
                handler.sendEmptyMessage(code);

            }
        });
    }

    /**
     * 立即申请
     *
     * @param userId
     * @param param
     */
    public void createCredit(final String userId, final Map<String, Object> param) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                user = new UserNao(context, handler);
                user.tagName = "正在更新用户信息";
                // param is sent as the user update first, and the refreshed record is cached
                // before the application is created.
                user.updateUserInfo(userId, param);
                user.tagName = "正在获取用户信息";
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("userInfo",
                                Convert.convertMap(user.getUserInfo(userId)));
                business.tagName = "正在创建申请";
                handler.resultMap = Convert.convertMap(business
                        .createNewCredit(userId));
                business.tagName = "正在获取最新申请";
                // applicationId comes from the userInfo cached at the start of this executor, and
                // creditData is fetched for it before the signal.
                String applicationId = MyApplication.getApplication().getLocalCache()
                        .getMap("userInfo").get("applicationId").toString();
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("creditData",
                                Convert.convertMap(business.getNewCredit(applicationId)));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 首页申请
     *
     * @param userId
     */
    public void CreateApplication(final String userId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                user = new UserNao(context, handler);
                business.tagName = "正在创建申请";
                handler.resultMap = Convert.convertMap(business
                        .createNewCredit(userId));
                // userInfo is refreshed after createNewCredit, so the applicationId read next
                // comes from the record fetched after creation.
                user.tagName = "正在获取用户信息";
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("userInfo",
                                Convert.convertMap(user.getUserInfo(userId)));
                business.tagName = "正在获取最新申请";
                String applicationId = MyApplication.getApplication().getLocalCache()
                        .getMap("userInfo").get("applicationId").toString();
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("creditData",
                                Convert.convertMap(business.getNewCredit(applicationId)));
                // An empty creditId in the freshly cached creditData clears creditInfo by storing
                // null, so no credit limit from an earlier application lingers in the cache.
                if (MyApplication.getApplication().getLocalCache().getMap("creditData")
                        .get("creditId").equals("")) {
                    MyApplication.getApplication().getLocalCache().putMap("creditInfo", null);
                }
                handler.sendEmptyMessage(code);
            }
        });

    }

    /**
     * 获取授信额度
     *
     * @param creditId
     */
    public void getCreditLimit(final String creditId) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                business.tagName = "获取授信额度";
                // The id sent is the creditId cached in creditData. The limit is returned in
                // resultMap and cached as creditInfo, and then creditData is refreshed for the
                // applicationId in cached userInfo.
                String cid = (String) MyApplication.getApplication().getLocalCache()
                        .getMap("creditData").get("creditId");
                handler.resultMap = Convert.convertMap(business.getCreditLimit(cid));
                MyApplication.getApplication().getLocalCache()
                        .putMap("creditInfo", handler.resultMap);
                String applicationId = (String) MyApplication.getApplication().getLocalCache()
                        .getMap("userInfo").get("applicationId");
                business.tagName = "获取最新申请";
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("creditData",
                                Convert.convertMap(business.getNewCredit(applicationId)));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 提交补件
     *
     * @param applicationId
     */
    public void submitPendingFile(final String applicationId) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                // Headers go back to their defaults before the submit, so a header added by an
                // earlier request, such as the access token from the seven-argument updateCredit,
                // is dropped unless the defaults include it.
                Config.resetHeader();
                business.tagName = "正在提交补件";
                // The submit reply is kept in resultMap, and creditData is re-fetched for the same
                // applicationId before the signal.
                handler.resultMap = Convert.convertMap(business.submitPendingFile(applicationId));
                business.tagName = "获取最新申请";
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("creditData",
                                Convert.convertMap(business.getNewCredit(applicationId)));
                handler.sendEmptyMessage(code);

            }
        });

    }

    /**
     * 更新授信
     *
     * @param applicationId 申请id
     * @param userId        用户id
     * @param ip            用户ip
     * @param blackBox      用户手机设备信息
     * @param userInfo      用户信息
     * @param creditData    授信信息
     * @param auth          授权
     */
    public void updateCredit(final String applicationId, final String userId,
                             final String ip, final String blackBox,
                             final Map<String, Object> userInfo,
                             final Map<String, Object> creditData,
                             final Map<String, Object> auth) {
        startCall.call(new IExecutor() {

            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                user = new UserNao(context, handler);
                // A bank authorization is created only when auth is given; it runs before any user
                // or credit update.
                if (auth != null) {
                    user.tagName = "正在创建银行授权";
                    user.createAuthorization(auth);
                }
                // The three status values start in passing states, so with a null userInfo the
                // gate below lets a non-null creditData through to submission.
                String isJxlValid = "已验证";
                String creditReportStatus = "已验证";
                String isUploadFile = "";
                if (userInfo != null) {
                    // The status flags are read and then removed from the caller's userInfo map
                    // before updateUserInfo, so the server update never receives them.
                    isJxlValid = (String) userInfo.get("isJxlValid");
                    creditReportStatus = (String) userInfo.get("creditReportStatus");
                    isUploadFile = (String) userInfo.get("isUploadFile");
                    Utiltools.printE("isUploadFile===>" + isUploadFile);
                    user.tagName = "正在更新用户信息";
                    userInfo.remove("isJxlValid");
                    userInfo.remove("creditReportStatus");
                    userInfo.remove("isUploadFile");
                    user.updateUserInfo(userId, userInfo);
                    user.tagName = "正在获取用户信息";
                    // The refreshed record is fetched with the objectId from cached userInfo, not
                    // with the userId argument.
                    String uid = (String) MyApplication.getApplication().getLocalCache()
                            .getMap("userInfo").get("objectId");
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("userInfo",
                                    Convert.convertMap(user.getUserInfo(uid)));
                }
                // resultString is cleared first, so the handler finds it empty unless the gate
                // below trips with a non-empty isUploadFile.
                handler.resultString = "";
                if (creditData != null) {
                    // Any unverified status, or a non-empty isUploadFile, signals early with
                    // isUploadFile in resultString, and creditData is not submitted. If a status
                    // is unverified but isUploadFile is empty, resultString stays empty.
                    if (isJxlValid.equals("未验证")
                            || creditReportStatus.equals("未验证")
                            || !isUploadFile.equals("")) {
                        handler.resultString = isUploadFile;
                        handler.sendEmptyMessage(code);
                        return;
                    }
                    // Headers are reset and the access token from cached loginInfo is added as
                    // X-CRM-Access-Token; it remains in Config.header until a later resetHeader.
                    Config.resetHeader();
                    Config.header.put(
                            "X-CRM-Access-Token",
                            (String) MyApplication.getApplication().getLocalCache()
                                    .getMap("loginInfo")
                                    .get("accessToken"));
                    business.tagName = "正在提交申请";
                    // The submit reply becomes resultMap, and then creditData and userInfo are
                    // both re-fetched so the cache matches the submitted application.
                    handler.resultMap = Convert.convertMap(business.updateCredit(applicationId,
                            creditData));
                    business.tagName = "获取最新申请";
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("creditData",
                                    Convert.convertMap(business.getNewCredit(applicationId)));
                    user.tagName = "正在获取用户信息";
                    String uid = (String) MyApplication.getApplication().getLocalCache()
                            .getMap("userInfo").get("objectId");
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("userInfo",
                                    Convert.convertMap(user.getUserInfo(uid)));
                }
                // Reached when creditData is null or after the submit completes; with creditData
                // null, only the authorization and user update have run.
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 更新申请
     *
     * @param applicationId
     * @param param
     * @param auth
     */
    public void updateCredit(final String applicationId,
                             final Map<String, Object> param,
                             final Map<String, Object> auth) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                business = new BusinessNao(context, handler);
                user = new UserNao(context, handler);
                // Headers go back to their defaults before the authorization and the update, so
                // any header an earlier request added is discarded unless the defaults include it.
                Config.resetHeader();
                if (auth != null) {
                    user.tagName = "正在创建银行授权";
                    user.createAuthorization(auth);
                }
                business.tagName = "正在更新申请";
                // param is sent as the application update, its reply becomes resultMap, and
                // creditData is re-fetched for the same applicationId before the signal.
                handler.resultMap = Convert.convertMap(business.updateCredit(applicationId,
                        param));
                business.tagName = "获取最新申请";
                MyApplication
                        .getApplication()
                        .getLocalCache()
                        .putMap("creditData",
                                Convert.convertMap(business.getNewCredit(applicationId)));
                handler.sendEmptyMessage(code);
            }
        });
    }

    /**
     * 当前申请数据刷新
     *
     * @param creditId
     */
    public void refrenshData(final String creditId) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                // creditId only gates the refresh; the request uses the applicationId from cached
                // userInfo. No message is sent, so callers read creditData from the cache
                // afterwards.
                if (creditId != null) {
                    business = new BusinessNao(context, handler);
                    Utiltools.print("正在刷新数据");
                    String applicationId = (String) MyApplication.getApplication()
                            .getLocalCache().getMap("userInfo")
                            .get("applicationId");
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("creditData",
                                    Convert.convertMap(business.getNewCredit(applicationId)));
                    Utiltools.print("数据刷新完成");
                }
            }
        });
    }

    /**
     * 用户信息数据刷新
     *
     * @param userId
     */
    public void refrenshUserInfo(final String userId) {
        startCall.call(new IExecutor() {
            @Override
            public void execute() throws NetworkException {
                // A null userId skips the refresh. No message is sent either way, so completion
                // shows only in the cached userInfo.
                if (userId != null) {
                    user = new UserNao(context, handler);
                    Utiltools.print("正在刷新用户数据");
                    MyApplication
                            .getApplication()
                            .getLocalCache()
                            .putMap("userInfo",
                                    Convert.convertMap(user.getUserInfo(userId)));
                    Utiltools.print("数据刷新完成");
                }
            }
        });
    }
}
