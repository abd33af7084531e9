/*
 * Turns a list of dictation sections into a flat RecyclerView list: one title row, one row per
 * question and a spacer footer for each section that has questions. Each question's JSON content
 * is bound as plain text or as HTML with images. A question row toggles its selected flag through
 * a check icon and reports the change to the listener. It also plays its audio through one shared
 * AudioPlayer, while images in the HTML come from a local cache or are downloaded and the text
 * re-rendered. basePath, imageRoot and setMode must be set before setData and binding, and
 * getCorrectSubmits and getWrongSubmits read the selection back.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.Bean_QuestionContent;
import com.up360.parents.android.bean.Bean_Submit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 听写适配器
 */
public class DictationAdapter extends RecyclerView.Adapter {
  // ViewType常量
  public static final int TYPE_TITLE = 1;
  public static final int TYPE_QUESTION = 2;
  public static final int TYPE_FOOTER = 3;
  
  /** 问题数据列表 */
  public List<ListItem> items = new ArrayList<ListItem>();
  /**
   * When false, bound question rows make the check icon INVISIBLE, so it still takes layout space;
   * the setter does not refresh rows already bound.
   */
  public boolean showAnswers;
  /**
   * Optional; each check-icon click passes it the question and the row's new selected state when
   * it is non-null.
   */
  public OnAnswerChangedListener listener;
  /**
   * Read only by setData on result pages: 0 preselects every question, any other value preselects
   * only questions whose student result equals 1.
   */
  public int mode;
  public Context context;
  /**
   * One player shared by all rows, created in the constructor so stopPlayback and the speaker
   * clicks can use it without null checks.
   */
  public AudioPlayer audioPlayer;
  
  /** 当前播放的音频图标 */
  public ImageView currentSpeakerView;
  
  /** 资源基础路径 */
  public String basePath;
  
  /** 图片资源根路径 */
  public String imageRoot;
  
  public String defaultAudioName = "test.png";
  
  /** 当前页面类型 */
  public PageType pageType = PageType.PAGE_TYPE_MYERRORQUESTION;
  
  /**
   * 问题项数据结构
   * @param <T> 问题内容类型
   */
  public class ListItem<T> {
    /** 视图类型 */
    public int viewType;
    /** 内容数据 */
    public T payload;
    /** 是否缩进显示 */
    public boolean indented;
    /** 是否已选中 */
    public boolean selected;
    /** 是否可播放音频 */
    public boolean playable;
    
    /** 获取内容数据 */
    public T getPayload() { return payload; }
    /** 是否可播放 */
    public boolean isPlayable() { return playable; }
    /** 设置缩进状态 */
    public void setIndented(boolean indented) { this.indented = indented; }
    /** 设置可播放状态 */
    public void setPlayable(boolean playable) { this.playable = playable; }
    /** 获取视图类型 */
    public int getViewType() { return viewType; }
    /** 设置内容数据 */
    public void setPayload(T payload) { this.payload = payload; }
    /** 设置视图类型 */
    public void setViewType(int viewType) { this.viewType = viewType; }
    /** 是否缩进 */
    public boolean isIndented() { return indented; }
    
    /**
     * playable and selected start false; setData sets them after construction.
     */
    public ListItem(int viewType, boolean indented, T payload) {
      this.viewType = viewType;
      this.indented = indented;
      this.payload = payload;
    }
  }
  
  /**
   * 页面类型枚举
   */
  public enum PageType {
    /** 错题回顾页面 */
    PAGE_TYPE_MYERRORQUESTION,
    /** 听写结果页面 */
    PAGE_TYPE_RESULT
  }
  
  /**
   * 答案变更监听接口
   */
  public interface OnAnswerChangedListener {
    /**
     * correct is the row's selected flag after the click has toggled it.
     */
    void onAnswerChanged(Bean_Dictation.ContentsBean.QuestionsBean question, boolean correct);
  }
  
  /**
   * 初始化适配器
   * @param context 上下文
   * @param pageType 页面类型
   */
  public DictationAdapter(Context context, PageType pageType) {
    this.context = context;
    this.pageType = pageType;
    // initPlayer needs context, so it runs after the assignment above.
    initPlayer();
  }
  
  /**
   * 设置图片根路径
   */
  public void setImageRoot(String root) {
    this.imageRoot = root;
  }
  
