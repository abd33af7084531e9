/*
 * Gathers the client's request calls for homework lists and details, membership and VIP purchase,
 * Chinese character study, dictation, picture books, dubbing, oral calculation, the corrector
 * screens and reports into one class. A request method fills a map of fields, hands it to
 * SessionParams.buildRequest with the endpoint path, and starts an ApiRequest carrying that path,
 * a result id and a TypeReference for the payload type. Replies come back to handleMessage, which
 * casts msg.obj to ResponseResult and calls one method on the view callback. The id picks both the
 * case and the cast, so a request and its case must agree on the id and on the data type. Three
 * methods drop calls that come within timeoutMillis of the previous one, using timestamps kept in
 * sharedPrefs or uploadPrefs. The picture upload and two handler cases cast context to Activity,
 * so those paths need an Activity context.
 */
package unnamed;

import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.utils.UPImageFactory;
import com.up360.parents.android.activity.view.CustomDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.dubbing.FansBean;
import com.up360.parents.android.activity.ui.dubbing.IndexBean;
import com.up360.parents.android.activity.ui.dubbing.RankBean;
import com.up360.parents.android.activity.ui.dubbing.StudentInfoBean;
import com.up360.parents.android.bean.AllKnowledgeBean;
import com.up360.parents.android.bean.AnswerBean;
import com.up360.parents.android.bean.ArticleDetailListBean;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.Bean_Book;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.Bean_Index;
import com.up360.parents.android.bean.Bean_MyErrorQuestion1;
import com.up360.parents.android.bean.Bean_Submit;
import com.up360.parents.android.bean.CalculationAnswerInfoBean;
import com.up360.parents.android.bean.CharacterAllBean;
import com.up360.parents.android.bean.CharacterBookBean;
import com.up360.parents.android.bean.CharacterIndexBean;
import com.up360.parents.android.bean.CharacterLessonDetailBean;
import com.up360.parents.android.bean.CharacterMaterialBean;
import com.up360.parents.android.bean.CharacterPinyinDetailBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;
import com.up360.parents.android.bean.CharacterStudyedBean;
import com.up360.parents.android.bean.Corrector2IndexBean;
import com.up360.parents.android.bean.CorrectorBookBean;
import com.up360.parents.android.bean.CorrectorEntranceBean;
import com.up360.parents.android.bean.CorrectorIndexBean;
import com.up360.parents.android.bean.CorrectorTaskAwardBean;
import com.up360.parents.android.bean.CorrectorWeeklyTaskBean;
import com.up360.parents.android.bean.CorrectorWrongQuestionBean;
import com.up360.parents.android.bean.EnglishBarClickListenReadBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.HomeworkAdsBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkChildrenListBean;
import com.up360.parents.android.bean.HomeworkChineseAudioBean;
import com.up360.parents.android.bean.HomeworkChineseReadScoreBean;
import com.up360.parents.android.bean.HomeworkFinishBean;
import com.up360.parents.android.bean.HomeworkListBean;
import com.up360.parents.android.bean.HomeworkObejctBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.HomeworkRankBean;
import com.up360.parents.android.bean.HomeworkUnfinishBean;
import com.up360.parents.android.bean.IntroductionBean;
import com.up360.parents.android.bean.MathOlympiadLessonBean;
import com.up360.parents.android.bean.MathOlympiadReportBean;
import com.up360.parents.android.bean.MathOlympiadScoreBean;
import com.up360.parents.android.bean.MathOlympiadUnitsBean;
import com.up360.parents.android.bean.MathOlympiadVideoDetailBean;
import com.up360.parents.android.bean.MemberPersonBean;
import com.up360.parents.android.bean.MemberPriviledgeListBean;
import com.up360.parents.android.bean.MemorizeWordBean;
import com.up360.parents.android.bean.MemorizeWordUserAnswer;
import com.up360.parents.android.bean.MentalQuestionsListBean;
import com.up360.parents.android.bean.NVIPCalculationBean;
import com.up360.parents.android.bean.NVIPCouponsBean;
import com.up360.parents.android.bean.NVIPMaxCoupon;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.NVIPPrivilegesBean;
import com.up360.parents.android.bean.NVIPServiceDetailBean;
import com.up360.parents.android.bean.NVipServiceBean;
import com.up360.parents.android.bean.NormalBean;
import com.up360.parents.android.bean.OralCalcAnswerBean;
import com.up360.parents.android.bean.OralCalcExerciseBookBean;
import com.up360.parents.android.bean.ParentSchoolBannerBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookIndexBean;
import com.up360.parents.android.bean.PictureBookSeriesBean;
import com.up360.parents.android.bean.ReadHomeworkScorePageBean;
import com.up360.parents.android.bean.ReportDetailBean;
import com.up360.parents.android.bean.ReportIndexBean;
import com.up360.parents.android.bean.ReportListBean;
import com.up360.parents.android.bean.ReportListTabBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.ScoreCacheBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.StrengthenPracticeBean;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.bean.TermReportBean;
import com.up360.parents.android.bean.TermReportHeadBean;
import com.up360.parents.android.bean.VipIntroBean;
import com.up360.parents.android.bean.VipOrderBean;
import com.up360.parents.android.bean.WaitingErrBean;
import com.up360.parents.android.bean.WrongQuestionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and sends the app's server requests, and turns each reply into calls on the
 * HomeworkRequestsCallback passed in. Every request sends its fields as one "moJson" body parameter
 * built by SessionParams.buildRequest, and hands the reply to the shared handler under an R.id key
 * that handleMessage switches on.
 */
public class HomeworkRequests extends BaseApiClient {

    /**
     * Receiver of every parsed reply: handleMessage calls exactly one of its methods per handled
     * id, and many of those methods get null when the result is not 1, so implementations must
     * accept a null argument.
     */
    public HomeworkRequestsCallback view;
    /**
     * Minimum gap in milliseconds between two throttled calls (offline commit, spoken Chinese
     * commit, picture upload); the constructor sets it to 3000 and nothing in this class changes
     * it.
     */
    public int timeoutMillis;
    /**
     * Passed to every buildRequest and ApiRequest and used for toasts; uploadPictures and the two
     * image-upload cases in handleMessage cast it to Activity, so a non-Activity context makes
     * those paths throw ClassCastException.
     */
    public Context context;
    /**
     * Loading-dialog helper: uploadPictures builds its dialog through it, and the
     * uploadHomeworkPicture and uploadImageFile cases call dismiss on it when a reply arrives.
     */
    public CustomDialog.Builder dialogHelper;
    
    public HomeworkRequests(Context context, HomeworkRequestsCallback view) {
        // The superclass constructor must run first, as Java requires; the request helpers and
        // handler used below come from it.
        super(context);
        this.context = context;
        this.view = view;
        // 3 * 1000 gives 3000 ms, the window every throttled method compares against.
        timeoutMillis = 3 * 1000;
        dialogHelper = new CustomDialog.Builder(context);
    }

    /**
     * Appends each object's name followed by the 、 separator, then cuts the string at the last
     * separator. For names A and B the loop builds "A、B、" and the substring gives "A、B". A null
     * name is appended as the text null by string concatenation.
     */
    private String joinObjectNames(ArrayList<HomeworkObejctBean> object) {
        String str = "";
        for (int i = 0; i < object.size(); i++) {
            str += object.get(i).getObjectName() + "、";
        }
        // With an empty list the string stays empty and lastIndexOf would return -1, so
        // substring(0, -1) would throw; this guard returns "" instead.
        if (!str.equals("")) {
            str = str.substring(0, str.lastIndexOf("、"));
        }
        return str;
    }

    /**
     * Fetches the student's to-do homework with studentUserId as the only field. The reply is
     * typed as a list of HomeworkBean, and its handler case passes the list on for result 1,
     * reports result 100 through onHomeworkListNoData, and for any other result shows the message
     * and calls onRequestFailed.
     */
    public void getHomeworkListUnfinish(long studentId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentId);
        String bulidJson = SessionParams.buildRequest("/hw/list/s/todo", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", bulidJson);
        new ApiRequest<>(context, params, "/hw/list/s/todo", R.id.getHomeworkListUnfinish,
                handler, new TypeReference<ResponseResult<ArrayList<HomeworkBean>>>() {}).execute();
    }

