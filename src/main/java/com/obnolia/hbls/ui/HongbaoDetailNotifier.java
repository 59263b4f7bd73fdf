/*
 * Shows or removes an ongoing statistics notification built from HbSettings counters. When the
 * settings are activated and the QhbService instance exists, it builds a custom view with the last
 * reset date and with today's, yesterday's and all-time counts and money. Detail style 2 adds an
 * expanded view with weekly figures, extra counters and dates. Otherwise it cancels the
 * notification. Both branches use id 1, so each call replaces or removes the same entry, and
 * tapping the notification opens HbDetailActivity.
 */
package com.obnolia.hbls.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.activity.HbDetailActivity;
import com.obnolia.hbls.service.QhbService;

import java.text.SimpleDateFormat;

public class HongbaoDetailNotifier {

    public static void showHongbaoDetailNotification(String ticker) {
        HbSettings hbSet = HbSettings.getInstance();
        Context context = APP.getInstance();
        // Both conditions are checked on every call, so calling again after either one changes
        // updates or removes the notification.
        if (hbSet.isActivated() && QhbService.getInstance() != null) {
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    0,
                    new Intent(context, HbDetailActivity.class),
                    4);

            Notification.Builder builder;
            // Channels exist from Android 8.0 on; the channel is looked up by id and created only
            // when it is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Android 8.0
                NotificationChannel notificationChannel = notifyManager.getNotificationChannel("channel_001");
                if (notificationChannel == null) {
                    // 创建channel
                    notificationChannel = new NotificationChannel("channel_001", "红包统计通知", NotificationManager.IMPORTANCE_MAX);
                    notificationChannel.setDescription("建议开启！若通知栏红包统计消失了，请重启 无障碍服务和通知使用权服务 或 重启手机");
                    notifyManager.createNotificationChannel(notificationChannel);
                }
                builder = new Notification.Builder(context, "channel_001");
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.drawable.ic_launcher);
            // A null or empty ticker leaves the ticker unset.
            if (!TextUtils.isEmpty(ticker)) {
                builder.setTicker(ticker);
            }
            // One yyyy.MM.dd formatter is reused for every date in both views.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notificatain_hongbao_detail);
            smallView.setTextViewText(R.id.clear_date, formatter.format(hbSet.getLastResetTime()));
            smallView.setTextViewText(R.id.toady_amount, hbSet.getTotalAmountToday() + "个");
            smallView.setTextViewText(R.id.today_money, HbSettings.formatMoney(hbSet.getTotalMoneyToday()) + "元");
            smallView.setTextViewText(R.id.yesterday_amount, hbSet.getTotalAmountYesterday() + "个");
            smallView.setTextViewText(R.id.yesterday_money, HbSettings.formatMoney(hbSet.getTotalMoneyYesterday()) + "元");
            smallView.setTextViewText(R.id.all_amount, hbSet.getTotalHbAmount() + "个");
            smallView.setTextViewText(R.id.all_money, HbSettings.formatMoney(hbSet.getTotalMoneyAll()) + "元");

            // The same compact view serves as the legacy content, the custom collapsed view and
            // the heads-up view, so it looks the same in each place.
            builder.setContent(smallView);
            builder.setCustomContentView(smallView);
            builder.setCustomHeadsUpContentView(smallView);

            // Any other style value leaves only the compact view.
            if (2 == hbSet.getHbDetailNotifyStyle()) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notificatain_hongbao_detail_big);
                contentView.setTextViewText(R.id.clear_date, formatter.format(hbSet.getLastResetTime()));
                // The expanded view's cur_date comes from the device id, not from the clock.
                String deviceId = hbSet.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    // 取最后一个'_'之后的yyyyMMdd并格式化为yyyy.MM.dd
                    deviceId = deviceId.substring(deviceId.lastIndexOf('_') + 1);
                    deviceId = deviceId.substring(0, 4) + "." + deviceId.substring(4, 6) + "." + deviceId.substring(6);
                } else {
                    deviceId = "";
                }
                contentView.setTextViewText(R.id.cur_date, deviceId);
                contentView.setTextViewText(R.id.first_date, formatter.format(hbSet.getAppFirstRunTimeNc()));
                contentView.setTextViewText(R.id.toady_amount, hbSet.getTotalAmountToday() + "个");
                contentView.setTextViewText(R.id.today_money, HbSettings.formatMoney(hbSet.getTotalMoneyToday()) + "元");
                contentView.setTextViewText(R.id.yesterday_amount, hbSet.getTotalAmountYesterday() + "个");
                contentView.setTextViewText(R.id.yesterday_money, HbSettings.formatMoney(hbSet.getTotalMoneyYesterday()) + "元");
                contentView.setTextViewText(R.id.week_amount, hbSet.getTotalAmountWeek() + "个");
                contentView.setTextViewText(R.id.week_money, HbSettings.formatMoney(hbSet.getTotalMoneyWeek()) + "元");
                contentView.setTextViewText(R.id.all_amount, hbSet.getTotalHbAmount() + "个");
                contentView.setTextViewText(R.id.all_money, HbSettings.formatMoney(hbSet.getTotalMoneyAll()) + "元");
                contentView.setTextViewText(R.id.cur_amount_nc, hbSet.getHbAmountCurNc() + "个");
                contentView.setTextViewText(R.id.cur_money_nc, HbSettings.formatMoney(hbSet.getHbMoneyCurNc()) + "元");
                contentView.setTextViewText(R.id.all_amount_nc, hbSet.getHbAmountAllNc() + "个");
                contentView.setTextViewText(R.id.all_money_nc, HbSettings.formatMoney(hbSet.getHbMoneyAllNc()) + "元");
                builder.setCustomBigContentView(contentView);
            }
            builder.setContentIntent(contentIntent);//点击进入红包统计记录
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(Notification.PRIORITY_MAX);
            // An ongoing notification cannot be swiped away by the user, so it stays until the
            // cancel branch runs.
            builder.setOngoing(true);
            // Id 1 is the same id that the else branch cancels.
            notifyManager.notify(1, builder.build());

            LogUtils.log("", "sample." + "showOrHideHbDetailNotification...show");
        } else {
            NotificationManager cancelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            cancelManager.cancel(1);
            LogUtils.log("", "sample." + "showOrHideHbDetailNotification...dismiss");
        }
    }
}
