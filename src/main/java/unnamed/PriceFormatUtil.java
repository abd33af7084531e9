/*
 * Holds constants shared by the membership screens: three request codes and many string keys and
 * labels. It also offers small helpers. The price helpers all end in formatNumber, which formats
 * through the default-locale NumberFormat; the string overload parses first and the double
 * overloads narrow to float first. toUserInfoList copies child membership entries into new user
 * info objects, and openVipPrivilege starts the privilege-opening screen and, on request, finishes
 * the caller.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.bean.NVIPServiceDetailBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 付费管理相关辅助方法
 */
public class PriceFormatUtil {

    //页面跳转request code
    public final static int REQUEST_CODE_PRIMARY = 1320;
    /**
     * Consecutive after REQUEST_CODE_PRIMARY, so the three codes are 1320, 1321 and 1322.
     */
    public final static int REQUEST_CODE_SECONDARY = 1321;
    public final static int REQUEST_CODE_TERTIARY = 1322;
    //跳转标识
    public final static String TO_MAIN_FLAG = "to_main_flag";
    //选择孩子
    public final static String STUDENT_USER_ID = "student_usr_id";
    /**
     * The value spells "usr", not the field name's "user", so code reading the key must use this
     * constant or that exact text.
     */
    public final static String STUDENT_USER_IDS = "student_usr_ids";
    public final static String IS_SHOW_MEMBER_POP = "is_show_member_pop";
    //当前阶段的学生
    public final static String CURRENT_STUDENT = "curr_student";
    //孩子列表
    public final static String STUDENT_INFOS = "student_infos";
    //会员服务编码
    public final static String SERVICE_CODE = "service_code";
    //会员服务id
    public final static String SERVICE_ID = "service_id";
    /**
     * Single-character digit strings; formatNumericString would return either one unchanged
     * because it skips strings shorter than two characters.
     */
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    //优惠券id
    public final static String COUPON_IDS = "coupon_ids";
			
    /**
     * vip 首页
     */
    public final static String VIP_HOME_SINGLE_VIEW = "VIP首页_单项查看";
    /**
     * Each label joins a screen name and an action with an underscore, following
     * VIP_HOME_SINGLE_VIEW above.
     */
    public final static String VIP_HOME_MEAL_VIEW = "VIP首页_套餐查看";
    public final static String VIP_HOME_MEAL_OPEN = "VIP首页_套餐开通";
    public final static String VIP_HOME_SINGLE_OPEN = "VIP首页_单项开通";
    public final static String VIP_HOME_SELECT_CHILD = "VIP首页_选择孩子";
    public final static String VIP_HOME_BACK = "VIP首页_返回";
    /**
     * From here the first part names the privilege-opening screen, with the same underscore
     * pattern.
     */
    public final static String VIP_OPEN_SELECT_CHILD = "VIP开通特权_选择孩子";
    public final static String VIP_OPEN_BACK = "VIP开通特权_返回";
    public final static String VIP_OPEN_SELECT_COUPON = "VIP开通特权_选择优惠券";
    public final static String VIP_OPEN_DIALOG_CONFIRM_PAY = "VIP开通特权_弹框的确认支付";
    public final static String VIP_OPEN_PAGE_BOTTOM_CONFIRM_PAY = "VIP开通特权_页面底部确认支付";
    public final static String VIP_OPEN_RECORD_VIEW = "VIP开通记录_查看";
    public final static String VIP_OPEN_MORE_MEALS = "VIP开通特权_更多套餐";
    public final static String VIP_OPEN_SELECT_PRICE = "VIP开通特权_选择价格";
    /**
     * Study privilege labels differ only in the action after the underscore.
     */
    public final static String VIP_STUDY_PRIVILEGE_BACK = "VIP学习特权_返回";
    public final static String VIP_STUDY_PRIVILEGE_RENEW = "VIP学习特权_去续费";
    public final static String VIP_STUDY_PRIVILEGE_SELECT_CHILD = "VIP学习特权_选择孩子";
    public final static String VIP_HOME_OPEN_RECORD = "VIP首页_开通记录";
    public final static String VIP_HOME_STUDY_PRIVILEGE = "VIP首页_学习特权";
    public final static String VIP_HOME_COUPON = "VIP首页_优惠券";
    public final static String VIP_STUDY_PRIVILEGE_STUDY = "VIP学习特权_去学习";
    public final static String VIP_STUDY_PRIVILEGE_OPEN = "VIP学习特权_开通特权";
    /**
     * Coupon screen labels share the coupon screen name as their first part.
     */
    public final static String VIP_COUPON_DISCOUNT_CARD = "VIP优惠券_折扣券";
    public final static String VIP_COUPON_USE = "VIP优惠券_去使用";
    public final static String VIP_COUPON_LIST = "VIP优惠券_优惠券";
    public final static String VIP_COUPON_CONFIRM = "VIP优惠券_确定";
    public final static String VIP_COUPON_BACK = "VIP优惠券_返回";