  /**
   * 设置答案变更监听
   */
  public void setListener(OnAnswerChangedListener listener) {
    this.listener = listener;
  }
  
  /**
   * 设置显示模式
   */
  public void setMode(int mode) {
    this.mode = mode;
  }
  
  /**
   * 停止当前播放
   */
  public void stopPlayback() {
    // Stops the sound first, then puts back the idle speaker icon and forgets the view, so the
    // finish callback finds no view to reset.
    if (audioPlayer.isPlaying()) {
      audioPlayer.stop();
    }
    if (currentSpeakerView != null) {
      currentSpeakerView.setImageResource(R.drawable.icon_dictation_spak_u);
      currentSpeakerView = null;
    }
  }
  
  /**
   * 初始化音频播放器
   */
  private void initPlayer() {
    // Only onFinish acts: when a clip ends, the playing row's animated speaker goes back to the
    // idle icon.
    audioPlayer = new AudioPlayer(context);
    audioPlayer.setCallback(new AudioPlayer.Callback() {
      @Override
      public void onError(String msg) { }
      
      @Override
      public void onStart(int duration) { }
      
      @Override
      public void onStop(int progress) { }
      
      @Override
      public void onFinish() {
        if (currentSpeakerView != null) {
          currentSpeakerView.setImageResource(R.drawable.icon_dictation_spak_u);
          currentSpeakerView = null;
        }
      }
    });
  }
  
  /**
   * 富文本图片解析器
   */
  public class RichTextImageGetter implements Html.ImageGetter {
    /**
     * target and sourceText let a finished download render the same HTML into the same view again.
     */
    public TextView target;
    public String sourceText;
    
    public RichTextImageGetter(TextView target, String sourceText) {
      this.target = target;
      this.sourceText = sourceText;
    }
    
    @Override
    public Drawable getDrawable(String fileName) {
      Drawable drawable = null;
      // Names of five characters or fewer yield null; otherwise the last four characters are kept
      // as an extension, e.g. "a/b.png" is cached as hash("a/b.png") + ".png".
      if (!TextUtils.isEmpty(fileName) && fileName.length() > 5) {
        String suffix = fileName.substring(fileName.length() - 4);
        String cachedName = HashUtils.hash(fileName) + suffix;
        AudioCache cache = AudioCache.getInstance5(context);
        
        // On a cache miss the getter starts a download and returns null for now; the text is
        // rendered again once loadRemoteImage's download succeeds.
        if (!cache.hasAudioFile(cachedName)) {
          loadRemoteImage(fileName, cachedName, sourceText, target);
        } else {
          String localPath = AppHelper.getFilesPath(context, cachedName);
          File imageFile = new File(localPath);
          // If the cache reports the name but no file exists at the path, null is returned as
          // well.
          if (imageFile.exists()) {
            drawable = Drawable.createFromPath(imageFile.getAbsolutePath());
            if (drawable != null) {
              // Images whose name contains imageRoot are scaled by density squared over 1.1, others
              // by screen density. A null imageRoot makes contains throw.
              double scaleFactor = fileName.contains(imageRoot) ?
                  DensityUtils.getDensity(context) * DensityUtils.getDensity(context) / 1.1 :
                  DensityUtils.getDensity(context);
              // Bounds must be set or the drawable has zero size; e.g. a 100x50 image at density 2
              // becomes 200x100, or 363x181 when the name contains imageRoot (2*2/1.1 ≈ 3.636).
              drawable.setBounds(0, 0, 
                  (int)(drawable.getIntrinsicWidth() * scaleFactor), 
                  (int)(drawable.getIntrinsicHeight() * scaleFactor));
            }
          }
        }
      }
      return drawable;
    }
  }
  
  /**
   * 远程加载富文本图片
   */
  private void loadRemoteImage(String url, final String cachedName,
                              final String sourceText, final TextView target) {
    // On success the whole HTML is parsed again with a new getter that looks the image up once
    // more; the re-render happens only if the file exists at cachedName, and errors leave the text
    // unchanged.
    new CachedDownloadTask(context, -1, url, new CachedDownloadTask.DownloadListener() {
      @Override
      public void onSuccess(int id) {
        String localPath = AppHelper.getFilesPath(context, cachedName);
        File imageFile = new File(localPath);
        if (imageFile.exists()) {
          target.setText(Html.fromHtml(sourceText, 
              new RichTextImageGetter(target, sourceText), null));
        }
      }
      
      @Override
      public void onError(int id, String msg) { }
      
      @Override
      public void onStart(int id) { }
    }).download();
  }
  