    /**
     * Pages through finished homework: lastSubmitTime goes out under the lastTime key together
     * with a fixed pageSize of 10, and the parent's userId is read from sharedPrefs rather than
     * passed in. In its handler case result 1 yields a HomeworkListBean, 100 the no-data callback,
     * and 0 only a toast.
     */
    public void getHomeworkListFinish(long studentId, String lastSubmitTime) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentId);
        data.put("lastTime", lastSubmitTime);
        data.put("userId", sharedPrefs.getString("userId"));
        data.put("pageSize", 10);
        String bulidJson = SessionParams.buildRequest("/hw/list/s/finish/ontime", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", bulidJson);
        new ApiRequest<>(context, params, "/hw/list/s/finish/ontime", R.id.getHomeworkListFinish,
                handler, new TypeReference<ResponseResult<HomeworkListBean>>() {}).execute();
    }

    /**
     * Same request shape as the finished list, with lastDeadlineTime sent under the same lastTime
     * key and a page size of 10, but against the expired endpoint and under its own result id so
     * the view can tell the two lists apart.
     */
    public void getHomeworkListOverdue(long studentId, String lastDeadlineTime) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentId);
        data.put("lastTime", lastDeadlineTime);
        data.put("userId", sharedPrefs.getString("userId"));
        data.put("pageSize", 10);
        String bulidJson = SessionParams.buildRequest("/hw/list/s/expired", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", bulidJson);
        new ApiRequest<>(context, params, "/hw/list/s/expired", R.id.getHomeworkListOverdue,
                handler, new TypeReference<ResponseResult<HomeworkListBean>>() {}).execute();
    }

    /**
     * Asks for an oral calculation homework's detail by homework and student. Its handler case
     * passes a HomeworkBean on result 1, and on any other result calls onGetHomeworkDetailFail,
     * adding a toast first when the result is 0 and the message is not empty.
     */
    public void getHomeworkOralCalculationDetail(long homeworkId, long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("homeworkId", homeworkId);
        String moJson =
                SessionParams.buildRequest("/hw/calc/001/19/11", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/calc/001/19/11",
                R.id.getHomeworkOralCalculationDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {}).execute();
    }

    /**
     * Loads one offline homework; homeworkType is forwarded as given. The ApiRequest is kept in a
     * local so its loading and error-toast flags can be set to false, and the reply reaches the
     * view through onGetHomeworkOfflineDetail or onGetHomeworkDetailFail.
     */
    public void getHomeworkOfflineDetail(long homeworkId, long studentUserId, String homeworkType) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("homeworkId", homeworkId);
        data.put("homeworkType", homeworkType);
        String moJson =
                SessionParams.buildRequest("/hw/off/s/h/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/off/s/h/detail",
                R.id.getHomeworkOfflineDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {});
        request.execute();
        request.setShowLoading(false);
        request.setShowErrorToast(false);
    }

    // Requests closer together than timeoutMillis are dropped
    public void commitOfflineHomework(HomeworkBean homeworkBean) {
        long finishHomeworkCommitTime = sharedPrefs.getLong("finishHomeworkCommit_request");
        // Uses a timestamp kept under its own key in sharedPrefs. With the 3000 ms window, a
        // stored stamp of 10000 and a call at 12500 give 2500, so the call is dropped with no
        // request and no callback; a call at 13000 gives 3000 and goes through.
        if (System.currentTimeMillis() - finishHomeworkCommitTime >= timeoutMillis) {
            // The stamp is written before the request is sent, so the window starts at the attempt
            // and not at the reply; a submit that fails on the server still blocks a retry for
            // three seconds.
            sharedPrefs.putLong("finishHomeworkCommit_request", System.currentTimeMillis());
            HashMap data = new HashMap<String, Object>();
            data.put("homeworkId", homeworkBean.getHomeworkId());
            data.put("studentUserId", homeworkBean.getStudentUserId());
            // The attachment list is taken straight from the bean and serialized into moJson by
            // buildRequest together with the other fields.
            data.put("addAttachments", homeworkBean.getAddAttachments());
            data.put("versionFlag", 1);
            String moJson = SessionParams.buildRequest("/hw/off/s/h/submit", data, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            // In its handler case result 1 calls onCommitHomeworkSuccess with the NormalBean, and
            // result 0 shows a non-empty message and calls onCommitHomeworkFail; other result
            // codes reach neither callback.
            new ApiRequest<>(context, params, "/hw/off/s/h/submit", R.id.commitHommework, handler,
                    new TypeReference<ResponseResult<NormalBean>>() {}).execute();
        }
    }

    /**
     * Loads the detail of a finished homework, adding the parent's userId from sharedPrefs. On any
     * result but 1 the handler first passes null to onGetHomeworkFinishDetail and then shows a
     * non-empty message.
     */
    public void getHomeworkFinishDetail(long studentUserId, long homeworkId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("homeworkId", homeworkId);
        data.put("userId", sharedPrefs.getString("userId"));
        String moJson =
                SessionParams.buildRequest("/hw/tb/001/10/5", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/tb/001/10/5",
                R.id.getHomeworkFinishDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {})
                .execute();
    }

    /**
     * studentUserId is turned into text with String.valueOf here, while getMemberPrivilegeList
     * below sends the raw long, so the two membership calls put different value types into moJson.
     */
    public void getMemberShipPerson(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        String moJson =
                SessionParams.buildRequest("/membership/personInfo/413", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/membership/personInfo/413",
                R.id.getMemberShipPerson, handler, new TypeReference<ResponseResult<MemberPersonBean>>() {})
                .execute();
    }

    /**
     * Fetches the membership privilege list; any result other than 1 reaches
     * onGetMemberShipPrivilegeList as null.
     */
    public void getMemberPrivilegeList(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        String moJson =
                SessionParams.buildRequest("/membership/services/413", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/membership/services/413",
                R.id.getMemberShipPrivilegeList, handler,
                new TypeReference<ResponseResult<MemberPriviledgeListBean>>() {}).execute();
    }

    /**
     * Fetches the VIP service list; the reply is parsed as NVipServiceBean and any result other
     * than 1 reaches the view as null.
     */
    public void getVipServiceList(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        String moJson =
                SessionParams.buildRequest("/vip/services/350", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/vip/services/350",
                R.id.getVipServiceListN, handler,
                new TypeReference<ResponseResult<NVipServiceBean>>() {}).execute();
    }

    /**
     * Fetches the privileges the student holds; on failure onGetVipPrivilege receives null.
     */
    public void getVipPrivileges(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        String moJson =
                SessionParams.buildRequest("/vip/user/privileges/350", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/vip/user/privileges/350",
                R.id.getVipPrivilegeN, handler,
                new TypeReference<ResponseResult<NVIPPrivilegesBean>>() {}).execute();
    }

    /**
     * Only studentUserId is always sent; the other three fields are added when they carry a value.
     * For example serviceId 0, serviceCode "abc" and an empty parentUserId send just studentUserId
     * and serviceCode, so a caller can look a service up either by id or by code.
     */
    public void getVipServiceDetail(long studentUserId, long serviceId, String serviceCode, String parentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        if(serviceId > 0){
            data.put("serviceId", serviceId);
        }
        if(!TextUtils.isEmpty(serviceCode)){
            data.put("serviceCode", serviceCode);
        }
        if(!TextUtils.isEmpty(parentUserId)){
            data.put("parentUserId", parentUserId);
        }
        String moJson =
                SessionParams.buildRequest("/vip/service/413", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/vip/service/413",
                R.id.getVipDetailN, handler,
                new TypeReference<ResponseResult<NVIPServiceDetailBean>>() {}).execute();
    }

    /**
     * Lists the coupons usable for one service; serviceId is sent even when it is 0, unlike
     * getVipServiceDetail, which drops a non-positive id.
     */
    public void getVipCoupon(long studentUserId, long serviceId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("serviceId", serviceId);
        String moJson =
                SessionParams.buildRequest("/vip/user/coupons/414", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/vip/user/coupons/414",
                R.id.getVipCouponN, handler,
                new TypeReference<ResponseResult<NVIPCouponsBean>>() {}).execute();
    }

    /**
     * Asks for the single largest coupon for the student; result 1 passes an NVIPMaxCoupon on and
     * anything else passes null.
     */
    public void getVipMaxCoupon(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        String moJson =
                SessionParams.buildRequest("/vip/maxCoupon/350", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/vip/maxCoupon/350",
                R.id.getVipMaxCouponN, handler,
                new TypeReference<ResponseResult<NVIPMaxCoupon>>() {}).execute();
    }

    /**
     * serviceCode is put into the map as given, null included; the reply is parsed as
     * NVIPPayRemindBean and failure reaches onGetVipPayRemind as null.
     */
    public void getVipPayRemind(long studentUserId, String serviceCode) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("serviceCode", serviceCode);
        String moJson =
                SessionParams.buildRequest("/vip/payRemind/350", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/vip/payRemind/350",
                R.id.getVipPayRemindN, handler,
                new TypeReference<ResponseResult<NVIPPayRemindBean>>() {}).execute();
    }

    /**
     * studentUserId and serviceCode are both sent as text; String.valueOf on a null serviceCode
     * yields the four-letter text "null" rather than leaving the field out.
     */
    public void getVipServiceIntro(long studentUserId, long serviceId, String serviceCode){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("serviceId",serviceId);
        data.put("serviceCode",String.valueOf(serviceCode));
        String moJson =
                SessionParams.buildRequest("/vip/service/intro", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson",moJson);
        new ApiRequest<>(context,params,"/vip/service/intro",
                R.id.getVipIntro,handler,
                new TypeReference<ResponseResult<VipIntroBean>>(){}).execute();
    }

    /**
     * serviceId is sent only when positive and manualFlag always. The selected coupon ids go out
     * only when manualFlag is 1 and the list is non-empty; otherwise userSelectCouponIdList is
     * left out entirely.
     */
    public void calculateVipOrderAmount(long studentUserId, long serviceId, String serviceType, ArrayList<Long> couponIdArray, int manualFlag) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        if(serviceId > 0){
            data.put("serviceId", serviceId);
        }
        data.put("serviceType", serviceType);
        if(manualFlag == 1){
            if (couponIdArray != null && couponIdArray.size()>0) {
                int size = couponIdArray.size();
                String str = "";
                // Joins the ids with commas and no trailing comma: for [5, 9, 12] the loop appends
                // "5," then "9," and, at the last index, "12", giving "5,9,12"; a one-element list
                // [7] gives "7".
                for(int i=0;i < size;i++){
                    if(i == size - 1){
                        str += String.valueOf(couponIdArray.get(i));
                    }else{
                        str += String.valueOf(couponIdArray.get(i)) + ",";
                    }
                }
                data.put("userSelectCouponIdList", str);
            }
        }
        data.put("manualFlag",manualFlag);
        String moJson =
                SessionParams.buildRequest("/vip/checkamount/350", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/vip/checkamount/350",
                R.id.calculationOrderN, handler,
                new TypeReference<ResponseResult<NVIPCalculationBean>>() {}).execute();
    }

    /**
     * Creates an order for the service; unlike the amount check, serviceId is always sent, and the
     * coupon ids are joined with commas whenever the list is non-empty, with no manual flag
     * involved.
     */
    public void createVipOrder(long studentUserId, long serviceId, String serviceType, String payType, ArrayList<Long> couponIdArray) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("serviceId", serviceId);
        data.put("serviceType", serviceType);
        data.put("payType", payType);
        if (couponIdArray != null && couponIdArray.size()>0) {
            int size = couponIdArray.size();
            String str = "";
            // Same comma join as in calculateVipOrderAmount: [3, 4] becomes "3,4".
            for(int i=0;i < size;i++){
                if(i == size - 1){
                    str += String.valueOf(couponIdArray.get(i));
                }else{
                    str += String.valueOf(couponIdArray.get(i)) + ",";
                }
            }
            data.put("userSelectCouponIdList", str);
        }
        String moJson =
                SessionParams.buildRequest("/vip/order/create/350", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        // Result 1 passes the VipOrderBean to onCreateVipOrder and any other result passes null,
        // so the view treats null as a failed order.
        new ApiRequest<>(context, params, "/vip/order/create/350",
                R.id.createVipOrderN, handler,
                new TypeReference<ResponseResult<VipOrderBean>>() {}).execute();
    }

    /**
     * Creates a membership order; serviceType and payType pass through String.valueOf, so a null
     * value is sent as the text "null". The reply uses the same VipOrderBean type as
     * createVipOrder but arrives under its own id and callback.
     */
    public void createMembershipOrder(long studentUserId, long serviceId, long memberShipId, String serviceType, String payType){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("serviceId",serviceId);
        data.put("memberShipId",memberShipId);
        data.put("serviceType",String.valueOf(serviceType));
        data.put("payType",String.valueOf(payType));
        String moJson =
                SessionParams.buildRequest("/membership/order/create/410", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/membership/order/create/410",
                R.id.createMemberShipOrder, handler,
                new TypeReference<ResponseResult<VipOrderBean>>() {}).execute();
    }

    /**
     * Records one use of a trial; all four fields go out as text, and a null serviceCode,
     * moduleCode or contentId becomes the text "null". The reply is an ExperienceVipBean, or null
     * on failure.
     */
    public void submitVipExperienceCount(long studentUserId, String serviceCode, String moduleCode, String contentId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("serviceCode",String.valueOf(serviceCode));
        data.put("moduleCode",String.valueOf(moduleCode));
        data.put("contentId",String.valueOf(contentId));
        String moJson =
                SessionParams.buildRequest("/vip/experience/save/410",data,context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson",moJson);
        new ApiRequest<>(context,params,"/vip/experience/save/410",R.id.submitMemberShipVipCount
                ,handler,new TypeReference<ResponseResult<ExperienceVipBean>>(){}).execute();
    }

    /**
     * Sends the same four text fields as submitVipExperienceCount to the check endpoint, but the
     * reply is parsed as NVIPPayRemindBean and comes back through onGetVipExperienceCheck.
     */
    public void checkVipExperience(long studentUserId, String serviceCode, String moduleCode, String contentId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("serviceCode",String.valueOf(serviceCode));
        data.put("moduleCode",String.valueOf(moduleCode));
        data.put("contentId",String.valueOf(contentId));
        String moJson =
                SessionParams.buildRequest("/vip/experience/check/410",data,context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson",moJson);
        new ApiRequest<>(context,params,"/vip/experience/check/410",R.id.getVipExperienceCheck
                ,handler,new TypeReference<ResponseResult<NVIPPayRemindBean>>(){}).execute();
    }

    /**
     * Unlike the counted trial above, sends the raw values without String.valueOf and without
     * contentId to the save endpoint that has no numeric suffix, with the loading indicator turned
     * off; the reply comes back as an ExperienceVipBean, or null, through onExperienceVip.
     */
    public void experienceVip(long studentUserId, String serviceCode, String moduleCode){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("serviceCode",serviceCode);
        data.put("moduleCode",moduleCode);
        String moJson =
                SessionParams.buildRequest("/vip/experience/save",data,context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson",moJson);
        ApiRequest request = new ApiRequest<>(context,params,"/vip/experience/save",R.id.experienceVip,
                handler,new TypeReference<ResponseResult<ExperienceVipBean>>(){});
        request.setShowLoading(false);
        request.execute();
    }

    /**
     * Reports a click on a buy button for a service; the reply payload is a plain String, and the
     * handler only tells the view whether the result was 1 through onBuyEventReport.
     */
    public void buyVipService(long studentUserId, String serviceCode){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("serviceCode",serviceCode);
        String moJson =
                SessionParams.buildRequest("/vip/service/click/gobuy",data,context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson",moJson);
        new ApiRequest<>(context,params,"/vip/service/click/gobuy",R.id.buyEventReport,handler,
                new TypeReference<ResponseResult<String>>(){}).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Unlike the to-do list case below, a finished-list reply with a result other than 1,
            // 100 or 0 reaches no callback, and result 0 only shows a toast.
            case R.id.getHomeworkListFinish:
                ResponseResult finishRequest = (ResponseResult) msg.obj;
                if (finishRequest.getResult() == 1) {
                    view.onGetHomeworkListFinish((HomeworkListBean) finishRequest.getData());
                } else if (finishRequest.getResult() == 100) {
                    view.onHomeworkListNoData(R.id.getHomeworkListFinish);
                } else if (finishRequest.getResult() == 0) {
                    // Putting the constant first means a null message makes equals return false
                    // instead of throwing.
                    if (!"".equals(finishRequest.getMsg())) {
                        ToastUtils.showToast(context, finishRequest.getMsg());
                    }
                }
                break;
            // Here every result other than 1 and 100 counts as a failure: a non-empty message is
            // shown and onRequestFailed is called, so the view always hears back.
            case R.id.getHomeworkListUnfinish:
                ResponseResult result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    view.onGetHomeworkListUnfinish((ArrayList<HomeworkBean>) result.getData());
                } else if (result.getResult() == 100) {
                    view.onHomeworkListNoData(R.id.getHomeworkListUnfinish);
                } else {
                    if (!"".equals(result.getMsg())) {
                        ToastUtils.showToast(context, result.getMsg());
                    }
                    view.onRequestFailed();
                }
                break;
            // Mirrors the finished-list case: 1 passes the HomeworkListBean, 100 reports no data
            // under the overdue id, and 0 only shows a toast.
            case R.id.getHomeworkListOverdue:
                ResponseResult overdueRequest = (ResponseResult) msg.obj;
                if (overdueRequest.getResult() == 1) {
                    view.onGetHomeworkListOverdue((HomeworkListBean) overdueRequest.getData());
                } else if (overdueRequest.getResult() == 100) {
                    view.onHomeworkListNoData(R.id.getHomeworkListOverdue);
                } else if (overdueRequest.getResult() == 0) {
                    if (!"".equals(overdueRequest.getMsg())) {
                        ToastUtils.showToast(context, overdueRequest.getMsg());
                    }
                }
                break;
            // A non-1 result always ends in onGetHomeworkDetailFail; result 0 additionally shows
            // the server message when it is not empty.
            case R.id.getHomeworkOfflineDetail:
                ResponseResult offlineRequest = (ResponseResult) msg.obj;
                if (offlineRequest.getResult() == 1) {
                    view.onGetHomeworkOfflineDetail((HomeworkBean) offlineRequest.getData());
                } else if (offlineRequest.getResult() == 0) {
                    if (!offlineRequest.getMsg().equals("")) {
                        ToastUtils.showToast(context, offlineRequest.getMsg());
                    }
                    view.onGetHomeworkDetailFail();
                } else {
                    view.onGetHomeworkDetailFail();
                }
                break;
            // Same outcome rules as the offline detail case, with the HomeworkBean going to
            // onGetHomeworkOralCalculationDetail on success.
            case R.id.getHomeworkOralCalculationDetail:
                ResponseResult oralCalcDetail = (ResponseResult) msg.obj;
                if (oralCalcDetail.getResult() == 1) {
                    view.onGetHomeworkOralCalculationDetail((HomeworkBean) oralCalcDetail.getData());
                } else if (oralCalcDetail.getResult() == 0) {
                    if (!oralCalcDetail.getMsg().equals("")) {
                        ToastUtils.showToast(context, oralCalcDetail.getMsg());
                    }
                    view.onGetHomeworkDetailFail();
                } else {
                    view.onGetHomeworkDetailFail();
                }
                break;
            // Reply to commitOfflineHomework; only results 1 and 0 produce a callback.
            case R.id.commitHommework:
                ResponseResult submitRequest = (ResponseResult) msg.obj;
                if (submitRequest.getResult() == 1) {
                    view.onCommitHomeworkSuccess((NormalBean) submitRequest.getData());
                } else if (submitRequest.getResult() == 0) {
                    if (!submitRequest.getMsg().equals("")) {
                        ToastUtils.showToast(context, submitRequest.getMsg());
                    }
                    view.onCommitHomeworkFail();
                }
                break;
            // On failure the view is told first, with null, and the toast follows; the toast is
            // skipped only when the message is exactly empty.
            case R.id.getHomeworkFinishDetail:
                ResponseResult finishDetail = (ResponseResult) msg.obj;
                if (finishDetail.getResult() == 1) {
                    view.onGetHomeworkFinishDetail((HomeworkBean) finishDetail.getData());
                } else {
                    view.onGetHomeworkFinishDetail(null);
                    if (!"".equals(finishDetail.getMsg())) {
                        ToastUtils.showToast(context, finishDetail.getMsg());
                    }
                }
                break;
            // From here through createMemberShipOrder every case follows one rule: result 1 casts
            // the payload to the type the request asked for and passes it on, and every other
            // result passes null.
            case R.id.getMemberShipPerson:
                ResponseResult personRequest = (ResponseResult) msg.obj;
                if (personRequest.getResult() == 1) {
                    view.onGetMemberShipPerson((MemberPersonBean) personRequest.getData());
                } else {
                    view.onGetMemberShipPerson(null);
                }
                break;
            case R.id.getMemberShipPrivilegeList:
                ResponseResult privilegeListRequest = (ResponseResult) msg.obj;
                if (privilegeListRequest.getResult() == 1) {
                    view.onGetMemberShipPrivilegeList((MemberPriviledgeListBean) privilegeListRequest.getData());
                } else {
                    view.onGetMemberShipPrivilegeList(null);
                }
                break;
            case R.id.getVipServiceListN:
                ResponseResult vipListRequest = (ResponseResult) msg.obj;
                if (vipListRequest.getResult() == 1) {
                    view.onGetVipServiceList((NVipServiceBean) vipListRequest.getData());
                } else {
                    view.onGetVipServiceList(null);
                }
                break;
            case R.id.getVipPrivilegeN:
                ResponseResult VipListRequest = (ResponseResult) msg.obj;
                if (VipListRequest.getResult() == 1) {
                    view.onGetVipPrivilege((NVIPPrivilegesBean) VipListRequest.getData());
                } else {
                    view.onGetVipPrivilege(null);
                }
                break;
            case R.id.getVipDetailN:
                ResponseResult vipDetailRequest = (ResponseResult) msg.obj;
                if(vipDetailRequest.getResult() == 1){
                    view.onGetVipDetail((NVIPServiceDetailBean) vipDetailRequest.getData());
                }else{
                    view.onGetVipDetail(null);
                }
                break;
            case R.id.getVipCouponN:
                ResponseResult vipCouponRequest = (ResponseResult) msg.obj;
                if (vipCouponRequest.getResult() == 1) {
                    view.onGetVipCoupon((NVIPCouponsBean) vipCouponRequest.getData());
                } else {
                    view.onGetVipCoupon(null);
                }
                break;
            case R.id.getVipMaxCouponN:
                ResponseResult vipMaxCouponRequest = (ResponseResult) msg.obj;
                if (vipMaxCouponRequest.getResult() == 1) {
                    view.onGetVipMaxCoupon((NVIPMaxCoupon) vipMaxCouponRequest.getData());
                } else {
                    view.onGetVipMaxCoupon(null);
                }
                break;
            case R.id.getVipPayRemindN:
                ResponseResult payRemindRequest = (ResponseResult) msg.obj;
                if(payRemindRequest.getResult() == 1){
                    view.onGetVipPayRemind((NVIPPayRemindBean) payRemindRequest.getData());
                }else{
                    view.onGetVipPayRemind(null);
                }
                break;
            case R.id.getVipIntro:
                ResponseResult vipIntroRequest = (ResponseResult) msg.obj;
                if(vipIntroRequest.getResult() == 1){
                    view.onGetVipIntro((VipIntroBean) vipIntroRequest.getData());
                }else{
                    view.onGetVipIntro(null);
                }
                break;
            case R.id.calculationOrderN:
                ResponseResult calculRequest = (ResponseResult) msg.obj;
                if(calculRequest.getResult() == 1){
                    view.onCalculateVipOrder((NVIPCalculationBean) calculRequest.getData());
                }else{
                    view.onCalculateVipOrder(null);
                }
                break;
            case R.id.createVipOrderN:
                ResponseResult createOrderRequest = (ResponseResult) msg.obj;
                if(createOrderRequest.getResult() == 1){
                    view.onCreateVipOrder((VipOrderBean) createOrderRequest.getData());
                }else {
                    view.onCreateVipOrder(null);
                }
                break;
            case R.id.submitMemberShipVipCount:
                ResponseResult submitCountRequest = (ResponseResult) msg.obj;
                if(submitCountRequest.getResult() == 1){
                    view.onSubmitMemberShipVipCount((ExperienceVipBean) submitCountRequest.getData());
                }else{
                    view.onSubmitMemberShipVipCount(null);
                }
                break;
            case R.id.createMemberShipOrder:
                ResponseResult createMemberOrderRequest = (ResponseResult) msg.obj;
                if(createMemberOrderRequest.getResult() == 1){
                    view.onCreateMemberShipOrder((VipOrderBean) createMemberOrderRequest.getData());
                }else{
                    view.onCreateMemberShipOrder(null);
                }
                break;
            // Ads are passed on only for result 1; a failed request produces no callback at all.
            case R.id.getHomeworkAds:
                ResponseResult homeworkAds = (ResponseResult) msg.obj;
                if(homeworkAds.getResult() == 1){
                    view.onGetHomeworkAds((HomeworkAdsBean) homeworkAds.getData());
                }
                break;
            // The homework count, to-do, to-correct, finished, calculation answer info and rank
            // cases all pass null to the view on any result other than 1.
            case R.id.getHomeworkCount:
                ResponseResult homeworkCount = (ResponseResult) msg.obj;
                if(homeworkCount.getResult() == 1){
                    view.onGetHomeworkCount((HomeworkChildrenListBean) homeworkCount.getData());
                }else {
                    view.onGetHomeworkCount(null);
                }
                break;
            case R.id.getHomeworkTodo:
                ResponseResult homeworkTodo = (ResponseResult) msg.obj;
                if(homeworkTodo.getResult() == 1){
                    view.onGetHomeworkTodo((HomeworkUnfinishBean) homeworkTodo.getData());
                }else {
                    view.onGetHomeworkTodo(null);
                }
                break;
            case R.id.getHomeworkCorrect:
                ResponseResult homeworkCorrect = (ResponseResult) msg.obj;
                if(homeworkCorrect.getResult() == 1){
                    view.onGetHomeworkCorrect((HomeworkFinishBean) homeworkCorrect.getData());
                }else{
                    view.onGetHomeworkCorrect(null);
                }
                break;
            case R.id.getHomeworkFinished:
                ResponseResult homeworkFinished = (ResponseResult) msg.obj;
                if(homeworkFinished.getResult() == 1){
                    view.onGetHomeworkFinished((HomeworkFinishBean) homeworkFinished.getData());
                }else {
                    view.onGetHomeworkFinished(null);
                }
                break;
            case R.id.getCalculationAnswerInfo:
                ResponseResult answerInfo = (ResponseResult) msg.obj;
                if(answerInfo.getResult() == 1){
                    view.onGetCalculationAnswerInfo((CalculationAnswerInfoBean) answerInfo.getData());
                }else{
                    view.onGetCalculationAnswerInfo(null);
                }
                break;
            case R.id.getHomeworkRank:
                ResponseResult homeworkRank = (ResponseResult) msg.obj;
                if(homeworkRank.getResult() == 1){
                    view.onGetHomeworkRank((HomeworkRankBean) homeworkRank.getData());
                }else{
                    view.onGetHomeworkRank(null);
                }
                break;
            // Result 1 passes the OralCalcExerciseBookBean on; result 0 only shows a non-empty
            // message, and other codes produce nothing.
            case R.id.getOralCalcExerciseBook:
                ResponseResult exerciseBook = (ResponseResult) msg.obj;
                if(exerciseBook.getResult() == 1){
                    view.onGetOralCalcExerciseBook((OralCalcExerciseBookBean) exerciseBook.getData());
                }else if(exerciseBook.getResult() == 0){
                    if(!exerciseBook.getMsg().equals("")){
                        ToastUtils.showToast(context,exerciseBook.getMsg());
                    }
                }
                break;
            // The wrong-question list of a calculation homework; failure reaches
            // onGetMentalErrorList as null.
            case R.id.getMentalErrorList:
                ResponseResult mentalErrList = (ResponseResult) msg.obj;
                if(mentalErrList.getResult() == 1){
                    view.onGetMentalErrorList((MentalQuestionsListBean) mentalErrList.getData());
                }else{
                    view.onGetMentalErrorList(null);
                }
                break;
            // The lesson list, reward, report and lesson detail cases below call the view only for
            // result 1 and stay silent otherwise.
            case R.id.getMathOlympiadLessons:
                ResponseResult olympiadLessons = (ResponseResult) msg.obj;
                if(olympiadLessons.getResult() == 1){
                    view.onGetMathOlympiadLessons((MathOlympiadUnitsBean) olympiadLessons.getData());
                }
                break;
            case R.id.getMathOlympiadReward:
                ResponseResult olympiadReward = (ResponseResult) msg.obj;
                if(olympiadReward.getResult() == 1){
                    view.onGetMathOlympiadReward((StatusBean) olympiadReward.getData());
                }
                break;
            case R.id.getMathOlympiadReport:
                ResponseResult olympiadReport = (ResponseResult) msg.obj;
                if(olympiadReport.getResult() == 1){
                    view.onGetMathOlympiadReport((MathOlympiadReportBean) olympiadReport.getData());
                }
                break;
            case R.id.getMathOlympiadLessonDetail:
                ResponseResult olympiadLessonDetail = (ResponseResult) msg.obj;
                if(olympiadLessonDetail.getResult() == 1){
                    view.onGetMathOlympiadLessonDetail((MathOlympiadLessonBean) olympiadLessonDetail.getData());
                }
                break;
            case R.id.submitMathOlympiadVideoFinish:
                ResponseResult olympiadVideoFinish = (ResponseResult) msg.obj;
                olympiadVideoFinish.getResult();
                break;
            // Video detail, unlike the lesson cases around it, passes null on failure.
            case R.id.getMathOlympiadVideoDetail:
                ResponseResult olympiadVideoDetail = (ResponseResult) msg.obj;
                if(olympiadVideoDetail.getResult() == 1){
                    view.onGetMathOlympiadVideoDetail((MathOlympiadVideoDetailBean) olympiadVideoDetail.getData());
                }else{
                    view.onGetMathOlympiadVideoDetail(null);
                }
                break;
            // The lesson score is passed on only for result 1.
            case R.id.getMathOlympiadLessonScore:
                ResponseResult olympiadLessonScore = (ResponseResult) msg.obj;
                if(olympiadLessonScore.getResult() == 1){
                    view.onGetMathOlympiadLessonScore((MathOlympiadScoreBean) olympiadLessonScore.getData());
                }
                break;
            // Both uploadAudioFile and uploadAudioFileWithTemp send under this id, so this one
            // case serves both; any result other than 1 calls onUploadAudioFileFail with no toast.
            case R.id.uploadAudioFile:
                ResponseResult audioUpload = (ResponseResult) msg.obj;
                if(audioUpload.getResult() == 1){
                    view.onUploadAudioFile((AudioBean) audioUpload.getData());
                }else{
                    view.onUploadAudioFileFail();
                }
                break;
            // The knowledge list, introduction and wrong-question list cases each pass null on
            // failure.
            case R.id.getAllKnoledegList:
                ResponseResult allKnowledgeList = (ResponseResult) msg.obj;
                if(allKnowledgeList.getResult() == 1){
                    view.onGetAllKnowledgeList((AllKnowledgeBean) allKnowledgeList.getData());
                }else{
                    view.onGetAllKnowledgeList(null);
                }
                break;
            case R.id.getIntroduction:
                ResponseResult introduction = (ResponseResult) msg.obj;
                if(introduction.getResult() == 1){
                    view.onGetIntroduction((IntroductionBean) introduction.getData());
                }else{
                    view.onGetIntroduction(null);
                }
                break;
            case R.id.getWrongQuestionlist:   //Handler 错题集接口请求回调
                ResponseResult wrongQuestionHandler = (ResponseResult) msg.obj;
                if(wrongQuestionHandler.getResult() == 1){
                    view.onGetWrongQuestionList((WrongQuestionBean) wrongQuestionHandler.getData());
                }else{
                    view.onGetWrongQuestionList(null);
                }
                break;
            // The state payload is passed on for result 1; result 0 only shows a non-empty
            // message.
            case R.id.getWrongQuestionState:   //Handler 错题集接口请求回调
                ResponseResult wrongQuestionState = (ResponseResult) msg.obj;
                if(wrongQuestionState.getResult() == 1){
                    view.onGetWrongQuestionState((StudyStateContentBean) wrongQuestionState.getData());
                }else if(wrongQuestionState.getResult() == 0){
                    if(!wrongQuestionState.getMsg().equals("")){
                        ToastUtils.showToast(context, wrongQuestionState.getMsg());
                    }
                }

                break;
            // Event and buy-click reports carry no data to the view, only whether the result was
            // 1.
            case R.id.buyEventReport:
                ResponseResult buyEventReport = (ResponseResult) msg.obj;
                if(buyEventReport.getResult() == 1){
                    view.onBuyEventReport(true);
                }else{
                    view.onBuyEventReport(false);
                }
                break;
            case R.id.reportEvent:
                ResponseResult reportEvent = (ResponseResult) msg.obj;
                if(reportEvent.getResult() == 1){
                    view.onReportEvent(true);
                }else{
                    view.onReportEvent(false);
                }
                break;
            // Read homework detail and score reach the view only on result 1; saving a score
            // reports null on failure, and submitting reports only success.
            case R.id.getReadHomeworkDetail:
                ResponseResult readHomeworkDetail = (ResponseResult) msg.obj;
                if (readHomeworkDetail.getResult() == 1) {
                    view.onGetReadHomeworkDetail((HomeworkBean) readHomeworkDetail.getData());
                }
                break;
            case R.id.getReadHomeworkScore:
                ResponseResult readHomeworkScore = (ResponseResult) msg.obj;
                if (readHomeworkScore.getResult() == 1) {
                    view.onGetReadHomeworkScore((ReadHomeworkScorePageBean) readHomeworkScore.getData());
                }
                break;
            case R.id.saveReadHomeworkScore:
                ResponseResult saveReadScore = (ResponseResult) msg.obj;
                if (saveReadScore.getResult() == 1) {
                    view.onSaveReadHomeworkScore((NormalBean) saveReadScore.getData());
                } else {
                    view.onSaveReadHomeworkScore(null);
                }
                break;
            case R.id.submitReadHomework:
                ResponseResult submitReadHomework = (ResponseResult) msg.obj;
                if (submitReadHomework.getResult() == 1) {
                    view.onSubmitReadHomework((NormalBean) submitReadHomework.getData());
                }
                break;
            // Result 1 passes the scores on, 0 shows a non-empty message, 100 calls
            // onSpokenRequestFail, and any other code is ignored.
            case R.id.getHomeworkSpokenPraxisScore:
                ResponseResult praxisScore = (ResponseResult) msg.obj;
                if (praxisScore.getResult() == 1) {
                    view.onGetHomeworkSpokenPraxisScore((HomeworkPraxisScoreBeans) praxisScore.getData());
                } else if (praxisScore.getResult() == 0) {
                    if (!praxisScore.getMsg().equals("")) {
                        ToastUtils.showToast(context, praxisScore.getMsg());
                    }
                } else if (praxisScore.getResult() == 100) {
                    view.onSpokenRequestFail();
                }
                break;
            // On result 0 the view is told of the failure first and the message is shown after.
            case R.id.getHomeworkSpokenDetail:
                ResponseResult spokenDetail = (ResponseResult) msg.obj;
                if (spokenDetail.getResult() == 1) {
                    view.onGetHomeworkSpokenDetail((HomeworkBean) spokenDetail.getData());
                } else if (spokenDetail.getResult() == 0){
                    view.onRequestFailed();
                    if (!spokenDetail.getMsg().equals("")) {
                        ToastUtils.showToast(context, spokenDetail.getMsg());
                    }
                }
                break;
            // Result 1 means success; 0 shows a non-empty message and then reports failure; 100
            // reports failure without a message.
            case R.id.homeworkSpokenCommit:
                ResponseResult spokenCommit = (ResponseResult) msg.obj;
                if (spokenCommit.getResult() == 1) {
                    view.onSpokenCommitSuccess();
                } else if (spokenCommit.getResult() == 0) {
                    if (!spokenCommit.getMsg().equals("")) {
                        ToastUtils.showToast(context, spokenCommit.getMsg());
                    }
                    view.onSpokenRequestFail();
                } else if(spokenCommit.getResult() == 100){
                    view.onSpokenRequestFail();
                }
                break;
            // For result 0 the server message is shown when present; when it is empty but testMsg
            // is present, testMsg is handed to the logger instead of being shown. Result 100 calls
            // onSpokenRequestFail.
            case R.id.uploadHomeworkSpokenVoice:
                ResponseResult spokenVoice = (ResponseResult) msg.obj;
                if (spokenVoice.getResult() == 1) {
                    AudioBean spokenAudioBean = (AudioBean) spokenVoice.getData();
                    view.onUploadSpokenVoice(spokenAudioBean);
                } else if (spokenVoice.getResult() == 0) {
                    if (!TextUtils.isEmpty(spokenVoice.getMsg())) {
                        ToastUtils.showToast(context, spokenVoice.getMsg());
                    } else {
                        if (!TextUtils.isEmpty(spokenVoice.getTestMsg())) {
                            NoOpLogger.debug("devtag","uploadHomeworkSpokenVoice exception "
                                    + spokenVoice.getTestMsg());
                        }
                    }
                }else if(spokenVoice.getResult() == 100){
                    view.onSpokenRequestFail();
                }
                break;
            // Chinese spoken detail and read score pass data on result 1 and only show a non-empty
            // message on result 0.
            case R.id.homeworkSpokenChineseDetail:
                ResponseResult spokenChineseDetail = (ResponseResult) msg.obj;
                if (spokenChineseDetail.getResult() == 1) {
                    view.onGetSpokenChineseDetail((HomeworkBean) spokenChineseDetail.getData());
                } else if (spokenChineseDetail.getResult() == 0) {
                    if (!spokenChineseDetail.getMsg().equals("")) {
                        ToastUtils.showToast(context, spokenChineseDetail.getMsg());
                    }
                }
                break;
            case R.id.homeworkSpokenChineseReadScore:
                ResponseResult chineseReadScore = (ResponseResult) msg.obj;
                if (chineseReadScore.getResult() == 1) {
                    view.onGetSpokenChineseReadScore((HomeworkChineseReadScoreBean) chineseReadScore.getData());
                } else if (chineseReadScore.getResult() == 0) {
                    if (!chineseReadScore.getMsg().equals("")) {
                        ToastUtils.showToast(context, chineseReadScore.getMsg());
                    }
                }
                break;
            // Result 100 calls onUploadSpokenChineseVoiceFail; result 0 shows a non-empty message
            // but reports no failure to the view.
            case R.id.uploadHomeworkSpokenChineseVoice:
                ResponseResult chineseVoice = (ResponseResult) msg.obj;
                if (chineseVoice.getResult() == 1) {
                    view.onUploadSpokenChineseVoice((HomeworkChineseAudioBean) chineseVoice.getData());
                } else if (chineseVoice.getResult() == 0) {
                    if (!chineseVoice.getMsg().equals("")) {
                        ToastUtils.showToast(context, chineseVoice.getMsg());
                    }
                } else if(chineseVoice.getResult() == 100){
                    view.onUploadSpokenChineseVoiceFail();
                }
                break;
            // Result 0 reports failure only when the message is not empty; 100 and every other
            // code not 1 report failure unconditionally.
            case R.id.homeworkSpokenChineseCommit:
                ResponseResult chineseCommit = (ResponseResult) msg.obj;
                if (chineseCommit.getResult() == 1) {
                    view.onSpokenChineseCommitSuccess();
                } else if (chineseCommit.getResult() == 0) {
                    if (!chineseCommit.getMsg().equals("")) {
                        view.onSpokenChineseCommitFail();
                    }
                } else if (chineseCommit.getResult() == 100) {
                    view.onSpokenChineseCommitFail();
                } else {
                    view.onSpokenChineseCommitFail();
                }
                break;
            // From here to the corrector cases each reply either passes its typed payload on
            // result 1 or passes null, and add, delete and share calls pass true or false.
            case R.id.getSingleCharacterDetail:
                ResponseResult singleCharacterDetail = (ResponseResult) msg.obj;
                if(singleCharacterDetail.getResult() == 1){
                    view.onGetSingleCharacterDetail((CharacterSingleDetailBean) singleCharacterDetail.getData());
                }else{
                    view.onGetSingleCharacterDetail(null);
                }
                break;
            case R.id.getStudyReportHead:
                ResponseResult studyReportHead = (ResponseResult) msg.obj;
                if(studyReportHead.getResult() == 1){
                    view.onGetStudyReportHead((TermReportHeadBean) studyReportHead.getData());
                }else{
                    view.onGetStudyReportHead(null);
                }
                break;
            case R.id.getStudyReportByTerm:
                ResponseResult termReport = (ResponseResult) msg.obj;
                if(termReport.getResult() == 1){
                    view.onGetStudyReportByTerm((TermReportBean) termReport.getData());
                }else{
                    view.onGetStudyReportByTerm(null);
                }
                break;
            case R.id.getStudyedCharacter:
                ResponseResult studyedCharacter = (ResponseResult) msg.obj;
                if(studyedCharacter.getResult() == 1){
                    view.onGetStudyedCharacter((CharacterStudyedBean) studyedCharacter.getData());
                }else{
                    view.onGetStudyedCharacter(null);
                }
                break;
            case R.id.getStrengthenPractice:
                ResponseResult strengthenPractice = (ResponseResult) msg.obj;
                if(strengthenPractice.getResult() == 1){
                    view.onGetStrengthenPractice((StrengthenPracticeBean) strengthenPractice.getData());
                }else{
                    view.onGetStrengthenPractice(null);
                }
                break;
            case R.id.getDubbingStudentInfo:
                ResponseResult studentInfo = (ResponseResult) msg.obj;
                if(studentInfo.getResult() == 1){
                    view.onGetDubbingStudentInfo((StudentInfoBean) studentInfo.getData());
                }else{
                    view.onGetDubbingStudentInfo(null);
                }
                break;
            case R.id.getDubbingRankList:
                ResponseResult rankList = (ResponseResult) msg.obj;
                if(rankList.getResult() == 1){
                    view.onGetDubbingRankList((RankBean) rankList.getData());
                }else {
                    view.onGetDubbingRankList(null);
                }
                break;
            case R.id.getParentSchoolBanner:
                ResponseResult schoolBanner = (ResponseResult) msg.obj;
                if(schoolBanner.getResult() == 1){
                    view.onGetParentSchoolBanner((ParentSchoolBannerBean) schoolBanner.getData());
                }else {
                    view.onGetParentSchoolBanner(null);
                }
                break;
            case R.id.getParentSchoolArticles:
                ResponseResult schoolArticles = (ResponseResult) msg.obj;
                if(schoolArticles.getResult() == 1){
                    view.onGetParentSchoolArticles((ArticleDetailListBean) schoolArticles.getData());
                }else {
                    view.onGetParentSchoolArticles(null);
                }
                break;
            case R.id.getParentSchoolCollections:
                ResponseResult schoolArticlesCollection = (ResponseResult) msg.obj;
                if(schoolArticlesCollection.getResult() == 1){
                    view.onGetParentSchoolCollections((ArticleDetailListBean) schoolArticlesCollection.getData());
                }else {
                    view.onGetParentSchoolCollections(null);
                }
                break;
            case R.id.addParentSchoolCollection:
                ResponseResult addSchoolCollection = (ResponseResult) msg.obj;
                if(addSchoolCollection.getResult() == 1){
                    view.onAddParentSchoolCollection(true);
                }else {
                    view.onAddParentSchoolCollection(false);
                }
                break;
            case R.id.deleteParentSchoolCollection:
                ResponseResult deleteSchoolCollection = (ResponseResult) msg.obj;
                if(deleteSchoolCollection.getResult() == 1){
                    view.onDeleteParentSchoolCollection(true);
                }else{
                    view.onDeleteParentSchoolCollection(false);
                }
                break;
            case R.id.addParentSchoolShare:
                ResponseResult addSchoolShare = (ResponseResult) msg.obj;
                if(addSchoolShare.getResult() == 1){
                    view.onAddParentSchoolShare(true);
                }else{
                    view.onAddParentSchoolShare(false);
                }
                break;
            // The corrector cases pass null on failure; the second task award and the invite
            // replies are plain Strings rather than beans.
            case R.id.getCorrectorEntrance:
                ResponseResult correctorEntrance = (ResponseResult) msg.obj;
                if(correctorEntrance.getResult() == 1){
                    view.onGetCorrectorEntrance((CorrectorEntranceBean) correctorEntrance.getData());
                }else{
                    view.onGetCorrectorEntrance(null);
                }
                break;
            case R.id.getCorrectorIndex:
                ResponseResult correctorIndex = (ResponseResult) msg.obj;
                if(correctorIndex.getResult() == 1){
                    view.onGetCorrectorIndex((CorrectorIndexBean) correctorIndex.getData());
                }else{
                    view.onGetCorrectorIndex(null);
                }
                break;
            case R.id.getCorrectorIndex2:
                ResponseResult corrector2Index = (ResponseResult) msg.obj;
                if(corrector2Index.getResult() == 1){
                    view.onGetCorrectorIndex2((Corrector2IndexBean) corrector2Index.getData());
                }else{
                    view.onGetCorrectorIndex2(null);
                }
                break;
            case R.id.getCorrectorTasks:
                ResponseResult correctorTasks = (ResponseResult) msg.obj;
                if(correctorTasks.getResult() == 1){
                    view.onGetCorrectorTasks((CorrectorWeeklyTaskBean) correctorTasks.getData());
                }else{
                    view.onGetCorrectorTasks(null);
                }
                break;
            case R.id.getCorrectorTaskAward:
                ResponseResult correctorTaskAward = (ResponseResult) msg.obj;
                if(correctorTaskAward.getResult() == 1){
                    view.onGetCorrectorTaskAward((CorrectorTaskAwardBean) correctorTaskAward.getData());
                }else{
                    view.onGetCorrectorTaskAward(null);
                }
                break;
            case R.id.getCorrectorTaskAward2:
                ResponseResult correctorTaskAward2 = (ResponseResult) msg.obj;
                if(correctorTaskAward2.getResult() == 1){
                    view.onGetCorrectorTaskAward2((String) correctorTaskAward2.getData());
                }else{
                    view.onGetCorrectorTaskAward2(null);
                }
                break;
            case R.id.getCorrectorBooks:
                ResponseResult correctorBooks = (ResponseResult) msg.obj;
                if(correctorBooks.getResult() == 1){
                    view.onGetCorrectorBooks((CorrectorBookBean) correctorBooks.getData());
                }else {
                    view.onGetCorrectorBooks(null);
                }
                break;
            case R.id.getCorrectorWaitingErr:
                ResponseResult correctorWaitingErr = (ResponseResult) msg.obj;
                if(correctorWaitingErr.getResult() == 1){
                    view.onGetCorrectorWaitingErr((WaitingErrBean) correctorWaitingErr.getData());
                }else {
                    view.onGetCorrectorWaitingErr(null);
                }
                break;
            case R.id.getCorrectorExplainIndex2:
                ResponseResult correctorExplainIndex = (ResponseResult) msg.obj;
                if(correctorExplainIndex.getResult() == 1){
                    view.onGetCorrectorExplainIndex((CorrectorWrongQuestionBean) correctorExplainIndex.getData());
                }else{
                    view.onGetCorrectorExplainIndex(null);
                }
                break;
            case R.id.getCorrectorInvite:
                ResponseResult correctorInvite = (ResponseResult) msg.obj;
                if(correctorInvite.getResult() == 1){
                    view.onGetCorrectorInvite((String) correctorInvite.getData());
                }else{
                    view.onGetCorrectorInvite(null);
                }
                break;
            // Restart reports only a boolean.
            case R.id.restartCalculation:
                ResponseResult restartCalculation = (ResponseResult) msg.obj;
                if(restartCalculation.getResult() == 1){
                    view.onRestartCalculation(true);
                }else{
                    view.onRestartCalculation(false);
                }
                break;
            // Help ads reach the view only on success, like the homework ads case.
            case R.id.getHelpAds:
                ResponseResult helpAds = (ResponseResult) msg.obj;
                if(helpAds.getResult() == 1){
                    view.onGetHelpAds((HomeworkAdsBean) helpAds.getData());
                }
                break;
            // Both trial cases pass null on failure so the view can tell a refused trial from a
            // granted one.
            case R.id.experienceVip:
                ResponseResult experienceVip = (ResponseResult) msg.obj;
                if(experienceVip.getResult() == 1){
                    view.onExperienceVip((ExperienceVipBean) experienceVip.getData());
                }else {
                    view.onExperienceVip(null);
                }
                break;
            case R.id.getVipExperienceCheck:
                ResponseResult checkExperience = (ResponseResult) msg.obj;
                if(checkExperience.getResult() == 1){
                    view.onGetVipExperienceCheck((NVIPPayRemindBean) checkExperience.getData());
                }else {
                    view.onGetVipExperienceCheck(null);
                }
                break;
            // Single calculation answers report only whether the result was 1.
            case R.id.submitCalculationSingle:
                ResponseResult calculationSingle = (ResponseResult) msg.obj;
                if(calculationSingle.getResult() == 1){
                    view.onSubmitCalculationSingle(true);
                }else{
                    view.onSubmitCalculationSingle(false);
                }
                break;
            // Reply to submitEnglishDictation; only result 1 reaches the view.
            case R.id.homeworkSpokenEnglishSubmitScore:
                ResponseResult englishSubmitScore = (ResponseResult) msg.obj;
                if (englishSubmitScore.getResult() == 1) {
                    view.onSpokenEnglishSubmitScore();
                }
                break;
            // Result 1 hands on just the URL from the PictureBean; result 0 shows a non-empty
            // message and calls onRequestFailed.
            case R.id.uploadHomeworkPicture:
                ResponseResult homeworkPicture = (ResponseResult) msg.obj;
                if (homeworkPicture.getResult() == 1) {
                    PictureBean pictureBean = (PictureBean) homeworkPicture.getData();
                    view.onUploadHomeworkPicture(pictureBean.getUrl());
                } else if (homeworkPicture.getResult() == 0) {
                    if (!homeworkPicture.getMsg().equals("")) {
                        ToastUtils.showToast(context, homeworkPicture.getMsg());
                    }
                    view.onRequestFailed();
                }
                // Runs for every result, so the upload dialog closes whether or not the upload
                // worked; the isFinishing check avoids dismissing a dialog that belongs to a
                // closing Activity.
                if (!((Activity)context).isFinishing()) {
                    dialogHelper.dismiss();
                }
                break;
            // Same shape as the picture case, passing only the audio URL on success, but without
            // closing any dialog.
            case R.id.uploadHomeworkSoundRecord:
                ResponseResult homeworkSoundRecord = (ResponseResult) msg.obj;
                if (homeworkSoundRecord.getResult() == 1) {
                    AudioBean soundAudioBean = (AudioBean) homeworkSoundRecord.getData();
                    view.onUploadHomeworkSoundRecord(soundAudioBean.getUrl());
                } else if (homeworkSoundRecord.getResult() == 0) {
                    if (!homeworkSoundRecord.getMsg().equals("")) {
                        ToastUtils.showToast(context, homeworkSoundRecord.getMsg());
                    }
                    view.onRequestFailed();
                }
                break;
            // uploadPictures sends every picture under this id, so this case runs once per
            // picture, and each reply calls dismiss on the helper; with several pictures the first
            // reply to arrive closes the dialog.
            case R.id.uploadImageFile:
                ResponseResult uploadPicture = (ResponseResult) msg.obj;
                if (uploadPicture.getResult() == 1) {
                    PictureBean imgBean = (PictureBean) uploadPicture.getData();
                    view.onUploadImageFile(imgBean);
                }
                if (!((Activity)context).isFinishing()) {
                    dialogHelper.dismiss();
                }
                break;
            // Both submitHomeworkPictureRead and submitPictureReadTime use this id, so one success
            // callback serves both.
            case R.id.submitPictureReadTime:
                if(((ResponseResult<String>) msg.obj).getResult() == 1){
                    view.onSubmitPictureReadTime();
                }
                break;
            // Picture book index and series replies pass their typed data or null.
            case R.id.getPictureIndex:
                ResponseResult<PictureBookIndexBean> pictureBookIndex = (ResponseResult<PictureBookIndexBean>) msg.obj;
                if(pictureBookIndex.getResult() == 1){
                    view.onGetPictureIndex(pictureBookIndex.getData());
                }else{
                    view.onGetPictureIndex(null);
                }
                break;
            case R.id.getPictureSeries:
                ResponseResult<PictureBookSeriesBean> pictureBookSeries = (ResponseResult<PictureBookSeriesBean>) msg.obj;
                if(pictureBookSeries.getResult() == 1){
                    view.onGetPictureSeries(pictureBookSeries.getData());
                }else{
                    view.onGetPictureSeries(null);
                }
                break;
            // A failed picture book homework detail uses the shared onGetHomeworkDetailFail
            // callback rather than a null argument.
            case R.id.getPictureBookHomeworkDetail:
                ResponseResult<HomeworkBean> pictureBookHomeworkDetail1 = (ResponseResult<HomeworkBean>) msg.obj;
                if(pictureBookHomeworkDetail1.getResult() == 1){
                    view.onGetPictureBookHomeworkDetail(pictureBookHomeworkDetail1.getData());
                }else{
                    view.onGetHomeworkDetailFail();
                }
                break;
            // Homework and self-study picture book details are both PictureBookBean but arrive
            // under different ids and callbacks, each passing null on failure.
            case R.id.getPictureBookDetail4Homework:
                ResponseResult<PictureBookBean> pictureBookHomeworkDetail = (ResponseResult<PictureBookBean>) msg.obj;
                if(pictureBookHomeworkDetail.getResult() == 1){
                    view.onGetPictureBookDetail4Homework(pictureBookHomeworkDetail.getData());
                }else{
                    view.onGetPictureBookDetail4Homework(null);
                }
                break;
            case R.id.getPictureDetail4Auto:
                ResponseResult<PictureBookBean> pictureBookAutoDetail = (ResponseResult<PictureBookBean>) msg.obj;
                if(pictureBookAutoDetail.getResult() == 1){
                    view.onGetPictureDetail4Auto(pictureBookAutoDetail.getData());
                }else{
                    view.onGetPictureDetail4Auto(null);
                }
                break;
            case R.id.rescoreSpokenEnglishAudio:
                ResponseResult englishRescore = (ResponseResult) msg.obj;
                englishRescore.getResult();
                break;
            // Whole English homework submission reaches the view only on success.
            case R.id.getEnglishHomeworkSubmit:
                ResponseResult englishSubmit = (ResponseResult) msg.obj;
                if(englishSubmit.getResult() == 1){
                    view.onEnglishHomeworkSubmit();
                }
                break;
            // A failed score save calls its own failure callback instead of passing null.
            case R.id.getEnglishHomeworkSaveScore:
                ResponseResult<EnglishFollowReadSentenceBean> readSentenceBean = (ResponseResult<EnglishFollowReadSentenceBean>) msg.obj;
                if(readSentenceBean.getResult() == 1){
                    view.onEnglishHomeworkSaveScore(readSentenceBean.getData());
                }else {
                    view.onEnglishHomeworkSaveScoreFail();
                }
                break;
            // Only result 0 is reported as failure; other non-1 codes reach no callback.
            case R.id.getEnglishBarClickListenRead:
                ResponseResult<EnglishBarClickListenReadBean> clickListenRead = (ResponseResult<EnglishBarClickListenReadBean>) msg.obj;
                if(clickListenRead.getResult() == 1){
                    view.onGetEnglishBarClickListenRead(clickListenRead.getData());
                }else if(clickListenRead.getResult() == 0){
                    view.onGetEnglishBarClickListenReadFail();
                }
                break;
            // Dictation books and index replies pass their typed data or null.
            case R.id.getDictationBooks:
                ResponseResult<Bean_Book> dictationBooks = (ResponseResult<Bean_Book>) msg.obj;
                if(dictationBooks.getResult() == 1){
                    view.onGetDictationBooks(dictationBooks.getData());
                }else{
                    view.onGetDictationBooks(null);
                }
                break;
            case R.id.getDictationIndex:
                ResponseResult<Bean_Index> dictationIndex = (ResponseResult<Bean_Index>) msg.obj;
                if(dictationIndex.getResult() == 1){
                    view.onGetDictationIndex(dictationIndex.getData());
                }else{
                    view.onGetDictationIndex(null);
                }
                break;
            // Replies to addDubbingMark carry a DubbingMark, or null on failure.
            case R.id.getDubbingMarkAdd:
                ResponseResult<DubbingMark> dubbingMark = (ResponseResult<DubbingMark>) msg.obj;
                if(dubbingMark.getResult() == 1){
                    view.onDubbingMarkAdd(dubbingMark.getData());
                }else{
                    view.onDubbingMarkAdd(null);
                }
                break;
            // The dubbing, report, dictation and fan list cases below all pass null on failure;
            // the dictation submit and finish cases pass true or false.
            case R.id.getDubbingIndex:
                ResponseResult<IndexBean> dubbingIndex = (ResponseResult<IndexBean>) msg.obj;
                if(dubbingIndex.getResult() == 1){
                    view.onGetDubbingIndex(dubbingIndex.getData());
                }else {
                    view.onGetDubbingIndex(null);
                }
                break;
            case R.id.getReportIndex:
                ResponseResult<ReportIndexBean> reportIndex = (ResponseResult<ReportIndexBean>) msg.obj;
                if(reportIndex.getResult() == 1){
                    view.onGetReportIndex(reportIndex.getData());
                }else {
                    view.onGetReportIndex(null);
                }
                break;
            case R.id.getDubbingIndexAward:
                ResponseResult<String> indexAward = (ResponseResult<String>) msg.obj;
                if(indexAward.getResult() == 1){
                    view.onGetDubbingIndexAward(indexAward.getData());
                }else{
                    view.onGetDubbingIndexAward(null);
                }
                break;
            case R.id.getDubbingFansList:
                ResponseResult<FansBean> fansList = (ResponseResult<FansBean>) msg.obj;
                if(fansList.getResult() == 1){
                    view.onGetDubbingFansList(fansList.getData());
                }else {
                    view.onGetDubbingFansList(null);
                }
                break;
            case R.id.getReportWeek:
                ResponseResult<ReportListBean> reportWeek = (ResponseResult<ReportListBean>) msg.obj;
                if(reportWeek.getResult() == 1){
                    view.onGetReportWeek(reportWeek.getData());
                }else {
                    view.onGetReportWeek(null);
                }
                break;
            case R.id.getReportWeekTab:
                ResponseResult<ReportListTabBean> reportWeekTab = (ResponseResult<ReportListTabBean>) msg.obj;
                if(reportWeekTab.getResult() == 1){
                    view.onGetReportWeekTab(reportWeekTab.getData());
                }else{
                    view.onGetReportWeekTab(null);
                }
                break;
            case R.id.getReportWeekDetail:
                ResponseResult<ReportDetailBean> reportWeekDetail = (ResponseResult<ReportDetailBean>) msg.obj;
                if(reportWeekDetail.getResult() == 1){
                    view.onGetReportWeekDetail(reportWeekDetail.getData());
                }else{
                    view.onGetReportWeekDetail(null);
                }
                break;
            case R.id.getDictationLesson:
                ResponseResult<Bean_Dictation> dictationLesson = (ResponseResult<Bean_Dictation>) msg.obj;
                if(dictationLesson.getResult() == 1){
                    view.onGetDictationLesson(dictationLesson.getData());
                }else {
                    view.onGetDictationLesson(null);
                }
                break;
            case R.id.getDictationUnitWrong:
                ResponseResult<Bean_Dictation> dictationUnitWrong = (ResponseResult<Bean_Dictation>) msg.obj;
                if(dictationUnitWrong.getResult() == 1){
                    view.onGetDictationUnitWrong(dictationUnitWrong.getData());
                }else {
                    view.onGetDictationUnitWrong(null);
                }
                break;
            case R.id.getDictationWrong:
                ResponseResult<Bean_MyErrorQuestion1> dictationWrong = (ResponseResult<Bean_MyErrorQuestion1>) msg.obj;
                if(dictationWrong.getResult() == 1){
                    view.onGetDictationWrong(dictationWrong.getData());
                }else{
                    view.onGetDictationWrong(null);
                }
                break;
            case R.id.getDictationPoint:
                ResponseResult<Bean_Dictation.StudentPointStatusBean> dictationPoint = (ResponseResult<Bean_Dictation.StudentPointStatusBean>) msg.obj;
                if(dictationPoint.getResult() == 1){
                    view.onGetDictationPoint(dictationPoint.getData());
                }else{
                    view.onGetDictationPoint(null);
                }
                break;
            case R.id.submitDictationInspact:
                ResponseResult<String> submitDictationInspect = (ResponseResult<String>) msg.obj;
                if(submitDictationInspect.getResult() == 1){
                    view.onSubmitDictationInspect(true);
                }else{
                    view.onSubmitDictationInspect(false);
                }
                break;
            case R.id.submitDictationError:
                ResponseResult<String> submitDictationError = (ResponseResult<String>) msg.obj;
                if(submitDictationError.getResult() == 1){
                    view.onSubmitDictationError(true);
                }else {
                    view.onSubmitDictationError(false);
                }
                break;
            case R.id.getDictationLessonFinish:
                ResponseResult<String> dictationFinish = (ResponseResult<String>) msg.obj;
                if(dictationFinish.getResult() == 1){
                    view.onDictationLessonFinish(true);
                }else{
                    view.onDictationLessonFinish(false);
                }
                break;
            // The Chinese character cases below follow the same pattern, with collect, cancel and
            // study submissions reduced to a boolean.
            case R.id.getAutoCharacterMaterial:
                ResponseResult<CharacterMaterialBean> characterMaterial = (ResponseResult<CharacterMaterialBean>) msg.obj;
                if(characterMaterial.getResult() == 1){
                    view.onGetAutoCharacterMaterial(characterMaterial.getData());
                }else{
                    view.onGetAutoCharacterMaterial(null);
                }
                break;
            case R.id.getAutoCharacterLessonDetail:
                ResponseResult<CharacterLessonDetailBean> characterLessonDetail = (ResponseResult<CharacterLessonDetailBean>) msg.obj;
                if(characterLessonDetail.getResult() == 1){
                    view.onGetAutoCharacterLessonDetail(characterLessonDetail.getData());
                }else{
                    view.onGetAutoCharacterLessonDetail(null);
                }
                break;
            case R.id.getAutoSingleCharacterDetail:
                ResponseResult<CharacterSingleDetailBean> autoSingleCharacterDetail = (ResponseResult<CharacterSingleDetailBean>) msg.obj;
                if(autoSingleCharacterDetail.getResult() == 1){
                    view.onGetAutoSingleCharacterDetail(autoSingleCharacterDetail.getData());
                }else{
                    view.onGetAutoSingleCharacterDetail(null);
                }
                break;
            case R.id.getAutoCharacterIndex:
                ResponseResult<CharacterIndexBean> autoCharacterIndex = (ResponseResult<CharacterIndexBean>) msg.obj;
                if(autoCharacterIndex.getResult() == 1){
                    view.onGetAutoCharacterIndex(autoCharacterIndex.getData());
                }else{
                    view.onGetAutoCharacterIndex(null);
                }
                break;
            case R.id.getCharacterBook:
                ResponseResult<CharacterBookBean> characterBook = (ResponseResult<CharacterBookBean>) msg.obj;
                if(characterBook.getResult() == 1){
                    view.onGetCharacterBook(characterBook.getData());
                }else{
                    view.onGetCharacterBook(null);
                }
                break;
            case R.id.getCharacterAllPinyinDetail:
                ResponseResult<CharacterPinyinDetailBean> characterAllPinyinDetail = (ResponseResult<CharacterPinyinDetailBean>) msg.obj;
                if(characterAllPinyinDetail.getResult() == 1){
                    view.onGetCharacterAllPinyinDetail(characterAllPinyinDetail.getData());
                }else{
                    view.onGetCharacterAllPinyinDetail(null);
                }
                break;
            case R.id.getAutoAllPinyinCharacter:
                ResponseResult<CharacterPinyinDetailBean> autoAllPinyinCharacter = (ResponseResult<CharacterPinyinDetailBean>) msg.obj;
                if(autoAllPinyinCharacter.getResult() == 1){
                    view.onGetAutoAllPinyinCharacter(autoAllPinyinCharacter.getData());
                }else{
                    view.onGetAutoAllPinyinCharacter(null);
                }
                break;
            case R.id.getAllCharacters:
                ResponseResult<CharacterAllBean> allCharacters = (ResponseResult<CharacterAllBean>) msg.obj;
                if(allCharacters.getResult() == 1){
                    view.onGetAllCharacters(allCharacters.getData());
                }else{
                    view.onGetAllCharacters(null);
                }
                break;
            case R.id.collectCharacter:
                ResponseResult<String> collectCharacter = (ResponseResult<String>) msg.obj;
                if(collectCharacter.getResult() == 1){
                    view.onCollectCharacter(true);
                }else {
                    view.onCollectCharacter(false);
                }
                break;
            case R.id.cancelCollectCharacter:
                ResponseResult<String> cancelCharacter = (ResponseResult<String>) msg.obj;
                if(cancelCharacter.getResult() == 1){
                    view.onCancelCollectCharacter(true);
                }else {
                    view.onCancelCollectCharacter(false);
                }
                break;
            case R.id.searchCharacter:
                ResponseResult<CharacterBookBean> searchCharacter = (ResponseResult<CharacterBookBean>) msg.obj;
                if(searchCharacter.getResult() == 1){
                    view.onSearchCharacter(searchCharacter.getData());
                }else {
                    view.onSearchCharacter(null);
                }
                break;
            case R.id.submitAutoSingleCharacterStudy:
                ResponseResult<String> studyAutoSingleCharacter = (ResponseResult<String>) msg.obj;
                if(studyAutoSingleCharacter.getResult() == 1){
                    view.onSubmitAutoSingleCharacterStudy(true);
                }else {
                    view.onSubmitAutoSingleCharacterStudy(false);
                }
                break;
            case R.id.getMicrolectureHomeworkDetail:
                ResponseResult<HomeworkBean> microlectureHomeworkDetail = (ResponseResult<HomeworkBean>) msg.obj;
                if(microlectureHomeworkDetail.getResult() == 1){
                    view.onGetMicrolectureHomeworkDetail(microlectureHomeworkDetail.getData());
                }else{
                    view.onGetMicrolectureHomeworkDetail(null);
                }
                break;
            case R.id.submitSingleCharacterStudy:
                ResponseResult<String> singleCharacterStudy = (ResponseResult<String>) msg.obj;
                if(singleCharacterStudy.getResult() == 1){
                    view.onSubmitSingleCharacterStudy(true);
                }else {
                    view.onSubmitSingleCharacterStudy(false);
                }
                break;
            case R.id.getCharacterHomeworkDetail:
                ResponseResult<HomeworkBean> autoCharacterhomeworkDetail = (ResponseResult<HomeworkBean>) msg.obj;
                if(autoCharacterhomeworkDetail.getResult() == 1){
                    view.onGetCharacterHomeworkDetail(autoCharacterhomeworkDetail.getData());
                }else{
                    view.onGetCharacterHomeworkDetail(null);
                }
                break;
            // Result 1 calls onSubmitOralCalcHomework with no data; result 0 only shows a
            // non-empty message.
            case R.id.submitOralCalcHomework:
                ResponseResult<String> oralcalcHomeworkSubmit = (ResponseResult<String>) msg.obj;
                if(oralcalcHomeworkSubmit.getResult() == 1){
                    view.onSubmitOralCalcHomework();
                }else if(oralcalcHomeworkSubmit.getResult() == 0){
                    if(!oralcalcHomeworkSubmit.getMsg().equals("")){
                        ToastUtils.showToast(context,oralcalcHomeworkSubmit.getMsg());
                    }
                }
                break;
            // The next-word and submit replies are raw Strings handed to the view, or null on
            // failure.
            case R.id.getMemorizeWordNext:
                ResponseResult<String> memorizeWodeNext = (ResponseResult<String>) msg.obj;
                if(memorizeWodeNext.getResult() == 1){
                    view.onGetMemorizeWordNext(memorizeWodeNext.getData());
                }else{
                    view.onGetMemorizeWordNext(null);
                }
                break;
            case R.id.getMemorizeWordSubmit:
                ResponseResult<String> memorizeWordSubmit = (ResponseResult<String>) msg.obj;
                if(memorizeWordSubmit.getResult() == 1){
                    view.onMemorizeWordSubmit(memorizeWordSubmit.getData());
                }else{
                    view.onMemorizeWordSubmit(null);
                }
                break;
            // The word detail is parsed as MemorizeWordBean and passed on, or null on failure.
            case R.id.getMemorizeWordDetail:
                ResponseResult memorizeWordDetail = (ResponseResult) msg.obj;
                if(memorizeWordDetail.getResult() == 1){
                    view.onGetMemorizeWordDetail((MemorizeWordBean) memorizeWordDetail.getData());
                }else {
                    view.onGetMemorizeWordDetail(null);
                }
                break;
        }
        // Every path returns false, handled or not.
        return false;
    }

    /**
     * Sends all five ids even when some are 0; the ApiRequest is kept so the loading indicator and
     * error toast can be turned off.
     */
    public void getWrongQuestionState(long studentUserId, long homeworkId, long questionId, long questionSubId, long teacherUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("homeworkId",homeworkId);
        data.put("questionId",questionId);
        data.put("questionSubId",questionSubId);
        data.put("teacherUserId",teacherUserId);
        String moJson = SessionParams.buildRequest("/hw/tb/001/09/12", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/tb/001/09/12",
                R.id.getWrongQuestionState, handler, new TypeReference<ResponseResult<StudyStateContentBean>>() {});
        request.execute();
        request.setShowLoading(false);
        request.setShowErrorToast(false);
    }

    /**
     * Sends a multipart request: moJson as the body field and the audio as the file part named
     * "file". fileName is added only when non-empty, and extraInfo is put even when empty.
     * audioPath must not be null, because new File(null) throws NullPointerException.
     */
    public void uploadAudioFile(int moduleType, long studentUserId, String fileName, String extraInfo, String audioPath, boolean autoShowDialog) {
        Map<String, Object> data = new HashMap<>();
        data.put("module", moduleType);
        data.put("studentUserId", studentUserId);
        if (!TextUtils.isEmpty(fileName)) {
            data.put("fileName", fileName);
            LogUtil.print("devtag", "uploadAudioFile ^ " + fileName);
        }
        data.put("extraInfo", extraInfo);
        String moJson = SessionParams.buildRequest("/bm/up/audio/fupload", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        File audioFile = new File(audioPath);
        // The file is attached as given; nothing here checks that it exists or is readable.
        params.addFile("file", audioFile);
        ApiRequest apiRequest = new ApiRequest<>(context, params, "/bm/up/audio/fupload",
                R.id.uploadAudioFile, handler, new TypeReference<ResponseResult<AudioBean>>() {});
        // autoShowDialog decides whether ApiRequest shows its loading indicator for this upload.
        apiRequest.setShowLoading(autoShowDialog);
        apiRequest.execute();

    }

    /**
     * Same upload as uploadAudioFile, plus an isTemp flag, and extraInfo is left out when empty.
     * It shares the path and result id, so its reply arrives in the same handler case and cannot
     * be told apart there.
     */
    public void uploadAudioFileWithTemp(int moduleType, long studentUserId, String fileName, String extraInfo, String audioPath, boolean isTemp, boolean autoShowDialog) {
        Map<String, Object> data = new HashMap<>();
        data.put("module", moduleType);
        data.put("studentUserId", studentUserId);
        if (!TextUtils.isEmpty(fileName)) {
            data.put("fileName", fileName);
            LogUtil.print("devtag", "uploadAudioFile ^ " + fileName);
        }
        data.put("isTemp", isTemp);
        if (!TextUtils.isEmpty(extraInfo)) {
            data.put("extraInfo", extraInfo);
        }
        String moJson = SessionParams.buildRequest("/bm/up/audio/fupload", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        File audioFile = new File(audioPath);
        params.addFile("file", audioFile);
        ApiRequest apiRequest = new ApiRequest<>(context, params, "/bm/up/audio/fupload",
                R.id.uploadAudioFile, handler, new TypeReference<ResponseResult<AudioBean>>() {});
        apiRequest.setShowLoading(autoShowDialog);
        apiRequest.execute();
    }

    /**
     * The characterId argument is sent under the key lessonWordId; the reply only says whether the
     * result was 1.
     */
    public void collectCharacter(long studentUserId, long characterId) {
        Map<String, Object> data = new HashMap<>();
        data.put("lessonWordId",characterId);
        data.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/cw/word/addFav", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/word/addFav",
                R.id.collectCharacter, handler, new TypeReference<ResponseResult<String>>() {}).execute();

    }

    /**
     * Undoes collectCharacter with the same two fields, characterId again going out as
     * lessonWordId.
     */
    public void cancelCollectCharacter(long studentUserId, long characterId) {
        Map<String, Object> data = new HashMap<>();
        data.put("lessonWordId",characterId);
        data.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/cw/word/cancelFav", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/word/cancelFav",
                R.id.cancelCollectCharacter, handler, new TypeReference<ResponseResult<String>>() {}).execute();

    }

    /**
     * Searches the whole series by the word text; no student id is sent.
     */
    public void searchCharacter(long seriesId, String searchName) {
        Map<String, Object> data = new HashMap<>();
        data.put("seriesId",seriesId);
        data.put("word", searchName);
        String moJson = SessionParams.buildRequest("/sl/cw/word/search", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/word/search",
                R.id.searchCharacter, handler, new TypeReference<ResponseResult<CharacterBookBean>>() {}).execute();


    }

    /**
     * Maps its arguments to other keys than their names suggest: characterId is sent as wordType
     * and lessonId as lessonWordId; callers must pass values in that sense.
     */
    public void submitAutoSingleCharacterStudy(long studentUserId, long lessonId, long characterId) {
        Map<String, Object> data = new HashMap<>();
        data.put("wordType",characterId);
        data.put("studentUserId", studentUserId);
        data.put("lessonWordId",lessonId);
        String moJson = SessionParams.buildRequest("/sl/cw/finish/one/word", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/finish/one/word",
                R.id.submitAutoSingleCharacterStudy, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Microlecture homework detail; failure reaches the view as null.
     */
    public void getMicrolectureHomeworkDetail(long homeworkId, long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId", homeworkId);
        data.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/hw/ml/s/h/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/ml/s/h/detail",
                R.id.getMicrolectureHomeworkDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).execute();
    }

    /**
     * Homework counterpart of submitAutoSingleCharacterStudy on the /hw path: lessonId is sent as
     * lessonWordId and type as wordType, with homeworkId added.
     */
    public void submitSingleCharacterStudy(long homeworkId, long studentUserId, long lessonId, int type) {
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId", homeworkId);
        data.put("studentUserId", studentUserId);
        data.put("lessonWordId", lessonId);
        data.put("wordType", type);
        String moJson = SessionParams.buildRequest("/hw/cw/s/finish/one/word", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/cw/s/finish/one/word",
                R.id.submitSingleCharacterStudy, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Sends an empty field map, so only whatever buildRequest adds on its own goes out.
     */
    public void getAutoCharacterMaterial(){
        String moJson = SessionParams.buildRequest("/sl/cw/books", new HashMap<String,Object>(), context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/books",
                R.id.getAutoCharacterMaterial, handler, new TypeReference<ResponseResult<CharacterMaterialBean>>() {}).execute();
    }

    /**
     * All four ids are sent as given, zeros included.
     */
    public void getAutoCharacterLessonDetail(long studentUserId, long bookId, long unitId, long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("bookId",bookId);
        data.put("studentUserId", studentUserId);
        data.put("unitId", unitId);
        data.put("lessonId",lessonId);
        String moJson = SessionParams.buildRequest("/sl/cw/lesson", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/lesson",
                R.id.getAutoCharacterLessonDetail, handler, new TypeReference<ResponseResult<CharacterLessonDetailBean>>() {}).execute();
    }

    /**
     * lessonId is sent as lessonWordId for one character's self-study detail.
     */
    public void getAutoSingleCharacterDetail(long studentUserId, long lessonId) {
        Map<String, Object> data = new HashMap<>();
        data.put("lessonWordId",lessonId);
        data.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/cw/word/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/word/detail",
                R.id.getAutoSingleCharacterDetail, handler, new TypeReference<ResponseResult<CharacterSingleDetailBean>>() {}).execute();
    }

    /**
     * The homework-side character detail needs only the lesson word id; no student id is sent.
     */
    public void getSingleCharacterDetail(long lessonWordId) {
        Map<String, Object> data = new HashMap<>();
        data.put("lessonWordId",lessonWordId);
        String moJson = SessionParams.buildRequest("/hw/cw/word/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/cw/word/detail",
                R.id.getSingleCharacterDetail, handler, new TypeReference<ResponseResult<CharacterSingleDetailBean>>() {}).execute();
    }

    /**
     * Chinese character homework detail; the handler passes null on failure.
     */
    public void getCharacterHomeworkDetail(long homeworkId, long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId", homeworkId);
        data.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/hw/cw/s/h/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/cw/s/h/detail",
                R.id.getCharacterHomeworkDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).execute();
    }

    /**
     * bookId is sent only when positive, so passing 0 lets the server choose the book.
     */
    public void getAutoCharacterIndex(long studentUserId, long bookId){
        Map<String, Object> data = new HashMap<>();
        if(bookId > 0){
            data.put("bookId",bookId);
        }
        data.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/cw/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/index",
                R.id.getAutoCharacterIndex, handler, new TypeReference<ResponseResult<CharacterIndexBean>>() {}).execute();
    }

    /**
     * Fetches the student's collected characters, the list that collectCharacter and
     * cancelCollectCharacter change.
     */
    public void getCharacterBook(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/sl/cw/word/favList", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/word/favList",
                R.id.getCharacterBook, handler, new TypeReference<ResponseResult<CharacterBookBean>>() {}).execute();
    }

    /**
     * Both ids are sent even when bookId is 0, unlike getAutoCharacterIndex.
     */
    public void getStudyedCharacter(long studentUserId, long bookId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("bookId",bookId);
        String moJson = SessionParams.buildRequest("/sl/cw/word/learnedList", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/word/learnedList",
                R.id.getStudyedCharacter, handler, new TypeReference<ResponseResult<CharacterStudyedBean>>() {}).execute();
    }

    /**
     * Homework-side pinyin detail for a lesson, with no student id.
     */
    public void getCharacterAllPinyinDetail(long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("lessonId",lessonId);
        String moJson = SessionParams.buildRequest("/hw/cw/lesson/pinyin", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/cw/lesson/pinyin",
                R.id.getCharacterAllPinyinDetail, handler, new TypeReference<ResponseResult<CharacterPinyinDetailBean>>() {}).execute();
    }

    /**
     * Self-study pinyin detail, which adds the student id and uses the /sl path.
     */
    public void getAutoAllPinyinCharacter(long studentUserId, long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("lessonId",lessonId);
        String moJson = SessionParams.buildRequest("/sl/cw/lesson/pinyin", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/lesson/pinyin",
                R.id.getAutoAllPinyinCharacter, handler, new TypeReference<ResponseResult<CharacterPinyinDetailBean>>() {}).execute();
    }

    /**
     * Returns every character of a book for the student; failure reaches the view as null.
     */
    public void getAllCharacters(long studentUserId, long bookId){
        Map<String, Object> data = new HashMap<>();
        data.put("bookId",bookId);
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/sl/cw/word/allWordList", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/cw/word/allWordList",
                R.id.getAllCharacters, handler, new TypeReference<ResponseResult<CharacterAllBean>>() {}).execute();
    }

    /**
     * Fetches the entry state for the corrector from the common reddot endpoint.
     */
    public void getCorrectorEntrance(long studentUserId) {
            Map<String, Object> data = new HashMap<>();
            data.put("studentUserId", studentUserId);
            String moJson = SessionParams.buildRequest("/hw/common/reddot", data, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            new ApiRequest<>(context, params, "/hw/common/reddot",
                    R.id.getCorrectorEntrance, handler, new TypeReference<ResponseResult<CorrectorEntranceBean>>() {}).execute();
    }

    /**
     * studentUserId goes out as text and bookId only when positive; the reply arrives under
     * getCorrectorExplainIndex2 and is parsed as CorrectorWrongQuestionBean.
     */
    public void getCorrectorExplainIndex(long studentUserId, long bookId, String subject){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        if(bookId > 0){
            data.put("bookId",bookId);
        }
        data.put("subject",subject);
        String moJson = SessionParams.buildRequest("/sl/corrector420/explain/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/corrector420/explain/index",
                R.id.getCorrectorExplainIndex2, handler, new TypeReference<ResponseResult<CorrectorWrongQuestionBean>>() {}).execute();
    }

    /**
     * Lists the books for one subject; no student id is sent.
     */
    public void getCorrectorBooks(String subject) {
        Map<String, Object> data = new HashMap<>();
        data.put("subject", subject);
        String moJson = SessionParams.buildRequest("/sl/corrector420/explain/books", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/corrector420/explain/books",
                R.id.getCorrectorBooks, handler, new TypeReference<ResponseResult<CorrectorBookBean>>() {
        }).execute();
    }

    /**
     * studentUserId is sent as text for the waiting-error list.
     */
    public void getCorrectorWaitingErr(long studentUserId) {
            Map<String, Object> data = new HashMap<>();
            data.put("studentUserId", String.valueOf(studentUserId));
            String moJson = SessionParams.buildRequest("/sl/corrector420/waitingErr", data, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            new ApiRequest<>(context, params, "/sl/corrector420/waitingErr",
                    R.id.getCorrectorWaitingErr, handler, new TypeReference<ResponseResult<WaitingErrBean>>() {}).execute();
    }

    /**
     * The older corrector index sends the raw long, while getCorrectorIndex2 below sends it as
     * text.
     */
    public void getCorrectorIndex(long studentUserId) {
            Map<String, Object> data = new HashMap<>();
            data.put("studentUserId", studentUserId);
            String moJson = SessionParams.buildRequest("/sl/corrector/index", data, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            new ApiRequest<>(context, params, "/sl/corrector/index",
                    R.id.getCorrectorIndex, handler, new TypeReference<ResponseResult<CorrectorIndexBean>>() {}).execute();
    }

    /**
     * Index on the corrector420 endpoint, parsed as Corrector2IndexBean under its own id.
     */
    public void getCorrectorIndex2(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        String moJson = SessionParams.buildRequest("/sl/corrector420/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/corrector420/index",
                R.id.getCorrectorIndex2, handler, new TypeReference<ResponseResult<Corrector2IndexBean>>() {}).execute();
    }

    /**
     * Fetches the weekly tasks parsed as CorrectorWeeklyTaskBean.
     */
    public void getCorrectorTasks(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/corrector/tasks", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/corrector/tasks",
                R.id.getCorrectorTasks, handler, new TypeReference<ResponseResult<CorrectorWeeklyTaskBean>>() {}).execute();
    }

    /**
     * Claims the award of one task, identified by userJobId.
     */
    public void getCorrectorTaskAward(long studentUserId, int userJobId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentUserId);
        data.put("userJobId", userJobId);
        String moJson = SessionParams.buildRequest("/sl/corrector/task/award", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/corrector/task/award",
                R.id.getCorrectorTaskAward, handler, new TypeReference<ResponseResult<CorrectorTaskAwardBean>>() {}).execute();
    }

    /**
     * The corrector420 award takes only the student id, and its reply is a plain String.
     */
    public void getCorrectorTaskAward2(long studentUserId){
            Map<String, Object> data = new HashMap<>();
            data.put("studentUserId", String.valueOf(studentUserId));
            String moJson = SessionParams.buildRequest("/sl/corrector420/task/award", data, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            new ApiRequest<>(context, params, "/sl/corrector420/task/award",
                    R.id.getCorrectorTaskAward2, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * topicId and topicNum are sent as given; the reply is a plain String, or null on failure.
     */
    public void getCorrectorInvite(long studentUserId, String topicId, String topicNum){
            Map<String, Object> data = new HashMap<>();
            data.put("studentUserId", String.valueOf(studentUserId));
            data.put("topicId", topicId);
            data.put("topicNum", topicNum);
            String moJson = SessionParams.buildRequest("/sl/corrector420/explain/invite", data, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            new ApiRequest<>(context, params, "/sl/corrector420/explain/invite",
                    R.id.getCorrectorInvite, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * The type argument is sent under moduleCode, both fields as text.
     */
    public void getIntroduction(long studentUserId, String type) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        data.put("moduleCode", String.valueOf(type));
        String moJson = SessionParams.buildRequest("/bm/index/module/introduction", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/bm/index/module/introduction",
                R.id.getIntroduction, handler, new TypeReference<ResponseResult<IntroductionBean>>() {}).execute();
    }

    /**
     * Homework reading submission with five fields; its reply shares R.id.submitPictureReadTime
     * with the self-study call below.
     */
    public void submitHomeworkPictureRead(long homeworkId, String type, long studentUserId, long bookId, int usedTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("bookId",bookId);
        data.put("usedTime",usedTime);
        data.put("homeworkId",homeworkId);
        data.put("type",type);
        String moJson = SessionParams.buildRequest("/hw/pb/s/submit/read", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/pb/s/submit/read",
                R.id.submitPictureReadTime, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Self-study reading time; the same callback fires as for the homework version.
     */
    public void submitPictureReadTime(long studentUserId, long bookId, int usedTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("bookId",bookId);
        data.put("usedTime",usedTime);
        String moJson = SessionParams.buildRequest("/sl/pb/submit/read", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/pb/submit/read",
                R.id.submitPictureReadTime, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    public void getPictureIndex(long studentUserId, String grade, String term) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        // term is nested under grade: grade "3" with term "" sends grade only, and grade "" with
        // term "1" sends neither, so term is never sent alone.
        if(!TextUtils.isEmpty(grade)){
            data.put("grade",grade);
            if(!TextUtils.isEmpty(term)){
                data.put("term",term);
            }
        }
        String moJson = SessionParams.buildRequest("/sl/pb/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/pb/index",
                R.id.getPictureIndex, handler, new TypeReference<ResponseResult<PictureBookIndexBean>>() {}).execute();
    }
    /**
     * bookSeriesId is sent under the key seriesId.
     */
    public void getPictureSeries(long studentUserId, long bookSeriesId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("seriesId",bookSeriesId);
        String moJson = SessionParams.buildRequest("/sl/pb/serie/books", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/pb/serie/books",
                R.id.getPictureSeries, handler, new TypeReference<ResponseResult<PictureBookSeriesBean>>() {}).execute();
    }

    /**
     * On failure the handler calls onGetHomeworkDetailFail rather than passing null.
     */
    public void getPictureBookHomeworkDetail(long homeworkId, long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("homeworkId",homeworkId);
        String moJson = SessionParams.buildRequest("/hw/pb/s/h/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/pb/s/h/detail",
                R.id.getPictureBookHomeworkDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).execute();
    }

    /**
     * bookId is included only when positive, so 0 asks for the homework's book without naming one.
     */
    public void getPictureBookDetail4Homework(long homeworkId, long studentUserId, long bookId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("homeworkId",homeworkId);
        if(bookId > 0){
            data.put("bookId",bookId);
        }
        String moJson = SessionParams.buildRequest("/hw/pb/s/book", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/pb/s/book",
                R.id.getPictureBookDetail4Homework, handler, new TypeReference<ResponseResult<PictureBookBean>>() {}).execute();
    }

    /**
     * Self-study picture book detail, always sending bookId.
     */
    public void getPictureDetail4Auto(long studentUserId, long bookId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("bookId",bookId);
        String moJson = SessionParams.buildRequest("/sl/pb/book", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/pb/book",
                R.id.getPictureDetail4Auto, handler, new TypeReference<ResponseResult<PictureBookBean>>() {}).execute();
    }

    /**
     * The id argument goes out as reportIdTerm next to the subject; the handler case uses the id
     * getAllKnoledegList.
     */
    public void getAllKnowledgeList(long studentUserId, long id, String subject){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("reportIdTerm",id);
        data.put("subject",subject);
        String moJson = SessionParams.buildRequest("/report/s/term/knowledges", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/s/term/knowledges",
                R.id.getAllKnoledegList, handler, new TypeReference<ResponseResult<AllKnowledgeBean>>() {}).execute();
    }

    /**
     * Marks a lesson video finished; id and type are sent as given.
     */
    public void submitMathOlympiadVideoFinish(long studentUserId, String id, String type){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("id",id);
        data.put("type",type);
        String moJson = SessionParams.buildRequest("/hw/mo/lesson/video/finish", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/mo/lesson/video/finish",
                R.id.submitMathOlympiadVideoFinish, handler, new TypeReference<ResponseResult<StatusBean>>() {}).execute();
    }

    /**
     * String.valueOf on a null videoId sends the text "null"; share and iscp are forwarded
     * unchanged.
     */
    public void getMathOlympiadVideoDetail(long studentUserId, String videoId, String type, String share, String iscp){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("id",String.valueOf(videoId));
        data.put("type",type);
        data.put("share",share);
        data.put("iscp",iscp);
        String moJson = SessionParams.buildRequest("/hw/mo/lesson/video", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/mo/lesson/video",
                R.id.getMathOlympiadVideoDetail, handler, new TypeReference<ResponseResult<MathOlympiadVideoDetailBean>>() {}).execute();
    }

    /**
     * The id argument is sent as lessonId.
     */
    public void getMathOlympiadLessonDetail(long studentUserId, long id){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("lessonId",id);
        String moJson = SessionParams.buildRequest("/hw/mo/lesson/413", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/mo/lesson/413",
                R.id.getMathOlympiadLessonDetail, handler, new TypeReference<ResponseResult<MathOlympiadLessonBean>>() {}).execute();
    }

    /**
     * grade is sent as given, null included.
     */
    public void getMathOlympiadLessons(long studentUserId, String grade){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("grade",grade);
        String moJson = SessionParams.buildRequest("/hw/mo/lessons", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/mo/lessons",
                R.id.getMathOlympiadLessons, handler, new TypeReference<ResponseResult<MathOlympiadUnitsBean>>() {}).execute();
    }

    /**
     * The lesson exercise score; the handler calls the view only on success.
     */
    public void getMathOlympiadLessonScore(long studentUserId, long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("lessonId",lessonId);
        String moJson = SessionParams.buildRequest("/hw/mo/lesson/exercise", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/mo/lesson/exercise",
                R.id.getMathOlympiadLessonScore, handler, new TypeReference<ResponseResult<MathOlympiadScoreBean>>() {}).execute();
    }

    /**
     * The reward status is parsed as StatusBean.
     */
    public void getMathOlympiadReward(long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/hw/mo/reward", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/mo/reward",
                R.id.getMathOlympiadReward, handler, new TypeReference<ResponseResult<StatusBean>>() {}).execute();
    }

    /**
     * The report loads without the loading indicator, and the handler calls the view only on
     * success.
     */
    public void getMathOlympiadReport(long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/hw/mo/study/report", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/mo/study/report",
                R.id.getMathOlympiadReport, handler, new TypeReference<ResponseResult<MathOlympiadReportBean>>() {});
        request.setShowLoading(false);
        request.execute();
    }

    /**
     * 巩固练习列表
     * @param studentUserId
     */
    public void getStrengthenPractice(long studentUserId, String subject){
        // subject is sent alongside the student id to select the practice list.
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("subject",subject);
        String moJson = SessionParams.buildRequest("/sl/corrector/s/strengthen/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/corrector/s/strengthen/index",
                R.id.getStrengthenPractice, handler, new TypeReference<ResponseResult<StrengthenPracticeBean>>() {}).execute();
    }

    /**
     * studentUserId is sent as text for the term report header.
     */
    public void getStudyReportHead(long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        String moJson = SessionParams.buildRequest("/report/s/term/head", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/s/term/head",
                R.id.getStudyReportHead, handler, new TypeReference<ResponseResult<TermReportHeadBean>>() {}).execute();
    }

    /**
     * The term report is picked by reportIdTerm and subject.
     */
    public void getStudyReportByTerm(long studentUserId, String subject, long reportIdTerm){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("reportIdTerm",reportIdTerm);
        data.put("subject",subject);
        String moJson = SessionParams.buildRequest("/report/s/term", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/s/term",
                R.id.getStudyReportByTerm, handler, new TypeReference<ResponseResult<TermReportBean>>() {}).execute();
    }

    /**
     * Both ids are sent as text for the wrong calculation questions.
     */
    public void getMentalErrorList(long studentUserId, long homeworkId){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",String.valueOf(homeworkId));
        data.put("studentUserId",String.valueOf(studentUserId));
        String moJson = SessionParams.buildRequest("/hw/calc/s/wrong/questions", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/calc/s/wrong/questions",
                R.id.getMentalErrorList, handler, new TypeReference<ResponseResult<MentalQuestionsListBean>>() {}).execute();
    }

    /**
     * homeworkId is left out when it is exactly 0, so the same call serves practice outside a
     * homework.
     */
    public void getOralCalcExerciseBook(String type, long homeworkId, long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("studentUserId",studentUserId);
        if(homeworkId != 0){
            data.put("homeworkId",homeworkId);
        }
        String moJson = SessionParams.buildRequest("/hw/calc/001/19/12", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/calc/001/19/12",
                R.id.getOralCalcExerciseBook, handler, new TypeReference<ResponseResult<OralCalcExerciseBookBean>>() {}).execute();
    }

    /**
     * The answer list is put into the map as-is and serialized into moJson by buildRequest with
     * the score, time and level.
     */
    public void submitOralCalcHomework(String type, long homeworkId, long studentUserId, int score, int usedTime, String level, ArrayList<OralCalcAnswerBean> answers){
        Map<String, Object> data = new HashMap<>();
        data.put("type",type);
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        data.put("score",score);
        data.put("usedTime",usedTime);
        data.put("level",level);
        data.put("answers",answers);
        String moJson = SessionParams.buildRequest("/hw/calc/001/19/13", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/calc/001/19/13",
                R.id.submitOralCalcHomework, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Sends one answer at a time, with the count of completed questions, and without the loading
     * indicator so answering is not interrupted.
     */
    public void submitCalculationSingle(String type, long homeworkId, long studentUserId, int usedTime, int completeQuestion, OralCalcAnswerBean answer){
        Map<String, Object> data = new HashMap<>();
        data.put("type",type);
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        data.put("usedTime",usedTime);
        data.put("completeQuestion",completeQuestion);
        data.put("answer",answer);
        String moJson = SessionParams.buildRequest("/hw/calc/finishHomeworkQestion", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/calc/finishHomeworkQestion",
                R.id.submitCalculationSingle, handler, new TypeReference<ResponseResult<String>>() {});
        request.setShowLoading(false);
        request.execute();
    }

    /**
     * Fetches what has been answered so far, parsed as CalculationAnswerInfoBean.
     */
    public void getCalculationAnswerInfo(long homeworkId, long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/hw/calc/getHomeworkUsedInfo", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/calc/getHomeworkUsedInfo",
                R.id.getCalculationAnswerInfo, handler, new TypeReference<ResponseResult<CalculationAnswerInfoBean>>() {}).execute();
    }

    /**
     * Asks the server to restart the homework; the view gets true or false.
     */
    public void restartCalculation(long homeworkId, long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/hw/calc/reStartHomework", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/calc/reStartHomework",
                R.id.restartCalculation, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    // Requests closer together than timeoutMillis are dropped; images above 0.2 are compressed first
    public void uploadPictures(final int module, final long studentUserId, final String extraInfo, final String filename, final String imgPath, final ArrayList<String> imgPathList, final boolean autoShowDialog){
        final ArrayList<String> pictureList = new ArrayList<>();
        // A non-empty imgPath wins and imgPathList is then ignored, even when it holds entries.
        if (!TextUtils.isEmpty(imgPath)) {
            pictureList.add(imgPath);
        } else {
            if (imgPathList != null && imgPathList.size() > 0) {
                pictureList.addAll(imgPathList);
            }
        }
        // With nothing to upload, neither the throttle stamp nor the dialog is touched.
        if (pictureList.size() > 0) {
            // This throttle reads uploadPrefs under its own key, separate from the commit
            // throttles in sharedPrefs; with the 3000 ms window, a second call 1500 ms after the
            // first is dropped whole.
            long uploadPictureTime = uploadPrefs.getLong("uploadPicture_request");
            if (System.currentTimeMillis() - uploadPictureTime >= timeoutMillis) {
                uploadPrefs.putLong("uploadPicture_request", System.currentTimeMillis());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built before the Activity checks and is shown only when
                        // the Activity is neither finishing nor destroyed.
                        Dialog dialog = dialogHelper.createLoading("图片上传中...");
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        // Activity.isDestroyed only exists from API 17, so the check is guarded by
                        // SDK_INT > JELLY_BEAN (16).
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            if (((Activity) context).isDestroyed()) {
                                return;
                            }
                        }
                        dialog.show();
                    }
                });
                // One compressor serves the whole loop.
                UPImageFactory compressor = new UPImageFactory();
                // Each picture becomes its own request with its own moJson, so three paths make
                // three uploads and three replies.
                for (int i = 0; i < pictureList.size(); i++) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("module", module);
                    data.put("studentUserId", studentUserId);
                    // fileName applies only when exactly one picture is sent; with two or more it
                    // is left out.
                    if (pictureList.size() == 1 && !TextUtils.isEmpty(filename)) {
                        data.put("fileName", filename);
                    }
                    if (!TextUtils.isEmpty(extraInfo)) {
                        data.put("extraInfo", extraInfo);
                    }
                    String moJson =
                            SessionParams.buildRequest("/bm/up/img/fupload", data, context);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("moJson", moJson);
                    File imgFile = null;
                    try {
                        imgFile = new File(pictureList.get(i));
                        // A 0.5 MB file goes through the compressor and the compressed file is
                        // attached; a 0.1 MB file is attached unchanged.
                        if (MediaUtils.getFileSizeMb(imgFile) > 0.2) {
                            // One compressor is shared by all files in the loop, so getUpLoadImagePath
                            // is read right after each compress call.
                            compressor.getImage(pictureList.get(i));
                            params.addFile("file", new File(compressor.getUpLoadImagePath()));
                        } else {
                            params.addFile("file", new File(pictureList.get(i)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every picture uses R.id.uploadImageFile, so each reply runs that handler
                    // case once.
                    ApiRequest apiRequest = new ApiRequest<>(context, params, "/bm/up/img/fupload",
                            R.id.uploadImageFile, handler, new TypeReference<ResponseResult<PictureBean>>() {});
                    apiRequest.setShowLoading(autoShowDialog);
                    apiRequest.execute();
                }
            }
        }
    }

    /**
     * Pages the collections with lastDeadlineTime sent under lastTime and the caller's pageSize.
     */
    public void getParentSchoolCollections(int pageSize , String lastDeadlineTime){
        Map<String, Object> data = new HashMap<>();
        data.put("pageSize",pageSize);
        data.put("lastTime",lastDeadlineTime);
        String moJson = SessionParams.buildRequest("/pc/favorites", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/pc/favorites",
                R.id.getParentSchoolCollections, handler, new TypeReference<ResponseResult<ArticleDetailListBean>>() {}).execute();
    }

    /**
     * The banner endpoint takes an empty field map.
     */
    public void getParentSchoolBanner(){
        String moJson = SessionParams.buildRequest("/pc/420/index", new HashMap<String,Object>(), context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/pc/420/index",
                R.id.getParentSchoolBanner, handler, new TypeReference<ResponseResult<ParentSchoolBannerBean>>() {}).execute();
    }

    /**
     * Collects an article by id; the view gets true or false.
     */
    public void addParentSchoolCollection(long articleId){
        Map<String, Object> data = new HashMap<>();
        data.put("articleId",articleId);
        String moJson = SessionParams.buildRequest("/pc/favorites/add", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/pc/favorites/add",
                R.id.addParentSchoolCollection, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Removes a collected article; deleteArticleFavorite at the end also comes here.
     */
    public void deleteParentSchoolCollection(long articleId){
        Map<String, Object> data = new HashMap<>();
        data.put("articleId",articleId);
        String moJson = SessionParams.buildRequest("/pc/favorites/delete", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/pc/favorites/delete",
                R.id.deleteParentSchoolCollection, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Counts one share of an article with the share type.
     */
    public void addParentSchoolShare(long articleId, int shareType){
        Map<String, Object> data = new HashMap<>();
        data.put("articleId",articleId);
        data.put("shareType",shareType);
        String moJson = SessionParams.buildRequest("/pc/article/share/count", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/pc/article/share/count",
                R.id.addParentSchoolShare, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * categoryId is sent only when positive, so 0 lists articles of every category.
     */
    public void getParentSchoolArticles(int pageSize, String lastTime, long categoryId){
        Map<String, Object> data = new HashMap<>();
        data.put("pageSize",pageSize);
        data.put("lastTime",lastTime);
        if (categoryId > 0) {
            data.put("categoryId", categoryId);
        }
        String moJson = SessionParams.buildRequest("/pc/420/articles", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/pc/420/articles",
                R.id.getParentSchoolArticles, handler, new TypeReference<ResponseResult<ArticleDetailListBean>>() {}).execute();
    }

    /**
     * The reply reaches the view only on success.
     */
    public void getReadHomeworkDetail(long homeworkId, long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/hw/ch/s/homeworkInfo", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/ch/s/homeworkInfo",
                R.id.getReadHomeworkDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).execute();
    }

    /**
     * The score page of a read homework, passed on only on success.
     */
    public void getReadHomeworkScore(long homeworkId, long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/hw/ch/s/getHomeworkScore", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/ch/s/getHomeworkScore",
                R.id.getReadHomeworkScore, handler, new TypeReference<ResponseResult<ReadHomeworkScorePageBean>>() {}).execute();
    }

    /**
     * The cached scores list is serialized into moJson with the channel.
     */
    public void submitReadHomework(long homeworkId, long studentUserId, ArrayList<ScoreCacheBean> scoreArr, String channel){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",homeworkId);
        data.put("studentUserId", studentUserId);
        data.put("scoreArr",scoreArr);
        data.put("channel",channel);
        String moJson = SessionParams.buildRequest("/hw/ch/s/submit", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/ch/s/submit",
                R.id.submitReadHomework, handler, new TypeReference<ResponseResult<NormalBean>>() {}).execute();
    }

    /**
     * Several arguments travel under other keys: pageNo as splitIndex, fileName as audioFile,
     * videoTime as audioLength, roomRespScore as score, originRespScore as originalScore,
     * textScore as scoreList and repeatFlag as repetFlag. The save runs without the loading
     * indicator.
     */
    public void saveReadHomeworkScore(long homeworkId, long studentUserId, int pageNo, String fileName, int videoTime, int roomRespScore, int originRespScore, String errorStatus, String errorCode, String textScore, String repeatFlag, String channel) {
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        data.put("splitIndex",pageNo);
        data.put("audioFile",fileName);
        data.put("audioLength", videoTime);
        data.put("score", roomRespScore);
        data.put("originalScore", originRespScore);
        data.put("errorStatus", errorStatus);
        data.put("errorCode", errorCode);
        data.put("scoreList", textScore);
        data.put("repetFlag",repeatFlag);
        data.put("channel",channel);
        String moJson = SessionParams.buildRequest("/hw/ch/s/saveScore", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/ch/s/saveScore",
                R.id.saveReadHomeworkScore, handler, new TypeReference<ResponseResult<NormalBean>>() {});
        request.setShowLoading(false);
        request.execute();
    }

    /**
     * The boxed Long arguments may be null and are put into the map as they are.
     */
    public void getSpokenHomeworkDetail(int appType, Long studentUserId, Long homeworkId, Long unitId, Long strengthenId, int subType) {
        Map<String, Object> data = new HashMap<>();
        data.put("appType",appType);
        data.put("homeworkId",homeworkId);
        data.put("unitId",unitId);
        data.put("strengthenId", strengthenId);
        data.put("studentUserId", studentUserId);
        data.put("subType", subType);
        String moJson = SessionParams.buildRequest("/hw/en/english/homework/info/392", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/en/english/homework/info/392",
                R.id.getHomeworkSpokenDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).execute();
    }

    /**
     * Submits the whole English homework with its channel; only success reaches the view.
     */
    public void getEnglishHomeworkSubmit(long homeworkId, long studentUserId, String channel){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId", homeworkId);
        data.put("studentUserId",studentUserId);
        data.put("channel",channel);
        String moJson = SessionParams.buildRequest("/hw/en/english/homework/submit", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/en/english/homework/submit",
                R.id.getEnglishHomeworkSubmit, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    // Requests closer together than timeoutMillis are dropped
    public void commitSpokenChineseHomework(long homeworkId, long studentUserId, int pageCount, int readType) {
        // Uses its own stamp key, so a recent offline commit does not block this one. With the
        // 3000 ms window, a stamp at 20000 and a call at 21000 give 1000 and the call is dropped;
        // at 23000 it goes through and the stamp moves.
        long finishHomeworkSpokenChineseCommitTime = sharedPrefs.getLong("finishHomeworkSpokenChineseCommit_request");
        if (System.currentTimeMillis() - finishHomeworkSpokenChineseCommitTime >= timeoutMillis) {
            sharedPrefs.putLong("finishHomeworkSpokenChineseCommit_request", System.currentTimeMillis());
            HashMap data = new HashMap<String, Object>();
            data.put("homeworkId",homeworkId);
            data.put("studentUserId",studentUserId);
            data.put("pageCount",pageCount);
            data.put("readType",readType);
            String moJson = SessionParams.buildRequest("/hw/ch/001/17/14", data, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            // The request is kept in a local so its loading and error-toast flags can be set to
            // false.
            ApiRequest request = new ApiRequest<>(context, params, "/hw/ch/001/17/14",
                    R.id.homeworkSpokenChineseCommit, handler, new TypeReference<ResponseResult<String>>() {});
            request.execute();
            request.setShowLoading(false);
            request.setShowErrorToast(false);
        }
    }

    /**
     * Pages the finished list with the caller's pageSize, unlike the fixed 10 of
     * getHomeworkListFinish.
     */
    public void getHomeworkFinished(long studentUserId, String lastTime, int pageSize) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("lastTime",lastTime);
        data.put("pageSize",pageSize);
        String moJson = SessionParams.buildRequest("/hw/list/s/finished/410", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/list/s/finished/410",
                R.id.getHomeworkFinished, handler, new TypeReference<ResponseResult<HomeworkFinishBean>>() {}).execute();
    }

    /**
     * Same paging as getHomeworkFinished, against the to-be-corrected endpoint, with the same
     * HomeworkFinishBean type but its own result id.
     */
    public void getHomeworkCorrect(long studentUserId, String lastTime, int pageSize) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("lastTime",lastTime);
        data.put("pageSize",pageSize);
        String moJson = SessionParams.buildRequest("/hw/list/s/to/correct/410", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/list/s/to/correct/410",
                R.id.getHomeworkCorrect, handler, new TypeReference<ResponseResult<HomeworkFinishBean>>() {}).execute();
    }

    /**
     * The newer to-do list, parsed as HomeworkUnfinishBean rather than a list.
     */
    public void getHomeworkTodo(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        String moJson = SessionParams.buildRequest("/hw/list/s/todo/410", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/list/s/todo/410",
                R.id.getHomeworkTodo, handler, new TypeReference<ResponseResult<HomeworkUnfinishBean>>() {}).execute();
    }

    /**
     * Sends an empty map; the count covers whichever children the server links to the session.
     */
    public void getHomeworkCount() {
        Map<String, Object> data = new HashMap<>();
        String moJson = SessionParams.buildRequest("/hw/s/h/count/410", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/s/h/count/410",
                R.id.getHomeworkCount, handler, new TypeReference<ResponseResult<HomeworkChildrenListBean>>() {}).execute();
    }

    /**
     * homeworkId is a boxed Long and may be put as null.
     */
    public void getHomeworkRank(long studentUserId, Long homeworkId, long classId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("homeworkId",homeworkId);
        data.put("classId",classId);
        String moJson = SessionParams.buildRequest("/hw/common/s/h/class/students", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/common/s/h/class/students",
                R.id.getHomeworkRank, handler, new TypeReference<ResponseResult<HomeworkRankBean>>() {}).execute();
    }

    /**
     * toStudentUserId goes out as markStudentUserId, and this call turns the loading indicator on
     * explicitly.
     */
    public void addDubbingMark(long studentUserId, String toStudentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("markStudentUserId",toStudentUserId);
        String moJson = SessionParams.buildRequest("/du/mark/add", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/du/mark/add",
                R.id.getDubbingMarkAdd, handler, new TypeReference<ResponseResult<DubbingMark>>() {});
        request.setShowLoading(true);
        request.execute();
    }

    /**
     * The type argument selects which mark list comes back as FansBean.
     */
    public void getDubbingFansList(long studentUserId, String type){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("type",type);
        String moJson = SessionParams.buildRequest("/du/my/mark/list", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/du/my/mark/list",
                R.id.getDubbingFansList, handler, new TypeReference<ResponseResult<FansBean>>() {}).execute();
    }

    public void getDubbingIndex(long studentUserId, String grade, String term){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        // grade is sent under the key gradeId, and unlike getPictureIndex term is added
        // independently of grade.
        if(!TextUtils.isEmpty(grade)){
            data.put("gradeId",grade);
        }
        if(!TextUtils.isEmpty(term)){
            data.put("term",term);
        }
        String moJson = SessionParams.buildRequest("/du/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/du/index",
                R.id.getDubbingIndex, handler, new TypeReference<ResponseResult<IndexBean>>() {}).execute();
    }

    /**
     * The award reply is a plain String passed to the view, or null.
     */
    public void getDubbingIndexAward(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        String moJson = SessionParams.buildRequest("/du/index/award", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/du/index/award",
                R.id.getDubbingIndexAward, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * subject is sent as type and category as scope.
     */
    public void getDubbingRankList(long studentUserId, String subject, String category) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("type",subject);
        data.put("scope",category);
        String moJson = SessionParams.buildRequest("/du/rank/list", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/du/rank/list",
                R.id.getDubbingRankList, handler, new TypeReference<ResponseResult<RankBean>>() {}).execute();
    }

    public void getDubbingStudentInfo(long studentUserId, String markStudentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        // markStudentUserId is added only when non-empty, so leaving it empty asks for the
        // caller's own info.
        if(!TextUtils.isEmpty(markStudentUserId)) {
            data.put("markStudentUserId", markStudentUserId);
        }
        String moJson = SessionParams.buildRequest("/du/student/info", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/du/student/info",
                R.id.getDubbingStudentInfo, handler, new TypeReference<ResponseResult<StudentInfoBean>>() {}).execute();
    }

    /**
     * appType must not be null, since equals is called on it. When it is "3" the type field is
     * fixed to "5"; otherwise appId is sent as type, so appType "1" with appId "7" sends type "7".
     * Runs without loading indicator or error toast.
     */
    public void rescoreEnglishAudio(long studentUserId, String appType, String appId, ArrayList<Long> ids) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("appType", appType);
        if(appType.equals("3")) {
            data.put("type","5");
        }else{
            data.put("type",appId);
        }
        data.put("ids",ids);
        String moJson = SessionParams.buildRequest("/hw/en/001/14/2/rescore", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/en/001/14/2/rescore",
                R.id.rescoreSpokenEnglishAudio, handler, new TypeReference<ResponseResult<String>>() {});
        request.setShowLoading(false);
        request.setShowErrorToast(false);
        request.execute();
    }

    /**
     * Same type rule as rescoreEnglishAudio, with the type argument taking the place of appId:
     * appType "3" sends "5", otherwise type is sent as given; appType must not be null.
     */
    public void getHomeworkSpokenPraxisScore(long studentUserId, String appType, Long homeworkId, String type, ArrayList<Long> ids,  long lessonId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("appType", appType);
        if (appType.equals("3")) {
            data.put("type", "5");
        } else {
            data.put("type", type);
        }
        data.put("homeworkId",homeworkId);
        data.put("ids",ids);
        data.put("lessonId", lessonId);
        String moJson = SessionParams.buildRequest("/hw/en/english/homework/getScore", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/en/english/homework/getScore",
                R.id.getHomeworkSpokenPraxisScore, handler, new TypeReference<ResponseResult<HomeworkPraxisScoreBeans>>() {});
        request.setShowLoading(false);
        request.setShowErrorToast(false);
        request.execute();
    }

    /**
     * Arguments are renamed on the way out: id goes as type, suid as id, audioUrl as audioFile,
     * audioTime as usedTime and word as channel.
     */
    public void saveEnglishHomeworkScore(long studentUserId, String appType, String id, long suid, int audioLength, String audioUrl, int score, int originScore, String errorCode, String errorStatus, String scores, int audioTime, String word, long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("appType",appType);
        data.put("type",id);
        data.put("id",suid);
        data.put("audioLength",audioLength);
        data.put("audioFile",audioUrl);
        data.put("score",score);
        data.put("originalScore",originScore);
        data.put("errorCode",errorCode);
        data.put("errorStatus",errorStatus);
        data.put("scoreList",scores);
        data.put("usedTime",audioTime);
        data.put("channel",word);
        data.put("lessonId", lessonId);
        String moJson = SessionParams.buildRequest("/hw/en/english/homework/saveScore", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/en/english/homework/saveScore",
                R.id.getEnglishHomeworkSaveScore, handler, new TypeReference<ResponseResult<EnglishFollowReadSentenceBean>>() {});
        request.setShowLoading(false);
        request.execute();
    }

    /**
     * The reply comes back under R.id.homeworkSpokenEnglishSubmitScore, and the error toast is
     * switched off.
     */
    public void submitEnglishDictation(long objectId, long studentUserId, int appType, int type, int score, ArrayList<AnswerBean> answers, long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("objectId",objectId);
        data.put("studentUserId",studentUserId);
        data.put("appType",appType);
        data.put("type",type);
        data.put("score",score);
        data.put("answers",answers);
        data.put("lessonId", lessonId);
        String moJson = SessionParams.buildRequest("/hw/en/english/homework/saveDictation", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/hw/en/english/homework/saveDictation",
                R.id.homeworkSpokenEnglishSubmitScore, handler, new TypeReference<ResponseResult<String>>() {});
        request.execute();
        request.setShowErrorToast(false);
    }

    /**
     * The help ads endpoint takes an empty map and shares HomeworkAdsBean with getHomeworkAds.
     */
    public void getHelpAds(){
        String moJson = SessionParams.buildRequest("/bm/help/ads", new HashMap<String,Object>(), context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/bm/help/ads",
                R.id.getHelpAds, handler, new TypeReference<ResponseResult<HomeworkAdsBean>>() {}).execute();
    }

    /**
     * Ads shown for one homework; nothing reaches the view on failure.
     */
    public void getHomeworkAds(long homeworkId, long studentUserId){
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId",homeworkId);
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/hw/common/ads/411", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/hw/common/ads/411",
                R.id.getHomeworkAds, handler, new TypeReference<ResponseResult<HomeworkAdsBean>>() {}).execute();
    }

    public void getWrongQuestionList(long studentId, long bookId, String subject) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", studentId);
        // bookId is sent only when positive.
        if (bookId > 0) {
            data.put("bookId", bookId);
        }
        data.put("subject", subject);
        String moJson = SessionParams.buildRequest("/sl/corrector/up360/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/corrector/up360/index",
                R.id.getWrongQuestionlist, handler, new TypeReference<ResponseResult<WrongQuestionBean>>() {}).execute();
    }

    /**
     * studentUserId is sent as text for the report index.
     */
    public void getReportIndex(long studentUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        String moJson = SessionParams.buildRequest("/report/s/index", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/s/index",
                R.id.getReportIndex, handler, new TypeReference<ResponseResult<ReportIndexBean>>() {}).execute();
    }

    /**
     * One week's report chosen by reportIdWeek and subject.
     */
    public void getReportWeek(long studentUserId, long reportIdWeek, String subject) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        data.put("reportIdWeek", reportIdWeek);
        data.put("subject", subject);
        String moJson = SessionParams.buildRequest("/report/s/week", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/s/week",
                R.id.getReportWeek, handler, new TypeReference<ResponseResult<ReportListBean>>() {}).execute();
    }

    /**
     * The week header with its tabs, parsed as ReportListTabBean.
     */
    public void getReportWeekTab(long studentUserId, long reportIdWeek) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        data.put("reportIdWeek", reportIdWeek);
        String moJson = SessionParams.buildRequest("/report/s/week/head", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/s/week/head",
                R.id.getReportWeekTab, handler, new TypeReference<ResponseResult<ReportListTabBean>>() {}).execute();
    }

    /**
     * The type argument is sent under the key isMyChild.
     */
    public void getReportWeekDetail(long studentUserId, long reportIdWeek, String subject, int type) {
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId", String.valueOf(studentUserId));
        data.put("reportIdWeek", reportIdWeek);
        data.put("subject", subject);
        data.put("isMyChild", type);
        String moJson = SessionParams.buildRequest("/report/s/week/student/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/s/week/student/detail",
                R.id.getReportWeekDetail, handler, new TypeReference<ResponseResult<ReportDetailBean>>() {}).execute();
    }

    /**
     * Kept in a local so the loading indicator and error toast can be switched off.
     */
    public void getEnglishBarClickListenRead(long studentUserId, long unitId) {
        Map<String, Object> data = new HashMap<>();
        data.put("unitId",unitId);
        data.put("studentUserId",studentUserId);
        String moJson = SessionParams.buildRequest("/sl/bar/001/16/9", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/sl/bar/001/16/9",
                R.id.getEnglishBarClickListenRead, handler, new TypeReference<ResponseResult<EnglishBarClickListenReadBean>>() {});
        request.execute();
        request.setShowLoading(false);
        request.setShowErrorToast(false);
    }

    /**
     * Dictation books need no fields, so the map stays empty.
     */
    public void getDictationBooks(){
        Map<String, Object> data = new HashMap<>();
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson",SessionParams.buildRequest("/sl/ch/dictation/books", data, context));
        new ApiRequest<>(context, params, "/sl/ch/dictation/books",
                R.id.getDictationBooks, handler, new TypeReference<ResponseResult<Bean_Book>>() {}).execute();
    }

    /**
     * The dictation index for a book, parsed as Bean_Index.
     */
    public void getDictationIndex(long studentUserId, long bookId){
        Map<String, Object> data = new HashMap<>();
        RequestParams params = new RequestParams();
        data.put("bookId",bookId);
        data.put("studentUserId",studentUserId);
        params.addBodyParameter("moJson",SessionParams.buildRequest("/sl/ch/dictation/index", data, context));
        new ApiRequest<>(context, params, "/sl/ch/dictation/index",
                R.id.getDictationIndex, handler, new TypeReference<ResponseResult<Bean_Index>>() {}).execute();
    }

    /**
     * One lesson's dictation, parsed as Bean_Dictation.
     */
    public void getDictationLesson(long studentUserId, long lessonId){
        Map<String, Object> data = new HashMap<>();
        RequestParams params = new RequestParams();
        data.put("lessonId",lessonId);
        data.put("studentUserId",studentUserId);
        params.addBodyParameter("moJson",SessionParams.buildRequest("/sl/ch/dictation/lesson/422", data, context));
        new ApiRequest<>(context, params, "/sl/ch/dictation/lesson/422",
                R.id.getDictationLesson, handler, new TypeReference<ResponseResult<Bean_Dictation>>() {}).execute();
    }

    /**
     * The reply is parsed as the nested StudentPointStatusBean type.
     */
    public void getDictationPoint(long studentUserId, long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("lessonId",lessonId);
        String moJson =
                SessionParams.buildRequest("/sl/ch/dictation/lesson/checkbtn/click", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest apiRequest = new ApiRequest<>(context, params, "/sl/ch/dictation/lesson/checkbtn/click",
                R.id.getDictationPoint, handler, new TypeReference<ResponseResult<Bean_Dictation.StudentPointStatusBean>>() {});
        apiRequest.execute();
    }

    /**
     * The examBean list goes out under wrongQuestions together with the score; the handler case id
     * is submitDictationInspact.
     */
    public void submitDictationInspect(long studentUserId, long lessonId, long score, List<Bean_Submit> examBean){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("lessonId",lessonId);
        data.put("score",score);
        data.put("wrongQuestions",examBean);
        String moJson =
                SessionParams.buildRequest("/sl/ch/dictation/lesson/check/submit", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/ch/dictation/lesson/check/submit",
                R.id.submitDictationInspact, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Sends wrong answers of a unit to the delete endpoint; the view gets true or false.
     */
    public void submitDictationError(long studentUserId, long unitId, List<Bean_Submit> examBeans){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("unitId",unitId);
        data.put("wrongQuestions",examBeans);
        String moJson =
                SessionParams.buildRequest("/sl/ch/dictation/unit/wrong/delete", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/ch/dictation/unit/wrong/delete",
                R.id.submitDictationError, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Marks a dictation lesson finished.
     */
    public void finishDictationLesson(long studentUserId, long lessonId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",studentUserId);
        data.put("lessonId",lessonId);
        String moJson =
                SessionParams.buildRequest("/sl/ch/dictation/lesson/finish", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/ch/dictation/lesson/finish",
                R.id.getDictationLessonFinish, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * The wrong-answer book of a dictation book, parsed as Bean_MyErrorQuestion1.
     */
    public void getDictationWrong(long studentUserId, long bookId){
        Map<String, Object> data = new HashMap<>();
        RequestParams params = new RequestParams();
        data.put("bookId",bookId);
        data.put("studentUserId",studentUserId);
        params.addBodyParameter("moJson",SessionParams.buildRequest("/sl/ch/dictation/wrong", data, context));
        new ApiRequest<>(context, params, "/sl/ch/dictation/wrong",
                R.id.getDictationWrong, handler, new TypeReference<ResponseResult<Bean_MyErrorQuestion1>>() {}).execute();
    }

    /**
     * A unit's wrong answers share the Bean_Dictation type with getDictationLesson but use their
     * own id.
     */
    public void getDictationUnitWrong(long studentUserId, long unitId, long bookId){
        Map<String, Object> data = new HashMap<>();
        RequestParams params = new RequestParams();
        data.put("unitId",unitId);
        data.put("studentUserId",studentUserId);
        data.put("bookId",bookId);
        params.addBodyParameter("moJson",SessionParams.buildRequest("/sl/ch/dictation/unit/wrong", data, context));
        new ApiRequest<>(context, params, "/sl/ch/dictation/unit/wrong",
                R.id.getDictationUnitWrong, handler, new TypeReference<ResponseResult<Bean_Dictation>>() {}).execute();
    }

    /**
     * studentUserId goes out as text, wordId as a number.
     */
    public void getMemorizeWordDetail(long studentUserId, long wordId){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("wordId",wordId);
        String moJson = SessionParams.buildRequest("/sl/memorize/word/detail", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/memorize/word/detail",
                R.id.getMemorizeWordDetail, handler, new TypeReference<ResponseResult<MemorizeWordBean>>() {}).execute();
    }

    public void getMemorizeWordNext(long studentUserId, long bookId, long unitId, int btnType){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("bookId",bookId);
        // unitId is sent only when positive here, while submitMemorizeWords below always sends it.
        if(unitId > 0){
            data.put("unitId",unitId);
        }
        data.put("btnType",btnType);
        String moJson = SessionParams.buildRequest("/sl/memorize/word/next", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        ApiRequest request = new ApiRequest<>(context, params, "/sl/memorize/word/next",
                R.id.getMemorizeWordNext, handler, new TypeReference<ResponseResult<String>>() {});
        request.setShowLoading(false);
        request.execute();
    }

    /**
     * The words list is serialized into moJson with bookId, unitId and btnType.
     */
    public void submitMemorizeWords(long studentUserId, long bookId, long unitId, int btnType, List<MemorizeWordUserAnswer.Words> words){
        Map<String, Object> data = new HashMap<>();
        data.put("studentUserId",String.valueOf(studentUserId));
        data.put("bookId",bookId);
        data.put("unitId",unitId);
        data.put("btnType",btnType);
        data.put("words",words);
        String moJson = SessionParams.buildRequest("/sl/memorize/word/finish", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/sl/memorize/word/finish",
                R.id.getMemorizeWordSubmit, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Reports one event with its client time.
     */
    public void reportEvent(String name, String eventId, String businessId, long clientTime){
        Map<String, Object> data = new HashMap<>();
        data.put("name",name);
        data.put("eventId",eventId);
        data.put("businessId",businessId);
        data.put("clientTime",clientTime);
        String moJson = SessionParams.buildRequest("/report/event", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/event",
                R.id.reportEvent, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    /**
     * Reports a batch on the same path and result id as reportEvent, so both replies reach
     * onReportEvent.
     */
    public void reportEvents(ArrayList<BehaviorRecorder.BehaviorRecord> events){
        Map<String, Object> data = new HashMap<>();
        data.put("events",events);
        String moJson = SessionParams.buildRequest("/report/event", data, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        new ApiRequest<>(context, params, "/report/event",
                R.id.reportEvent, handler, new TypeReference<ResponseResult<String>>() {}).execute();
    }

    public void noOpRequest(long firstId, String firstText, String secondText, long secondId, int firstValue, int secondValue, String thirdText, String fourthText) {
    }

    /*
     * The requests above under the names some screens call them by.
     */
    public void getOfflineHomeworkDetail(long homeworkId, long studentUserId, String homeworkType) {
        // Passes its arguments on unchanged, so replies still arrive under
        // R.id.getHomeworkOfflineDetail.
        getHomeworkOfflineDetail(homeworkId, studentUserId, homeworkType);
    }

    public void requestHomeworkDetail(long homeworkId, long studentUserId, String homeworkType) {
        // A second alias of the same offline detail request, with identical behaviour.
        getHomeworkOfflineDetail(homeworkId, studentUserId, homeworkType);
    }

    public void getOralCalculationDetail(long homeworkId, long studentUserId) {
        // Delegates to the oral calculation detail request.
        getHomeworkOralCalculationDetail(homeworkId, studentUserId);
    }

    public void getChineseHomeworkDetail(long homeworkId, long studentUserId) {
        // Maps the Chinese homework detail onto the read homework detail request.
        getReadHomeworkDetail(homeworkId, studentUserId);
    }

    public void getChineseWordHomeworkDetail(long homeworkId, long studentUserId) {
        // Maps onto the character homework detail request.
        getCharacterHomeworkDetail(homeworkId, studentUserId);
    }

    public void getMicroHomeworkDetail(long homeworkId, long studentUserId) {
        // Maps onto the microlecture detail request.
        getMicrolectureHomeworkDetail(homeworkId, studentUserId);
    }

    public void getVipExperienceCheck(long studentUserId, String serviceCode, String moduleCode, String contentId) {
        // Delegates to checkVipExperience, so the reply comes back through
        // onGetVipExperienceCheck.
        checkVipExperience(studentUserId, serviceCode, moduleCode, contentId);
    }

    public void deleteArticleFavorite(long articleId) {
        // Delegates to deleteParentSchoolCollection, so the view hears back through
        // onDeleteParentSchoolCollection.
        deleteParentSchoolCollection(articleId);
    }
}
