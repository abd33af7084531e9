/*
 * Holds public static string tags for chat, contacts, homework, parent-school and
 * group-announcement screens and actions, a set of final event identifiers with the EV_ prefix,
 * and a shared list describing four share targets. Only the EV_ fields are final; the other tags
 * can be reassigned at runtime. The share list is built once when the class loads and can be
 * changed by any caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.up360.parents.android.activity.R;

/**
 * Every member is static, so values are reached through the class name and never through an
 * instance.
 */
public class AppConstants2 {
	
	// 聊天界面
	public static String chatInterface = "ChatInterface"; 
	// 前往加群界面
	public static String joinGroup = "JionGroup"; 
	// 创建自定义群
	public static String createCustomGroup = "CreateCustomGroup";
	// 创建自定义群取消按钮
	public static String cancel = "Cancle";
	// 查询
	public static String query = "Query";
	// 创建自定义群添加按钮
	public static String add = "Add";
	// 群设置页面
	public static String groupInformation = "GroupInformation";
	// 群聊添加好友
	public static String addFriends = "AddFriends";
	// 群聊邀请好友
	public static String inviteFriends = "InviteFriends";
	// 添加好友页面
	public static String addFriend = "AddFriend";
	// 联系人页面
	public static String contacts = "Contacts";
	// 本班页面
	public static String classContacts = "ClassContacts";
	// 本班好友tab
	public static String friends = "Friends";
	// 本班班级tab
	public static String classes = "Classes";
	// 班级点击
	public static String classNumber = "ClassNumber";
	// 联系人页面密语
	public static String whisper = "Whisper";
	// 联系人页面拨打电话
	public static String call = "Call";
	// 学习花园
	public static String studyGarden = "StudyGarden";
	// 花园作业
	public static String homework = "homework";
	// 未完成
	public static String noFinish = "NoFinish";
	// 剩余
	public static String leftOver = "LeftOver";
	// 作业撤销
	public static String revocation = "Revocation";
	// 作业详情
	public static String homeworkDetail = "HomeworkDetail";
	// 详情页面上传图片
	public static String uploadPhotos = "UploadPhotos";
	// 立即完成
	public static String detailOver = "DetailOver";
	// 历史已完成
	public static String historyFinish = "HistoryFinish";
	// 花瓣到纠错
	public static final String eventHpToCorrector = "EV_Hp_To_Corrector";
	// 搜索
	public static String search = "Search";
	// 作业到纠错
	public static final String eventHwToCorrector = "EV_Hw_To_Corrector";
	// 纠错之花瓣个人纠错
	public static final String eventCorrectorHpMyErr = "EV_Corrector_Hp_MyErr";
	// 纠错之作业个人纠错
	public static final String eventCorrectorMyErr = "EV_Corrector_MyErr";
	// 纠错之错题列表看视频解析
	public static final String eventCorrectorErrListVideo = "EV_Corrector_ErrList_Video";
	// 进入购买界面
	public static final String eventVipPopBuy = "EV_VIP_Pop_Buy";
	// 进入免费开通会员界面
	public static final String eventVipPopFree = "EV_VIP_Pop_Free";
	// 免费生成科目批量
	public static final String eventCorrectorHpPop1 = "EV_Corrector_Hp_Pop1";
	// 免费生成刚学批量
	public static final String eventCorrectorHpPop2 = "EV_Corrector_Hp_Pop2";
	// 科目批量
	public static final String eventCorrectorSubject = "EV_Corrector_Subject";
	// 刚学习批量
	public static final String eventCorrectorGeneral = "EV_Corrector_General";
	// 知识点批量
	public static final String eventCorrectorGeneralTopic = "EV_Corrector_General_Topic";
	// 去大人通知设置页
	public static final String eventNoticeCorrector1 = "EV_Notice_Corrector_1";
	// 去大人通知设置页
	public static final String eventNoticeCorrector2 = "EV_Notice_Corrector_2";
	// 家长学校
	public static String patriarchSchool = "PatriarchSchool";
	// 家庭教育知识
	public static String familyKnowledge = "FamilyKnowledge";
	// 快乐成长
	public static String happyGrowing = "HappyGrowing";
	// 教育视野
	public static String viewHorizon = "ViewHorizon";
	// 教育视野——》文章详情
	public static String articleDetail = "ArticleDetail";
	// 列表页面右滑收藏
	public static String collect = "Collect";
	// 列表页面右滑转发
	public static String forward = "Forward";
	// 学校联络
	public static String schoolConnection = "School_Connection";
	// 群公告
	public static String groupBulletin = "GroupBulletin";
	// 群公告-》发布
	public static String publish = "Publish";
	// 群公告-》群聊
	public static String groupChat = "GroupChat";
	// 右滑群公告-》底部群编辑
	public static String groupOperations = "GroupOperations";
	
	/**
	 * Each entry is a map with a "shareText" label string and a "shareImage" drawable resource id,
	 * in fixed order by index 0 to 3. Callers all get this single static list object, so a change
	 * made through it is seen everywhere.
	 */
	public static List<Map<String, Object>> shareItems =
			new ArrayList<Map<String,Object>>();
	static {
		// The bound 4 matches the four branches below; raising it would add maps with no keys,
		// since no branch covers index 4 or more.
		for (int i = 0; i < 4; i++) {// 横向数据只有4个
			Map<String, Object> item = new HashMap<String, Object>();
			if (i == 0) {
				item.put("shareText", "QQ");
				// The drawable id is autoboxed to Integer, so readers of "shareImage" must cast
				// the Object back to Integer before using it as a resource id.
				item.put("shareImage", R.drawable.jzxt_fxq);
			} else if (i == 1) {
				item.put("shareText", "微信");
				item.put("shareImage", R.drawable.jzxt_fxwx);
			} else if (i == 2) {
				item.put("shareText", "QQ空间");
				item.put("shareImage", R.drawable.jzxt_fxkj);
			} else if (i == 3) {
				item.put("shareText", "朋友圈");
				item.put("shareImage", R.drawable.jzxt_fxpyw);
			}
			
			// Added after the branch, so each index contributes exactly one map and its list
			// position equals the loop index.
			shareItems.add(item);
		}
	}
}