    /**
     *课程相关埋点列表
     */
    //英语配音
    public final static String EVENT_ENGLISH_DUBBING = "event_english_dubbing";
    //语文写作
    public final static String EVENT_CHINESE_WRITING = "event_chinese_writing";
    //配音排行榜
    public final static String EVENT_DUBBING_RANK_VIP = "event_dubbing_rank_vip";
    //配音首页
    public final static String EVENT_DUBBING_INDEX_VIP = "event_dubbing_index_vip";
    //配音我的
    public final static String EVENT_DUBBING_MINE_VIP = "event_dubbing_mine_vip";
    //绘本课
    public final static String EVENT_PICTURE_BOOK_VIP = "event_picture_book_vip";
    //字词课
    public final static String EVENT_CHARACTER_VIP = "event_character_vip";
    //点读机
    public final static String EVENT_READ_MACHINE_VIP = "event_read_matchine_vip";
    //语文听说
    public final static String EVENT_CN_LISTEN = "event_cn_listen";
    //语文词汇
    public final static String EVENT_CN_WORD = "event_cn_word";
    //英语听写
    public final static String EVENT_EN_DICTATION = "event_en_dictation";
    //语文听写
    public final static String EVENT_CH_DICTATION = "event_ch_dictation";
    //数学微课
    public final static String EVENT_MATH_MICROLECTURE = "event_math_microlecture";
    //科学微课
    public final static String EVENT_SCIENCE_MICROLECTURE = "event_science_microlecture";
    //语文微课
    public final static String EVENT_CHINESE_MICROLECTURE = "event_chinese_microlecture";
    //英语拼读
    public final static String EVENT_ENGLISH_PHONICS = "event_english_phonics";
    //单元作文课
    public final static String EVENT_UNIT_COMPOSITION = "event_unit_composition";
    //奥数课程
    public final static String EVENT_OLYMPICS_VIP = "event_olympics_vip";
    //24点
    public final static String EVENT_CALC_24 = "event_calc_24";
    //数学口算
    public final static String EVENT_MATH_CALC = "event_math_calc";

    //通知
    public final static String EVENT_NOTICE_PLATFORM = "event_notice_up360";

    /**
     * 单项开通特权
     */
    //单项 选择价格
    public final static String EVENT_OPEN_PRIVILEGE_PRICE = "event_open_privilege_price";
    //单项 选择优惠券
    public final static String EVENT_OPEN_PRIVILEGE_COUPON = "event_open_privilege_coupon";
    //单项 跳转到套餐页
    public final static String EVENT_OPEN_PRIVILEGE_TO_MEAL = "event_open_privilege_to_meal";
    //单项  确定支付
    public final static String EVENT_OPEN_PRIVILEGE_ENSURE = "event_open_privilege_ensure";
    //单项  充值
    public final static String EVENT_OPEN_PRIVILEGE_CHARGE = "event_open_privilege_charge";
    //单项 返回
    public final static String EVENT_OPEN_PRIVILEGE_BACK = "event_open_privilege_back";
    //单项 选择孩子
    public final static String EVENT_OPEN_PRIVILEGE_SELECT_CHILD = "event_open_privilege_select_child";

