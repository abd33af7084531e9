/*
 * Shows the English study units of one child's chosen textbook as horizontally scrolled pages, and
 * routes taps to practice, VIP purchase, point-and-read and reward box screens. On setup, initPage
 * reads the saved textbook selection and the grade, then asks AutonomousStudyModelImpl for the
 * book list. The books callback picks a book and requests its units, and the units callback fills
 * UnitAdapter and binds it to the scroll view. Results from launched screens come back through
 * onActivityResult, which updates the unit at mPosition or refetches the books. Box rewards arrive
 * through onGetEnglishBarBoxInfo and are revealed one second later by handleMessage.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.AAutonomousStudyView;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.vip.BuyNotesActivity;
import com.up360.parents.android.activity.ui.vip.BuyServiceActivity;
import com.up360.parents.android.activity.ui.vip.BuyServiceResultActivity;
import com.up360.parents.android.activity.view.PromptDialog;
import com.up360.parents.android.activity.view.UPHorizontalScrollView;
import com.up360.parents.android.bean.EnglishBarBookBean;
import com.up360.parents.android.bean.EnglishBarBoxBean;
import com.up360.parents.android.bean.EnglishBarUnitBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.model.impl.AutonomousStudyModelImpl;
import com.up360.parents.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * 课程界面
 */
