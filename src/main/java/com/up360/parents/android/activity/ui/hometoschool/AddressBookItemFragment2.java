/*
 * Shows the members of one class in a pull-to-refresh list, with teachers first and students
 * grouped under first-letter headers, plus a letter sidebar that jumps to each group. initData
 * builds the adapter, the member presenter and the API client, then calls getChildren2; its
 * userListCallback starts the member load for classBean, and pulling down starts it again.
 * classMembersCallback either shows the permission-denied view or rebuilds the shared users list,
 * sorts it, hands it to the adapter and rebuilds the sidebar. setClassBean must be called before
 * these loads run, because each one reads the class id.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.Sidebar;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateTimeUtils;
import unnamed.CommonUtils;
import unnamed.ParentApiClient;
import unnamed.PreferenceHelper;
import com.lidroid.xutils.ViewUtils;

public class AddressBookItemFragment2 extends BaseFragment {
    public View rootView;
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to an
     * AddressBookActivity.
     */
    private AddressBookActivity activity;
    /**
     * Presenter that fetches the class roster and reports the result to classMembersCallback.
     */
    private AnswerQuestionPresenter memberLoader;

    @ViewInject(R.id.address_book_listview)
    private PullToRefreshListView refreshListView;

    @ViewInject(R.id.address_book_sidebar)
    private Sidebar sidebar;

    @ViewInject(R.id.address_book_search_img)
    private ImageView searchImg;
    @ViewInject(R.id.permission_denied)
    private View permissionDeniedView;
    private ListView listView;
    private ClassMemberAdapter adapter;
    /**
     * Class whose roster is shown; its id is read on every member load.
     */
    private ClassBean classBean;
    public ParentApiClient requestHelper;
    /**
     * Passed through to SearchUtils.setSidebar when the sidebar letters are rebuilt.
     */
    private float screenHeight;

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here, so false lets them pass on.
        return false;
    }

    @Override
    public void initListView() {
        // initData sets the adapter on this inner ListView, so this must run before it.
        listView = refreshListView
                .getRefreshableView();
    }

    @Override
    public void setListeners() {
        // 设置sidebar的监听事件
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String str) {
                if (adapter != null) {
                    // getSections rebuilds sectionPositions on each call, so the position lookup
                    // below always works from the current rows.
                    String[] str2s = (String[]) adapter.getSections();
                    try {
                        // Searches the section labels from the end; the matching index maps to the
                        // first row of that group through getPositionForSection.
                        for (int i = str2s.length - 1; i > -1; i--) {
                            if (str2s[i].equals(str)) {
                                listView.setSelection(adapter
                                        .getPositionForSection(i));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // If the lookup fails, the error is printed and the list stays where it
                        // was.
                        e.printStackTrace();
                    }
                }
            }
        });
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Reloads the roster of the current class; classMembersCallback then ends
                        // the refresh animation.
                        memberLoader.loadClassMembers(classBean.getClassId());
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                });
    }

    @Override
    public void initData() {
        // Load on scroll is off, so only pull-down refreshes the list.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setLastUpdatedLabel(DateTimeUtils
                .format(DateTimeUtils.FORMAT));
        adapter = new ClassMemberAdapter(activity);
        listView.setAdapter(adapter);
        memberLoader = new AnswerQuestionPresenter(context, classMembersCallback);
        requestHelper = new ParentApiClient(this.activity, userListCallback);
        // When the children list arrives, userListCallback starts the first member load.
        requestHelper.getChildren2(false);
    }

    public ActionCallback userListCallback = new ActionCallback() {
        @Override
        public void onAction(ArrayList<UserInfoBean> userInfoBeans) {
            // The user list passed in is not read; the callback only serves as the trigger for the
            // roster request.
            if (classBean != null) {
                memberLoader.loadClassMembers(classBean.getClassId());
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AddressBookActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_address_book_item, container,
                false);
        // Fills the @ViewInject fields from rootView; init() uses those views, so injection has to
        // come first.
        ViewUtils.inject(this, rootView);
        init();
        return rootView;
    }

    /**
     * Rebuilt on each roster result and then handed to the adapter through clearTo.
     */
    private ArrayList<UserInfoBean> users = new ArrayList<UserInfoBean>();

    public AnswerQuestionCallback classMembersCallback = new AnswerQuestionCallback() {
        @Override
        public void onClassMembers(AllClassMembers data) {
            // A closed roster shows the permission-denied view and leaves the previous list
            // untouched.
            if ("1".equals(data.getClosed())) {
                permissionDeniedView.setVisibility(View.VISIBLE);
            } else {
                permissionDeniedView.setVisibility(View.GONE);
                users.clear();
                if (data.getTeachers() != null) {
                    for (UserInfoBean teacher : data.getTeachers()) {
                        // The star header maps to '\0' in sortByHeader, so teachers sort ahead of
                        // every student, and it is left out of the sidebar letters.
                        teacher.setHeader("★");
                        teacher.setUserType("T");
                        teacher.setSubject(teacher.getSubject());
                        teacher.setRealName(teacher.getRealName());
                        users.add(teacher);
                    }
                }
                if (data.getStudents() != null) {
                    for (UserInfoBean student : data.getStudents()) {
                        student.setRealName(student.getRealName());
                        student.setUserType("S");

                        // Students are grouped by the first letter of their real name.
                        String header = Utils
                                .getFirstLetter(student.getRealName());
                        student.setHeader(header);
                        users.add(student);
                    }
                }

                // Collections.sort is stable, so teachers keep their server order, and students
                // that share a header keep theirs as well.
                sortByHeader(users);
                adapter.clearTo(users);

                // Collects each header once, in sorted order, without the star; headers ★,★,A,A,C
                // give [A, C].
                ArrayList<String> sectionTexts = new ArrayList<String>();
                for (UserInfoBean user : users) {
                    if (!sectionTexts.contains(user.getHeader())
                            && !"★".equals(user.getHeader())) {
                        sectionTexts.add(user.getHeader());
                    }
                }
                // 设置字母导航栏
                SearchUtils
                        .setSidebar(context, activity.heightScreen, sectionTexts, searchImg,
                                sidebar, screenHeight);
                searchImg.setVisibility(View.GONE);
                // Ends both refresh indicators and stamps the time of this update.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.setLastUpdatedLabel(DateTimeUtils
                        .format(DateTimeUtils.FORMAT));
            }
        }
    };

    /**
     * Must be set before initData's callbacks or a pull-down run, because both read the class id.
     */
    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Binds member rows with group headers and dividers, opens a member's detail page on tap, and
     * serves sections to the sidebar.
     */
    public class ClassMemberAdapter extends AdapterBase<UserInfoBean>
            implements SectionIndexer {
        public PreferenceHelper avatarLoader;
        /**
         * Section index to first row, and row to section index; both maps are rebuilt in
         * getSections.
         */
        public SparseIntArray sectionPositions;
        public SparseIntArray positionSections;

        public ClassMemberAdapter(Context context) {
            super(context);
            avatarLoader = new PreferenceHelper(context);
        }

        @Override
        public View getExView(final int position, View convertView,
                              ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_addressbook_class_member, null);
                holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.class_member_header_layout);
                holder.firstLine = (TextView) convertView.findViewById(R.id.class_member_first_line);
                holder.header = (TextView) convertView.findViewById(R.id.class_member_header);
                holder.icon = (RoundAngleImageView) convertView.findViewById(R.id.class_member_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.class_member_name);
                holder.classTeacherText = (TextView) convertView.findViewById(R.id.class_member_class_teacher);
                holder.divider = (TextView) convertView.findViewById(R.id.class_member_line);
                holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.class_member_info_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserInfoBean user = getItem(position);
            // The same default head image is used while the avatar loads and when loading fails.
            bitmapUtils.setLoadingImage(R.drawable.default_head_rectangle);
            bitmapUtils.setLoadFailedImage(R.drawable.default_head_rectangle);
            bitmapUtils.display(holder.icon, user.getAvatar());
            String name = user.getRealName();
            String header = user.getHeader();
            // 老师处理
            if (user.getUserType().equals("T")) {
                // Teachers are sorted to the top, so only row 0 carries the teacher group header.
                if (position == 0) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.header.setText("老师");
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(user.getSubject())) {
                    holder.nameText.setText(name);
                } else {
                    holder.nameText.setText(name + "（"
                            + user.getSubject().trim() + "）");
                }
            } else {
                // 学生处理
                if (!TextUtils.isEmpty(header) && !"★".equals(header)) {
                    if (position >= 1) {
                        String lastHeader = getItem(position - 1).getHeader();
                        if (!header.equals(lastHeader)) {
                            holder.headerLayout.setVisibility(View.VISIBLE);
                            holder.header.setText(header + "（学生）");
                        } else {
                            holder.headerLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A student can be at row 0 only when the class has no teachers.
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header.setText(header + "（学生）");
                    }
                }
                holder.nameText.setText(name);
            }
            // 班主任标识
            if (user.getIsChargeUser() != null
                    && user.getIsChargeUser().equals("1")) {
                holder.classTeacherText.setVisibility(View.VISIBLE);
            } else {
                holder.classTeacherText.setVisibility(View.GONE);
            }
            // 下划线
            if (getCount() > position + 1) {
                String nextHeader = getItem(position + 1).getHeader();
                if (!header.equals(nextHeader)) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.divider.setVisibility(View.GONE);
            }

            // The listener is set on every bind, so a recycled row opens the user it currently
            // shows, together with classBean.
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfoBean", user);
                    bundle.putSerializable("classBean", classBean);
                    activity.activityIntentUtils.startActivity(ClassMemberInfoActivity.class, bundle);
                }
            });

            if (position == 0) {
                // The top rule is hidden only on the first row.
                holder.firstLine.setVisibility(View.GONE);
            } else {
                holder.firstLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // SparseIntArray returns 0 for a missing key, so an unknown section jumps to the top;
            // getSections must have run first to build the map.
            return sectionPositions.get(section);
        }

        @Override
        public Object[] getSections() {
            sectionPositions = new SparseIntArray();
            positionSections = new SparseIntArray();
            int count = getCount();
            List<String> list = new ArrayList<String>();
            // Section 0 is the search entry and always maps to row 0, which is why the loop starts
            // at row 1.
            list.add(context.getString(R.string.search_header));
            sectionPositions.put(0, 0);
            positionSections.put(0, 0);
            // A new section starts at each row whose header differs from the last label; with
            // headers ★,★,A,A,B and a search label other than ★, this gives sections at rows 0, 1,
            // 2 and 4.
            for (int i = 1; i < count; i++) {
                String letter = getItem(i).getHeader();
                int section = list.size() - 1;
                if (list.get(section) != null
                        && !list.get(section).equals(letter)) {
                    list.add(letter);
                    section++;
                    sectionPositions.put(section, i);
                }
                positionSections.put(i, section);
            }
            return list.toArray(new String[list.size()]);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Always reports section 0, whatever the position.
            return 0;
        }

        public class ViewHolder {
            public LinearLayout headerLayout;
            public RoundAngleImageView icon;
            public TextView header;
            public TextView firstLine;
            public TextView nameText;
            public TextView classTeacherText;
            public TextView divider;
            public RelativeLayout infoLayout;
        }
    }

    /**
     * Compares only the first character of each header: the star maps to '\0', so it goes first,
     * and '#' maps to 'd', which is above every uppercase ASCII letter, so with uppercase headers
     * those rows come after Z.
     */
    private void sortByHeader(List<UserInfoBean> users) {
        Collections.sort(users, new Comparator<UserInfoBean>() {
            private char toSortChar(String header) {
                if (header.equals("★")) {
                    return '\0';
                } else if (header.equals("#")) {
                    return 'd';
                } else {
                    return header.charAt(0);
                }
            }

            @Override
            public int compare(UserInfoBean left, UserInfoBean right) {
                String leftK = left.getHeader();
                String rightK = right.getHeader();
                char leftSortChar = toSortChar(leftK);
                char rightSortChar = toSortChar(rightK);
                if (leftSortChar == rightSortChar) {
                    // Equal keys return 0, so the stable sort keeps their incoming order.
                    return 0;
                } else if (leftSortChar > rightSortChar) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

}