    /**
     * 学习特权
     */
    //学习特权 返回
    public final static String EVENT_PRIVILEGE_BACK = "event_privilege_back";
    //学习特权 选择孩子
    public final static String EVENT_PRIVILEGE_CHILD = "event_privilege_child";
    //学习特权 开通特权
    public final static String EVENT_PRIVILEGE_OPEN = "event_privilege_open";
    //学习特权 去续费
    public final static String EVENT_PRIVILEGE_RENEW= "event_privilege_renew";
    //学习特权 去学习
    public final static String EVENT_PRIVILEGE_STUDY = "event_privilege_study";

    /**
     * 优惠券
     */
    //优惠券 返回
    public final static String EVENT_COUPON_BACK = "event_coupon_back";
    //优惠券 选择
    public final static String EVENT_COUPON_SELECT = "event_coupon_select";
    //优惠券 去使用
    public final static String EVENT_COUPON_TOUSE = "event_coupon_touse";


    /**
     *主页面埋点代码
     */

    //首页的广告位
    public final static String EVENT_MAIN_ADVERTISE = "event_main_advertise";

    //主页的vip
    public final static String EVENT_MAIN_VIP = "event_main_vip";

    //设置的vip
    public final static String EVENT_SETTING_VIP = "event_setting_vip";

    /**
     * 主页面vip页面埋点列表
     */
    //主页面vip 跳转速查笔记 预览与购买按钮位置都添加这个埋点
    public final static String EVENT_BUY_NOTE_PREVIEW = "event_buy_note_priview";
    //主页面vip 跳转速查笔记欢迎语界面
    public final static String EVENT_FOR_MAIN_TO_NOTES = "event_for_main_to_notes";
    //主页面vip 跳转优惠券列表
    public final static String EVENT_FOR_MAIN_TO_COUPON = "event_for_main_to_coupon";
    //主页面vip 更多套餐选择
    public final static String EVENT_FOR_MAIN_TO_PRIVILEGE = "event_for_main_to_privilege";
    //主页面vip 展示 切换孩子
    public final static String EVENT_FOR_MAIN_CHG_CHILD = "event_for_main_chg_child";
    //主页面vip 展示 查看已开通的服务
    public final static String EVENT_FOR_MAIN_MEAL = "event_for_main_meal";
    //主页面vip 展示 返回
    public final static String EVENT_FOR_MAIN_BACK = "event_for_main_back";
    //打开套餐内页面 直接跳转到选中的学生
    public final static String EVENT_FOR_MAIN_OPEN_PRIVILEGE_MEAL = "event_for_main_open_privilege_meal";
    //打开单项页面 直接跳转到选中的学生
    public final static String EVENT_FOR_MAIN_OPEN_PRIVILEGE_SINGLE = "event_for_main_open_privilege_single";
    //打开主页面上面的单项入口
    public final static String EVENT_FOR_MAIN_SINGLE = "event_for_main_single";

    //GET请求所花的时间
    public final static String EVENT_HTTP_GET_TIME = "event_http_get_time";
    /**
     * Display label paired with EVENT_HTTP_GET_TIME above; one is a lowercase key, the other
     * readable text.
     */
    public final static String HTTP_GET_DURATION = "GET请求所花的时间";

    /**
     * 首页打开学习特权的快捷方式
     */
    public final static String EVENT_LETS_TALK = "event_lets_talk";
    /**
     * These keys keep the lowercase "event_" prefix used by the other event keys.
     */
    public final static String EVENT_ENG_READ_MACHINE = "event_eng_read_machine";
    public final static String EVENT_ENG_PIC_BOOK = "event_eng_pic_book";
    public final static String EVENT_OLYMPIC_MATH = "event_olympic_math";


    /**
     * 抵用劵和折扣劵
     */
    public final static String EVENT_COUPON_CASH = "event_coupon_cash";
    /**
     * Paired with EVENT_COUPON_CASH; the two differ only in the final word.
     */
    public final static String EVENT_COUPON_DISCOUNT = "event_coupon_discount";