@SuppressLint("NewApi")
public class EnglishBarLessonFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index of the unit page last tapped for reading or listening. onActivityResult writes the
     * returned unit back at this index, and the box acknowledgement reads the page at this index.
     */
    private int mPosition;
    /**
     * Reward box overlay views: inside english_bar_box_page, onGetEnglishBarBoxInfo and
     * handleMessage toggle between the closed image and the open layout with its point count.
     */
    @ViewInject(R.id.english_bar_box_close_img)
    private ImageView english_bar_box_close_img;
    @ViewInject(R.id.english_bar_box_page)
    private RelativeLayout english_bar_box_page;
    @ViewInject(R.id.english_bar_box_num)
    private TextView english_bar_box_num;
    @ViewInject(R.id.english_bar_box_open_rl)
    private RelativeLayout english_bar_box_open_rl;

    // 请求码
    private final int REQUEST_START_LEARN = 2;//开始单元联系
    /**
     * Used when the units callback finds no practice in the whole book; onActivityResult handles
     * it together with REQUEST_SELECT_BOOK.
     */
    private final int REQUEST_SELECT = 3;//再选一本教材
    private final int REQUEST_BUY_VIP = 4;//购买VIP
    /**
     * Shared by the point-and-read screen and the purchase result screen; onActivityResult has no
     * case for it, so an OK result with this code changes nothing here.
     */
    private final int REQUEST_CODE_SHOW_BUYRESULT = 5;

    // activity请求码
    public static final int REQUEST_SELECT_BOOK = 1;

    @ViewInject(R.id.header)
    private TextView header;
    @ViewInject(R.id.teaching_book)
    private TextView mTeachingBookText;
    @ViewInject(R.id.units)
    private UPHorizontalScrollView unitsView;

    @ViewInject(R.id.english_bar_box_i_know)
    private TextView english_bar_box_i_know;

    private final String BOOKID = "bookId";
    /**
     * Appended to the child's user id to form the preferences key of the saved textbook selection.
     */
    private final String BOOKSELECT = "bookSelect";
    /**
     * Saved selection as a comma-separated string that onGetEnglishBarBooksSuccess parses:
     * "id,grade,term" or "id,name,grade,term", while an id of 0 means use the book the server
     * flags as selected.
     */
    private String bookinfo;
    /**
     * Sent with every book list request; derived in initPage and reused when the list is refetched
     * after a book change.
     */
    private String grade;
    /**
     * Set back to 1 by initPage and to 2 once the textbook picker is opened; forwarded to the
     * no-practice screen.
     */
    private int isFirstInto = 1; //是否第一次进入该界面

    /**
     * Read only by the acknowledgement handler to pick which image on the page at mPosition
     * switches to open; with 0 no image changes.
     */
    private int boxType = 0;//1小，2正常，3大；

    private UnitAdapter adapter;
    private UserInfoBean mChild;

    private EnglishBarActivity mainActivity;
    /**
     * Share of the screen width given to each unit page, applied both to the scroll view item
     * ratio and to each item's layout width.
     */
    private float unitPageWidthPercent = 0.8f;
    private EnglishBarUnitBean mUnit;

    /**
     * Current textbook, set by the books callback or by the picker result and passed to the picker
     * and the no-practice screen.
     */
    private EnglishBarBookBean book = null;
    /**
     * The very list delivered by the units callback, with practice-free units removed; returned
     * units and box flags are written into it by position.
     */
    private ArrayList<EnglishBarUnitBean> unitsList = null;

    private AutonomousStudyModelImpl iPresenter = null;
    /**
     * Presenter callbacks. In this class units are requested only from the books callback, so a
     * units result follows a book choice.
     */
    private AAutonomousStudyView autonomousStudyView = new AAutonomousStudyView() {

        @Override
        public void onGetEnglishBarBookUnitsSuccess(ArrayList<EnglishBarUnitBean> units) {
            // A null list leaves the page and the loading dialog as they are.
            if (units != null) {
                mainActivity.colseLoadingDialog();
                unitsList = units;
                // The totals cover every unit, including the ones removed below, because each unit
                // is added before it is tested.
                int score = 0;
                int hearingScore = 0;
                for (int a = 0; a < units.size(); a++) {
                    score += units.get(a).getBarFullScore();
                    hearingScore += units.get(a).getListenFullScore();
                    // unitsList is the same list as units, so a removal also shrinks the loop
                    // bound, and a-- re-checks the unit that moved into slot a. Example: full
                    // scores (10,0), (0,0), (0,5) give totals 10 and 5 and leave two units.
                    if (units.get(a).getBarFullScore() == 0 && units.get(a).getListenFullScore() == 0) {
                        unitsList.remove(a);
                        a--;
                    }
                }
                // 该教材当前下所有单元朗读和听音满分都为0 (该等级下没有英语作业)
                if (score == 0 && hearingScore == 0) {

                    // Opens the no-practice screen as type 2. The adapter is still filled below,
                    // in this case with an empty list.
                    openNoPractise(2, REQUEST_SELECT);
                }
                adapter.clearTo(unitsList);
                unitsView.bindAdapter(adapter);
                // book was set by the books callback before these units were requested; a book
                // without a name shows only grade and term.
                if (TextUtils.isEmpty(book.getName())) {
                    setTeachingBookText(book.getGrade(), book.getTerm());
                } else {
                    setTeachingBookText(book.getName(), book.getGrade(), book.getTerm());
                }
            }
        }

        @Override
        public void onGetEnglishBarBooksSuccess(ArrayList<EnglishBarBookBean> booksBean) {
            //首次进入英语吧时，获取默认教材
            String mBookinfo[] = bookinfo.split(",");
            // The split above runs before this test, so this path needs bookinfo to be non-null,
            // though it may be empty. An empty selection takes the first book the server flags as
            // selected.
            if (TextUtils.isEmpty(bookinfo)) {
                int i = 0;
                for (; i < booksBean.size(); i++) {
                    if (booksBean.get(i).isSelectedFlag() == true) {
                        book = booksBean.get(i);
                        break;
                    }
                }
                // When no book carries the flag, book keeps its earlier value. Units are then
                // requested for that earlier book, or nothing is requested while book is null.
                if (book != null) {
                    iPresenter.getEnglishBarBookUnits(mChild.getUserId(), book.getBookId());
                    if (TextUtils.isEmpty(book.getName())) {
                        setTeachingBookText(book.getGrade(), book.getTerm());
                    } else {
                        setTeachingBookText(book.getName(), book.getGrade(), book.getTerm());
                    }
                }
            } else if (Long.parseLong(mBookinfo[0]) == 0) {
                //保存的教材id为0时，使用默认选中的教材
                int i = 0;
                // Same default lookup as the empty-selection branch, used when the saved id is 0.
                for (; i < booksBean.size(); i++) {
                    if (booksBean.get(i).isSelectedFlag() == true) {
                        book = booksBean.get(i);
                        break;
                    }
                }
                if (book != null) {
                    iPresenter.getEnglishBarBookUnits(mChild.getUserId(), book.getBookId());
                    if (TextUtils.isEmpty(book.getName())) {
                        setTeachingBookText(book.getGrade(), book.getTerm());
                    } else {
                        setTeachingBookText(book.getName(), book.getGrade(), book.getTerm());
                    }
                }
            } else {
                // Three fields mean id, grade and term: "12,3,1" gives book id 12, grade "3" and
                // term "1". An existing book object is reused, so its other fields, such as the
                // name, keep their earlier values.
                if (mBookinfo.length == 3) {
                    if (book == null) {
                        book = new EnglishBarBookBean();
                    }
                    book.setGrade(mBookinfo[1]);
                    book.setBookId(Long.parseLong(mBookinfo[0]));
                    book.setTerm(mBookinfo[2]);
                    iPresenter.getEnglishBarBookUnits(mChild.getUserId(), Long.parseLong(mBookinfo[0]));
                    if (!TextUtils.isEmpty(bookinfo)) {
                        setTeachingBookText(mBookinfo[1], mBookinfo[2]);
                    }
                } else if (mBookinfo.length == 4) {
                    // Four fields put the name after the id. Any other field count sets nothing
                    // and requests no units.
                    if (book == null) {
                        book = new EnglishBarBookBean();
                    }
                    book.setName(mBookinfo[1]);
                    book.setGrade(mBookinfo[2]);
                    book.setBookId(Long.parseLong(mBookinfo[0]));
                    book.setTerm(mBookinfo[3]);
                    iPresenter.getEnglishBarBookUnits(mChild.getUserId(), Long.parseLong(mBookinfo[0]));
                    if (!TextUtils.isEmpty(bookinfo)) {
                        setTeachingBookText(mBookinfo[1], mBookinfo[2], mBookinfo[3]);
                    }
                }
            }
        }

        @Override
        public void onGetEnglishBarBoxInfo(EnglishBarBoxBean boxbean) {
            // Shows the closed box at once and posts the earned points as the message object.
            // After 1000 ms handleMessage casts it back to Integer and shows the open layout.
            if (boxbean != null) {
                // 需要打开宝箱
                english_bar_box_open_rl.setVisibility(View.GONE);
                english_bar_box_close_img.setVisibility(View.VISIBLE);
                english_bar_box_page.setVisibility(View.VISIBLE);
                Message msg = handler.obtainMessage();
                msg.obj = boxbean.getPoint();
                handler.sendMessageDelayed(msg, 1000);

            }
        }
    };

    public EnglishBarLessonFragment() {
        super();
    }

    /**
     * Stores the child in the arguments under "child", where onCreate reads it back.
     */
    public static EnglishBarLessonFragment newInstance(UserInfoBean child) {
        Bundle args = new Bundle();
        args.putSerializable("child", child);
        EnglishBarLessonFragment instance = new EnglishBarLessonFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Reloads only when the user id differs, so repeated calls with the same child do nothing.
     * mChild, the presenter and the views must already exist, because initPage uses them.
     */
    public void refresh(UserInfoBean child) {
        if (child.getUserId() != mChild.getUserId()) {
            this.mChild = child;
            initPage();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Bundle args = getArguments();
        // Without arguments mChild stays null, and onCreateView then skips init, leaving the page
        // unfilled.
        if (args != null) {
            this.mChild = (UserInfoBean) args.getSerializable("child");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.english_bar_fragment_lesson, container, false);
        // Fills the @ViewInject fields from rootView; this must come before init, because the
        // hooks in this class use those views.
        ViewUtils.inject(this, rootView);
        if (mChild != null) {
            init();
        }
        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be the Integer point count posted by onGetEnglishBarBoxInfo; the closed
        // image is hidden and the open layout with the number is shown.
        if (msg != null) {
            english_bar_box_close_img.setVisibility(View.GONE);
            english_bar_box_page.setVisibility(View.VISIBLE);
            english_bar_box_open_rl.setVisibility(View.VISIBLE);
            Integer english_bar_box_pointNumInteger = (Integer) msg.obj;
            english_bar_box_num.setText(english_bar_box_pointNumInteger.toString());
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The teaching book label opens the picker and sets isFirstInto to 2. The acknowledgement
        // button hides the overlay and replaces the closed box image on the page at mPosition with
        // its open drawable.
        switch (v.getId()) {

            case R.id.teaching_book: {
                isFirstInto = 2;
                Bundle bundle = new Bundle();
                bundle.putSerializable("child", mChild);
                bundle.putSerializable("book", book);
                Intent i = new Intent(context, EnglishBarSelectTeachingMaterialsActivity.class);
                i.putExtras(bundle);
                startActivityForResult(i, REQUEST_SELECT_BOOK);
            }
            break;
            case R.id.english_bar_box_i_know:
                english_bar_box_page.setVisibility(View.GONE);        //宝箱要在这里处理；
                // The page is looked up by child index of the scroll view, which is taken to match
                // the unit index.
                if (boxType == 1) {
                    ((ImageView) (unitsView.getChildAt(mPosition).findViewById(R.id.box_small))).setImageResource(R.drawable.english_bar_box_small_open);
                } else if (boxType == 2) {
                    ((ImageView) (unitsView.getChildAt(mPosition).findViewById(R.id.box_normal))).setImageResource(R.drawable.english_bar_box_normal_open);
                } else if (boxType == 3) {
                    ((ImageView) (unitsView.getChildAt(mPosition).findViewById(R.id.box_big))).setImageResource(R.drawable.english_bar_box_big_open);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        // Uses the host's screen width, so onAttach must have run before this.
        unitsView.setItemWidthRatio(unitPageWidthPercent, mainActivity.widthScreen, mainActivity.widthScreen);
        header.setText("我是英霸");
    }

    @Override
    protected void initData() {
        // Adapter and presenter are created before initPage, which sends the first book request
        // through the presenter.
        adapter = new UnitAdapter(mainActivity, mainActivity.widthScreen, mainActivity.heightScreen);
        iPresenter = new AutonomousStudyModelImpl(context, autonomousStudyView);
        initPage();

    }

    private void initPage() {

        // The key is the child's user id followed by "bookSelect", so each child keeps its own
        // selection.
        bookinfo = mainActivity.sharedPreferencesUtils.getStringValues(mChild.getUserId() + BOOKSELECT);
        grade = "";
        // Reset so that a newly loaded child starts as a first entry.
        isFirstInto = 1;

        // Grade is the first character of the first class name when the child has classes,
        // otherwise the child's grade number; "0" is then replaced by "3". Example: a class name
        // starting with "5" gives grade "5".
        if (mChild.getClasses() != null && mChild.getClasses().size() != 0) {
            grade = mChild.getClasses().get(0).getClassName().substring(0, 1);
        } else {
            grade = String.valueOf(mChild.getGrade());
        }
        if ("0".equals(grade)) {
            grade = "3";
        }
        iPresenter.getEnglishBarBooks(mChild.getUserId(), grade);
        // 适配最小屏幕分辨率，
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // On displays under 980 px tall, the teaching book label is placed centred directly below
        // the title bar with a 10 dp top margin.
        int height = wm.getDefaultDisplay().getHeight();
        System.out.println("height === " + height);
        if (height < 980) {
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setMargins(0, DesUtils.dip2px(context, 10), 0, 0);
            ll.addRule(RelativeLayout.BELOW, R.id.title_bar_layout);
            ll.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTeachingBookText.setLayoutParams(ll);
        }
    }

    @Override
    protected void setListener() {
        mTeachingBookText.setOnClickListener(this);
        english_bar_box_i_know.setOnClickListener(this);
    }

    /**
     * Label in the form "name grade（term）", with grade and term text taken from EnglishBar. The
     * result goes through Html.fromHtml, so markup in the name is interpreted.
     */
    private void setTeachingBookText(String bookName, String bookGrade, String bookTerm) {
        mTeachingBookText.setText(Html.fromHtml(bookName + " " + EnglishBar.getGrade(bookGrade) + "（" + EnglishBar.getTerm(bookTerm) + "）"));
    }

    /**
     * Same label without the name; used when the book has no name or the saved selection has three
     * fields.
     */
    private void setTeachingBookText(String bookGrade, String bookTerm) {
        mTeachingBookText.setText(Html.fromHtml(EnglishBar.getGrade(bookGrade) + "（" + EnglishBar.getTerm(bookTerm) + "）"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an EnglishBarActivity, because its screen size, preferences, loading
        // dialog and openBox are used throughout.
        mainActivity = (EnglishBarActivity) activity;
    }

    /**
     * Builds one page per unit with title, reading and listening scores, three reward boxes and an
     * optional point-and-read entry; each page's listeners capture its unit and position.
     */
    class UnitAdapter extends AdapterBase<EnglishBarUnitBean> {
        private int widthScreen;
        private int heightScreen;

        /**
         * Screen width sets the item width in getExView; the fragment passes the host's screen
         * size.
         */
        public UnitAdapter(Context context, int widthScreen, int heightScreen) {
            super(context);
            this.widthScreen = widthScreen;
            this.heightScreen = heightScreen;
        }

        /**
         * Falls back to a 540 x 960 screen when no size is given.
         */
        public UnitAdapter(Context con) {
            super(con);
            this.widthScreen = 540;
            this.heightScreen = 960;
        }

        /**
         * Keeps the item's child views so that a recycled convertView skips the lookups.
         */
        class ViewHolder {
            private TextView unitTitle;
            private TextView unit_text;
            private ImageView box_small;        //宝箱
            private ImageView box_normal;
            private ImageView box_big;
            private ImageView box_small_open;    //宝箱打开
            private ImageView box_normal_open;
            private ImageView box_big_open;
            private TextView box_small_score;
            private TextView box_small_normal;
            private TextView box_small_big;
            private TextView read_text;
            private TextView hearing_text;
            private RelativeLayout read_layout;
            private RelativeLayout listen_layout;
            private TextView clickListen;
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_listview_english_bar_index_unit, null);
                viewHolder = new ViewHolder();
                viewHolder.unitTitle = (TextView) convertView.findViewById(R.id.unit_title);
                viewHolder.unit_text = (TextView) convertView.findViewById(R.id.unit_text);
                viewHolder.box_small = (ImageView) convertView.findViewById(R.id.box_small);
                viewHolder.box_normal = (ImageView) convertView.findViewById(R.id.box_normal);
                viewHolder.box_big = (ImageView) convertView.findViewById(R.id.box_big);
                viewHolder.box_small_open = (ImageView) convertView.findViewById(R.id.box_small_open);
                viewHolder.box_normal_open = (ImageView) convertView.findViewById(R.id.box_normal_open);
                viewHolder.box_big_open = (ImageView) convertView.findViewById(R.id.box_big_open);
                viewHolder.box_small_score = (TextView) convertView.findViewById(R.id.box_small_score);
                viewHolder.box_small_normal = (TextView) convertView.findViewById(R.id.box_small_normal);
                viewHolder.box_small_big = (TextView) convertView.findViewById(R.id.box_small_big);
                viewHolder.read_text = (TextView) convertView.findViewById(R.id.read_text);
                viewHolder.hearing_text = (TextView) convertView.findViewById(R.id.hearing_text);
                viewHolder.read_layout = (RelativeLayout) convertView.findViewById(R.id.read_layout);
                viewHolder.listen_layout = (RelativeLayout) convertView.findViewById(R.id.listen_layout);
                viewHolder.clickListen = (TextView) convertView.findViewById(R.id.click_listen);

                // Each item is unitPageWidthPercent of the screen wide, so a 1080 px screen gives
                // 864 px, aligned to the parent's bottom with 20 px side padding.
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                        (int) (widthScreen * unitPageWidthPercent), RelativeLayout.LayoutParams.WRAP_CONTENT);
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                convertView.setLayoutParams(nameParams);
                convertView.setPadding(20, 0, 20, 0);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every field below is set on both branches of its condition, so a recycled view shows
            // nothing left over from a previous unit.
            final EnglishBarUnitBean unit = getItem(position);
            // 如果该单元朗读与听音满分都为0 则不显示该单元
            if (unit.getBarFullScore() == 0 && unit.getListenFullScore() == 0)
                convertView.setVisibility(View.GONE);
            else
                convertView.setVisibility(View.VISIBLE);

            // 点读翻译： 如果showClickReading=0就不显示点读翻译,否则显示点读翻译功能
            int showClickReading = unit.getShowClickReading();
            if (showClickReading == 0)
                viewHolder.clickListen.setVisibility(View.GONE);
            else
                viewHolder.clickListen.setVisibility(View.VISIBLE);
            viewHolder.unitTitle.setText(unit.getUnitName());
            // The yellow free tag is added only when the unit is flagged free and the child is not
            // VIP.
            if (unit.showFreeTag() && !unit.isEnglishBarVIP()) {    //免费
                viewHolder.unit_text.setText(Html.fromHtml("<font color=\"#ffffff\">" + unit.getDisplayName() + "</font><font color=\"#ffff42\">" + "（免费）" + "</font>"));
            } else {
                viewHolder.unit_text.setText(Html.fromHtml("<font color=\"#ffffff\">" + unit.getDisplayName() + "</font>"));
            }

            // Box thresholds are 50, 70 and 90 percent of the combined full score, truncated: a
            // total of 15 gives 7, 10 and 13.
            final int score = unit.getBarFullScore() + unit.getListenFullScore();
            viewHolder.box_small_score.setText("" + (int) (score * 0.5));
            viewHolder.box_small_normal.setText("" + (int) (score * 0.7));
            viewHolder.box_small_big.setText("" + (int) (score * 0.9));
            viewHolder.read_text.setText(unit.getBarScore() + "/" + unit.getBarFullScore());
            viewHolder.hearing_text.setText(unit.getListenScore() + "/" + unit.getListenFullScore());
            // A level flag of 0 shows the closed box and hides the open one; any other value shows
            // the box opened.
            if ("0".equals("" + unit.getPoinFlagLevel1())) {
                viewHolder.box_small.setVisibility(View.VISIBLE);
                viewHolder.box_small_open.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.box_small_open.setVisibility(View.VISIBLE);
                viewHolder.box_small.setVisibility(View.INVISIBLE);
            }
            if ("0".equals("" + unit.getPoinFlagLevel2())) {
                viewHolder.box_normal.setVisibility(View.VISIBLE);
                viewHolder.box_normal_open.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.box_normal_open.setVisibility(View.VISIBLE);
                viewHolder.box_normal.setVisibility(View.INVISIBLE);
            }
            if ("0".equals("" + unit.getPoinFlagLevel3())) {
                viewHolder.box_big.setVisibility(View.VISIBLE);
                viewHolder.box_big_open.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.box_big_open.setVisibility(View.VISIBLE);
                viewHolder.box_big.setVisibility(View.INVISIBLE);
            }
            // When the unit has reading, taps open unit home type 1. The first unit is always
            // available, and later units need openFlag "1", otherwise the VIP prompt appears. A
            // unit without reading opens the no-practice screen type 1.
            viewHolder.read_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (unit.getBarFullScore() > 0) {
                        // Stored so that onActivityResult can put the returned unit back into this
                        // slot.
                        mPosition = position;
                        if (0 == position) {
                            //位置为0表示第一个单元默认应显示，与其是否是免费课程无关
                            openUnitHome(unit, 1);
                        } else if (position > 0) {
                            if ("1".equals(unit.getOpenFlag())) {
                                //开通
                                openUnitHome(unit, 1);
                            } else {
                                //弹出提示信息
                                showPromptDialog(position);
                            }
                        }
                    } else {
                        openNoPractise(1, REQUEST_SELECT_BOOK);
                    }
                }
            });

            // Same rules as reading, applied to the listening full score and using page type 2.
            viewHolder.listen_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (unit.getListenFullScore() > 0) {
                        mPosition = position;
                        if (0 == position) {
                            //位置为0表示第一个单元默认应显示，与其是否是免费课程无关
                            openUnitHome(unit, 2);
                        } else if (position > 0) {
                            if ("1".equals(unit.getOpenFlag())) {
                                //开通
                                openUnitHome(unit, 2);
                            } else {
                                //弹出提示信息
                                showPromptDialog(position);
                            }
                        }
                    } else {
                        openNoPractise(1, REQUEST_SELECT_BOOK);
                    }
                }
            });

            // Reacts only while the threshold is above 0 and the box is closed. When bar plus
            // listen score reaches the threshold, the host opens the box; otherwise a dialog
            // states the required score. Example: full total 15 and earned 8 pass the small
            // threshold of 7.
            viewHolder.box_small.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((int) (score * 0.5) > 0) {
                        //宝箱尚未打开时才处理点击
                        if ("0".equals("" + unit.getPoinFlagLevel1())) {
                            if ((int) (score * 0.5) <= unit.getBarScore() + unit.getListenScore()) {
                                // Passes the page's closed and open images, found through the
                                // scroll view child at position, so the host can swap them.
                                mainActivity.openBox(mChild.getUserId(), unit.getUnitId(), 1, (ImageView) (unitsView.getChildAt(position).findViewById(R.id.box_small)), (ImageView) (unitsView.getChildAt(position).findViewById(R.id.box_small_open)), position);
                            } else
                                openBoxDialog((int) (score * 0.5));
                        }
                    }
                }
            });
            // Same steps as the small box, using the 70 percent threshold and the level 2 flag.
            viewHolder.box_normal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((int) (score * 0.7) > 0) {
                        //宝箱尚未打开时才处理点击
                        if ("0".equals("" + unit.getPoinFlagLevel2())) {
                            if ((int) (score * 0.7) <= unit.getBarScore() + unit.getListenScore()) {
                                mainActivity.openBox(mChild.getUserId(), unit.getUnitId(), 2, (ImageView) (unitsView.getChildAt(position).findViewById(R.id.box_normal)), (ImageView) (unitsView.getChildAt(position).findViewById(R.id.box_normal_open)), position);
                            } else
                                openBoxDialog((int) (score * 0.7));
                        }
                    }
                }
            });
            // Same steps, using the level 3 flag; the opening test and the dialog use the 90
            // percent threshold.
            viewHolder.box_big.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((int) (score * 0.5) > 0) {
                        //宝箱尚未打开时才处理点击
                        if ("0".equals("" + unit.getPoinFlagLevel3())) {
                            if ((int) (score * 0.9) <= unit.getBarScore() + unit.getListenScore()) {
                                mainActivity.openBox(mChild.getUserId(), unit.getUnitId(), 3, (ImageView) (unitsView.getChildAt(position).findViewById(R.id.box_big)), (ImageView) (unitsView.getChildAt(position).findViewById(R.id.box_big_open)), position);
                            } else
                                openBoxDialog((int) (score * 0.9));
                        }
                    }
                }
            });

            // Opens point-and-read with the student id and the unit, under a request code that
            // onActivityResult does not handle for RESULT_OK.
            viewHolder.clickListen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EnglishBarClickListenAndReadActivity.class);
                    intent.putExtra("studentId", mChild.getUserId());
                    intent.putExtra("unit", unit);
                    startActivityForResult(intent, REQUEST_CODE_SHOW_BUYRESULT);
                }
            });

            return convertView;
        }
    }

    /**
     * VIP prompt for a locked unit. The button labelled cancel is the positive one and only
     * dismisses; the other starts BuyServiceActivity with the unit's service code.
     */
    private void showPromptDialog(final int position) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setMessage("\n很抱歉，该内容只对VIP会员开放\n");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("立即开通", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skips the purchase when no unit exists at position.
                if (unitsList != null && unitsList.size() > position) {
                    Intent intent = new Intent(context, BuyServiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("child_id", mChild.getUserId());
                    bundle.putString("service_code", unitsList.get(position).getServiceCode());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_BUY_VIP);
                }
            }
        });
        PromptDialog dialog = builder.create();
        // context is used as an Activity. The dialog is not shown once it is finishing, nor after
        // it is destroyed on API levels above JELLY_BEAN, where isDestroyed exists.
        if (!context.isFinishing()) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (!context.isDestroyed()) {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
        }
    }

    /**
     * type is 1 from the read area and 2 from the listen area; the result comes back as
     * REQUEST_START_LEARN.
     */
    private void openUnitHome(EnglishBarUnitBean unit, int type) {
        Intent intent = new Intent(context, EnglishBarUnitHome.class);
        intent.putExtra("studentId", mChild.getUserId());
        intent.putExtra("unit", unit);
        intent.putExtra("page_type", type);
        startActivityForResult(intent, REQUEST_START_LEARN);
    }

    /**
     * Passes the current child, book and isFirstInto along with the type; a request code of -1
     * starts the screen without waiting for a result.
     */
    private void openNoPractise(int type, int result) {
        Intent intent = new Intent(context, EnglishBarLessonNoPractiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("isFirstInto", isFirstInto);
        bundle.putSerializable("child", mChild);
        bundle.putSerializable("book", book);
        intent.putExtras(bundle);
        if (result == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, result);
        }
    }

    /**
     * Touching outside does not close this dialog; its button does.
     */
    private void openBoxDialog(int num) {
        new AlertDialog.Builder(mainActivity, AlertDialog.THEME_HOLO_LIGHT).setMessage("本单元练习总分超过" + num + "分才可以打开宝箱")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * Marks the box of the given type as opened in the stored unit, because getExView draws any
     * nonzero flag as open; other boxType values change nothing.
     */
    public void setUnitPoinFlagLevel(int position, int boxType) {
        if (boxType == 1)
            unitsList.get(position).setPoinFlagLevel1(1);
        else if (boxType == 2)
            unitsList.get(position).setPoinFlagLevel2(2);
        else if (boxType == 3)
            unitsList.get(position).setPoinFlagLevel3(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK acts on the request code. Result 2 closes the host, and result 3 opens
        // the purchase notes screen before closing it.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_START_LEARN: {

                    // Replaces the unit at mPosition with the "unit_bean" extra and refills the
                    // scroll view at that page; data must carry this extra.
                    if (unitsList != null) {
                        mUnit = (EnglishBarUnitBean) data.getExtras().getSerializable("unit_bean");
                        unitsList.set(mPosition, mUnit);
                        adapter.clearTo(unitsList);

                        unitsView.getChildAt(mPosition);
                        unitsView.fillAdapter(adapter, mPosition);
                    }
                }
                break;
                case REQUEST_SELECT:
                case REQUEST_SELECT_BOOK: {
                    // Re-reads the saved selection so that the books callback parses the new
                    // choice.
                    bookinfo = mainActivity.mSPU.getStringValues(mChild.getUserId() + BOOKSELECT);
                    // The book list is refetched whenever a book comes back. The returned "book"
                    // extra then replaces the current one.
                    if (data != null) {
                        book = (EnglishBarBookBean) data.getExtras().getSerializable("book");

                        iPresenter.getEnglishBarBooks(mChild.getUserId(), grade);
                    }
                }
                break;
                case REQUEST_BUY_VIP: {    //支付成功
                    // Forwards child, service and subtype from the purchase result to the result
                    // screen.
                    if (data != null) {
                        Intent intent = new Intent(context, BuyServiceResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("child", data.getSerializableExtra("child"));
                        bundle.putSerializable("service", data.getSerializableExtra("service"));
                        bundle.putSerializable("service_subtype", data.getSerializableExtra("service_subtype"));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_SHOW_BUYRESULT);
                    }
                }
                break;
            }
        } else if (resultCode == 2) {
            mainActivity.finish();
        } else if (resultCode == 3) {
            // 跳转到购买须知界面
            Intent intent = new Intent(context, BuyNotesActivity.class);
            startActivity(intent);
            mainActivity.finish();
        }
    }
}