  /**
   * 解析复合题目内容
   */
  private void bindCompositeQuestion(QuestionHolder holder, String content) {
    // Builds the left items, an image tag at basePath + imageRoot, then the right items; because
    // that tag is always added, the check below always takes the HTML branch.
    Bean_QuestionContent.Content_1 bean = 
        JSON.parseObject(content, Bean_QuestionContent.Content_1.class);
    List<Bean_QuestionContent.ItemsBean> leftItems = bean.getLeft().getItems();
    List<Bean_QuestionContent.ItemsBean> rightItems = bean.getRight().getItems();
    String leftText = joinItems(leftItems);
    String rightText = joinItems(rightItems);
    String fullText = leftText + "<img src=\"" + basePath + imageRoot + "\">" + rightText;
    
    NoOpLogger.debug("dictlog", "question  is " + fullText);
    
    if (fullText.contains("<img src=\"")) {
      holder.titleView.setText(Html.fromHtml(fullText, 
          new RichTextImageGetter(holder.titleView, fullText), null));
    } else {
      holder.titleView.setText(fullText);
    }
  }
  
  /**
   * 解析简单题目内容
   */
  private void bindSimpleContent(QuestionHolder holder, String content) {
    // Used for question types 2 and 5.
    Bean_QuestionContent.Content_2 bean = 
        JSON.parseObject(content, Bean_QuestionContent.Content_2.class);
    List<Bean_QuestionContent.ItemsBean> items = bean.getContent().getItems();
    String contentText = joinItems(items);
    
    NoOpLogger.debug("dictlog", "contentInfo is " + contentText);
    
    // A null contentText from an empty item list is shown as empty text.
    if (contentText != null && contentText.contains("<img src=\"")) {
      holder.titleView.setText(Html.fromHtml(contentText, 
          new RichTextImageGetter(holder.titleView, contentText), null));
    } else {
      holder.titleView.setText(contentText);
    }
  }
  
  /**
   * 解析带解析的题目内容
   */
  private void bindExplainedContent(QuestionHolder holder, String content) {
    // The title shows the content, and the second text view, made visible here, shows the
    // explanation; onBindViewHolder hides that view again for every other type.
    Bean_QuestionContent.Content_3 bean = 
        JSON.parseObject(content, Bean_QuestionContent.Content_3.class);
    List<Bean_QuestionContent.ItemsBean> contentItems = bean.getContent().getItems();
    List<Bean_QuestionContent.ItemsBean> explainItems = bean.getExplanation().getItems();
    String contentText = joinItems(contentItems);
    String explainText = joinItems(explainItems);
    holder.contentView.setVisibility(View.VISIBLE);
    
    NoOpLogger.debug("dictlog", "contentInfo is " + contentText);
    NoOpLogger.debug("dictlog", "explainInfo is " + explainText);
    
    if (contentText != null && contentText.contains("<img src=\"")) {
      holder.titleView.setText(Html.fromHtml(contentText, 
          new RichTextImageGetter(holder.titleView, contentText), null));
    } else {
      holder.titleView.setText(contentText);
    }
    
    if (explainText != null && explainText.contains("<img src=\"")) {
      holder.contentView.setText(Html.fromHtml(explainText, 
          new RichTextImageGetter(holder.contentView, explainText), null));
    } else {
      holder.contentView.setText(explainText);
    }
  }
  
  /**
   * 解析普通题目内容
   */
  private void bindPlainContent(QuestionHolder holder, String content) {
    // Used for question type 4.
    Bean_QuestionContent.Content_4 bean = 
        JSON.parseObject(content, Bean_QuestionContent.Content_4.class);
    List<Bean_QuestionContent.ItemsBean> items = bean.getContent().getItems();
    String contentText = joinItems(items);
    
    NoOpLogger.debug("dictlog", "content4 is " + contentText);
    
    if (contentText != null && contentText.contains("<img src=\"")) {
      holder.titleView.setText(Html.fromHtml(contentText, 
          new RichTextImageGetter(holder.titleView, contentText), null));
    } else {
      holder.titleView.setText(contentText);
    }
  }
  