    /**
     * 通知
     */
    public final static String NOTICE_PLATFORM = "通知_向上网";
     	

    /**
     * 广告位
     */
    //商城广告位
    public final static String EVENT_UPSTORE_ADVERTISE = "event_upstore_advertise";
    ///家长学堂
    public final static String EVENT_PARENT_SCHOOL_ADVERTISE = "event_parent_school_advertise";
    //家长学堂文章
    public final static String EVENT_PARENT_ARTICLE = "event_parent_article";

    /**
     * 训练营报名
     */
    //训练营埋点id
    public final static String EVENT_TRAINING_CAMP = "event_training_camp";

    /**
     * 练习详情
     */
    //练习详情广告位
    public final static String EVENT_HOMEWORK_DETAIL_ADVERTISE = "event_homework_detail_advertise";

    /**
     * 课程详情界面定义的字符串
     */
    // 首页提分优课
    public final static String HOME_SCORE_BOOST_COURSE = "首页_提分优课";

    //POINT_READER_HOME -  点读机_首页事件统计
    public final static String POINT_READER_HOME = "点读机_首页";
    //条目点击事件
    public final static String HOME_AD_SLOT = "首页_广告位";
    /**
     * Ad slot and header labels keep the screen name, underscore, position pattern.
     */
    public final static String PARENT_AD_SLOT = "亲子_广告位";
    public final static String EXERCISE_DETAIL_AD_SLOT = "练习详情_广告位";
    public final static String STORE_AD_SLOT = "商城_广告位";
    public final static String PICTURE_BOOK_HOME_HEADER = "绘本首页_头部";
    public final static String CHARACTER_HOME_HEADER = "生字_首页_头部";
    public final static String DUBBING_HOME_HEADER = "趣味配音_首页_头部";
    public final static String DUBBING_RANK_HEADER = "趣味配音_排行_头部";
    public final static String DUBBING_MINE_HEADER = "趣味配音_我的_头部";
    public final static String OLYMPIC_DETAIL_HOME_HEADER = "奥数详首页_头部";
    /**
     * Screen name and item joined by an underscore, like the labels above.
     */
    public final static String SETTING_VIP_MEMBER = "设置_VIP会员";
    // 数学思维课
    public final static String MATH_THINKING_COURSE = "数学思维课";
    // 数学同步课
    public final static String MATH_SYNC_COURSE = "数学同步课";
    // 科学同步课
    public final static String SCIENCE_SYNC_COURSE = "科学同步课";
    // 数学速算
    public final static String MATH_QUICK_CALC = "数学速算";
    // 单元作文课
    public final static String UNIT_COMPOSITION_COURSE = "单元作文课";
    // 语文同步课
    public final static String CHINESE_SYNC_COURSE = "语文同步课";
    // 语文听写
    public final static String CHINESE_DICTATION_COURSE = "语文听写";
    /**
     * Same text as CHINESE_DICTATION_COURSE, so the two constants are equal by value and cannot be
     * told apart once passed along.
     */
    public final static String CHINESE_DICTATION = "语文听写";
    // 英语听写
    public final static String ENGLISH_DICTATION = "英语听写";
    // 语文识字
    public final static String CHINESE_CHARACTER_RECOGNITION = "语文识字";
    //拼读课
    public final static String PHONICS_COURSE = "拼读课";
    //英语绘本
    public final static String ENGLISH_PICTURE_BOOK = "英语绘本";
    // 24点 课程
    public final static String POINT_24_GAME = "24点";
    //英语点读机
    public final static String ENGLISH_POINT_READER = "英语点读机";
    //暑假特训营
    public final static String SUMMER_TRAINING_CAMP = "暑假特训营";
    //家长学堂首页
    public final static String PARENT_SCHOOL_HOME = "家长学堂首页";
    //小笔神
    public final static String XIAO_BI_SHEN = "小笔神";
    //趣味配音
    public final static String DUBBING = "趣味配音";
    //lets talk课程
    public final static String LETS_TALK = "let's talk";

