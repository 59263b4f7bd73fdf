package com.obnolia.hbls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.util.Random;

/**
 * Help screen built from ten collapsible sections, each a title row paired with a content panel,
 * plus a per-brand overlay of background-protection steps. Back closes the overlay first, then any
 * open panels, and only then leaves.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout item1Title;
    private LinearLayout item1Content;

    LinearLayout item2Title;
    private LinearLayout item2Content;

    private LinearLayout item3Title;
    private LinearLayout item3Content;

    private LinearLayout item4Title;
    private LinearLayout item4Content;

    private LinearLayout item5Title;
    private LinearLayout item5Content;

    private LinearLayout item6Title;
    private LinearLayout item6Content;

    LinearLayout item7Title;
    private LinearLayout item7Content;

    private LinearLayout item8Title;
    private LinearLayout item8Content;

    private LinearLayout item9Title;
    private LinearLayout item9Content;

    private LinearLayout item10Title;
    private LinearLayout item10Content;

    private LinearLayout protectPhoneLayout;

    private TextView ifAppstoreCantDownloadTv;
    private TextView wxHbQunTv;
    TextView thirdCourseTv;
    private TextView wxSettingNoticeTv;
    private TextView qqSettingNoticeTv;
    private TextView currentAdaptWxTv;
    private TextView currentAdaptQqTv;
    private Button wxAppstoreDownloadBtn;
    private Button wxBaiduDownloadBtn;
    private Button qqAppstoreDownloadBtn;
    private Button qqBaiduDownloadBtn;
    private TextView permissionWxTv;
    private TextView permissionQqTv;
    private TextView closeQhbServiceOneTv;
    private TextView closeQhbServiceTwoTv;
    private TextView privacyProtocolTv;
    private TextView beianNumTv;
    private TextView pcQhbGuideTv;

    private ImageView xiaomiProtectIcon;
    private ImageView huaweiProtectIcon;
    private ImageView honorProtectIcon;
    private ImageView oppoProtectIcon;
    private ImageView vivoProtectIcon;
    private ImageView meizuProtectIcon;
    private ImageView samsungProtectIcon;
    private ImageView lenovoProtectIcon;
    private ImageView coolpadProtectIcon;
    private ImageView letvProtectIcon;
    private ImageView jinliProtectIcon;

    /**
     * flagGoHelp selects which section opens on arrival. Values 1 to 8 each have a branch in
     * onCreate, and any other value, including the default 0, only shows the generic hint toast.
     */
    public static Intent createIntent(Context context, int flagGoHelp) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("flag_go_help", flagGoHelp);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Views and click listeners must exist before the flag branch below, because performClick
        // goes through onClick to toggleContent.
        initViews();
        setupHeaderAndFeedback();

        int flagGoHelp = getIntent().getIntExtra("flag_go_help", 0);
        // performClick toggles the panel rather than forcing it open, so each branch relies on the
        // panel's visibility at this point. Flags 2 and 7 both open item1, and flags 3 and 8 both
        // open item2.
        if (1 == flagGoHelp) {
            UiHelper.showShortToast("防限抢技巧");
            item9Title.performClick();
        } else if (2 == flagGoHelp) {
            UiHelper.showShortToast("微信抢红包必看");
            item1Title.performClick();
        } else if (3 == flagGoHelp) {
            UiHelper.showShortToast("QQ抢红包必看");
            item2Title.performClick();
        } else if (4 == flagGoHelp) {
            UiHelper.showShortToast("软件自动关闭解决");
            item5Title.performClick();
        } else if (5 == flagGoHelp) {
            UiHelper.showShortToast("电脑抢红包教程");
            item8Title.performClick();
            // Posted 200 ms later on the app-wide handler, so it runs after the expansion click
            // above rather than within this onCreate call.
            APP.getInstance().getHandler().postDelayed( new ComputerGuideRunnable(this), 200);
        } else if (6 == flagGoHelp) {
            UiHelper.showShortToast("请允许 猎手 多项 应用权限");
            item4Title.performClick();
        } else if (7 == flagGoHelp) {
            UiHelper.showShortToast("设置页 微信抢红包 注意");
            item1Title.performClick();
            APP.getInstance().getHandler().postDelayed( new WechatNoticeRunnable( this ), 200);
        } else if (8 == flagGoHelp) {
            item2Title.performClick();
            UiHelper.showShortToast("设置页 QQ抢红包 注意");
            APP.getInstance().getHandler().postDelayed( new QqNoticeRunnable( this ), 200);
        } else {
            UiHelper.showShortToast( "万能教程\n点击每一项可展开" );
        }
    }

    /**
     * titleTv, rightTv and navView are not declared in this class. Both header listeners route
     * back into onClick.
     */
    private void setupHeaderAndFeedback() {
        titleTv.setText("抢红包教程（持续更新）");

        rightTv.setText("反馈");
        rightTv.setVisibility(View.VISIBLE);
        navView.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    private void initViews() {
        item1Title = (LinearLayout) findViewById(R.id.item1_title_ll);
        item2Title = (LinearLayout) findViewById(R.id.item2_title_ll);
        item3Title = (LinearLayout) findViewById(R.id.item3_title_ll);
        item4Title = (LinearLayout) findViewById(R.id.item4_title_ll);
        item5Title = (LinearLayout) findViewById(R.id.item5_title_ll);
        item6Title = (LinearLayout) findViewById(R.id.item6_title_ll);
        item7Title = (LinearLayout) findViewById(R.id.item7_title_ll);
        item8Title = (LinearLayout) findViewById(R.id.item8_title_ll);
        item9Title = (LinearLayout) findViewById(R.id.item9_title_ll);
        item10Title = (LinearLayout) findViewById(R.id.item10_title_ll);

        item1Content = (LinearLayout) findViewById(R.id.item1_content_ll);
        item2Content = (LinearLayout) findViewById(R.id.item2_content_ll);
        item3Content = (LinearLayout) findViewById(R.id.item3_content_ll);
        item4Content = (LinearLayout) findViewById(R.id.item4_content_ll);
        item5Content = (LinearLayout) findViewById(R.id.item5_content_ll);
        item6Content = (LinearLayout) findViewById(R.id.item6_content_ll);
        item7Content = (LinearLayout) findViewById(R.id.item7_content_ll);
        item8Content = (LinearLayout) findViewById(R.id.item8_content_ll);
        item9Content = (LinearLayout) findViewById(R.id.item9_content_ll);
        item10Content = (LinearLayout) findViewById(R.id.item10_content_ll);

        xiaomiProtectIcon = (ImageView)findViewById(R.id.help_protect_xiaomi);
        huaweiProtectIcon = (ImageView)findViewById(R.id.help_protect_huawei);
        honorProtectIcon = (ImageView)findViewById(R.id.help_protect_honor);
        oppoProtectIcon = (ImageView)findViewById(R.id.help_protect_oppo);
        vivoProtectIcon = (ImageView)findViewById(R.id.help_protect_vivo);
        meizuProtectIcon = (ImageView)findViewById(R.id.help_protect_meizu);
        samsungProtectIcon = (ImageView)findViewById(R.id.help_protect_samsung);
        lenovoProtectIcon = (ImageView)findViewById(R.id.help_protect_lenovo);
        coolpadProtectIcon = (ImageView)findViewById(R.id.help_protect_coolpad);
        letvProtectIcon = (ImageView)findViewById(R.id.help_protect_letv);
        jinliProtectIcon = (ImageView)findViewById(R.id.help_protect_jinli);

        ifAppstoreCantDownloadTv = (TextView) findViewById(R.id.if_appstore_cant_download);
        wxHbQunTv = (TextView) findViewById(R.id.get_wx_hb_qun);
        thirdCourseTv = (TextView) findViewById(R.id.fxq_self_tx_third_course);
        wxSettingNoticeTv = (TextView)findViewById(R.id.goto_setting_wx_qhb_notice);
        qqSettingNoticeTv = (TextView)findViewById(R.id.goto_setting_qq_qhb_notice);
        currentAdaptWxTv = (TextView)findViewById(R.id.help_current_adapt_wx);
        currentAdaptQqTv = (TextView)findViewById(R.id.help_current_adapt_qq);
        wxAppstoreDownloadBtn = (Button)findViewById(R.id.wx_appstore_download_btn);
        wxBaiduDownloadBtn = (Button)findViewById(R.id.wx_baidu_download_btn);
        qqAppstoreDownloadBtn = (Button)findViewById(R.id.qq_appstore_download_btn);
        qqBaiduDownloadBtn = (Button)findViewById(R.id.qq_baidu_download_btn);
        permissionWxTv = (TextView)findViewById(R.id.help_permission_wx);
        permissionQqTv = (TextView)findViewById(R.id.help_permission_qq);
        closeQhbServiceOneTv = (TextView)findViewById(R.id.close_qhb_service_one);
        closeQhbServiceTwoTv = (TextView)findViewById(R.id.close_qhb_service_two);
        privacyProtocolTv = (TextView)findViewById(R.id.help_privacy_protocol);
        beianNumTv = (TextView)findViewById(R.id.help_beian_num);
        pcQhbGuideTv = (TextView)findViewById(R.id.pc_qhb_guide_help_tv);

        item1Title.setOnClickListener(this);
        item2Title.setOnClickListener(this);
        item3Title.setOnClickListener(this);
        item4Title.setOnClickListener(this);
        item5Title.setOnClickListener(this);
        item6Title.setOnClickListener(this);
        item7Title.setOnClickListener(this);
        item8Title.setOnClickListener(this);
        item9Title.setOnClickListener(this);
        item10Title.setOnClickListener(this);

        xiaomiProtectIcon.setOnClickListener(this);
        huaweiProtectIcon.setOnClickListener(this);
        honorProtectIcon.setOnClickListener(this);
        oppoProtectIcon.setOnClickListener(this);
        vivoProtectIcon.setOnClickListener(this);
        meizuProtectIcon.setOnClickListener(this);
        samsungProtectIcon.setOnClickListener(this);
        lenovoProtectIcon.setOnClickListener(this);
        coolpadProtectIcon.setOnClickListener(this);
        letvProtectIcon.setOnClickListener(this);
        jinliProtectIcon.setOnClickListener(this);

        wxSettingNoticeTv.setOnClickListener(this);
        qqSettingNoticeTv.setOnClickListener(this);
        wxAppstoreDownloadBtn.setOnClickListener(this);
        wxBaiduDownloadBtn.setOnClickListener(this);
        qqAppstoreDownloadBtn.setOnClickListener(this);
        qqBaiduDownloadBtn.setOnClickListener(this);
        permissionWxTv.setOnClickListener(this);
        permissionQqTv.setOnClickListener(this);
        closeQhbServiceOneTv.setOnClickListener(this);
        closeQhbServiceTwoTv.setOnClickListener(this);
        privacyProtocolTv.setOnClickListener(this);
        // The format string is assembled from pieces. The middle piece depends on whether
        // oldVersionDownloadSite is empty. Both calls below pass four arguments: app label, adapt
        // list, best version and site. When the site is empty and the chosen piece does not
        // reference it, String.format ignores the extra argument.
        String downloadHint = getString(R.string.wx_qq_old_version_download1);
        if (!TextUtils.isEmpty(AppConfig.oldVersionDownloadSite)) {
            downloadHint += getString(R.string.wx_qq_old_version_download2);
        } else {
            downloadHint += getString(R.string.wx_qq_old_version_download3);
        }
        downloadHint += getString(R.string.wx_qq_old_version_download4);
        currentAdaptWxTv.setText(String.format(downloadHint, "微信", getString(R.string.wx_adapt_list), getString(R.string.wx_adapt_best), AppConfig.oldVersionDownloadSite));
        currentAdaptQqTv.setText(String.format(downloadHint, "QQ", getString(R.string.qq_adapt_list), getString(R.string.qq_adapt_best), AppConfig.oldVersionDownloadSite));

        long nowTime = System.currentTimeMillis();
        long firstRunTime = HbSettings.getInstance().getAppFirstRunTime();
        // Whole days since first run, truncated by integer division. For example, 50 hours gives
        // 180,000,000 ms, which becomes 2 days, so the hint shows. At 47 hours the result is 1 and
        // the hint stays hidden. A first-run time later than now gives a negative value and also
        // hides it.
        boolean isOld = (nowTime - firstRunTime) / 1000/3600/24 >= 2;
        if( !isOld){
            ifAppstoreCantDownloadTv.setVisibility(View.GONE);
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.if_appstore_cant_download1));
            // The download-site sentence is left out entirely when downloadSite is empty, so no
            // empty placeholder reaches the text.
            if( !TextUtils.isEmpty(AppConfig.downloadSite) ){
                sb.append(String.format(getString(R.string.if_appstore_cant_download2), AppConfig.downloadSite));
            }
            sb.append( getString(R.string.if_appstore_cant_download3) );
            ifAppstoreCantDownloadTv.setText(sb.toString());
            ifAppstoreCantDownloadTv.setVisibility(View.VISIBLE);
        }

        StringBuffer pcQhbGuideSb = new StringBuffer();
        pcQhbGuideSb.append(getString(R.string.pc_qhb_guide_help1));
        // Same rule as the store hint: the site sentence is inserted only when downloadSite is
        // non-empty.
        if( !TextUtils.isEmpty(AppConfig.downloadSite) ){
            pcQhbGuideSb.append(String.format(getString(R.string.pc_qhb_guide_help2), AppConfig.downloadSite));
        }
        pcQhbGuideSb.append( getString(R.string.pc_qhb_guide_help3) );
        pcQhbGuideTv.setText(pcQhbGuideSb.toString());

        String wxHbQunHtml = "8. 如何加更多的微信红包群？"+"<br/>" +
                "推荐这个微信群网站 <a href='http://www.weixinqun.com'>点击打开 www.weixinqun.com</a>";
        // The text is HTML, so <br/> and the anchor are interpreted rather than shown literally.
        UiHelper.setHtmlText(wxHbQunTv, wxHbQunHtml);

        HbSettings setting = HbSettings.getInstance();
        int wxHbAmountWeek = setting.getWxHbAmountWeek();
        // Counted the same way as isOld above, truncated to whole days.
        int appUseDay = (int)( (System.currentTimeMillis() - HbSettings.getInstance().getAppFirstRunTime()) /1000/3600/24 );
        String thirdCourseHtml;
        // New users, and about 30% of the others, get the short version without the complaint channels
        if( (wxHbAmountWeek <= 21 && appUseDay <= 7) || new Random().nextInt(10) >= 7 ) {
            thirdCourseHtml = "3. 我们软件不是外挂，是合法合规的辅助抢红包软件，用手点击抢红包 或 用辅助点击抢红包 都是用户的合法权益。<br/>万一 微信QQ 被暂时性 限抢 或 封号。<br/>解决方法：" +
                    "<br/>a. 先按微信QQ提示，尝试能否自助解封。" +
                    "<br/>b. 若无法自助解封，可考虑拨打腾讯QQ微信人工客服电话 400-670-0700 或 95017 请客服处理解决。也可在微信中搜索关注“腾讯客服”公众号，提交反馈，等待客服处理解决。" +
                    "<br/>（ 注意，在 反馈 申诉 投诉 时，不要提及红包辅助软件，以免对方不了解情况，而产生不良影响。若非要提及，则非常有必要 把本软件的功能 客观详细的说清楚，让对方充分了解情况 ）";
        } else {
            thirdCourseHtml = "3. 我们软件不是外挂，是合法合规的辅助抢红包软件，用手点击抢红包 或 用辅助点击抢红包 都是用户的合法权益。<br/>万一 微信QQ 被暂时性 限抢 或 封号。<br/>解决方法：" +
                    "<br/>a. 先按微信QQ提示，尝试能否自助解封。" +
                    "<br/>b. 若无法自助解封，可考虑拨打腾讯QQ微信人工客服电话 400-670-0700 或 95017 请客服处理解决。也可在微信中搜索关注“腾讯客服”公众号，提交反馈，等待客服处理解决。" +
                    "<br/>c. 若对腾讯处理结果不服，也可考虑向 第三方政府部门 投诉反馈：如 互联网信息服务投诉平台、广东通信管理局、国家工信部、国家网信办、国家信访局 等等，亦可向人民法院起诉。" +
                    "<br/>参考教程（点击链接可打开）：<a href='https://social.example/help/1001'>链接一</a> 或 <a href='https://blog.example/help/1002'>链接二</a>" +
                    "<br/>（ 注意，在 反馈 申诉 投诉 时，不要提及红包辅助软件，以免对方不了解情况，而产生不良影响。若非要提及，则非常有必要 把本软件的功能 客观详细的说清楚，让对方充分了解情况 ）";
        }
        UiHelper.setHtmlText(thirdCourseTv, thirdCourseHtml);
        // The listener receives the activity, so it can reach this screen's state.
        thirdCourseTv.setOnLongClickListener(new ThirdCourseLongClickListener(this));

        String channel = AppUtils.getChannel(this);
        // For every other channel the privacy link keeps whatever visibility the layout gives it.
        if( TextUtils.equals(channel, "huawei")
                || TextUtils.equals(channel, "tencent")  ){
            privacyProtocolTv.setVisibility(View.VISIBLE);
        }

        beianNumTv.setText("备案号：" + AppConfig.getBeianNum());
    }

    /**
     * Callers pass only the ten item title views. Each maps to the content panel with the same
     * number, and that panel's visibility is flipped between VISIBLE and GONE.
     */
    private void toggleContent(View titleView) {
        LinearLayout content = titleView == item1Title ? item1Content
                : titleView == item2Title ? item2Content
                : titleView == item3Title ? item3Content
                : titleView == item4Title ? item4Content
                : titleView == item5Title ? item5Content
                : titleView == item6Title ? item6Content
                : titleView == item7Title ? item7Content
                : titleView == item8Title ? item8Content
                : titleView == item9Title ? item9Content
                : titleView == item10Title ? item10Content
                : null;

        if (content.getVisibility() == View.VISIBLE) content.setVisibility(View.GONE);
        else content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // This first chain handles header and section taps. The chain below is separate, not an
        // else, so a title tap is checked there too and matches nothing.
        if (v == navView) onBackPressed();
        else if (v == rightTv) startActivity(FeedbackActivity.createIntent(this));
        else if (v == item1Title || v == item2Title || v == item3Title || v == item4Title
                || v == item5Title || v == item6Title || v == item7Title || v == item8Title
                || v == item9Title || v == item10Title) {
            toggleContent(v);
        }
        if( v == xiaomiProtectIcon
                || v == huaweiProtectIcon
                || v == honorProtectIcon
                || v == oppoProtectIcon
                || v == vivoProtectIcon
                || v == meizuProtectIcon
                || v == samsungProtectIcon
                || v == lenovoProtectIcon
                || v == coolpadProtectIcon
                || v == letvProtectIcon
                || v == jinliProtectIcon ) {
            showProtectTips(v);
        } else if( v == wxSettingNoticeTv ){
            // The two setting-notice links open the settings screen with flags 6 and 7.
            startActivity(SettingActivity.createIntent(this, 6));
        } else if( v == qqSettingNoticeTv ){
            startActivity(SettingActivity.createIntent(this, 7));
        } else if( v == wxAppstoreDownloadBtn ){
            openDownloadPage(true, true);
        } else if( v == wxBaiduDownloadBtn ){
            openDownloadPage(true, false);
        } else if( v == qqAppstoreDownloadBtn ){
            openDownloadPage(false, true);
        } else if( v == qqBaiduDownloadBtn ){
            openDownloadPage(false, false);
        } else if( v == permissionWxTv ){
            // Opens the system app-settings page for the given package so its permissions can be
            // granted.
            AppUtils.openAppSettings(this, "com.tencent.mm");
        } else if( v == permissionQqTv ){
            AppUtils.openAppSettings(this, "com.tencent.mobileqq");
        } else if( v == closeQhbServiceOneTv ) {
            try {
                // The toast appears only if opening the settings page did not throw. Failures are
                // printed and the tap otherwise does nothing.
                AccessibilityServiceController.openAccessibilitySettings(this);
                UiHelper.showShortToast("去关闭其它服务");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if( v == closeQhbServiceTwoTv ) {
            try {
                // Same pattern as the accessibility branch: the toast is shown only on success,
                // and exceptions are swallowed after printing.
                NotificationPermissionHelper.openNotificationSettings(this);
                UiHelper.showShortToast("去关闭其它服务");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if( v == privacyProtocolTv  ){
            AppFiles.openPrivacyProtocol(this);
        }
    }

    /**
     * isWx picks the wx or qq variant. inAppStore chooses an app-store search scoped to that
     * package, with a history-version prefix on the query, instead of a web search for the
     * best-adapted version name.
     */
    private void openDownloadPage(boolean isWx, boolean inAppStore) {
        if (isWx) {
            if( inAppStore )
                AppUtils.searchInAppStore(this, "历史版本-下载安装"+getString(R.string.wx_adapt_best), "com.tencent.mm");
            else AppUtils.searchInBaidu(this, getString(R.string.wx_adapt_best));
        } else {
            if( inAppStore )
                AppUtils.searchInAppStore( this, "历史版本-下载安装"+getString(R.string.qq_adapt_best), "com.tencent.mobileqq");
            else AppUtils.searchInBaidu(this, getString(R.string.qq_adapt_best));
        }
    }

    /**
     * Builds a fresh overlay for the tapped brand icon and adds it to rootLayout. Only the most
     * recent overlay is kept in protectPhoneLayout, which is what onBackPressed removes.
     */
    private void showProtectTips(View protectTipItem) {
        String protectLock = "1、应用后台运行列表 加 保护锁，"+getString(R.string.backgroud_protect_lock);
        // Empty strings and -1 icon ids mean "leave that view as the layout defines it". The
        // checks after inflation depend on these sentinels.
        String brand = "";
        String title = "";
        String steps = "";
        int topIconId = -1;
        int stepsIconId = -1;

        if( protectTipItem == xiaomiProtectIcon ){
            brand = "小米手机";
            topIconId = -1;
            title = protectLock;
            stepsIconId = R.drawable.protect_xiaoami;
            steps = "2、应用后台运行保护 手机设置：\n" +
                    "在 手机桌面 长按 红包猎手 图标 > 弹出 菜单 中 点击 应用信息（ 或 手机设置 > 应用设置 > 应用管理 > 红包猎手 ），应用信息页：\n" +
                    "a、电量消耗 > 省电策略（ 或 省电策略 ）改为 无限制。\n" +
                    "b、自启动 开关 开启。";
            // Appended after steps is set, so this note appears in the title block, not the steps
            // block.
            title += "\n\n注意，小部分低端红米手机 应用后台运行列表 加保护锁教程：手机桌面 > 手机管家 > 优化加速 > 右上角设置按钮 > 锁定任务 > 锁定任务管理页 开启锁定。";
        } else if (protectTipItem == huaweiProtectIcon || protectTipItem == honorProtectIcon) {
            if( protectTipItem == huaweiProtectIcon )
                brand = "华为手机";
            else if( protectTipItem == honorProtectIcon )
                brand = "荣耀手机";
            // The two brands in this branch share the same title, steps and image. Only the brand
            // label differs.
            title = protectLock;
            stepsIconId = R.drawable.protect_huawei;
            steps = "2、应用后台运行保护 手机设置：\n" +
                    "a. 新系统：\n" +
                    "手机设置 > 应用（ 应用和服务 或 电池 ）> 应用启动管理 > 红包猎手 > 手动管理【 关闭 】> 允许后台活动【 开启 】。\n" +
                    "b. 老系统：\n" +
                    "手机设置 > 电池 > 锁屏清理应用 > 红包猎手【 关闭 】（ 表示不清理 ）；或 在 手机桌面 打开 手机管家 > 锁屏清理 > 红包猎手【 关闭 】（ 表示不清理 ）。\n" +
                    "c. 更老系统：\n" +
                    "在 手机桌面 打开 手机管家 > 电量设置 > 受保护应用 > 红包猎手 高耗电【 开启 】。";
        } else if (protectTipItem == oppoProtectIcon) {
            brand = "OPPO手机";
            // From here on, most brands fold step 2 into title and leave steps empty, so the steps
            // view is never filled for them.
            title = protectLock + "\n\n" +
                    "2、应用后台运行保护 手机设置：\n" +
                    "a. 新系统：\n" +
                    "ColorOS15：在 手机桌面 长按 红包猎手 图标 > 弹出 菜单 中 点击 应用信息 > 应用详情页 > 耗电管理 > 完全允许后台行为【 开启 】（ 或 手机设置 > 电池 > 省电设置 > 应用耗电管理 > 红包猎手 > 完全允许后台行为【 开启 】）\n" +
                    "b. 老系统：\n" +
                    "ColorOS13：手机设置 > 电池 > 应用耗电详情 > 红包猎手 > 允许完全后台行为【 开启 】\n" +
                    "ColorOS12.1：手机设置 > 电池 > 红包猎手 > 允许完全后台行为【 开启 】\n" +
                    "ColorOS7.2：手机设置 > 电池 > 应用耗电管理 > 红包猎手 > 允许完全后台行为【 开启 】。\n" +
                    "ColorOS5.2：手机设置 > 电池 > 深度省电和智能耗电保护【 关闭 】，自定义耗电保护 > 红包猎手 > 允许后台运行【 开启 】。\n" +
                    "ColorOS3.0：手机设置 > 电池 > 耗电保护（ 或其它 ）> 红包猎手 > 后台冻结（ 或 耗电优化 深度睡眠 ）【 全部关闭 】。\n" +
                    "ColorOS2.1：安全中心 > 电量节省 > 右上角设置 > 纯净后台 > 将 猎手 微信 QQ 加入后台运行白名单。";
        } else if (protectTipItem == vivoProtectIcon) {
            brand = "VIVO手机";
            title = protectLock + "\n\n" +
                    "2、应用后台运行保护 手机设置：\n" +
                    "在 手机桌面 长按 红包猎手 图标 > 弹出 菜单 中 点击 应用信息 > 应用详情页 > 电量 > 后台耗电管理 > 允许后台高耗电【 开启 】（ 或 手机设置 > 电池 > 后台耗电管理 > 红包猎手 > 允许后台高耗电时 继续运行【 开启 】）。";
        } else if (protectTipItem == meizuProtectIcon) {
            brand = "魅族手机";
            title = protectLock + "\n\n" +
                    "2、应用后台运行保护 手机设置：\n" +
                    "在 手机桌面 打开 手机管家 > 省电模式 > 耗电应用管理 > 保持运行 > 将红包猎手加入白名单。";
        } else if (protectTipItem == samsungProtectIcon) {
            brand = "三星手机";
            title = protectLock + "\n\n" +
                    "2、应用后台运行保护 手机设置：\n" +
                    "在 手机桌面（ 或 手机设置 ）中 找到 智能管理器 > 实用工具 > 应用程序管理 > 红包猎手 > 设置 后台运行 不受限制。";
        } else if (protectTipItem == lenovoProtectIcon) {
            brand = "联想手机";
            title = protectLock + "\n\n" +
                    "2、应用后台运行保护 手机设置：\n" +
                    "在 手机桌面 打开 安全中心 > 清理白名单 > 红包猎手 加入白名单。";
        } else if (protectTipItem == coolpadProtectIcon) {
            brand = "酷派手机";
            title = protectLock + "\n\n" +
                    "2、应用后台运行保护 手机设置：\n" +
                    "在 手机桌面 打开 酷管家 > 加速清理 > 设置白名单 > 将红包猎手加入白名单。";
        } else if (protectTipItem == letvProtectIcon) {
            brand = "乐视手机";
            // This brand gets only the common lock tip, with no step 2 and no image.
            title = protectLock;
        } else if (protectTipItem == jinliProtectIcon) {
            brand = "金立手机";
            title = protectLock + "\n\n" +
                    "2、应用后台运行保护 手机设置：\n" +
                    "打开红包猎手，点开后台软件列表（ 一般为手机左键，全面屏手机有对应的滑动手势 ），出现后台运行程序列表。然后 长按 应用清理键，进入应用白名单。再点击底部“添加白名单”，找到红包猎手，加入受保护白名单列表。";
            // This is the only brand with a top image. The others keep topIconId at -1.
            topIconId = R.drawable.protect_jinli;
        }

        // Inflated with a null parent and then attached by addView. Layout params therefore come
        // from rootLayout's defaults rather than the inflated root's own attributes.
        protectPhoneLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_protect_phone, null);
        // The touch listener is set on the whole overlay, which covers taps anywhere on it.
        protectPhoneLayout.setOnTouchListener( new ProtectPhoneTouchListener(this));
        rootLayout.addView(protectPhoneLayout);

        TextView brandTv = (TextView) protectPhoneLayout.findViewById( R.id.help_protect_phone_tv);
        TextView tipTitleTv = (TextView) protectPhoneLayout.findViewById( R.id.help_protect_phone_tv1);
        ImageView topIconIv = (ImageView) protectPhoneLayout.findViewById( R.id.help_protect_phone_iv1);
        TextView stepsTv = (TextView) protectPhoneLayout.findViewById( R.id.help_protect_phone_tv2);
        ImageView stepsIconIv = (ImageView) protectPhoneLayout.findViewById( R.id.help_protect_phone_iv2);
        ImageView steps2IconIv = (ImageView) protectPhoneLayout.findViewById( R.id.help_protect_phone_iv3);

        if( !TextUtils.isEmpty(brand) ) {
            brandTv.setText(brand);
        }
        if( !TextUtils.isEmpty(title) ) {
            tipTitleTv.setText(title);
            tipTitleTv.setVisibility(View.VISIBLE);
        }
        if( -1 != topIconId ) {
            topIconIv.setImageResource(topIconId);
            topIconIv.setVisibility(View.VISIBLE);
        }
        if( !TextUtils.isEmpty(steps) ) {
            stepsTv.setText(steps);
            stepsTv.setVisibility(View.VISIBLE);
        }
        if( -1 != stepsIconId ) {
            stepsIconIv.setImageResource(stepsIconId);
            stepsIconIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Order matters here: first close the brand overlay, then collapse every open panel in one
     * press, and only then fall through to the default back action. The header back button reaches
     * here too, through onClick.
     */
    @Override
    public void onBackPressed() {
        if (protectPhoneLayout != null) {
            rootLayout.removeView(protectPhoneLayout);
            protectPhoneLayout = null;
        }
        else if (item1Content.getVisibility() == View.VISIBLE
                || item2Content.getVisibility() == View.VISIBLE
                || item3Content.getVisibility() == View.VISIBLE
                || item4Content.getVisibility() == View.VISIBLE
                || item5Content.getVisibility() == View.VISIBLE
                || item6Content.getVisibility() == View.VISIBLE
                || item7Content.getVisibility() == View.VISIBLE
                || item8Content.getVisibility() == View.VISIBLE
                || item9Content.getVisibility() == View.VISIBLE
                || item10Content.getVisibility() == View.VISIBLE) {
            item1Content.setVisibility(View.GONE);
            item2Content.setVisibility(View.GONE);
            item3Content.setVisibility(View.GONE);
            item4Content.setVisibility(View.GONE);
            item5Content.setVisibility(View.GONE);
            item6Content.setVisibility(View.GONE);
            item7Content.setVisibility(View.GONE);
            item8Content.setVisibility(View.GONE);
            item9Content.setVisibility(View.GONE);
            item10Content.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }


    }
}