  /**
   * 合并题目块内容，列表为空时返回null
   */
  private String joinItems(List<Bean_QuestionContent.ItemsBean> items) {
    // txt values are appended as they are, img values become an img tag prefixed with basePath, br
    // becomes a newline and other types are dropped; e.g. [txt "ma", img "p.png"] with basePath
    // "/r/" gives "ma<img src=\"/r/p.png\">".
    StringBuilder sb = null;
    if (items != null && items.size() != 0) {
      int itemCount = items.size();
      sb = new StringBuilder();
      for (int i = 0; i < itemCount; i++) {
        if ("txt".equals(items.get(i).getType())) {
          sb.append(items.get(i).getValue());
        } else if ("img".equals(items.get(i).getType())) {
          sb.append("<img src=\"" + basePath + items.get(i).getValue() + "\">");
        } else if ("br".equals(items.get(i).getType())) {
          sb.append("\n");
        }
      }
    }
    // null only for a null or empty list; a list whose items all have unknown types gives an empty
    // string.
    return sb == null ? null : sb.toString();
  }
  
  /**
   * 播放音频，优先使用本地缓存
   */
  private void playLocalSource(String filePath) {
    // Same cache naming as the image getter (hash of the full path plus its last four characters),
    // looked up directly in the app files directory; currentSpeakerView must already be set
    // because its animation is started below.
    String suffix = filePath.substring(filePath.length() - 4);
    String cacheName = HashUtils.hash(filePath) + suffix;
    String localPath = context.getFilesDir().getAbsolutePath() + "/" + cacheName;
    File audioFile = new File(localPath);
    
    currentSpeakerView.setImageResource(R.drawable.anim_dictation_speaker_play);
    // The cast assumes the resource just set inflates to an AnimationDrawable.
    AnimationDrawable animDrawable = (AnimationDrawable) currentSpeakerView.getDrawable();
    animDrawable.start();
    
    if (audioFile.exists()) {
      audioPlayer.play(audioFile.getAbsolutePath());
    } else {
      // Without a cached file the player is given the original path.
      audioPlayer.play(filePath);
    }
  }
  
  @Override
  public int getItemCount() {
    return items.size();
  }
  
  @Override
  public int getItemViewType(int position) {
    // The stored viewType is what onCreateViewHolder receives to choose a holder.
    return items.get(position).getViewType();
  }
  