    /**
     * 格式化金额
     * @param number float类型的金额
     * @return 以字符串表示的金额
     */
    public static String formatNumber(float number) {
        // The float widens to double and NumberFormat.getInstance uses the default locale, so
        // grouping and decimal marks follow the device. With a US-style locale 1234.5f gives
        // "1,234.5". At most three fraction digits are kept, so 9.99f prints "9.99" and 0.12345f
        // prints "0.123". A new formatter is fetched on every call.
        return NumberFormat.getInstance().format(number);
    }

    /**
     * 将字符串表示的数字格式化输出, 解析失败时原样返回
     * @param numericString 字符串表示的数字
     * @return 格式化后的数字字符串
     */
    public static String formatNumericString(String numericString) {
        // Starts as the input so that every path not reaching the format step, including null or
        // empty text, returns it unchanged.
        String result = numericString;
        try {
            // Only text of two or more characters is parsed: "5" comes back as "5", while "5.0"
            // becomes "5" and "1200" becomes "1,200" under a US-style locale.
            if (!TextUtils.isEmpty(numericString) && numericString.length() >= 2) {
                // Float.parseFloat throws NumberFormatException on text such as "abc"; the catch
                // below swallows it, so result still holds the input.
                float original = Float.parseFloat(numericString);
                result = formatNumber(original);
            }
        } catch (Exception ex) {
            // 解析失败时返回原字符串
        }
        return result;
    }

    /** A price given as text, as formatNumericString shows it. */
    public static String formatPrice(String price) {
        // Same rules as formatNumericString, so short or unparsable text comes back as given.
        return formatNumericString(price);
    }

    /** A price, as formatNumber shows it. */
    public static String formatPrice(double price) {
        // Narrows to float before formatting; 19.9 still prints "19.9" because the float value
        // rounds back at three fraction digits.
        return formatNumber((float) price);
    }

    /** A marked (list) price, shown like any price. */
    public static String formatMarkedPrice(double price) {
        // Goes through formatPrice(double), so marked and selling prices take the same formatting
        // path.
        return formatPrice(price);
    }

    /**
     * 将UI使用的用户列表模型对象转换为逻辑使用的模型对象.
     *
     * @param studentVipBeanList 需要转换的UI使用的列表对象.
     * @return 转换后的列表对象, 列表为空时返回null.
     */
    public static ArrayList<UserInfoBean> toUserInfoList(ArrayList<NVIPServiceDetailBean.ChildVipBean> studentVipBeanList) {
        // Stays null for a null or empty input, so callers get null rather than an empty list.
        ArrayList<UserInfoBean> userInfoBeanList = null;
        if (studentVipBeanList != null && studentVipBeanList.size() != 0) {
            userInfoBeanList = new ArrayList<UserInfoBean>();
            UserInfoBean userInfoBean;
            NVIPServiceDetailBean.ChildVipBean studentVip;
            // The size is read once, and each entry becomes a fresh UserInfoBean in the same
            // order, copying only id, real name and avatar; a null entry throws
            // NullPointerException at its first getter call.
            for (int i = 0, count = studentVipBeanList.size(); i < count; ++i) {
                userInfoBean = new UserInfoBean();
                studentVip = studentVipBeanList.get(i);
                userInfoBean.setUserId(studentVip.getUserId());
                userInfoBean.setRealName(studentVip.getRealName());
                userInfoBean.setAvatar(studentVip.getAvatar());
                userInfoBeanList.add(userInfoBean);
            }
        }
        return userInfoBeanList;
    }

    //打开开通特权界面, 按需关闭当前界面
    public static void openVipPrivilege(Activity activity,
                                        long userId,long serviceId,String serviceCode,
                                        int fromType, boolean isFinish) {
        // fromType and the ids pass through unchanged. The start comes before finish, so the
        // calling activity is still running when it launches the new screen.
        VipOpenPrivilegeActivity.start(activity, userId, serviceId, serviceCode,fromType);
        // When false the caller stays on the back stack below the new screen.
        if (isFinish) {
            activity.finish();
        }
    }

}
