// Stand-in for the notification builder of androidx.core (NotificationCompat.Builder, here under its
// shrunk name q; androidx is not served here): the members this app calls, each handing on to
// android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class q {
    private final Notification.Builder builder;

    public q(Context context) {
        builder = new Notification.Builder(context);
    }

    public q(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    /** Small icon. */
    public q l(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Ticker text. */
    public q m(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** Content view. */
    public q d(RemoteViews views) {
        builder.setContent(views);
        return this;
    }

    /** Custom content view. */
    public q g(RemoteViews views) {
        builder.setCustomContentView(views);
        return this;
    }

    /** Custom heads-up view. */
    public q h(RemoteViews views) {
        builder.setCustomHeadsUpContentView(views);
        return this;
    }

    /** Big content view. */
    public q f(RemoteViews views) {
        builder.setCustomBigContentView(views);
        return this;
    }

    /** Content intent. */
    public q e(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** When. */
    public q n(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Priority. */
    public q k(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** Ongoing. */
    public q j(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