  /**
   * 更新数据集
   */
  public void setData(List<Bean_Dictation.ContentsBean> data) {
    // Rebuilds the list from scratch; a section with a null or empty question list adds no rows at
    // all.
    items.clear();
    for (int i = 0; i < data.size(); i++) {
      if (data.get(i).getQuestions() != null && data.get(i).getQuestions().size() > 0) {
        String title;
        // Result pages number titles in Chinese by section index, so a skipped empty section still
        // uses up its number; other pages prefix the question count, e.g. 3 questions under title
        // X gives "3个X".
        if (pageType == PageType.PAGE_TYPE_RESULT) {
          title = CommonUtils.toChineseNumber(String.valueOf(i + 1)) 
              + "." + data.get(i).getTitle();
          // The title is written back into the caller's section bean, where the title row reads
          // it.
          data.get(i).setTitle4Content(title);
        } else {
          int questionCount = data.get(i).getQuestions().size();
          title = questionCount + "个" + data.get(i).getTitle();
          data.get(i).setTitle4Content(title);
        }
        
        // The title item carries the whole section, question items carry one question each and the
        // footer carries null; the submit methods pick question rows by payload type.
        ListItem titleItem = new ListItem(TYPE_TITLE, true, data.get(i));
        items.add(titleItem);
        
        List<Bean_Dictation.ContentsBean.QuestionsBean> questions = 
            data.get(i).getQuestions();
        for (int j = 0; j < questions.size(); j++) {
          ListItem questionItem = new ListItem(TYPE_QUESTION, true, 
              questions.get(j));
          // The last question of a section is not indented, so its divider runs full width above
          // the footer.
          if (j == questions.size() - 1) {
            questionItem.setIndented(false);
          }
          // On other pages selected stays false, so every question starts unchecked.
          if (pageType == PageType.PAGE_TYPE_RESULT) {
            if (mode == 0) {
              questionItem.selected = true;
            } else {
              questionItem.selected = questions.get(j).getStudentResult() == 1;
            }
          }
          
          //设置题目是否可播放
          if (data.get(i).getPlayAudio() == 1) {
            // The flag comes from the section, so all its questions share it; any value other than
            // 1 hides the speaker.
            questionItem.setPlayable(true);
          } else {
            questionItem.setPlayable(false);
          }
          
          items.add(questionItem);
        }
        
        ListItem footerItem = new ListItem(TYPE_FOOTER, true, null);
        items.add(footerItem);
      }
    }
    // One full refresh after rebuilding; no finer-grained change notifications are sent.
    notifyDataSetChanged();
  }
  
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, 
                              int position) {
    // Footer rows have nothing to bind and match no case.
    switch (items.get(position).viewType) {
      case TYPE_TITLE:
        TitleHolder titleHolder = (TitleHolder) holder;
        Bean_Dictation.ContentsBean content = 
            (Bean_Dictation.ContentsBean) items.get(position).getPayload();
        titleHolder.titleView.setText(content.getTitle4Content());
        break;
      
      case TYPE_QUESTION:
        final QuestionHolder qHolder = (QuestionHolder) holder;
        final ListItem listItem = items.get(position);
        final Bean_Dictation.ContentsBean.QuestionsBean question = 
            (Bean_Dictation.ContentsBean.QuestionsBean) listItem.getPayload();
        // Reset first because holders are recycled: only type 3 shows the explanation view again.
        qHolder.contentView.setVisibility(View.GONE);
        qHolder.titleView.setTypeface(FontUtil.getRegularTypeface(context));
        
        // Types 2 and 5 share the simple binder; any other type sets no text here.
        switch (question.getQuestionType()) {
          case 1:
            bindCompositeQuestion(qHolder, question.getContent());
            break;
          case 3:
            bindExplainedContent(qHolder, question.getContent());
            break;
          case 4:
            bindPlainContent(qHolder, question.getContent());
            break;
          case 5:
            bindSimpleContent(qHolder, question.getContent());
            break;
          case 2:
            bindSimpleContent(qHolder, question.getContent());
            break;
          default:
            break;
        }
        
        // The cast relies on the divider's parent in the question layout being a LinearLayout.
        LinearLayout.LayoutParams params = 
            (LinearLayout.LayoutParams) qHolder.dividerView.getLayoutParams();
        if (items.get(position).indented) {
          params.leftMargin = DensityUtils.dpToPx(context, 15);
        } else {
          params.leftMargin = DensityUtils.dpToPx(context, 0);
        }
        qHolder.dividerView.setLayoutParams(params);
        
        if (showAnswers) {
          qHolder.checkView.setVisibility(View.VISIBLE);
        } else {
          qHolder.checkView.setVisibility(View.INVISIBLE);
        }
        
        // A new click listener is set on every bind, so it always refers to this row's question.
        if (listItem.isPlayable()) {
          qHolder.hornView.setVisibility(View.VISIBLE);
          qHolder.hornView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (!TextUtils.isEmpty(question.getQuestionAudio())) {
                // The previous row's icon is reset before this row takes over; the earlier clip is
                // not stopped here, and the next play call goes to the same player.
                if (currentSpeakerView != null) {
                  currentSpeakerView.setImageResource(R.drawable.icon_dictation_spak_u);
                  currentSpeakerView = null;
                }
                currentSpeakerView = qHolder.hornView;
                //播放此题的题目音频
                playLocalSource(basePath + question.getQuestionAudio());
              }
            }
          });
        } else {
          qHolder.hornView.setVisibility(View.GONE);
        }
        
        // Both page types toggle selection the same way and differ only in the icons drawn for the
        // two states.
        switch (pageType) {
          case PAGE_TYPE_MYERRORQUESTION:
            if (listItem.selected) {
              qHolder.checkView.setImageResource(R.drawable.dictation_check_checked);
            } else {
              qHolder.checkView.setImageResource(R.drawable.dictation_check_normal);
            }
            qHolder.checkView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Toggles the item held in items, so the state survives rebinding and is what the
                // submit methods read.
                listItem.selected = !listItem.selected;
                if (listener != null) {
                  listener.onAnswerChanged(question, listItem.selected);
                }
                // Refreshes every row so the icon for the new state is drawn.
                notifyDataSetChanged();
              }
            });
            break;
          case PAGE_TYPE_RESULT:
            if (listItem.selected) {
              qHolder.checkView.setImageResource(R.drawable.dictation_result_check_ok);
            } else {
              qHolder.checkView.setImageResource(R.drawable.dictation_result_check_error);
            }
            qHolder.checkView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                listItem.selected = !listItem.selected;
                if (listener != null) {
                  listener.onAnswerChanged(question, listItem.selected);
                }
                notifyDataSetChanged();
              }
            });
            break;
          default:
            break;
        }
        break;
    }
  }
  
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, 
                                                    int viewType) {
    // The footer is a plain TextView 10 dp high used as spacing; an unknown type returns null.
    switch (viewType) {
      case TYPE_QUESTION:
        View q_view = LayoutInflater
            .from(context)
            .inflate(R.layout.item_recycler_activity_myerrorquestion2, 
                parent, false);
        return new QuestionHolder(q_view);
        
      case TYPE_TITLE:
        View t_view = LayoutInflater
            .from(context)
            .inflate(R.layout.item_title_recycler_activity_myerrorquestion2, 
                parent, false);
        return new TitleHolder(t_view);
        
      case TYPE_FOOTER:
        TextView footer = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dpToPx(context, 10);
        footer.setLayoutParams(params);
        return new FooterHolder(footer);
    }
    return null;
  }
  
  public class TitleHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    
    public TitleHolder(View v) {
      super(v);
      titleView = (TextView) v.findViewById(R.id.text_title);
    }
  }
  
  public class FooterHolder extends RecyclerView.ViewHolder {
    public FooterHolder(View footer) {
      super(footer);
    }
  }
  
  public class QuestionHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView contentView;
    public ImageView checkView;
    public ImageView hornView;
    public View dividerView;
    
    public QuestionHolder(View v) {
      super(v);
      hornView = (ImageView) v.findViewById(R.id.img_horn);
      titleView = (TextView) v.findViewById(R.id.text_title);
      checkView = (ImageView) v.findViewById(R.id.img_check);
      contentView = (TextView) v.findViewById(R.id.text_content);
      dividerView = v.findViewById(R.id.divider);
    }
  }
  
  /**
   * 清空所有选择项
   */
  public void clearSelection() {
    // Clears title and footer rows too, though only question rows' flags affect display and
    // submits.
    for (int i = 0; i < items.size(); i++) {
      items.get(i).selected = false;
    }
    notifyDataSetChanged();
  }
  
  /**
   * 获取已选中题目的提交数据
   */
  public List<Bean_Submit> getCorrectSubmits() {
    // Returns null, not an empty list, when there are no rows; rows with no selected question give
    // an empty list.
    if (getItemCount() == 0) return null;
    int count = getItemCount();
    List<Bean_Submit> list = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      ListItem item = items.get(i);
      if (item.selected && item.getPayload() instanceof Bean_Dictation.ContentsBean.QuestionsBean) {
        Bean_Dictation.ContentsBean.QuestionsBean question = 
            (Bean_Dictation.ContentsBean.QuestionsBean) item.getPayload();
        list.add(new Bean_Submit(question.getQuestionId(), question.getQuestionSubId()));
      }
    }
    return list;
  }
  
  /**
   * 获取未选中题目的提交数据
   */
  public List<Bean_Submit> getWrongSubmits() {
    // Same null rule as getCorrectSubmits; the two lists together cover every question row exactly
    // once.
    if (getItemCount() == 0) return null;
    int count = getItemCount();
    List<Bean_Submit> list = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      ListItem item = items.get(i);
      if (!item.selected && item.getPayload() instanceof Bean_Dictation.ContentsBean.QuestionsBean) {
        Bean_Dictation.ContentsBean.QuestionsBean question = 
            (Bean_Dictation.ContentsBean.QuestionsBean) item.getPayload();
        list.add(new Bean_Submit(question.getQuestionId(), question.getQuestionSubId()));
      }
    }
    return list;
  }
  
  public OnAnswerChangedListener getListener() {
    return listener;
  }
  
  public boolean isShowAnswers() {
    return showAnswers;
  }
  
  /**
   * Prefixes every image and audio path, so it must be set before rows are bound.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }
  
  /**
   * Does not refresh; call before setData or refresh the list so bound rows pick it up.
   */
  public void setShowAnswers(boolean b) {
    showAnswers = b;
  }
}
